/*
 * Carries one row of the banking download's lists, filled by Gson from JSON whose snake_case keys
 * map to fields through SerializedName. The class only reads values back, so every value is what
 * the server sent. A key absent from the JSON leaves its field at the Java default: 0, 0.0 or
 * null.
 */
package com.valdeza.salim.quickmasretail.Model.banking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the banking download's cash transfer, cash withdrawn and cheque lists; status is the
 * row's step in its list (see CategoryAdapter), date "0000-00-00 00:00:00" when it has none.
 */
public class CategoryInfo implements Serializable {

    private int id;

    private String uuid;

    @SerializedName("user_uuid")
    private String userUuid;

    private String date;

    private String contra;

    /**
     * Held as a double, so sums of many amounts can pick up binary rounding and should be
     * formatted before display.
     */
    private double amount;

    /**
     * The list screens read this to pick the row's step. A row whose JSON lacks the key gets 0.
     */
    private int status;

    @SerializedName("from_cash_bank")
    private String fromCashBank;

    @SerializedName("to_cash_bank")
    private String toCashBank;

    @SerializedName("cheque_number")
    private String chequeNumber;

    private String name;

    private String mobile;

    public int getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * This getter has an underscore, unlike the others. It returns the field mapped from
     * user_uuid.
     */
    public String getUser_uuid() {
        return userUuid;
    }

    public String getDate() {
        return date;
    }

    public String getContra() {
        return contra;
    }

    public double getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public String getFromCashBank() {
        return fromCashBank;
    }

    public String getToCashBank() {
        return toCashBank;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
