/*
 * The callback that HttpRequest calls once per request, with either the body or an error text.
 */
package com.valdeza.salim.quickmasretail.networks.volley;

/**
 * The answer of an HttpRequest: the raw body, or the error's message.
 */
public interface HttpResponse {
    void onSuccess(String body);

    void onError(String error);
}
