/*
 * Declares a single no-argument hook, onViewTab, for implementers.
 */
package com.valdeza.salim.quickmasretail.listeners;

public interface BankingTabListener {

    void onViewTab();

}
