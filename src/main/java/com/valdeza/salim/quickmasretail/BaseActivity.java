/*
 * Base for screens that share a bottom navigation bar. onCreate fills the public fields for
 * subclasses: a preferences manager, a progress dialog, a database helper and a user record loaded
 * through it. setContentView then attaches the bar's listener after each layout is set. Subclasses
 * must call super.onCreate before using these fields, and their layouts must contain
 * bottom_navigation_view.
 */
package com.valdeza.salim.quickmasretail;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.AccountActivity;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.apps.Apps;

public abstract class BaseActivity extends AppCompatActivity {
    public PreferencesManager prefManager;
    public ProgressDialog progressDialog;
    public DBInitialization dbInitialization;
    public User userInitialization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = PreferencesManager.getInstance(this);

        progressDialog = new ProgressDialog(this);
        dbInitialization = new DBInitialization(this, null, null, 1);

        userInitialization = new User();
        // The "1=1" condition puts no filter on the query. The field is replaced by whatever
        // select returns, so it need not be the fresh instance made just above.
        userInitialization = userInitialization.select(dbInitialization, "1=1");

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Attaching the listener here means the lookup runs only after a layout exists. Calling
        // findViewById before any layout is set would find nothing.
        bottomNavigationView();
    }

    private void bottomNavigationView() {
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
    }

    private final BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener =
            item -> {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        Apps.redirect(this, com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity.class, true);
                        break;

                    case R.id.navigation_account:
                        Apps.redirect(this, AccountActivity.class, true);
                        break;
                }
                // Returning false tells the bar not to mark the tapped item as selected. Both
                // known items call Apps.redirect with the flag true, and any other id does
                // nothing.
                return false;
            };

}
