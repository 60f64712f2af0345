/*
 * Links each view of one order card to its field in an OrderAdapter.OrderHolder through
 * ButterKnife. bind finds every view by its layout id inside the source view, casts it to the
 * field's type and stores it in the holder's package-private field. unbind sets the same fields
 * back to null. OrderHolder's constructor calls ButterKnife.bind on itself before it adds its
 * click listeners, so every field listed here is filled by then. The quoted field names only name
 * the field in the error ButterKnife raises when a view is missing or has another type.
 */
package com.valdeza.salim.quickmasretail.Module.order.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

/**
 * T may be OrderHolder or any subclass, since only the fields it declares are touched.
 */
public class OrderAdapter$OrderHolder$$ViewBinder<T extends OrderAdapter.OrderHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each view is found first and cast after, so a missing
    // id and a wrong widget type fail with separate errors that name the field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'");
    target.tvOrderNo = (TextView) finder.castView(view, R.id.tv_order_no, "field 'tvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tvOrderDate'");
    target.tvOrderDate = (TextView) finder.castView(view, R.id.tv_order_date, "field 'tvOrderDate'");
    view = finder.findRequiredView(source, R.id.tv_order_recipient, "field 'tvOrderRecipient'");
    target.tvOrderRecipient = (TextView) finder.castView(view, R.id.tv_order_recipient, "field 'tvOrderRecipient'");
    view = finder.findRequiredView(source, R.id.tv_recipient_address, "field 'tvRecipientAddress'");
    target.tvRecipientAddress = (TextView) finder.castView(view, R.id.tv_recipient_address, "field 'tvRecipientAddress'");
    view = finder.findRequiredView(source, R.id.tv_recipient_phone, "field 'tvRecipientPhone'");
    target.tvRecipientPhone = (TextView) finder.castView(view, R.id.tv_recipient_phone, "field 'tvRecipientPhone'");
    view = finder.findRequiredView(source, R.id.tv_order_total, "field 'tvOrderTotal'");
    target.tvOrderTotal = (TextView) finder.castView(view, R.id.tv_order_total, "field 'tvOrderTotal'");
    view = finder.findRequiredView(source, R.id.tv_order_vat_percentage, "field 'tvOrderVatPercentage'");
    target.tvOrderVatPercentage = (TextView) finder.castView(view, R.id.tv_order_vat_percentage, "field 'tvOrderVatPercentage'");
    view = finder.findRequiredView(source, R.id.tv_order_total_vat, "field 'tvOrderTotalVat'");
    target.tvOrderTotalVat = (TextView) finder.castView(view, R.id.tv_order_total_vat, "field 'tvOrderTotalVat'");
    view = finder.findRequiredView(source, R.id.tv_order_shipping_charge, "field 'tvOrderShippingCharge'");
    target.tvOrderShippingCharge = (TextView) finder.castView(view, R.id.tv_order_shipping_charge, "field 'tvOrderShippingCharge'");
    view = finder.findRequiredView(source, R.id.tv_order_total_payable, "field 'tvOrderTotalPayable'");
    target.tvOrderTotalPayable = (TextView) finder.castView(view, R.id.tv_order_total_payable, "field 'tvOrderTotalPayable'");
    // The phone-call and see-map rows are RelativeLayouts, not TextViews; if the layout gives them
    // another widget type, castView fails here at bind time.
    view = finder.findRequiredView(source, R.id.rl_phone_call, "field 'rlPhoneCall'");
    target.rlPhoneCall = (RelativeLayout) finder.castView(view, R.id.rl_phone_call, "field 'rlPhoneCall'");
    view = finder.findRequiredView(source, R.id.tv_order_pre_print, "field 'tvOrderPrePrint'");
    target.tvOrderPrePrint = (TextView) finder.castView(view, R.id.tv_order_pre_print, "field 'tvOrderPrePrint'");
    view = finder.findRequiredView(source, R.id.tv_order_payment_bank, "field 'tvOrderPaymentBank'");
    target.tvOrderPaymentBank = (TextView) finder.castView(view, R.id.tv_order_payment_bank, "field 'tvOrderPaymentBank'");
    view = finder.findRequiredView(source, R.id.tv_order_payment_cash, "field 'tvOrderPaymentCash'");
    target.tvOrderPaymentCash = (TextView) finder.castView(view, R.id.tv_order_payment_cash, "field 'tvOrderPaymentCash'");
    view = finder.findRequiredView(source, R.id.rl_see_map, "field 'rlSeeMap'");
    target.rlSeeMap = (RelativeLayout) finder.castView(view, R.id.rl_see_map, "field 'rlSeeMap'");
    view = finder.findRequiredView(source, R.id.ll_order_container, "field 'llOrderContainer'");
    target.llOrderContainer = (LinearLayout) finder.castView(view, R.id.ll_order_container, "field 'llOrderContainer'");
    view = finder.findRequiredView(source, R.id.ll_order_option_holder, "field 'llOrderOptionHolder'");
    target.llOrderOptionHolder = (LinearLayout) finder.castView(view, R.id.ll_order_option_holder, "field 'llOrderOptionHolder'");
    // The card's nested product list, which OrderAdapter sets up with a fresh ProductAdapter every
    // time the card is bound.
    view = finder.findRequiredView(source, R.id.recycler_view_product, "field 'recyclerViewProduct'");
    target.recyclerViewProduct = (RecyclerView) finder.castView(view, R.id.recycler_view_product, "field 'recyclerViewProduct'");
    view = finder.findRequiredView(source, R.id.tv_quantity_total, "field 'tvQuantityTotal'");
    target.tvQuantityTotal = (TextView) finder.castView(view, R.id.tv_quantity_total, "field 'tvQuantityTotal'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields set in bind are cleared; tvOrderCancel, tvItemShipping and pbLoader are
    // found by OrderHolder itself, so unbind leaves them as they are.
    target.tvOrderNo = null;
    target.tvOrderDate = null;
    target.tvOrderRecipient = null;
    target.tvRecipientAddress = null;
    target.tvRecipientPhone = null;
    target.tvOrderTotal = null;
    target.tvOrderVatPercentage = null;
    target.tvOrderTotalVat = null;
    target.tvOrderShippingCharge = null;
    target.tvOrderTotalPayable = null;
    target.rlPhoneCall = null;
    target.tvOrderPrePrint = null;
    target.tvOrderPaymentBank = null;
    target.tvOrderPaymentCash = null;
    target.rlSeeMap = null;
    target.llOrderContainer = null;
    target.llOrderOptionHolder = null;
    target.recyclerViewProduct = null;
    target.tvQuantityTotal = null;
  }
}
