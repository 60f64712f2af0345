/*
 * ButterKnife binder for MiSaleHolder. bind finds the product image, quantity and name views in
 * the holder's item view and assigns them to the holder's fields, throwing with the field name if
 * a view is absent or of the wrong type. unbind sets all three fields back to null, which the
 * holder relies on since it declares them without annotations.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.MI.MISale.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class MiSaleAdapter$MiSaleHolder$$ViewBinder<T extends MiSaleAdapter.MiSaleHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivProductImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_product_image, "field 'ivProductImage'"), R.id.iv_product_image, "field 'ivProductImage'");
    target.tvProductQuantity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_quantity, "field 'tvProductQuantity'"), R.id.tv_product_quantity, "field 'tvProductQuantity'");
    target.tvProductName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'"), R.id.tv_product_name, "field 'tvProductName'");
  }

  @Override public void unbind(T target) {
    target.ivProductImage = null;
    target.tvProductQuantity = null;
    target.tvProductName = null;
  }
}
