/*
 * Binds the four text views of one list row to the holder's fields, and clears those fields again
 * on unbind. For each field it looks up the required view id in the row and casts it to the
 * field's type.
 */
package com.valdeza.salim.quickmasretail.Module.customerSupplier;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class DataHelperAdapter$DataHelperHolder$$ViewBinder<T extends DataHelperAdapter.DataHelperHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so the row layout must contain all four ids; a missing one
        // makes the lookup fail with the quoted field name in its message.
        target.acTvSerial = finder.castView((View) finder.findRequiredView(source, R.id.ac_tv_serial, "field 'acTvSerial'"), R.id.ac_tv_serial, "field 'acTvSerial'");
        target.acTvFullName = finder.castView((View) finder.findRequiredView(source, R.id.ac_tv_full_name, "field 'acTvFullName'"), R.id.ac_tv_full_name, "field 'acTvFullName'");
        target.acTvMobile = finder.castView((View) finder.findRequiredView(source, R.id.ac_tv_mobile, "field 'acTvMobile'"), R.id.ac_tv_mobile, "field 'acTvMobile'");
        target.acTvBalance = finder.castView((View) finder.findRequiredView(source, R.id.ac_tv_balance, "field 'acTvBalance'"), R.id.ac_tv_balance, "field 'acTvBalance'");
    }

    @Override
    public void unbind(T target) {
        // Unbinding drops the holder's references to the row's views.
        target.acTvSerial = null;
        target.acTvFullName = null;
        target.acTvMobile = null;
        target.acTvBalance = null;
    }
}
