/*
 * ButterKnife binder for MiSale. bind finds rv_product_selection in the source and stores it in
 * rvProductSelection, throwing with the field name if the view is absent or is not a RecyclerView.
 * unbind sets that field back to null.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.MI.MISale;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class MiSale$$ViewBinder<T extends MiSale> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rvProductSelection = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_product_selection, "field 'rvProductSelection'"), R.id.rv_product_selection, "field 'rvProductSelection'");
  }

  @Override public void unbind(T target) {
    target.rvProductSelection = null;
  }
}
