/*
 * Connects the holder's three view fields to the views with matching ids in a row layout, and
 * clears them again on unbind. bind finds each id in source, casts the view to the field's type
 * and stores it, while unbind sets the same three fields to null.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class FreeProductAdapter$FreeProductHolder$$ViewBinder<T extends FreeProductAdapter.FreeProductHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the id is not in the layout,
        // so a row layout missing one of these ids cannot produce a holder.
        view = finder.findRequiredView(source, R.id.iv_product_image, "field 'ivProductImage'");
        target.ivProductImage = finder.castView(view, R.id.iv_product_image, "field 'ivProductImage'");
        view = finder.findRequiredView(source, R.id.tv_product_quantity, "field 'tvProductQuantity'");
        target.tvProductQuantity = finder.castView(view, R.id.tv_product_quantity, "field 'tvProductQuantity'");
        view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
        target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
    }

    @Override
    public void unbind(T target) {
        target.ivProductImage = null;
        target.tvProductQuantity = null;
        target.tvProductName = null;
    }
}
