/*
 * Attaches SignUpActivity's form to its layout. Each field is looked up by id, cast to its
 * declared type and stored. Three views get click listeners that forward to onCreateAccount,
 * onPasswordViewer and onChangeChallengeKey. Every lookup is required, so a layout missing any of
 * these ids makes bind fail with the quoted description, which names the field and, where there is
 * one, the method. unbind clears all thirteen fields but not the listeners.
 */
package com.valdeza.salim.quickmasretail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hbb20.CountryCodePicker;

public class SignUpActivity$$ViewBinder<T extends com.valdeza.salim.quickmasretail.SignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_cus_name, "field 'etCusName'");
    target.etCusName = finder.castView(view, R.id.et_cus_name, "field 'etCusName'");
    // The id keeps its own spelling, et_cus_emil, while the field is named etCusEmail. It is the
    // id that must match the layout, not the field name.
    view = finder.findRequiredView(source, R.id.et_cus_emil, "field 'etCusEmail'");
    target.etCusEmail = finder.castView(view, R.id.et_cus_emil, "field 'etCusEmail'");
    // castView casts to the target's declared type, here AppCompatEditText, so the view in the
    // layout must be of that type or a subclass of it.
    view = finder.findRequiredView(source, R.id.ac_et_cus_phone, "field 'acEtCusPhone'");
    target.acEtCusPhone = finder.castView(view, R.id.ac_et_cus_phone, "field 'acEtCusPhone'");
    view = finder.findRequiredView(source, R.id.ac_et_cus_phone_whats_app, "field 'acEtCusPhoneWhatsApp'");
    target.acEtCusPhoneWhatsApp = finder.castView(view, R.id.ac_et_cus_phone_whats_app, "field 'acEtCusPhoneWhatsApp'");
    view = finder.findRequiredView(source, R.id.et_cus_outlet, "field 'etCusOutlet'");
    target.etCusOutlet = finder.castView(view, R.id.et_cus_outlet, "field 'etCusOutlet'");
    view = finder.findRequiredView(source, R.id.et_cus_pass, "field 'etCusPass'");
    target.etCusPass = finder.castView(view, R.id.et_cus_pass, "field 'etCusPass'");
    view = finder.findRequiredView(source, R.id.ac_tv_create_account, "field 'acTvCreateAccount' and method 'onCreateAccount'");
    target.acTvCreateAccount = finder.castView(view, R.id.ac_tv_create_account, "field 'acTvCreateAccount'");
    // A DebouncingOnClickListener lets one tap through and then ignores further taps on debounced
    // views until a reset posted to the main thread runs. This keeps a quick double tap from
    // starting two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.et_challenge_key, "field 'etChallengeKey'");
    target.etChallengeKey = finder.castView(view, R.id.et_challenge_key, "field 'etChallengeKey'");
    view = finder.findRequiredView(source, R.id.tv_challenge_key, "field 'tvChallengeKey'");
    target.tvChallengeKey = finder.castView(view, R.id.tv_challenge_key, "field 'tvChallengeKey'");
    view = finder.findRequiredView(source, R.id.pb_loader, "field 'pbLoader'");
    target.pbLoader = finder.castView(view, R.id.pb_loader, "field 'pbLoader'");
    view = finder.findRequiredView(source, R.id.iv_password_viewer_su, "field 'ivPasswordViewer' and method 'onPasswordViewer'");
    target.ivPasswordViewer = finder.castView(view, R.id.iv_password_viewer_su, "field 'ivPasswordViewer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordViewer();
      }
    });
    // The two CountryCodePicker views supply the codes that SignUpActivity puts in front of the
    // phone and WhatsApp numbers.
    view = finder.findRequiredView(source, R.id.ccp_cus_phone_cc, "field 'ccpCusPhoneCountryCode'");
    target.ccpCusPhoneCountryCode = finder.castView(view, R.id.ccp_cus_phone_cc, "field 'ccpCusPhoneCountryCode'");
    view = finder.findRequiredView(source, R.id.ccp_cus_phone_whats_app_cc, "field 'ccpCusPhoneWhatsAppCountryCode'");
    target.ccpCusPhoneWhatsAppCountryCode = finder.castView(view, R.id.ccp_cus_phone_whats_app_cc, "field 'ccpCusPhoneWhatsAppCountryCode'");
    // This view gets only a listener, so no field is set for it and unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.iv_change_challenge_key, "method 'onChangeChallengeKey'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeChallengeKey();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etCusName = null;
    target.etCusEmail = null;
    target.acEtCusPhone = null;
    target.acEtCusPhoneWhatsApp = null;
    target.etCusOutlet = null;
    target.etCusPass = null;
    target.acTvCreateAccount = null;
    target.etChallengeKey = null;
    target.tvChallengeKey = null;
    target.pbLoader = null;
    target.ivPasswordViewer = null;
    target.ccpCusPhoneCountryCode = null;
    target.ccpCusPhoneWhatsAppCountryCode = null;
  }
}
