/*
 * Connects six views of a ProductFreeActivity to its fields through ButterKnife's Finder, and
 * detaches them again. bind looks up each view by resource id with findRequiredView, which fails
 * with the given field description if the id is not in the layout. It then casts the view to the
 * field's type. unbind sets the same six fields back to null, so the activity no longer holds the
 * views.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.free;

import android.view.View;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class ProductFreeActivity$$ViewBinder<T extends ProductFreeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup passes the id and the field description twice: once to find the view and
        // once to cast it, so either failure names the field.
        target.rvProductSelection = finder.castView((View) finder.findRequiredView(source, R.id.rv_product_selection, "field 'rvProductSelection'"), R.id.rv_product_selection, "field 'rvProductSelection'");
        target.llHeaderImage = finder.castView((View) finder.findRequiredView(source, R.id.ll_header_image_holder, "field 'llHeaderImage'"), R.id.ll_header_image_holder, "field 'llHeaderImage'");
        target.llHeaderText = finder.castView((View) finder.findRequiredView(source, R.id.tv_header_text, "field 'llHeaderText'"), R.id.tv_header_text, "field 'llHeaderText'");
        target.appLogo = finder.castView((View) finder.findRequiredView(source, R.id.homepage_app_company_logo, "field 'appLogo'"), R.id.homepage_app_company_logo, "field 'appLogo'");
        target.homePageLogo = finder.castView((View) finder.findRequiredView(source, R.id.homepage_app_logo, "field 'homePageLogo'"), R.id.homepage_app_logo, "field 'homePageLogo'");
        target.llFooterHolder = finder.castView((View) finder.findRequiredView(source, R.id.footer_holder, "field 'llFooterHolder'"), R.id.footer_holder, "field 'llFooterHolder'");
    }

    /**
     * Clears exactly the fields that bind sets.
     */
    @Override
    public void unbind(T target) {
        target.rvProductSelection = null;
        target.llHeaderImage = null;
        target.llHeaderText = null;
        target.appLogo = null;
        target.homePageLogo = null;
        target.llFooterHolder = null;
    }
}
