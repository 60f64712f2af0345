/*
 * Connects ConfirmationActivity's four text fields to their views by id and sends clicks on
 * tv_login to onLoginView, ignoring rapid repeat taps. findRequiredView fails with the quoted
 * description if an id is missing. unbind clears the fields but leaves the click listener on the
 * view.
 */
package com.valdeza.salim.quickmasretail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ConfirmationActivity$$ViewBinder<T extends com.valdeza.salim.quickmasretail.ConfirmationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    // castView casts to the target field's declared TextView type. The fields are package-private,
    // so this class has to share the activity's package.
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_cus_mobile, "field 'tvCusMobile'");
    target.tvCusMobile = finder.castView(view, R.id.tv_cus_mobile, "field 'tvCusMobile'");
    view = finder.findRequiredView(source, R.id.tv_cus_whats_app, "field 'tvCusWhatsApp'");
    target.tvCusWhatsApp = finder.castView(view, R.id.tv_cus_whats_app, "field 'tvCusWhatsApp'");
    view = finder.findRequiredView(source, R.id.tv_cus_email, "field 'tvCusEmail'");
    target.tvCusEmail = finder.castView(view, R.id.tv_cus_email, "field 'tvCusEmail'");
    view = finder.findRequiredView(source, R.id.tv_login, "method 'onLoginView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginView();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvUserName = null;
    target.tvCusMobile = null;
    target.tvCusWhatsApp = null;
    target.tvCusEmail = null;
  }
}
