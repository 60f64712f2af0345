/*
 * Entry screen offering login or sign-up, where sign-up is allowed only after a consent checkbox
 * is ticked. One click listener handles all three views by id, and the checkbox state is mirrored
 * into signUpCondition.
 */
package com.valdeza.salim.quickmasretail;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Module.Login.Login;
import com.valdeza.salim.quickmasretail.apps.Apps;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Non-null (the text 1) only while the checkbox is checked; it starts as null, so sign-up is
     * blocked until the box is ticked.
     */
    private String signUpCondition = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        ((TextView)findViewById(R.id.tv_login)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_sign_up)).setOnClickListener(this);

        CheckBox chkCondition = findViewById(R.id.chk_sign_up_condition);
        chkCondition.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.tv_login:
                Apps.redirect(this, Login.class, true);
                break;
            case R.id.tv_sign_up:
                // Checks the stored flag instead of reading the checkbox, so the flag must be
                // updated by the checkbox case below.
                if (signUpCondition != null) {
                    Apps.redirect(this, SignUpActivity.class, false);
                } else {
                    Toast.makeText(this, "Please check Check Box", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.chk_sign_up_condition:
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    signUpCondition = "1";
                } else {
                    signUpCondition = null;
                }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with the exit dialog from Apps.
        Apps.displayAppsExistDialog(this);
    }
}
