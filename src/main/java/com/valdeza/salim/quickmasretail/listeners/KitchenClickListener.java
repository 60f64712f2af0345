/*
 * Declares one hook receiving serial, uuid, current and new status.
 */
package com.valdeza.salim.quickmasretail.listeners;

public interface KitchenClickListener {
    void onUpdateKitchenClick(String sl, String uuid, String currentStatus, String newStatus);
}
