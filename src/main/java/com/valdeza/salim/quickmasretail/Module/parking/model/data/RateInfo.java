/*
 * Describes one billing rate row: the seller and vehicle type it applies to, its bill type, its
 * minimum and hourly charges, and a from/to time window. Amounts and times are kept as Strings, so
 * the caller must parse them before any comparison or arithmetic. Unlike ParkingVehicle, it does
 * not implement Serializable.
 */
package com.valdeza.salim.quickmasretail.Module.parking.model.data;

import com.google.gson.annotations.SerializedName;

public class RateInfo {
    /**
     * rateId is a primitive int mapped from the JSON key id, so a missing id reads as 0. uuid is a
     * separate String identifier.
     */
    @SerializedName("id")
    private int rateId;

    private String uuid;

    @SerializedName("seller_id")
    private String sellerId;

    @SerializedName("vehicle_type")
    private String vehicleType;

    @SerializedName("bill_type")
    private String billType;

    @SerializedName("minimum_bill")
    private String minimumBill;

    /**
     * The JSON key h1st_hour maps to h1stHour, one of three charge strings alongside minimum_bill
     * and hourly.
     */
    @SerializedName("h1st_hour")
    private String h1stHour;

    private String hourly;

    @SerializedName("from_time")
    private String fromTime;

    @SerializedName("to_time")
    private String toTime;

    public int getRateId() {
        return rateId;
    }

    public void setRateId(int rateId) {
        this.rateId = rateId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getMinimumBill() {
        return minimumBill;
    }

    public void setMinimumBill(String minimumBill) {
        this.minimumBill = minimumBill;
    }

    public String getH1stHour() {
        return h1stHour;
    }

    public void setH1stHour(String h1stHour) {
        this.h1stHour = h1stHour;
    }

    public String getHourly() {
        return hourly;
    }

    public void setHourly(String hourly) {
        this.hourly = hourly;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }
}
