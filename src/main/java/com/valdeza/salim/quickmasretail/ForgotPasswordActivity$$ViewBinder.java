/*
 * Binds ForgotPasswordActivity's three input fields and its request-link text by id, and sends
 * clicks on that text to sendLink while ignoring rapid repeat taps. Any missing id makes
 * findRequiredView fail with the quoted field or method description. unbind nulls the four fields,
 * but the listener stays on the view.
 */
package com.valdeza.salim.quickmasretail;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ForgotPasswordActivity$$ViewBinder<T extends com.valdeza.salim.quickmasretail.ForgotPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_company_id, "field 'etCompanyId'");
    target.etCompanyId = finder.castView(view, R.id.et_company_id, "field 'etCompanyId'");
    view = finder.findRequiredView(source, R.id.et_user_id, "field 'etUserId'");
    target.etUserId = finder.castView(view, R.id.et_user_id, "field 'etUserId'");
    view = finder.findRequiredView(source, R.id.et_user_email, "field 'etUserEmail'");
    target.etUserEmail = finder.castView(view, R.id.et_user_email, "field 'etUserEmail'");
    view = finder.findRequiredView(source, R.id.tv_request_for_link, "field 'tvRequestForLink' and method 'sendLink'");
    target.tvRequestForLink = finder.castView(view, R.id.tv_request_for_link, "field 'tvRequestForLink'");
    // The same view is both stored in a field and given the click listener, which is why its
    // description names both the field and the method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendLink();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etCompanyId = null;
    target.etUserId = null;
    target.etUserEmail = null;
    target.tvRequestForLink = null;
  }
}
