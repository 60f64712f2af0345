/*
 * Connects the stock adjustment screen's annotated view fields to the views in its inflated
 * layout. bind looks up each id through the Finder, casts the view to the field's declared type
 * and stores it on the target, and unbind later clears the same eleven fields. Every lookup is
 * required, so bind has to run after the layout has been set, or it fails on the first id that is
 * not present.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.outletStock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class OutletStockAdjustmentActivity$$ViewBinder<T extends OutletStockAdjustmentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines follows one pattern. findRequiredView resolves the id against source, and
   * castView converts the view to the field's type. The quoted field name is used only in the
   * error raised when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it holds only the most recently found view until that view is cast
    // and assigned.
    View view;
    view = finder.findRequiredView(source, R.id.homepage_app_company_logo, "field 'appLogo'");
    target.appLogo = finder.castView(view, R.id.homepage_app_company_logo, "field 'appLogo'");
    view = finder.findRequiredView(source, R.id.homepage_app_logo, "field 'homePageLogo'");
    target.homePageLogo = finder.castView(view, R.id.homepage_app_logo, "field 'homePageLogo'");
    view = finder.findRequiredView(source, R.id.footer_holder, "field 'llFooterHolder'");
    target.llFooterHolder = finder.castView(view, R.id.footer_holder, "field 'llFooterHolder'");
    view = finder.findRequiredView(source, R.id.ll_header_image_holder, "field 'llHeaderImage'");
    target.llHeaderImage = finder.castView(view, R.id.ll_header_image_holder, "field 'llHeaderImage'");
    view = finder.findRequiredView(source, R.id.tv_header_text, "field 'llHeaderText'");
    target.llHeaderText = finder.castView(view, R.id.tv_header_text, "field 'llHeaderText'");
    view = finder.findRequiredView(source, R.id.pb_stock_ad_loader, "field 'pbStockAdLoader'");
    target.pbStockAdLoader = finder.castView(view, R.id.pb_stock_ad_loader, "field 'pbStockAdLoader'");
    view = finder.findRequiredView(source, R.id.tv_outlet_name, "field 'tvOutletName'");
    target.tvOutletName = finder.castView(view, R.id.tv_outlet_name, "field 'tvOutletName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_save_change, "field 'tvSaveChange'");
    target.tvSaveChange = finder.castView(view, R.id.tv_save_change, "field 'tvSaveChange'");
    view = finder.findRequiredView(source, R.id.rv_stock_adjustment, "field 'rvStockAdjustment'");
    target.rvStockAdjustment = finder.castView(view, R.id.rv_stock_adjustment, "field 'rvStockAdjustment'");
  }

  /**
   * Clears exactly the fields that bind set. A field added to bind must also be nulled here, or
   * the target keeps holding that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.appLogo = null;
    target.homePageLogo = null;
    target.llFooterHolder = null;
    target.llHeaderImage = null;
    target.llHeaderText = null;
    target.pbStockAdLoader = null;
    target.tvOutletName = null;
    target.tvDate = null;
    target.tvTotal = null;
    target.tvSaveChange = null;
    target.rvStockAdjustment = null;
  }
}
