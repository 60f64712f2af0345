/*
 * Carries one capacity record from the data sync as Gson builds it: the fields are filled from the
 * JSON keys and read back through getters, and with no setters nothing else changes them.
 */
package com.valdeza.salim.quickmasretail.Module.parking.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * The spaces of one location and vehicle type as the data sync sends them, under the local column
 * names; all values are texts.
 */
public class CapacityInfo {
    /**
     * The server id arrives under db_id and is read through getCapId.
     */
    @SerializedName("db_id")
    private String capId;

    private String uuid;

    @SerializedName("seller_id")
    private String sellerId;

    private String location;

    @SerializedName("vehicle_type")
    private String vehicleType;

    /**
     * qty, fakeQty and used stay text, so any sum or comparison must parse them first.
     */
    private String qty;

    @SerializedName("fake_qty")
    private String fakeQty;

    @SerializedName("space_id")
    private String spaceId;

    private String used;

    @SerializedName("reg_no")
    private String regNo;

    private String company;

    /**
     * Kept as the sent text; no time is parsed here.
     */
    @SerializedName("update_time")
    private String updateTime;

    /**
     * term1 to term7 and note use their own names as keys; a key missing from the JSON leaves its
     * field null.
     */
    private String term1;

    private String term2;

    private String term3;

    private String term4;

    private String term5;

    private String term6;

    private String term7;

    private String note;

    public String getCapId() {
        return capId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getLocation() {
        return location;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getQty() {
        return qty;
    }

    public String getFakeQty() {
        return fakeQty;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getUsed() {
        return used;
    }

    public String getRegNo() {
        return regNo;
    }

    public String getCompany() {
        return company;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getTerm1() {
        return term1;
    }

    public String getTerm2() {
        return term2;
    }

    public String getTerm3() {
        return term3;
    }

    public String getTerm4() {
        return term4;
    }

    public String getTerm5() {
        return term5;
    }

    public String getTerm6() {
        return term6;
    }

    public String getTerm7() {
        return term7;
    }

    public String getNote() {
        return note;
    }
}
