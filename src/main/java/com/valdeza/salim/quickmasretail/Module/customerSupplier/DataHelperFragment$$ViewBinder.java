/*
 * Connects the fragment's toolbar back icon, title, the two filter tabs, the total label and the
 * list to its fields. For each field it finds the required view id in the inflated layout and
 * casts it to the field's type, and unbind sets all six fields back to null.
 */
package com.valdeza.salim.quickmasretail.Module.customerSupplier;

import android.view.View;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class DataHelperFragment$$ViewBinder<T extends DataHelperFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every id must exist in the fragment layout; a missing one makes the lookup fail with the
        // quoted field name in its message.
        target.acIvToolbarBack = finder.castView((View) finder.findRequiredView(source, R.id.ac_iv_toolbar_back, "field 'acIvToolbarBack'"), R.id.ac_iv_toolbar_back, "field 'acIvToolbarBack'");
        target.acTvToolbarTitle = finder.castView((View) finder.findRequiredView(source, R.id.ac_tv_toolbar_title, "field 'acTvToolbarTitle'"), R.id.ac_tv_toolbar_title, "field 'acTvToolbarTitle'");
        target.acTvSelectAll = finder.castView((View) finder.findRequiredView(source, R.id.ac_tv_select_all, "field 'acTvSelectAll'"), R.id.ac_tv_select_all, "field 'acTvSelectAll'");
        target.acTvSelectDuesOnly = finder.castView((View) finder.findRequiredView(source, R.id.ac_tv_select_dues_only, "field 'acTvSelectDuesOnly'"), R.id.ac_tv_select_dues_only, "field 'acTvSelectDuesOnly'");
        target.acTvTotal = finder.castView((View) finder.findRequiredView(source, R.id.ac_tv_total, "field 'acTvTotal'"), R.id.ac_tv_total, "field 'acTvTotal'");
        target.rvDataHelper = finder.castView((View) finder.findRequiredView(source, R.id.rv_data_helper, "field 'rvDataHelper'"), R.id.rv_data_helper, "field 'rvDataHelper'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, so the fragment must not touch them until it binds
        // again.
        target.acIvToolbarBack = null;
        target.acTvToolbarTitle = null;
        target.acTvSelectAll = null;
        target.acTvSelectDuesOnly = null;
        target.acTvTotal = null;
        target.rvDataHelper = null;
    }
}
