/*
 * Shows the details just sent at sign-up, read from the launching intent's extras under the keys
 * name, mobile, whatsApp and email. Tapping the login view sends the user to Login.
 */
package com.valdeza.salim.quickmasretail;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Module.Login.Login;
import com.valdeza.salim.quickmasretail.apps.Apps;

public class ConfirmationActivity extends AppCompatActivity {

    TextView tvUserName;
    TextView tvCusMobile;
    TextView tvCusWhatsApp;
    TextView tvCusEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();

        // Without extras the texts keep their layout values. A missing key yields null, which
        // string concatenation prints as "null".
        if (bundle != null) {
            String name = bundle.getString("name");
            String mobile = bundle.getString("mobile");
            String mobileWhatsApp = bundle.getString("whatsApp");
            String email = bundle.getString("email");

            tvUserName.setText("Dear " + name + ".");

            tvCusMobile.setText("Mobile : " + mobile);
            tvCusWhatsApp.setText("WhatsApp : " + mobileWhatsApp);
            tvCusEmail.setText("Email : " + email);
        }
    }

    void onLoginView() {
        Apps.redirect(this, Login.class, true);
    }
}
