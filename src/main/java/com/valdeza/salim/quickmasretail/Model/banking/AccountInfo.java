/*
 * Holds one cash account row that Gson fills from the banking download. The account name arrives
 * under the cash_bank key, and pending and balance stay as text for the screens to show or parse.
 */
package com.valdeza.salim.quickmasretail.Model.banking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One bank or POS cash account of the banking download; pending and balance are numeric text.
 */
public class AccountInfo implements Serializable {

    /**
     * Maps the JSON key cash_bank to this field. The other two fields keep their own names as
     * keys.
     */
    @SerializedName("cash_bank")
    private String cashBank;

    private String pending;

    private String balance;

    public String getCashBank() {
        return cashBank;
    }

    public String getPending() {
        return pending;
    }

    public String getBalance() {
        return balance;
    }
}
