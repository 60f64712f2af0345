/*
 * Binds POSAccountFragment's three view fields to their layout ids: the not-found text, the frame
 * that holds the statement fragment and the account list. unbind nulls them again. Each lookup
 * throws with the quoted field name when the id is missing or the view has another type.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class POSAccountFragment$$ViewBinder<T extends POSAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ac_tv_pos_account_not_found, "field 'acTvPOSAccountNotFound'");
    target.acTvPOSAccountNotFound = finder.castView(view, R.id.ac_tv_pos_account_not_found, "field 'acTvPOSAccountNotFound'");
    view = finder.findRequiredView(source, R.id.fl_cash_transfer_fragment_holder_in_pos_account, "field 'flCashTransferFragmentHolderInPosAccount'");
    target.flCashTransferFragmentHolderInPosAccount = finder.castView(view, R.id.fl_cash_transfer_fragment_holder_in_pos_account, "field 'flCashTransferFragmentHolderInPosAccount'");
    view = finder.findRequiredView(source, R.id.lv_pos_account, "field 'lvPosAccount'");
    target.lvPosAccount = finder.castView(view, R.id.lv_pos_account, "field 'lvPosAccount'");
  }

  @Override
  public void unbind(T target) {
    // Once this field is nulled, the fragment's null checks on the frame keep its callbacks from
    // touching a released view.
    target.acTvPOSAccountNotFound = null;
    target.flCashTransferFragmentHolderInPosAccount = null;
    target.lvPosAccount = null;
  }
}
