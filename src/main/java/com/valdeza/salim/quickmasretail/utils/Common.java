package com.valdeza.salim.quickmasretail.utils;

import android.app.ProgressDialog;

import java.security.SecureRandom;

/**
 * Process-wide helpers: the waiting dialog, and the sync and route choices that the Loading
 * screen reads.
 */
public class Common {

    private static final String RANDOM_TEXT_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static String dataSync = "";
    private static String receiveRoute = "";
    private static int tabPosition = -1;

    public static void startWaitingDialog(ProgressDialog progressDialog, String message, boolean cancelable) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * Safe to call more than once for the same dialog.
     */
    public static void stopWaitingDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public static String getDataSync() {
        return dataSync;
    }

    public static void setDataSync(String dataSync) {
        Common.dataSync = dataSync;
    }

    public static String getReceiveRoute() {
        return receiveRoute;
    }

    public static void setReceiveRoute(String receiveRoute) {
        Common.receiveRoute = receiveRoute;
    }

    public static int getTabPosition() {
        return tabPosition;
    }

    public static void setTabPosition(int tabPosition) {
        Common.tabPosition = tabPosition;
    }

    /**
     * Random letters and digits, leaving out those that are easily misread (0/O, 1/l/I).
     */
    public static String generateRandomText(int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(RANDOM_TEXT_CHARS.charAt(RANDOM.nextInt(RANDOM_TEXT_CHARS.length())));
        }
        return text.toString();
    }
}
