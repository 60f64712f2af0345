/*
 * Fills ChequeIssuedFragment's not-found text view and list view from their layout ids; bind stops
 * on an exception naming the quoted field when an id is absent or has the wrong view type, and
 * unbind clears both.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class ChequeIssuedFragment$$ViewBinder<T extends ChequeIssuedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ac_tv_cheque_issued_not_found, "field 'acTvChequeIssuedNotFound'");
    target.acTvChequeIssuedNotFound = finder.castView(view, R.id.ac_tv_cheque_issued_not_found, "field 'acTvChequeIssuedNotFound'");
    view = finder.findRequiredView(source, R.id.lv_cheque_issued, "field 'lvChequeIssued'");
    target.lvChequeIssued = finder.castView(view, R.id.lv_cheque_issued, "field 'lvChequeIssued'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields drops the fragment's references to the old view hierarchy until bind
    // runs again.
    target.acTvChequeIssuedNotFound = null;
    target.lvChequeIssued = null;
  }
}
