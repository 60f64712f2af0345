/*
 * Connects the support screen's view fields to their layout views and releases them again. bind
 * looks up each view by id in the given source, casts it to the field's declared type and assigns
 * it to the target, in the order the fields are listed. unbind sets each of the same nine fields
 * to null. bind must run before any of these fields is read, and after unbind they stay null until
 * bind runs again.
 */
package com.valdeza.salim.quickmasretail.Module.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class SupportActivity$$ViewBinder<T extends com.valdeza.salim.quickmasretail.Module.support.SupportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each found view is cast and stored before the next
    // lookup overwrites it.
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so a layout missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.homepage_app_company_logo, "field 'appLogo'");
    target.appLogo = finder.castView(view, R.id.homepage_app_company_logo, "field 'appLogo'");
    view = finder.findRequiredView(source, R.id.homepage_app_logo, "field 'homePageLogo'");
    target.homePageLogo = finder.castView(view, R.id.homepage_app_logo, "field 'homePageLogo'");
    view = finder.findRequiredView(source, R.id.footer_holder, "field 'llFooterHolder'");
    target.llFooterHolder = finder.castView(view, R.id.footer_holder, "field 'llFooterHolder'");
    view = finder.findRequiredView(source, R.id.tv_cus_msg, "field 'tvCusMsg'");
    target.tvCusMsg = finder.castView(view, R.id.tv_cus_msg, "field 'tvCusMsg'");
    view = finder.findRequiredView(source, R.id.lv_rtm_support_list, "field 'lvRtmSupportList'");
    target.lvRtmSupportList = finder.castView(view, R.id.lv_rtm_support_list, "field 'lvRtmSupportList'");
    view = finder.findRequiredView(source, R.id.pb_rtm_loader, "field 'pbRtmLoader'");
    target.pbRtmLoader = finder.castView(view, R.id.pb_rtm_loader, "field 'pbRtmLoader'");
    view = finder.findRequiredView(source, R.id.tv_customer_and_support, "field 'tvCustomerAndSupport'");
    target.tvCustomerAndSupport = finder.castView(view, R.id.tv_customer_and_support, "field 'tvCustomerAndSupport'");
    view = finder.findRequiredView(source, R.id.tv_opened_tickets, "field 'tvOpenedTickets'");
    target.tvOpenedTickets = finder.castView(view, R.id.tv_opened_tickets, "field 'tvOpenedTickets'");
    view = finder.findRequiredView(source, R.id.tv_closed_tickets, "field 'tvClosedTickets'");
    target.tvClosedTickets = finder.castView(view, R.id.tv_closed_tickets, "field 'tvClosedTickets'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the target no longer holds references to those views.
    target.appLogo = null;
    target.homePageLogo = null;
    target.llFooterHolder = null;
    target.tvCusMsg = null;
    target.lvRtmSupportList = null;
    target.pbRtmLoader = null;
    target.tvCustomerAndSupport = null;
    target.tvOpenedTickets = null;
    target.tvClosedTickets = null;
  }
}
