/*
 * Reports whether the device has a connected active network; the three public methods always give
 * the same answer.
 */
package com.valdeza.salim.quickmasretail.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks. None of them shows anything to the user.
 */
public class NetworkConfiguration {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline. Connected means a
        // link exists, not that any server can be reached.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean checkIfInternetOn(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isInternetOn(Context context) {
        return isNetworkAvailable(context);
    }
}
