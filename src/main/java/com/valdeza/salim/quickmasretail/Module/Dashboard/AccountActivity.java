/*
 * Shows the logged-in user's account screen: name and location, an optional offline/online switch,
 * an optional cash balance link, and entries for settings, password change and two kinds of
 * logout. All wiring happens once in onCreate, which reads flags from the preferences manager
 * inherited from BaseActivity to decide which optional rows become visible. The offline switch
 * writes the "offline" flag straight back to preferences. The full logout clears database tables,
 * the image folder and preferences before sending the user to Login, and back navigation goes to
 * MainActivity.
 */
package com.valdeza.salim.quickmasretail.Module.Dashboard;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valdeza.salim.quickmasretail.BaseActivity;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.FooterActivity.Settings.Settings;
import com.valdeza.salim.quickmasretail.Module.Loading.Loading;
import com.valdeza.salim.quickmasretail.Module.Login.Login;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.utils.Common;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.Objects;

public class AccountActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate and used as the Context for color lookups inside the switch
     * listener.
     */
    private AccountActivity context;
    /**
     * Label for the switch when the offline flag is true (shown in red); offText is used when it
     * is false (shown in green).
     */
    private final String onText = "Using OFFLINE";
    private final String offText = "Using ONLINE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        context = AccountActivity.this;

        //initialization
        DBInitialization dbInitialization = this.dbInitialization;
        // Local references to the BaseActivity fields; the listeners below capture these locals.
        User userInitialization = this.userInitialization;
        PreferencesManager prefManager = this.prefManager;


        // The offline row stays hidden unless the stored "user_ads" value is exactly "1"; a
        // missing key returns the default and also hides it.
        if ("1".equals(prefManager.getString("user_ads", ""))) {
            // load offline function in user profile
            boolean isSwitchedOff = prefManager.getBoolean("offline", false);
            AppCompatTextView acTvOnOffText = findViewById(R.id.ac_tv_on_off_text);
            // The starting state mirrors the saved flag, so true gives the red OFFLINE label and
            // false, which is also the default, gives the green ONLINE label.
            acTvOnOffText.setText(isSwitchedOff ? onText : offText);
            acTvOnOffText.setTextColor(ContextCompat.getColor(context, isSwitchedOff ? R.color.red : R.color.green));
            SwitchCompat scOffline = findViewById(R.id.sc_offline);
            scOffline.setChecked(isSwitchedOff);
            // Set a listener to take action when the switch state changes
            scOffline.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Handle the switch state change here
                // 'isChecked' will be true if the switch is ON, false if it's OFF
                prefManager.putBoolean("offline", isChecked);
                // Label and color are recomputed from isChecked the same way as at creation, so
                // they stay in step with the flag just saved.
                acTvOnOffText.setText(isChecked ? onText : offText);
                acTvOnOffText.setTextColor(ContextCompat.getColor(context, isChecked ? R.color.red : R.color.green));
            });


            findViewById(R.id.llc_on_off_line_holder).setVisibility(View.VISIBLE);
        }


        // UserName
        AppCompatTextView acTvUserName = findViewById(R.id.ac_tv_user_name);
        acTvUserName.setText(userInitialization.getLoggedUserName());

        // Store Name
        AppCompatTextView acTvLocName = findViewById(R.id.ac_tv_location);
        acTvLocName.setText(userInitialization.getSelected_location());

        // The cash row appears only when "cash_permission" is stored as true; an absent key keeps
        // it hidden.
        if(prefManager.getBoolean("cash_permission", false)) {
            // Cash Statement
            AppCompatTextView acTvCashStName = findViewById(R.id.ac_tv_cash_statement);
            // Joins the selected POS and the current cash balance, so a POS "Counter A" with
            // balance 250 shows "Counter A : 250".
            acTvCashStName.setText(userInitialization.getSelected_pos() + " : " + userInitialization.getCash_cu_balance());
            acTvCashStName.setOnClickListener(v -> {
                // Records "ACCOUNTING" as the sync target and passes accounting_data_sync=true in
                // the bundle handed to the Loading screen.
                Common.setDataSync("ACCOUNTING");
                Bundle bundle = new Bundle();
                bundle.putBoolean("accounting_data_sync", true);
                Apps.redirect(this, Loading.class, true, bundle);
            });
            findViewById(R.id.llc_cash_st_holder).setVisibility(View.VISIBLE);
        }

        // Settings
        findViewById(R.id.ac_tv_settings).setOnClickListener(v -> Apps.redirect(this, Settings.class, true));

        // Change Password
        findViewById(R.id.ac_tv_change_pwd).setOnClickListener(v -> Toasty.info(this, "Coming soon...").show());

        // Click Logout
        findViewById(R.id.ac_tv_logout).setOnClickListener(v -> {
            // Plain logout only dismisses the dialog and redirects to Login; it clears no stored
            // data.
            SweetAlertDialog sw_cm = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Logout!" + "\n\nAre you sure, you want to Logout?")
                    .setConfirmText("Yes")
                    .setConfirmClickListener(sDialog -> {
                        sDialog.dismissWithAnimation();
                        Apps.redirect(this, Login.class, true);
                    })
                    .setCancelButton("No", SweetAlertDialog::dismissWithAnimation);
            sw_cm.setCancelable(true);
            sw_cm.show();

            // The buttons are fetched and recolored after show(): confirm is red and cancel is
            // green.
            Button btn1 = sw_cm.getButton(SweetAlertDialog.BUTTON_CONFIRM);
            btn1.setBackgroundColor(getResources().getColor(R.color.red));
            Button btn2 = sw_cm.getButton(SweetAlertDialog.BUTTON_CANCEL);
            btn2.setBackgroundColor(getResources().getColor(R.color.green));
        });


        // Click Logout With All Data Clear
        findViewById(R.id.ac_tv_logout_with_data_clear).setOnClickListener(v -> {
            SweetAlertDialog sw_cm = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Logout with all data remove!" + "\n\nAre you sure, you want to Logout with all data remove from app?")
                    .setConfirmText("Yes")
                    .setConfirmClickListener(sDialog -> {
                        sDialog.dismissWithAnimation();
                        // The waiting dialog stays up until the delayed task below stops it.
                        Common.startWaitingDialog(progressDialog, "Please Wait...", false);

                        // data clear
                        dbInitialization.clearAllTables();

                        // image clear
                        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/ValdezaPos/");
                        // The picture folder under external storage is deleted only if it is
                        // present.
                        if (dir.exists()) {
                            deleteRootDirectory(dir);
                        }

                        // These two paths are read before preferences are cleared and written back
                        // afterwards, so they are the values this code carries across the wipe.
                        String imgPath = prefManager.getString("img_path", "");
                        String basePath = prefManager.getString("base_path", "");

                        //shared pref clear
                        prefManager.clearSharePref();
                        prefManager.putString("img_path", imgPath);
                        prefManager.putString("base_path", basePath);

                        // After 1000 ms on the main looper, the waiting dialog is closed and Login
                        // is opened.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            Common.stopWaitingDialog(progressDialog);
                            Apps.redirect(this, Login.class, true);
                        }, 1000);

                    })
                    .setCancelButton("No", SweetAlertDialog::dismissWithAnimation);
            sw_cm.setCancelable(true);
            sw_cm.show();

            Button btn1 = sw_cm.getButton(SweetAlertDialog.BUTTON_CONFIRM);
            btn1.setBackgroundColor(getResources().getColor(R.color.red));
            Button btn2 = sw_cm.getButton(SweetAlertDialog.BUTTON_CANCEL);
            btn2.setBackgroundColor(getResources().getColor(R.color.green));

            // findViewById returns null when the dialog has no view with that id, so the title is
            // turned red only when it is found.
            TextView swalTitle = sw_cm.findViewById(R.id.title_text);
            if (swalTitle != null) {
                swalTitle.setTextColor(getResources().getColor(R.color.red));
            }
        });


    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete fails on
     * a non-empty directory. Returns the result of deleting dir itself. If listFiles returns null,
     * requireNonNull throws a NullPointerException.
     */
    private boolean deleteRootDirectory(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (File child : Objects.requireNonNull(children)) {
                deleteRootDirectory(child);
            }
        }
        return dir.delete();
    }

    @Override
    public void onBackPressed() {
        // Back press opens MainActivity through Apps.redirect and does not use the default back
        // behavior.
        Apps.redirect(this, MainActivity.class, true);
    }
}
