/*
 * Binds and releases the two header views of FreeCurrentInvoiceActivity. bind looks up each
 * required view by id in the source and casts it into the target's field. unbind sets both fields
 * back to null so the activity stops holding the views.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.free;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class FreeCurrentInvoiceActivity$$ViewBinder<T extends FreeCurrentInvoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.ll_header_image_holder, "field 'llHeaderImage'");
    target.llHeaderImage = finder.castView(view, R.id.ll_header_image_holder, "field 'llHeaderImage'");
    view = finder.findRequiredView(source, R.id.tv_header_text, "field 'llHeaderText'");
    target.llHeaderText = finder.castView(view, R.id.tv_header_text, "field 'llHeaderText'");
  }

  @Override
  public void unbind(T target) {
    target.llHeaderImage = null;
    target.llHeaderText = null;
  }
}
