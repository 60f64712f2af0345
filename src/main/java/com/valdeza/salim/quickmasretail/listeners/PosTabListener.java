/*
 * Declares a single hook for removing a POS statement.
 */
package com.valdeza.salim.quickmasretail.listeners;

public interface PosTabListener {
    void onRemovePosStatement();
}
