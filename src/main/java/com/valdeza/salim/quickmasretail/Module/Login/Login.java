package com.valdeza.salim.quickmasretail.Module.Login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.R;

/**
 * The sign-in screen.
 */
public class Login extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
}
