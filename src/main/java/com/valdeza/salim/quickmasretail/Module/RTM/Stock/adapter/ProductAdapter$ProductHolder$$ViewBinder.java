/*
 * Connects the views of one company row in the stock list to the fields of
 * ProductAdapter.ProductHolder. bind looks up each required view by its resource id in the given
 * source, casts it to the field's type and stores it on the holder. unbind clears the same ten
 * fields to null. bind must run before the holder's fields are used, and the holder's constructor
 * triggers it through ButterKnife.bind.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.Stock.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

/**
 * Typed on any ProductHolder subtype, so the same binder serves each of them.
 */
public class ProductAdapter$ProductHolder$$ViewBinder<T extends ProductAdapter.ProductHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted field name is
    // passed along for its error message.
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'tvCompanyName'");
    target.tvCompanyName = finder.castView(view, R.id.tv_company_name, "field 'tvCompanyName'");
    view = finder.findRequiredView(source, R.id.tv_code_title, "field 'tvCodeTitle'");
    target.tvCodeTitle = finder.castView(view, R.id.tv_code_title, "field 'tvCodeTitle'");
    view = finder.findRequiredView(source, R.id.tv_opening_title, "field 'tvOpeningTitle'");
    target.tvOpeningTitle = finder.castView(view, R.id.tv_opening_title, "field 'tvOpeningTitle'");
    view = finder.findRequiredView(source, R.id.tv_sell_title, "field 'tvSellTitle'");
    target.tvSellTitle = finder.castView(view, R.id.tv_sell_title, "field 'tvSellTitle'");
    view = finder.findRequiredView(source, R.id.tv_closing_title, "field 'tvClosingTitle'");
    target.tvClosingTitle = finder.castView(view, R.id.tv_closing_title, "field 'tvClosingTitle'");
    // Unlike the other ids, this one is cast to a RecyclerView, which holds the nested list of the
    // company's products.
    view = finder.findRequiredView(source, R.id.rv_product, "field 'rvProduct'");
    target.rvProduct = finder.castView(view, R.id.rv_product, "field 'rvProduct'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_opening_total, "field 'tvOpeningTotal'");
    target.tvOpeningTotal = finder.castView(view, R.id.tv_opening_total, "field 'tvOpeningTotal'");
    view = finder.findRequiredView(source, R.id.tv_sell_total, "field 'tvSellTotal'");
    target.tvSellTotal = finder.castView(view, R.id.tv_sell_total, "field 'tvSellTotal'");
    view = finder.findRequiredView(source, R.id.tv_closing_total, "field 'tvClosingTotal'");
    target.tvClosingTotal = finder.castView(view, R.id.tv_closing_total, "field 'tvClosingTotal'");
  }

  /**
   * Drops every reference set in bind, so the holder no longer points at the views.
   */
  @Override
  public void unbind(T target) {
    target.tvCompanyName = null;
    target.tvCodeTitle = null;
    target.tvOpeningTitle = null;
    target.tvSellTitle = null;
    target.tvClosingTitle = null;
    target.rvProduct = null;
    target.tvTotal = null;
    target.tvOpeningTotal = null;
    target.tvSellTotal = null;
    target.tvClosingTotal = null;
  }
}
