/*
 * Runs a reflective upload. A caller fills the public fields data, map and url, then calls
 * uploaddata, which shows an optional progress dialog, posts the form through HttpRequest and
 * passes whichever answer comes back to callBack. callBack finds the named method by reflection,
 * so a renamed or private callback fails only at run time, with a log line instead of an
 * exception.
 */
package com.valdeza.salim.quickmasretail.Service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a list as JSON to url (which may already carry a query string), with the entries of map
 * as further form fields and the list in the field "data". When the answer comes, the named
 * public method taking an ArrayList&lt;String&gt; is called on the target, on the main thread:
 * with the response body as element 0, or with null when the upload failed.
 */
public class UploadData {

    private static final String TAG = "UploadData";

    public Object data;
    /**
     * This map is copied on every upload, so uploaddata never adds "data" to it. An entry under
     * "data" here is replaced by the JSON of data.
     */
    public Map<String, String> map = new HashMap<>();
    public String url;

    /**
     * A non-empty progressText is shown in a waiting dialog on uiContext until the answer comes.
     */
    public void uploaddata(Context queueContext, Context uiContext, String progressText, Object target,
                           String callbackMethod) {
        ProgressDialog progressDialog = null;
        if (progressText != null && !progressText.isEmpty() && uiContext instanceof Activity) {
            progressDialog = new ProgressDialog(uiContext);
            Common.startWaitingDialog(progressDialog, progressText, false);
        }
        final ProgressDialog dialog = progressDialog;
        try {
            Map<String, String> params = new HashMap<>(map);
            params.put("data", new Gson().toJson(data));
            HttpRequest.POST(queueContext, url, params, new HttpResponse() {
                @Override
                public void onSuccess(String body) {
                    Common.stopWaitingDialog(dialog);
                    ArrayList<String> result = new ArrayList<>();
                    result.add(body);
                    callBack(target, callbackMethod, result);
                }

                @Override
                public void onError(String error) {
                    Log.e(TAG, "Upload to " + url + " failed: " + error);
                    Common.stopWaitingDialog(dialog);
                    callBack(target, callbackMethod, null);
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "Upload to " + url + " could not start", e);
            // A failure thrown while building or sending the request, from Gson or
            // HttpRequest.POST, still reaches the callback. It is posted to the main thread, so it
            // runs after uploaddata has returned.
            new Handler(Looper.getMainLooper()).post(() -> {
                Common.stopWaitingDialog(dialog);
                callBack(target, callbackMethod, null);
            });
        }
    }

    private static void callBack(Object target, String methodName, ArrayList<String> result) {
        if (target == null || methodName == null) {
            Log.e(TAG, "No callback: target " + target + ", method " + methodName);
            return;
        }
        try {
            // getMethod finds only public methods, inherited ones included, and the parameter must
            // be declared exactly as ArrayList. A method taking List is not found and ends in the
            // log below.
            Method method = target.getClass().getMethod(methodName, ArrayList.class);
            // result's static type is ArrayList, not Object[], so invoke wraps it as the single
            // argument even when it is null. The callback then receives null instead of failing
            // with a wrong argument count.
            method.invoke(target, result);
        } catch (InvocationTargetException e) {
            Log.e(TAG, methodName + " failed", e.getCause());
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException e) {
            Log.e(TAG, "Cannot call " + methodName + "(ArrayList) on " + target.getClass().getName(), e);
        }
    }
}
