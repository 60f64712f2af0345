/*
 * Declares a success hook receiving a PosInvoice list and an error hook receiving a message.
 */
package com.valdeza.salim.quickmasretail.listeners;

import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;

import java.util.ArrayList;

public interface PosInvDtlDwnListener {

    void onSuccess(ArrayList<PosInvoice> posInvoiceList);

    void onError(String message);

}
