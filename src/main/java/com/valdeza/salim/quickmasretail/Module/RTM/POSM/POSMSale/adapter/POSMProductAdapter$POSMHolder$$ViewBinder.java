/*
 * Fills the three view fields of a POSMProductAdapter.POSMHolder and later clears them. bind looks
 * up each view in the source by its layout id, then casts it to the field's type. unbind sets each
 * field back to null.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMSale.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class POSMProductAdapter$POSMHolder$$ViewBinder<T extends POSMProductAdapter.POSMHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup passes the field's description as text for the error if the id is not found
        // in the source view.
        target.ivProductImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_product_image, "field 'ivProductImage'"), R.id.iv_product_image, "field 'ivProductImage'");
        target.tvProductQuantity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_quantity, "field 'tvProductQuantity'"), R.id.tv_product_quantity, "field 'tvProductQuantity'");
        target.tvProductName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'"), R.id.tv_product_name, "field 'tvProductName'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row's views.
        target.ivProductImage = null;
        target.tvProductQuantity = null;
        target.tvProductName = null;
    }
}
