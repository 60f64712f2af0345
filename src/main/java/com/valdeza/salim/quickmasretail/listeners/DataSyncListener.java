/*
 * Declares success and error hooks, each receiving a message string.
 */
package com.valdeza.salim.quickmasretail.listeners;

public interface DataSyncListener {

    void onSuccess(String message);

    void onError(String message);
}
