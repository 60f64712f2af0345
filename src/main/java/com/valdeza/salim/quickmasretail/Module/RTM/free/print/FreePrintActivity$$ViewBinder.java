/*
 * Wires the activity's header views for ButterKnife: bind looks up each required view by id, casts
 * it and stores it in the activity's field, and unbind sets both fields back to null. The quoted
 * field name is the label ButterKnife puts in its error when the id is missing.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.free.print;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class FreePrintActivity$$ViewBinder<T extends FreePrintActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_header_image_holder, "field 'llHeaderImage'");
    target.llHeaderImage = (LinearLayout) finder.castView(view, R.id.ll_header_image_holder, "field 'llHeaderImage'");
    view = finder.findRequiredView(source, R.id.tv_header_text, "field 'llHeaderText'");
    target.llHeaderText = (TextView) finder.castView(view, R.id.tv_header_text, "field 'llHeaderText'");
  }

  @Override
  public void unbind(T target) {
    target.llHeaderImage = null;
    target.llHeaderText = null;
  }
}
