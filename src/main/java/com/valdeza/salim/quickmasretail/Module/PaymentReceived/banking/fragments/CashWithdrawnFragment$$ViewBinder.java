/*
 * Binds CashWithdrawnFragment's not-found text view and list view to their layout ids in bind,
 * failing with the quoted field name if either id is missing or of another type, and nulls both
 * fields again in unbind.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class CashWithdrawnFragment$$ViewBinder<T extends CashWithdrawnFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ac_tv_cash_withdrawn_not_found, "field 'acTvCashWithdrawnNotFound'");
    target.acTvCashWithdrawnNotFound = finder.castView(view, R.id.ac_tv_cash_withdrawn_not_found, "field 'acTvCashWithdrawnNotFound'");
    view = finder.findRequiredView(source, R.id.lv_cash_withdrawn, "field 'lvCashWithdrawn'");
    target.lvCashWithdrawn = finder.castView(view, R.id.lv_cash_withdrawn, "field 'lvCashWithdrawn'");
  }

  @Override
  public void unbind(T target) {
    // After this the fragment's view fields read null until the next bind.
    target.acTvCashWithdrawnNotFound = null;
    target.lvCashWithdrawn = null;
  }
}
