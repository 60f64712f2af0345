/*
 * Entry screen that loads a user record into the static global_user and applies fonts. It then
 * goes straight to Login if the preferences report a sign-in, or to WelcomeActivity otherwise.
 */
package com.valdeza.salim.quickmasretail;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Login.Login;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.apps.Apps;

public class MainActivity extends AppCompatActivity {

    /**
     * Being static, the loaded user stays reachable through the class after this activity is left.
     */
    public static User global_user = new User();
    private PreferencesManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DBInitialization dbInitialization = new DBInitialization(this, null, null, 1);
        FontSettings.setFont(this);

        global_user = new User();
        global_user.select(dbInitialization, "1=1");

        session = new PreferencesManager(this);

        // Only the stored sign-in flag picks the destination. Both paths pass the flag true to
        // Apps.redirect.
        if (session.isSignIn()) {
            Apps.redirect(this, Login.class, true);

        } else {
            Apps.redirect(this, WelcomeActivity.class, true);
        }
    }
}
