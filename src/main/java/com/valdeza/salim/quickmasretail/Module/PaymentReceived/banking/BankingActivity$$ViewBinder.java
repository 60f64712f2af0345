/*
 * Butter Knife binder that finds the tab layout and view pager by id in the given source and casts
 * them into BankingActivity's fields; unbind sets both fields back to null.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.valdeza.salim.quickmasretail.R;

public class BankingActivity$$ViewBinder<T extends BankingActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent from the
        // layout, so setContentView must run before bind.
        target.tabLayoutTop = finder.castView((View) finder.findRequiredView(source, R.id.tab_layout_top, "field 'tabLayoutTop'"), R.id.tab_layout_top, "field 'tabLayoutTop'");
        target.viewPagerTabItemHolder = finder.castView((View) finder.findRequiredView(source, R.id.view_pager_tab_item_holder, "field 'viewPagerTabItemHolder'"), R.id.view_pager_tab_item_holder, "field 'viewPagerTabItemHolder'");
    }

    @Override
    public void unbind(T target) {
        target.tabLayoutTop = null;
        target.viewPagerTabItemHolder = null;
    }
}
