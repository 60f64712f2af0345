/*
 * Wires a product row holder's four TextView fields to the views with the matching resource ids
 * inside the source view, then clears them again on unbind. bind looks up each id as a required
 * view, passing a field description that ButterKnife puts in its error if the view is absent, and
 * casts the result to TextView.
 */
package com.valdeza.salim.quickmasretail.Module.order.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class ProductAdapter$ProductHolder$$ViewBinder<T extends ProductAdapter.ProductHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvProductName = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_names, "field 'tvProductName'"), R.id.tv_product_names, "field 'tvProductName'"));
    target.tvOrderQuantity = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_order_quantity, "field 'tvOrderQuantity'"), R.id.tv_order_quantity, "field 'tvOrderQuantity'"));
    target.tvItemPrice = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_price, "field 'tvItemPrice'"), R.id.tv_item_price, "field 'tvItemPrice'"));
    target.tvItemTotal = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_total, "field 'tvItemTotal'"), R.id.tv_item_total, "field 'tvItemTotal'"));
  }

  @Override
  public void unbind(T target) {
    // Only the fields that bind assigned are cleared, so the holder stops referencing the row's
    // views; the target object itself is left as it is.
    target.tvProductName = null;
    target.tvOrderQuantity = null;
    target.tvItemPrice = null;
    target.tvItemTotal = null;
  }
}
