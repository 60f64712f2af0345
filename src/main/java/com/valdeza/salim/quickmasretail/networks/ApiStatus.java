/*
 * Gson fills the two fields from a server answer's "code" and "message" keys; with only getters,
 * callers can't change them, and an answer without a code reads as 0.
 */
package com.valdeza.salim.quickmasretail.networks;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The status every server answer carries; code 200 is success.
 */
public class ApiStatus implements Serializable {

    @SerializedName("code")
    private int responseCode;
    @SerializedName("message")
    private String responseMessage;

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
