/*
 * Declares a single hook for removing a bank statement.
 */
package com.valdeza.salim.quickmasretail.listeners;

public interface BankTabListener {
    void onRemoveBankStatement();
}
