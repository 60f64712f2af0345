/*
 * Binds the activity's WebView field to the view with id web_view_renew_holder and clears that
 * field on unbind. findRequiredView reports the quoted field name if the layout lacks that id.
 */
package com.valdeza.salim.quickmasretail.Module.Login;

import android.view.View;

import com.valdeza.salim.quickmasretail.R;

public class LicenceRenewActivity$$ViewBinder<T extends com.valdeza.salim.quickmasretail.Module.Login.LicenceRenewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view_renew_holder, "field 'webViewRenewHolder'");
    target.webViewRenewHolder = finder.castView(view, R.id.web_view_renew_holder, "field 'webViewRenewHolder'");
  }

  @Override public void unbind(T target) {
    // Dropping the reference on unbind lets the activity's view tree be released.
    target.webViewRenewHolder = null;
  }
}
