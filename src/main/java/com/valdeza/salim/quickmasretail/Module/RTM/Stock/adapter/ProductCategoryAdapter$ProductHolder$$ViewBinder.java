/*
 * Connects the four text views of one product row to the fields of
 * ProductCategoryAdapter.ProductHolder. bind looks each view up by id and casts it, and unbind
 * sets the fields back to null.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.Stock.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class ProductCategoryAdapter$ProductHolder$$ViewBinder<T extends ProductCategoryAdapter.ProductHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view with id product_name is stored in tvProductCode, which the adapter fills with the
    // product's SKU.
    view = finder.findRequiredView(source, R.id.product_name, "field 'tvProductCode'");
    target.tvProductCode = finder.castView(view, R.id.product_name, "field 'tvProductCode'");
    view = finder.findRequiredView(source, R.id.product_qnty, "field 'tvOpeningTotal'");
    target.tvOpeningTotal = finder.castView(view, R.id.product_qnty, "field 'tvOpeningTotal'");
    view = finder.findRequiredView(source, R.id.product_sell, "field 'tvSellTotal'");
    target.tvSellTotal = finder.castView(view, R.id.product_sell, "field 'tvSellTotal'");
    view = finder.findRequiredView(source, R.id.product_closing, "field 'tvClosingTotal'");
    target.tvClosingTotal = finder.castView(view, R.id.product_closing, "field 'tvClosingTotal'");
  }

  /**
   * Clears exactly the four fields that bind set.
   */
  @Override
  public void unbind(T target) {
    target.tvProductCode = null;
    target.tvOpeningTotal = null;
    target.tvSellTotal = null;
    target.tvClosingTotal = null;
  }
}
