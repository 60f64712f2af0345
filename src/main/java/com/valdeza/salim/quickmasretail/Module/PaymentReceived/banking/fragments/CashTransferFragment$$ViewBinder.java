/*
 * Connects CashTransferFragment's seven view fields to views in its inflated layout and
 * disconnects them again. bind looks each id up in the source view, requires it to exist and casts
 * it to the field's declared type, and unbind nulls the same seven fields. ButterKnife.bind in the
 * fragment's onCreateView drives bind, so the fields are null before that call.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class CashTransferFragment$$ViewBinder<T extends CashTransferFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type stops binding with an exception naming the quoted
    // field, so the layout must contain all seven ids.
    view = finder.findRequiredView(source, R.id.sp_bank_list, "field 'spBankList'");
    target.spBankList = finder.castView(view, R.id.sp_bank_list, "field 'spBankList'");
    view = finder.findRequiredView(source, R.id.ac_tv_cash_transfer_not_found, "field 'acTvCashTransferNotFound'");
    target.acTvCashTransferNotFound = finder.castView(view, R.id.ac_tv_cash_transfer_not_found, "field 'acTvCashTransferNotFound'");
    view = finder.findRequiredView(source, R.id.lv_cash_transfer, "field 'lvCashTransfer'");
    target.lvCashTransfer = finder.castView(view, R.id.lv_cash_transfer, "field 'lvCashTransfer'");
    view = finder.findRequiredView(source, R.id.llc_tab_holder, "field 'llcTabHolder'");
    target.llcTabHolder = finder.castView(view, R.id.llc_tab_holder, "field 'llcTabHolder'");
    view = finder.findRequiredView(source, R.id.ac_tv_statement, "field 'acTvStatement'");
    target.acTvStatement = finder.castView(view, R.id.ac_tv_statement, "field 'acTvStatement'");
    view = finder.findRequiredView(source, R.id.ac_tv_deposit, "field 'acTvDeposit'");
    target.acTvDeposit = finder.castView(view, R.id.ac_tv_deposit, "field 'acTvDeposit'");
    view = finder.findRequiredView(source, R.id.ac_tv_petty, "field 'acTvPetty'");
    target.acTvPetty = finder.castView(view, R.id.ac_tv_petty, "field 'acTvPetty'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the views be released; any use after this reads null until bind
    // runs again.
    target.spBankList = null;
    target.acTvCashTransferNotFound = null;
    target.lvCashTransfer = null;
    target.llcTabHolder = null;
    target.acTvStatement = null;
    target.acTvDeposit = null;
    target.acTvPetty = null;
  }
}
