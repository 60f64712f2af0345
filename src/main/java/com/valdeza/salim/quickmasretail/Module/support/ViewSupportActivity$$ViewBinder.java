/*
 * Connects ViewSupportActivity's seven annotated widget fields to views in its inflated layout,
 * and wires the complain icon to its click handler. bind must run after the layout is set, because
 * every lookup is required. unbind later clears the field references. The quoted description
 * strings name the target field or method, so a missing view can be reported by name.
 */
package com.valdeza.salim.quickmasretail.Module.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdeza.salim.quickmasretail.R;

public class ViewSupportActivity$$ViewBinder<T extends ViewSupportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up once and cast to the field's declared type. ButterKnife's required
   * lookup throws when the id is absent, so a layout lacking any of these ids fails here instead
   * of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_support_loader, "field 'pbSupportLoader'");
    target.pbSupportLoader = finder.castView(view, R.id.pb_support_loader, "field 'pbSupportLoader'");
    view = finder.findRequiredView(source, R.id.homepage_app_company_logo, "field 'appLogo'");
    target.appLogo = finder.castView(view, R.id.homepage_app_company_logo, "field 'appLogo'");
    view = finder.findRequiredView(source, R.id.homepage_app_logo, "field 'homePageLogo'");
    target.homePageLogo = finder.castView(view, R.id.homepage_app_logo, "field 'homePageLogo'");
    view = finder.findRequiredView(source, R.id.footer_holder, "field 'llFooterHolder'");
    target.llFooterHolder = finder.castView(view, R.id.footer_holder, "field 'llFooterHolder'");
    view = finder.findRequiredView(source, R.id.rv_support_list, "field 'rvSupportList'");
    target.rvSupportList = finder.castView(view, R.id.rv_support_list, "field 'rvSupportList'");
    view = finder.findRequiredView(source, R.id.sp_support_type_list, "field 'spSupportTypeList'");
    target.spSupportTypeList = finder.castView(view, R.id.sp_support_type_list, "field 'spSupportTypeList'");
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'tvCustomerName'");
    target.tvCustomerName = finder.castView(view, R.id.tv_customer_name, "field 'tvCustomerName'");
    view = finder.findRequiredView(source, R.id.iv_complain, "method 'onComplain'");
    // The debouncing listener ignores repeated taps in quick succession, so onComplain is not
    // triggered twice by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onComplain();
      }
    });
  }

  /**
   * Nulls the fields assigned in bind so the activity stops holding those views after teardown.
   */
  @Override public void unbind(T target) {
    target.pbSupportLoader = null;
    target.appLogo = null;
    target.homePageLogo = null;
    target.llFooterHolder = null;
    target.rvSupportList = null;
    target.spSupportTypeList = null;
    target.tvCustomerName = null;
  }
}
