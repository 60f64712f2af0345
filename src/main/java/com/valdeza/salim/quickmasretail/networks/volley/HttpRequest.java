/*
 * Builds a Volley string request for GET or POST and adds it to one static queue tied to the
 * application context. GET folds its parameters into the query string, while POST hands them to
 * Volley as the form body through getParams. Both go through send, which encodes the URL, turns
 * off caching and retries, and routes the result to the caller's HttpResponse.
 */
package com.valdeza.salim.quickmasretail.networks.volley;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * GET and POST over one app-wide Volley queue. The URL goes out with the characters a URL cannot
 * hold (a space, say) percent-encoded, as a device's HTTP stack sends it; escapes already in it are
 * kept. The body is handed back on the main thread as it came; any failure, a malformed URL
 * included, ends in onError.
 */
public class HttpRequest {

    private static RequestQueue queue;
    private static Context queueContext;

    private static synchronized RequestQueue getQueue(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application context stops the old queue and builds one on the new context, so no
        // request runs on a queue held by a discarded context.
        if (queue == null || queueContext != appContext) {
            if (queue != null) queue.stop();
            queue = Volley.newRequestQueue(appContext);
            queueContext = appContext;
        }
        return queue;
    }

    public static void GET(Context context, String url, Map<String, String> params, HttpResponse response) {
        if (params != null && !params.isEmpty()) {
            // Uri.Builder percent-encodes each key and value, so a value "a b" is sent as "a%20b",
            // and it keeps any query the URL already had.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            url = builder.build().toString();
        }
        send(context, Request.Method.GET, url, null, response);
    }

    public static void POST(Context context, String url, Map<String, String> params, HttpResponse response) {
        send(context, Request.Method.POST, url, params, response);
    }

    private static void send(Context context, int method, String url, Map<String, String> params, HttpResponse response) {
        // '%' is in the allowed set, so an existing "%20" stays as it is instead of becoming
        // "%2520". A null error message reaches onError as the text "null".
        StringRequest request = new StringRequest(method, Uri.encode(url, ":/?#[]@!$&'()*+,;=%"), response::onSuccess,
                error -> response.onError(String.valueOf(error.getMessage()))) {
            @Override
            protected Map<String, String> getParams() {
                return params == null ? new HashMap<>() : params;
            }
        };
        // A POST is not sent twice, so an upload is never duplicated.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1));
        request.setShouldCache(false);
        getQueue(context).add(request);
    }
}
