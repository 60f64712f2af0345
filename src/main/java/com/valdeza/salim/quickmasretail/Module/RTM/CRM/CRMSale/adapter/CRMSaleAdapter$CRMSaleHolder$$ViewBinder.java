/*
 * ButterKnife binder for CRMSaleAdapter.CRMSaleHolder, run by ButterKnife.bind in the holder's
 * constructor. It finds the product image, quantity and name views by id in the item view and
 * assigns them to the holder's fields, and unbind clears them again.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class CRMSaleAdapter$CRMSaleHolder$$ViewBinder<T extends com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.adapter.CRMSaleAdapter.CRMSaleHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is missing from the item
    // layout, so a layout change without the matching ids stops the bind.
    view = finder.findRequiredView(source, R.id.iv_product_image, "field 'ivProductImage'");
    target.ivProductImage = finder.castView(view, R.id.iv_product_image, "field 'ivProductImage'");
    view = finder.findRequiredView(source, R.id.tv_product_quantity, "field 'tvProductQuantity'");
    target.tvProductQuantity = finder.castView(view, R.id.tv_product_quantity, "field 'tvProductQuantity'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the three fields drops the holder's references to the item views.
    target.ivProductImage = null;
    target.tvProductQuantity = null;
    target.tvProductName = null;
  }
}
