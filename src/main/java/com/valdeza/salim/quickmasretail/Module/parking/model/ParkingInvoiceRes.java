/*
 * Holds what Gson reads from an entry or exit reply, on top of the fields ApiStatus carries, and
 * hands them out through getters only.
 */
package com.valdeza.salim.quickmasretail.Module.parking.model;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;

/**
 * The answer to an entry or an exit: the company for the ticket head, the entry time and up to
 * five rule lines printed under it.
 */
public class ParkingInvoiceRes extends ApiStatus {
    /**
     * company_name, company_address and entry_time land in the camel-case fields below.
     */
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("company_address")
    private String companyAddress;
    @SerializedName("entry_time")
    private String entryTime;
    /**
     * rules1 to rules5 use their own names as JSON keys; a rule missing from the reply stays null.
     */
    private String rules1;
    private String rules2;
    private String rules3;
    private String rules4;
    private String rules5;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public String getRules1() {
        return rules1;
    }

    public String getRules2() {
        return rules2;
    }

    public String getRules3() {
        return rules3;
    }

    public String getRules4() {
        return rules4;
    }

    public String getRules5() {
        return rules5;
    }
}
