/*
 * Registration screen. The user fills the form and types back a random challenge text shown on
 * screen. onCreateAccount checks the input, puts country codes in front of both phone numbers and
 * calls onUserSubmit, which POSTs the form with Volley. The form values live in instance fields
 * shared by the checks, the request's getParams and the response handler. A reply with code 200
 * opens ConfirmationActivity. Any other reply, or a network or parse failure, restores the button
 * through failedMsg and shows a toast.
 */
package com.valdeza.salim.quickmasretail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.hbb20.CountryCodePicker;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Utility.KeyboardUtils;
import com.valdeza.salim.quickmasretail.Utility.ValidationHelper;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.utils.Common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {

    EditText etCusName;
    EditText etCusEmail;
    AppCompatEditText acEtCusPhone;
    AppCompatEditText acEtCusPhoneWhatsApp;
    EditText etCusOutlet;
    EditText etCusPass;
    AppCompatTextView acTvCreateAccount;
    EditText etChallengeKey;
    TextView tvChallengeKey;
    ProgressBar pbLoader;
    ImageView ivPasswordViewer;
    CountryCodePicker ccpCusPhoneCountryCode;
    CountryCodePicker ccpCusPhoneWhatsAppCountryCode;

    private AppCompatActivity context;
    private String name, mobile, mobileWhatsApp, password, email, outlet;
    private String gCaptcha;
    /**
     * Starts false, so the first tap on the eye icon takes the branch that sets input type 144.
     */
    private boolean isPasswordView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        ButterKnife.bind(this);

        setChangeChallengeKey();
    }

    void onPasswordViewer() {
        etCusPass.requestFocus();
        // The assignment flips the flag and the condition tests the new value. From false, the
        // first tap sets 144 and the open-eye icon, and the next tap sets 129 and the closed-eye
        // icon.
        if (isPasswordView = !isPasswordView) {
            etCusPass.setInputType(144);
            ivPasswordViewer.setImageResource(R.drawable.ic_eye_24);
        } else {
            etCusPass.setInputType(129);
            ivPasswordViewer.setImageResource(R.drawable.ic_eye_close_24);
        }

        // Puts the cursor after the last character again once the input type has changed.
        etCusPass.setSelection(etCusPass.getText().length());
    }

    void onCreateAccount() {
        // Set before the request starts, so the response handler's redirect can use it.
        context = this;

        KeyboardUtils.hideKeyboard(this);

        // The values are read again on every tap, so the country-code prefixes added below never
        // pile up across attempts.
        name = etCusName.getText().toString();
        outlet = etCusOutlet.getText().toString();
        mobile = acEtCusPhone.getText().toString();
        mobileWhatsApp = acEtCusPhoneWhatsApp.getText().toString();
        password = etCusPass.getText().toString();
        email = etCusEmail.getText().toString();

        // Each check returns at the first field the helper rejects. The WhatsApp number does not
        // go through isValid.
        if (!ValidationHelper.isValid(context, etCusName, "Your name", 3, 30))
            return;
        if (!ValidationHelper.isValid(context, etCusOutlet, "Outlet", 3, 50))
            return;
        if (!ValidationHelper.isValid(context, acEtCusPhone, "Mobile", 3, 30))
            return;

        if (!ValidationHelper.isValid(context, etCusPass, "Password", 3, 30))
            return;

        // An empty email is allowed and is sent as an empty string. Only a non-empty email must
        // pass isValidEmail.
        if (!TextUtils.isEmpty(email)) {
            if (!ValidationHelper.isValidEmail(email)) {
                Toast.makeText(context.getApplicationContext(), "Email is invalid!", Toast.LENGTH_LONG).show();
                return;
            }
        }

        String getChallengeKey = etChallengeKey.getText().toString();

        if (TextUtils.isEmpty(getChallengeKey)) {
            Toast.makeText(context.getApplicationContext(), "Please enter challenge key", Toast.LENGTH_LONG).show();

        } else if (!gCaptcha.equals(getChallengeKey)) {
            Toast.makeText(context.getApplicationContext(), "Invalid challenge key", Toast.LENGTH_LONG).show();

        } else {
            String countryCode = ccpCusPhoneCountryCode.getSelectedCountryCode();

            // Bangladeshi numbers drop their leading zeros after the country code
            if ("880".equals(countryCode)) {
                // The pattern ^0+ removes every leading zero. With code 880, input 01712345678
                // becomes 8801712345678. With code 1, input 0123 becomes 10123 and keeps its zero.
                mobile = countryCode + mobile.replaceAll("^0+", "");
            } else {
                mobile = countryCode + mobile;
            }

            String whatsAppCountryCode = ccpCusPhoneWhatsAppCountryCode.getSelectedCountryCode();

            if ("880".equals(whatsAppCountryCode)) {
                // The WhatsApp number follows the same rule but uses its own picker's code, so the
                // two numbers can have different prefixes.
                mobileWhatsApp = whatsAppCountryCode + mobileWhatsApp.replaceAll("^0+", "");
            } else {
                mobileWhatsApp = whatsAppCountryCode + mobileWhatsApp;
            }

            onUserSubmit();
        }
    }

    void onChangeChallengeKey() {
        setChangeChallengeKey();
    }

    private void setChangeChallengeKey() {
        // A new key replaces the old one, so anything typed for the previous text no longer
        // matches.
        gCaptcha = Common.generateRandomText(6);
        tvChallengeKey.setText(gCaptcha);
    }

    private void onUserSubmit() {
        // The button stays unclickable and shows progress until failedMsg runs or the redirect
        // happens.
        acTvCreateAccount.setClickable(false);
        acTvCreateAccount.setText("Loading...");
        pbLoader.setVisibility(View.VISIBLE);

        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiSettings.REGISTRATION_URL,
                response -> {

                    try {
                        JSONObject object = new JSONObject(response);

                        // A reply without code, or a failed reply without msg, throws
                        // JSONException. That lands in the catch below, which shows the generic
                        // server error.
                        if (object.getInt("code") == 200) {
                            // These keys must match the ones ConfirmationActivity reads.
                            Bundle bundle = new Bundle();
                            bundle.putString("name", name);
                            bundle.putString("mobile", mobile);
                            bundle.putString("whatsApp", mobileWhatsApp);
                            bundle.putString("email", email);

                            Apps.redirect(context, ConfirmationActivity.class, true, bundle);

                        } else {
                            failedMsg();
                            Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        failedMsg();
                        Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                },
                error -> {
                    failedMsg();
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();

                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("outlet", outlet);
                params.put("mobile", mobile);
                params.put("wamobile", mobileWhatsApp);
                params.put("password", password);
                params.put("email", email);

                return params;
            }
        };

        // The arguments are the initial timeout in milliseconds, the retry count and the backoff
        // multiplier. Here that is 999999999 ms (about 11.6 days), one retry, and a multiplier of
        // 1, so the retry gets the same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                999999999,
                1,
                1
        ));

        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * Undoes the loading state set at the start of onUserSubmit so the user can submit again.
     */
    private void failedMsg() {
        acTvCreateAccount.setClickable(true);
        acTvCreateAccount.setText("Create Account");
        pbLoader.setVisibility(View.GONE);
    }
}
