/*
 * Collects a company id, user id and email for a password reset. ButterKnife.bind comes after
 * setContentView so the views exist when they are looked up. The back button goes to Login instead
 * of doing the default action.
 */
package com.valdeza.salim.quickmasretail;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Module.Login.Login;
import com.valdeza.salim.quickmasretail.apps.Apps;

public class ForgotPasswordActivity extends AppCompatActivity {

    EditText etCompanyId;
    EditText etUserId;
    EditText etUserEmail;
    TextView tvRequestForLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        Apps.redirect(this, Login.class, true);
    }

    void sendLink() {

        String companyId = etCompanyId.getText().toString();
        String userId = etUserId.getText().toString();
        String userEmail = etUserEmail.getText().toString();

        // The fields are checked in order, and only the first empty one is reported. Whitespace
        // counts as content, so "  " passes. When all three have text, nothing is sent and only a
        // notice is shown.
        if (companyId.length() < 1) {
            Toast.makeText(getApplicationContext(), "Company ID Empty", Toast.LENGTH_SHORT).show();

        } else if (userId.length() < 1) {
            Toast.makeText(getApplicationContext(), "User ID Empty", Toast.LENGTH_SHORT).show();

        } else if (userEmail.length() < 1) {
            Toast.makeText(getApplicationContext(), "User Email Empty", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(getApplicationContext(), "Coming soon...", Toast.LENGTH_SHORT).show();
        }
    }
}
