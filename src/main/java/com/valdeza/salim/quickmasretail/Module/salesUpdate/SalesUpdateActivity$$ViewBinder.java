/*
 * Binds the seven widget fields of a SalesUpdateActivity to the views with matching ids inside a
 * given source, and clears them again. ButterKnife calls bind with a finder that looks each id up,
 * then unbind when the binding is released.
 */
package com.valdeza.salim.quickmasretail.Module.salesUpdate;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class SalesUpdateActivity$$ViewBinder<T extends SalesUpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field, so the library's error message for an absent id points
    // to the field that needed it.
    view = finder.findRequiredView(source, R.id.tv_header, "field 'tvHeader'");
    target.tvHeader = finder.castView(view, R.id.tv_header, "field 'tvHeader'");
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'etMobileNumber'");
    target.etMobileNumber = finder.castView(view, R.id.et_mobile_number, "field 'etMobileNumber'");
    view = finder.findRequiredView(source, R.id.sp_products_list, "field 'spProductList'");
    target.spProductList = finder.castView(view, R.id.sp_products_list, "field 'spProductList'");
    view = finder.findRequiredView(source, R.id.tv_camera_photo, "field 'tvCameraPhoto'");
    target.tvCameraPhoto = finder.castView(view, R.id.tv_camera_photo, "field 'tvCameraPhoto'");
    view = finder.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    // viewSpace is declared as a plain View, so the found view is assigned without the castView
    // step the other fields use.
    target.viewSpace = view;
    view = finder.findRequiredView(source, R.id.ll_camera_photo_container, "field 'llCameraPhotoContainer'");
    target.llCameraPhotoContainer = finder.castView(view, R.id.ll_camera_photo_container, "field 'llCameraPhotoContainer'");
    view = finder.findRequiredView(source, R.id.tv_submit_data, "field 'tvSubmitData'");
    target.tvSubmitData = finder.castView(view, R.id.tv_submit_data, "field 'tvSubmitData'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field releases the view references, so the target stops holding views it no
    // longer shows.
    target.tvHeader = null;
    target.etMobileNumber = null;
    target.spProductList = null;
    target.tvCameraPhoto = null;
    target.viewSpace = null;
    target.llCameraPhotoContainer = null;
    target.tvSubmitData = null;
  }
}
