/*
 * Binds the product code text and present stock edit field of a stock adjustment row into its
 * holder, failing with the field name if either id is missing. unbind clears both references. bind
 * is called from the holder's constructor on the row view.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.outletStock.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class StockAdjustmentAdapter$StockAdjustmentHolder$$ViewBinder<T extends com.valdeza.salim.quickmasretail.Module.RTM.outletStock.adapter.StockAdjustmentAdapter.StockAdjustmentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_product_code, "field 'tvProductCode'");
    target.tvProductCode = finder.castView(view, R.id.tv_product_code, "field 'tvProductCode'");
    view = finder.findRequiredView(source, R.id.et_present_stock, "field 'etPresentStock'");
    target.etPresentStock = finder.castView(view, R.id.et_present_stock, "field 'etPresentStock'");
  }

  @Override public void unbind(T target) {
    target.tvProductCode = null;
    target.etPresentStock = null;
  }
}
