/*
 * Application subclass that records itself in a static field during onCreate. It offers static
 * helpers that activities call: navigation with the transition animation suppressed, an exit
 * confirmation dialog, a styled Snackbar, a check for unsynced invoice heads, preference lookup,
 * and setters that forward lists to AppsSingleton. Helpers that need a Context go through
 * getAppsContext, which hands back the instance that onCreate stored. The exit dialog's NO button
 * relies on the static alertDialog field being assigned before the dialog is shown.
 */
package com.valdeza.salim.quickmasretail.apps;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.AutomationNotificationInfo;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.order.ProductOrder;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;

import java.util.List;

public class Apps extends Application {

    private static Apps mInstance;
    /**
     * Holds the most recently built exit dialog so the NO listener, which is created before the
     * dialog exists, can dismiss it. Each call to displayAppsExistDialog replaces it.
     */
    private static AlertDialog alertDialog;


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored here so the static helpers can reach the application Context without being handed
        // one.
        mInstance = this;
    }

    public static synchronized Apps getAppsContext() {
        if (mInstance == null) {
            mInstance = new Apps();
        }
        return mInstance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads itemName through PreferencesManager, passing an empty string as the default value.
     */
    public static String getPreferencesItem(String itemName) {
        return PreferencesManager.getInstance(getAppsContext()).getString(itemName, "");
    }

    public static void setAllOrderList(List<ProductOrder> orderList) {
        AppsSingleton.getAppsSingletonInstance().setAllOrderList(orderList);
    }

    public static void setAutomationNotification(List<AutomationNotificationInfo> notificationInfoList) {
        AppsSingleton.getAppsSingletonInstance().setNotificationInfoList(notificationInfoList);
    }

    /**
     * Brings an existing instance of the target activity to the front instead of stacking a new
     * one, and keeps the caller open. The zero arguments to overridePendingTransition suppress the
     * switch animation.
     */
    public static void redirect(final AppCompatActivity activityFrom, Class<? extends AppCompatActivity> activity) {
        Intent intent = new Intent(activityFrom, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activityFrom.startActivity(intent);
        activityFrom.overridePendingTransition(0, 0);
    }

    /**
     * Starts the target without animation. When isFinish is true, it also finishes the caller, so
     * Back does not return to it.
     */
    public static void redirect(final AppCompatActivity activityFrom, Class<? extends AppCompatActivity> activity, boolean isFinish) {
        Intent intent = new Intent(activityFrom, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activityFrom.startActivity(intent);
        activityFrom.overridePendingTransition(0, 0);
        if (isFinish) activityFrom.finish();
    }

    /**
     * Same as the three-argument form, but first copies the bundle's extras onto the Intent so the
     * target activity can read them.
     */
    public static void redirect(final AppCompatActivity activityFrom, Class<? extends AppCompatActivity> activity, boolean isFinish, Bundle bundle) {
        Intent intent = new Intent(activityFrom, activity);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activityFrom.startActivity(intent);
        activityFrom.overridePendingTransition(0, 0);
        if (isFinish) activityFrom.finish();
    }

    public static void displayAppsExistDialog(final AppCompatActivity activityFrom) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityFrom);
        builder.setMessage("Are you sure you wanted to close application");
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activityFrom.finish();
                    }
                });

        builder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertDialog != null) alertDialog.dismiss();
                    }
                });

        // The dialog must be assigned here, before it is shown, so that the NO listener dismisses
        // this dialog and not an earlier one.
        alertDialog = builder.create();
        // Stretches the dialog to the full screen width while its height follows its content.
        alertDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }

    public static boolean syncSale() {
        // Returns true when at least one invoice head row matches the filter if_synced=0; an empty
        // result gives false.
        List<PosInvoiceHead> list = PosInvoiceHead.select(new DBInitialization(getAppsContext().getApplicationContext(), null, null, 1), "if_synced=0");
        return list.size() > 0;
    }

    public static void snackBarMsg(View view, String text, final int length, boolean hasActionButton) {
        final Snackbar snackbar = Snackbar.make(view, text, length);
        // Only when hasActionButton is true does the Snackbar get a white action label, and
        // tapping that label just dismisses it.
        if (hasActionButton) {
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.setAction(getAppsContext().getString(R.string.snack_bar), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
        }

        // Styling is applied to the Snackbar's own view after creation: background from
        // R.color.colors5, action label not upper-cased, message text white. These lookups run
        // even when no action was added.
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getAppsContext().getResources().getColor(R.color.colors5));
        TextView actionView = snackBarView.findViewById(com.valdeza.salim.quickmasretail.R.id.snackbar_action);
        actionView.setAllCaps(false);
        TextView snackTextView = snackBarView.findViewById(com.valdeza.salim.quickmasretail.R.id.snackbar_text);
        snackTextView.setTextColor(Color.WHITE);

        snackbar.show();
    }
}
