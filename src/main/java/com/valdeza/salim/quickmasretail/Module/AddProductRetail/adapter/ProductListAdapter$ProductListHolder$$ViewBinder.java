/*
 * Binds the six views of one product-list row into the holder's fields. For each field, bind finds
 * the view by its resource id in the source, failing when the view is absent, and then casts it to
 * the field's type. unbind sets the same six fields back to null. The quoted field name passed
 * with each lookup only labels the error raised for a missing or wrongly typed view.
 */
package com.valdeza.salim.quickmasretail.Module.AddProductRetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;
import com.rey.material.widget.CheckBox;

public class ProductListAdapter$ProductListHolder$$ViewBinder<T extends ProductListAdapter.ProductListHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each castView must directly follow its own findRequiredView, because the single view
    // variable is overwritten by the next lookup.
    view = finder.findRequiredView(source, R.id.image, "field 'ivProductImage'");
    target.ivProductImage = finder.castView(view, R.id.image, "field 'ivProductImage'");
    view = finder.findRequiredView(source, R.id.cb_publish_item, "field 'cbPublishItem'");
    target.cbPublishItem = finder.castView(view, R.id.cb_publish_item, "field 'cbPublishItem'");
    view = finder.findRequiredView(source, R.id.sku, "field 'tvSku'");
    target.tvSku = finder.castView(view, R.id.sku, "field 'tvSku'");
    view = finder.findRequiredView(source, R.id.sell_price, "field 'tvSellPrice'");
    target.tvSellPrice = finder.castView(view, R.id.sell_price, "field 'tvSellPrice'");
    view = finder.findRequiredView(source, R.id.action, "field 'ivActionImage'");
    target.ivActionImage = finder.castView(view, R.id.action, "field 'ivActionImage'");
    view = finder.findRequiredView(source, R.id.layout_holder, "field 'layoutHolder'");
    target.layoutHolder = finder.castView(view, R.id.layout_holder, "field 'layoutHolder'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these references releases the row views; the holder must be bound again before its
    // fields are used.
    target.ivProductImage = null;
    target.cbPublishItem = null;
    target.tvSku = null;
    target.tvSellPrice = null;
    target.ivActionImage = null;
    target.layoutHolder = null;
  }
}
