/*
 * Wires ChequeReceivedFragment's acTvChequeReceiveNotFound and lvChequeReceived fields to their
 * layout views. bind looks up each id and casts it, throwing with the quoted field name when a
 * view is missing or mistyped, and unbind resets both fields to null.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class ChequeReceivedFragment$$ViewBinder<T extends ChequeReceivedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order, so a failure here leaves the later field unset.
    view = finder.findRequiredView(source, R.id.ac_tv_cheque_receive_not_found, "field 'acTvChequeReceiveNotFound'");
    target.acTvChequeReceiveNotFound = finder.castView(view, R.id.ac_tv_cheque_receive_not_found, "field 'acTvChequeReceiveNotFound'");
    view = finder.findRequiredView(source, R.id.lv_cheque_received, "field 'lvChequeReceived'");
    target.lvChequeReceived = finder.castView(view, R.id.lv_cheque_received, "field 'lvChequeReceived'");
  }

  @Override
  public void unbind(T target) {
    target.acTvChequeReceiveNotFound = null;
    target.lvChequeReceived = null;
  }
}
