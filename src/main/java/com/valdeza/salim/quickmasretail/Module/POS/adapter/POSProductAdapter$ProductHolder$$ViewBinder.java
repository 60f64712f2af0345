/*
 * Fills the four TextView fields of a POSProductAdapter row holder from its layout by id, and
 * clears them again on unbind. Each lookup is required, so a missing view raises an error whose
 * message names the field.
 */
package com.valdeza.salim.quickmasretail.Module.POS.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class POSProductAdapter$ProductHolder$$ViewBinder<T extends POSProductAdapter.ProductHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sku, "field 'tvSku'");
    target.tvSku = finder.castView(view, R.id.sku, "field 'tvSku'");
    view = finder.findRequiredView(source, R.id.quantity, "field 'tvQuantity'");
    target.tvQuantity = finder.castView(view, R.id.quantity, "field 'tvQuantity'");
    view = finder.findRequiredView(source, R.id.price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.amount, "field 'tvAmount'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.tvSku = null;
    target.tvQuantity = null;
    target.tvPrice = null;
    target.tvAmount = null;
  }
}
