/*
 * Collects company, user and password, checks each for emptiness in that order, and posts them to
 * the login endpoint behind a waiting dialog that both callbacks close. On a code-200 answer, the
 * user is parsed with Gson, stored in the local database and read back as the app-wide
 * MainActivity.global_user. The sign-in flag, ads setting and cash permission then go to
 * preferences, and the licence flag picks the next screen. Any other code shows the server's own
 * message; a malformed answer or a network failure shows the generic server error.
 */
package com.valdeza.salim.quickmasretail.Module.Login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.ForgotPasswordActivity;
import com.valdeza.salim.quickmasretail.MainActivity;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Utility.KeyboardUtils;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;
import com.valdeza.salim.quickmasretail.utils.KeyConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in screen, which every start passes through. A right sign-in stores the user and its
 * permissions, then the shop's licence decides: not valid leads to the renewal page only.
 */
public class Login extends AppCompatActivity {

    private EditText etCompanyId;
    private EditText etUserId;
    private EditText etPassword;
    /**
     * Created once and reused by every attempt; it is opened before each request and closed first
     * thing in both callbacks, so a failed attempt leaves it closed for the next one.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etCompanyId = findViewById(R.id.et_company_id);
        etUserId = findViewById(R.id.et_user_id);
        etPassword = findViewById(R.id.et_password);
        progressDialog = new ProgressDialog(this);

        // The forgot-password link needs no input and skips all validation.
        findViewById(R.id.tv_login).setOnClickListener(v -> onLogin());
        findViewById(R.id.tv_forgot_password).setOnClickListener(v -> Apps.redirect(this, ForgotPasswordActivity.class, true));
    }

    /**
     * Stops at the first empty field in screen order, so with company and user both blank only
     * "Company ID Empty" shows. Company and user are trimmed but the password is sent exactly as
     * typed, so leading or trailing spaces in it count.
     */
    private void onLogin() {
        KeyboardUtils.hideKeyboard(this);
        String companyId = etCompanyId.getText().toString().trim();
        String userId = etUserId.getText().toString().trim();
        String password = etPassword.getText().toString();

        if (companyId.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Company ID Empty", Toast.LENGTH_SHORT).show();
        } else if (userId.isEmpty()) {
            Toast.makeText(getApplicationContext(), "User ID Empty", Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Password Empty", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("company", companyId);
            params.put("user_name", userId);
            params.put("password", password);
            Common.startWaitingDialog(progressDialog, getString(R.string.txt_waiting), false);
            // The request is asynchronous: onLogin returns at once and the answer is handled later
            // in onLoginAnswer from onSuccess.
            HttpRequest.POST(this, ApiSettings.LOGIN_URL, params, new HttpResponse() {
                @Override
                public void onSuccess(String body) {
                    Common.stopWaitingDialog(progressDialog);
                    onLoginAnswer(body);
                }

                @Override
                public void onError(String error) {
                    Common.stopWaitingDialog(progressDialog);
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * A missing key (user, user_ads, cash_permission or licence_valid) or a body that is not JSON
     * ends in the catch with the server error; steps already done before the throw, such as the
     * user insert, stay done.
     */
    private void onLoginAnswer(String body) {
        try {
            JSONObject answer = new JSONObject(body);
            // Only code 200 goes on; any other code, e.g. 401, shows the server's message and
            // leaves the user on this screen to try again.
            if (answer.getInt("code") != KeyConstant.CODE_200) {
                Toast.makeText(getApplicationContext(), answer.getString("message"), Toast.LENGTH_LONG).show();
                return;
            }
            DBInitialization db = new DBInitialization(this, null, null, 1);
            new Gson().fromJson(answer.getJSONObject("user").toString(), User.class).insert(db);
            // The global user is read back from the table with an always-true condition rather
            // than taken from the parsed object, so it holds whatever select returns for that
            // table.
            MainActivity.global_user = new User().select(db, "1=1");

            PreferencesManager prefs = PreferencesManager.getInstance(this);
            // Written before the licence check, so a user sent to the renewal page is still
            // recorded as signed in with its ads and cash settings.
            prefs.setSignIn(true);
            prefs.putString(KeyConstant.userAdsOnOff, answer.getString("user_ads"));
            prefs.putBoolean(KeyConstant.cashPermission, answer.getBoolean("cash_permission"));

            if (answer.getBoolean("licence_valid")) {
                Apps.redirect(this, com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity.class, true);
            } else {
                Apps.redirect(this, LicenceRenewActivity.class, true);
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back does not close this screen directly; it shows the app's exit dialog instead.
     */
    @Override
    public void onBackPressed() {
        Apps.displayAppsExistDialog(this);
    }
}
