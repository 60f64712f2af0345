/*
 * Wires the ten annotated view fields of ComplainActivity to the views with matching ids in the
 * given source, and clears those same fields again on unbind, so the activity holds no views after
 * that call.
 */
package com.valdeza.salim.quickmasretail.Module.support;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

/**
 * The type parameter lets the same binder fill a ComplainActivity or any subclass of it, since it
 * only touches fields declared there.
 */
public class ComplainActivity$$ViewBinder<T extends ComplainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is handled by the same two steps: find the view by id, then cast it to the field's
   * declared type. The quoted text names the field in the failure message when the id is absent or
   * the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_complain, "field 'pbComplain'");
    target.pbComplain = finder.castView(view, R.id.pb_complain, "field 'pbComplain'");
    view = finder.findRequiredView(source, R.id.sp_product_list, "field 'spProductList'");
    target.spProductList = finder.castView(view, R.id.sp_product_list, "field 'spProductList'");
    view = finder.findRequiredView(source, R.id.homepage_app_company_logo, "field 'appLogo'");
    target.appLogo = finder.castView(view, R.id.homepage_app_company_logo, "field 'appLogo'");
    view = finder.findRequiredView(source, R.id.homepage_app_logo, "field 'homePageLogo'");
    target.homePageLogo = finder.castView(view, R.id.homepage_app_logo, "field 'homePageLogo'");
    view = finder.findRequiredView(source, R.id.footer_holder, "field 'llFooterHolder'");
    target.llFooterHolder = finder.castView(view, R.id.footer_holder, "field 'llFooterHolder'");
    view = finder.findRequiredView(source, R.id.ll_complain_list, "field 'llComplain'");
    target.llComplain = finder.castView(view, R.id.ll_complain_list, "field 'llComplain'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.et_comments, "field 'etComments'");
    target.etComments = finder.castView(view, R.id.et_comments, "field 'etComments'");
    view = finder.findRequiredView(source, R.id.tv_complain_submit, "field 'tvComplainSubmit'");
    target.tvComplainSubmit = finder.castView(view, R.id.tv_complain_submit, "field 'tvComplainSubmit'");
    view = finder.findRequiredView(source, R.id.tv_customer_details, "field 'tvCustomerDetails'");
    target.tvCustomerDetails = finder.castView(view, R.id.tv_customer_details, "field 'tvCustomerDetails'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order, so after this call the target keeps
   * no references to its layout.
   */
  @Override public void unbind(T target) {
    target.pbComplain = null;
    target.spProductList = null;
    target.appLogo = null;
    target.homePageLogo = null;
    target.llFooterHolder = null;
    target.llComplain = null;
    target.tvDate = null;
    target.etComments = null;
    target.tvComplainSubmit = null;
    target.tvCustomerDetails = null;
  }
}
