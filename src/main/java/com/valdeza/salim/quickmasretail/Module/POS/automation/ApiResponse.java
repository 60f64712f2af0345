/*
 * Holds the server's reply to an upload, a status code and a message, read only through its two
 * getters.
 */
package com.valdeza.salim.quickmasretail.Module.POS.automation;

/**
 * The server's answer to an upload: status 1 when it was taken, and its message.
 */
public class ApiResponse {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
