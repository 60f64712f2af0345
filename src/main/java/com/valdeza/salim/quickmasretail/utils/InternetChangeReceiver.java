/*
 * On each broadcast it receives, checks connectivity through NetworkConfiguration and recolours
 * the static status icon that SubMenuActivity exposes.
 */
package com.valdeza.salim.quickmasretail.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.valdeza.salim.quickmasretail.Module.Dashboard.SubMenuActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;

/**
 * Tints the sub-menu screen's indicator green while online and red while offline.
 */
public class InternetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The icon is a static field that stays null until a sub-menu screen assigns it, so
        // broadcasts before then change nothing.
        if (SubMenuActivity.ivOnOffLine == null) return;
        boolean online = NetworkConfiguration.isNetworkAvailable(context);
        // The single-colour form tints with SRC_ATOP, which is the filter DashboardTest compares
        // against.
        SubMenuActivity.ivOnOffLine.setColorFilter(ContextCompat.getColor(context, online ? R.color.green : R.color.red));
    }
}
