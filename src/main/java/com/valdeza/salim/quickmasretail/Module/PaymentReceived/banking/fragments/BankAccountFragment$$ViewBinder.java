/*
 * Looks up three required views by resource id inside the given source view, casts each to its
 * widget type and stores it in the fragment's package-private fields, then nulls those fields
 * again on unbind. bind has to run before the fragment touches any of these fields, and after
 * unbind the fragment holds no reference to the views.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class BankAccountFragment$$ViewBinder<T extends com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments.BankAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in the message, if the layout has no view with this
    // id, so a renamed id shows up at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.ac_tv_bank_account_not_found, "field 'acTvBankAccountNotFound'");
    target.acTvBankAccountNotFound = (AppCompatTextView) finder.castView(view, R.id.ac_tv_bank_account_not_found, "field 'acTvBankAccountNotFound'");
    view = finder.findRequiredView(source, R.id.lv_bank_account, "field 'lvBankAccount'");
    target.lvBankAccount = (ListView) finder.castView(view, R.id.lv_bank_account, "field 'lvBankAccount'");
    view = finder.findRequiredView(source, R.id.fl_cash_transfer_fragment_holder_in_bank_account, "field 'flCashTransferFragmentHolderInBankAccount'");
    target.flCashTransferFragmentHolderInBankAccount = (FrameLayout) finder.castView(view, R.id.fl_cash_transfer_fragment_holder_in_bank_account, "field 'flCashTransferFragmentHolderInBankAccount'");
  }

  /**
   * Clears the same three fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.acTvBankAccountNotFound = null;
    target.lvBankAccount = null;
    target.flCashTransferFragmentHolderInBankAccount = null;
  }
}
