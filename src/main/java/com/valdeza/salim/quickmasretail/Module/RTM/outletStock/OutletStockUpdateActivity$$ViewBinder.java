/*
 * Binds the views of the outlet stock update screen into the activity's package-visible fields,
 * and clears them again. bind finds each view id in the given source through the ButterKnife
 * finder and then casts it to the type of its field; if a required view is absent, it fails with a
 * message naming that field. unbind sets the same eight fields to null so the activity stops
 * referencing the view tree. bind must run after the layout has been set, because every id is
 * looked up in that layout.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.outletStock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class OutletStockUpdateActivity$$ViewBinder<T extends com.valdeza.salim.quickmasretail.Module.RTM.outletStock.OutletStockUpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the source; the quoted field text is used only
    // in that error message.
    view = finder.findRequiredView(source, R.id.homepage_app_company_logo, "field 'appLogo'");
    // castView casts to the type inferred from the assigned field, so a layout widget of another
    // class fails here instead of at first use.
    target.appLogo = finder.castView(view, R.id.homepage_app_company_logo, "field 'appLogo'");
    view = finder.findRequiredView(source, R.id.homepage_app_logo, "field 'homePageLogo'");
    target.homePageLogo = finder.castView(view, R.id.homepage_app_logo, "field 'homePageLogo'");
    view = finder.findRequiredView(source, R.id.footer_holder, "field 'llFooterHolder'");
    target.llFooterHolder = finder.castView(view, R.id.footer_holder, "field 'llFooterHolder'");
    view = finder.findRequiredView(source, R.id.ll_header_image_holder, "field 'llHeaderImage'");
    target.llHeaderImage = finder.castView(view, R.id.ll_header_image_holder, "field 'llHeaderImage'");
    view = finder.findRequiredView(source, R.id.tv_header_text, "field 'llHeaderText'");
    target.llHeaderText = finder.castView(view, R.id.tv_header_text, "field 'llHeaderText'");
    view = finder.findRequiredView(source, R.id.tv_cus_msg, "field 'tvCusMsg'");
    target.tvCusMsg = finder.castView(view, R.id.tv_cus_msg, "field 'tvCusMsg'");
    view = finder.findRequiredView(source, R.id.lv_customer_list, "field 'lvCustomerList'");
    target.lvCustomerList = finder.castView(view, R.id.lv_customer_list, "field 'lvCustomerList'");
    view = finder.findRequiredView(source, R.id.pb_customer_loader, "field 'pbCustomerLoader'");
    target.pbCustomerLoader = finder.castView(view, R.id.pb_customer_loader, "field 'pbCustomerLoader'");
  }

  /**
   * Clears exactly the fields set in bind; a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.appLogo = null;
    target.homePageLogo = null;
    target.llFooterHolder = null;
    target.llHeaderImage = null;
    target.llHeaderText = null;
    target.tvCusMsg = null;
    target.lvCustomerList = null;
    target.pbCustomerLoader = null;
  }
}
