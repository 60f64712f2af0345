/*
 * Connects the order screen's view fields to its layout. bind looks up each required view by
 * resource id in the given source, casts it to the field's type and stores it on the target.
 * unbind sets the same ten fields back to null. The quoted field name in each call is only the
 * text used in the error raised when a view is missing or has the wrong type.
 */
package com.valdeza.salim.quickmasretail.Module.order;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class ViewOrderActivity$$ViewBinder<T extends ViewOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch View is reused for every lookup. Each pair of lines first finds a view and then
    // casts it, so a missing view or a type mismatch in the layout fails here at bind time, not
    // later when the field is first used.
    View view;
    view = finder.findRequiredView(source, R.id.pb_order_loader, "field 'pbOrderLoader'");
    target.pbOrderLoader = (ProgressBar) finder.castView(view, R.id.pb_order_loader, "field 'pbOrderLoader'");
    view = finder.findRequiredView(source, R.id.tv_order_pending, "field 'tvOrderPending'");
    target.tvOrderPending = (TextView) finder.castView(view, R.id.tv_order_pending, "field 'tvOrderPending'");
    // The resource id is plural (tv_order_cancels) while the field is tvOrderCancel. The id must
    // keep matching the layout and the field must keep matching the activity, each on its own.
    view = finder.findRequiredView(source, R.id.tv_order_cancels, "field 'tvOrderCancel'");
    target.tvOrderCancel = (TextView) finder.castView(view, R.id.tv_order_cancels, "field 'tvOrderCancel'");
    view = finder.findRequiredView(source, R.id.tv_order_completed, "field 'tvOrderCompleted'");
    target.tvOrderCompleted = (TextView) finder.castView(view, R.id.tv_order_completed, "field 'tvOrderCompleted'");
    view = finder.findRequiredView(source, R.id.rv_order_list, "field 'rvOrderList'");
    target.rvOrderList = (RecyclerView) finder.castView(view, R.id.rv_order_list, "field 'rvOrderList'");
    view = finder.findRequiredView(source, R.id.sp_order_police_station, "field 'spOrderPoliceStation'");
    target.spOrderPoliceStation = (Spinner) finder.castView(view, R.id.sp_order_police_station, "field 'spOrderPoliceStation'");
    view = finder.findRequiredView(source, R.id.ll_sp_container, "field 'llSpContainer'");
    target.llSpContainer = (LinearLayoutCompat) finder.castView(view, R.id.ll_sp_container, "field 'llSpContainer'");
    view = finder.findRequiredView(source, R.id.tv_orders_from_own, "field 'tvOrdersFromOwn'");
    target.tvOrdersFromOwn = (TextView) finder.castView(view, R.id.tv_orders_from_own, "field 'tvOrdersFromOwn'");
    view = finder.findRequiredView(source, R.id.tv_from_marketplaces, "field 'tvFromMarketplaces'");
    target.tvFromMarketplaces = (TextView) finder.castView(view, R.id.tv_from_marketplaces, "field 'tvFromMarketplaces'");
    view = finder.findRequiredView(source, R.id.tv_marketplace_ac, "field 'tvMarketplaceAC'");
    target.tvMarketplaceAC = (TextView) finder.castView(view, R.id.tv_marketplace_ac, "field 'tvMarketplaceAC'");
  }

  @Override
  public void unbind(T target) {
    // Drops the activity's references to its views. Any use of these fields after unbind meets
    // null, so unbind belongs after the screen is done with them.
    target.pbOrderLoader = null;
    target.tvOrderPending = null;
    target.tvOrderCancel = null;
    target.tvOrderCompleted = null;
    target.rvOrderList = null;
    target.spOrderPoliceStation = null;
    target.llSpContainer = null;
    target.tvOrdersFromOwn = null;
    target.tvFromMarketplaces = null;
    target.tvMarketplaceAC = null;
  }
}
