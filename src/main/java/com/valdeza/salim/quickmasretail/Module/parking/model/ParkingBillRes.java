/*
 * Carries a bill computation reply with the total, elapsed hours and entry and exit times, all
 * kept as strings, next to the status fields inherited from ApiStatus.
 */
package com.valdeza.salim.quickmasretail.Module.parking.model;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;

public class ParkingBillRes extends ApiStatus {
    @SerializedName("total_bill")
    private String totalBill;
    @SerializedName("hour_difference")
    private String hourDifference;
    @SerializedName("in_time")
    private String inTime;
    @SerializedName("out_time")
    private String outTime;

    public String getTotalBill() {
        return totalBill;
    }

    public void setTotalBill(String totalBill) {
        this.totalBill = totalBill;
    }

    public String getHourDifference() {
        return hourDifference;
    }

    public void setHourDifference(String hourDifference) {
        this.hourDifference = hourDifference;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }
}
