package com.valdeza.salim.quickmasretail.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosInvoiceRes;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.listeners.PosInvDtlDwnListener;
import com.valdeza.salim.quickmasretail.listeners.SweetAlertDialogClick;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Process-wide helpers: the waiting dialog, the sync and route choices that the Loading screen
 * reads, a confirm dialog, and the download of one invoice's lines.
 */
public class Common {

    private static final String RANDOM_TEXT_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static String dataSync = "";
    private static String receiveRoute = "";
    private static int tabPosition = -1;
    private static long lastCustomerId;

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

    /**
     * A new id on every call, e.g. "CUS1712300000123": "CUS" and a millisecond time, moved on by
     * one when it would repeat an earlier id.
     */
    public static synchronized String getCustomerId() {
        lastCustomerId = Math.max(System.currentTimeMillis(), lastCustomerId + 1);
        return "CUS" + lastCustomerId;
    }

    /**
     * A Yes/No warning dialog; the dialog is handed to the listener, which dismisses it.
     */
    public static void confirmDialog(Context context, String title, String message, SweetAlertDialogClick click) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText("Yes")
                .setCancelText("No")
                .showCancelButton(true)
                .setConfirmClickListener(click::onConfirmClick)
                .setCancelClickListener(click::onCancelClick)
                .show();
    }

    /**
     * Downloads the lines of invoice invNo, with the waiting dialog shown meanwhile. Code 200 gives
     * the lines; any other code gives the server's message; no answer or an unreadable one gives
     * the server error text.
     */
    public static void posInvoiceDetailsDownload(Context context, ProgressDialog progressDialog, User user, String invNo,
                                                 PosInvDtlDwnListener listener) {
        startWaitingDialog(progressDialog, "Please Wait...", false);
        Map<String, String> params = new HashMap<>();
        params.put("dbName", user.getDbName());
        params.put("user_name", user.getUser_name());
        params.put("password", user.getPassword());
        params.put("company", user.getCompany_id());
        params.put("store_id", user.getStoreId());
        params.put("invNo", invNo);
        HttpRequest.POST(context, ApiSettings.url_pos_invoice_details_download, params, new HttpResponse() {
            @Override
            public void onSuccess(String body) {
                stopWaitingDialog(progressDialog);
                PosInvoiceRes res;
                try {
                    res = new Gson().fromJson(body, PosInvoiceRes.class);
                } catch (JsonParseException e) {
                    res = null;
                }
                if (res == null) {
                    listener.onError(context.getString(R.string.server_error));
                } else if (res.getResponseCode() == 200) {
                    listener.onSuccess(res.getInvDtlDataList() == null
                            ? new ArrayList<PosInvoice>() : new ArrayList<>(res.getInvDtlDataList()));
                } else {
                    listener.onError(res.getResponseMessage());
                }
            }

            @Override
            public void onError(String error) {
                stopWaitingDialog(progressDialog);
                listener.onError(context.getString(R.string.server_error));
            }
        });
    }
}
