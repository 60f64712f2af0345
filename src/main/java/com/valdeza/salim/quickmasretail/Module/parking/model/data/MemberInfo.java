/*
 * Receives one member from the data sync; Gson fills the private fields by their SerializedName
 * keys or field names, and getters hand them out. ParkingMember has a setter for each field here,
 * plus setSync and setUnParkFromApp, so every value has a column in the parking_member table. A
 * key absent from the JSON leaves its field null.
 */
package com.valdeza.salim.quickmasretail.Module.parking.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * A parking member (card holder) as the data sync sends it, under the local column names; all
 * values are texts.
 */
public class MemberInfo {
    /**
     * db_id arrives as memId, the value ParkingMember.insert matches on first whenever it is not
     * null.
     */
    @SerializedName("db_id")
    private String memId;

    /**
     * The second match key there, used only when not empty.
     */
    private String uuid;

    @SerializedName("seller_id")
    private String sellerId;

    @SerializedName("member_id")
    private String memberId;

    @SerializedName("member_name")
    private String memberName;

    private String mobile;

    private String email;

    private String company;

    private String image;

    @SerializedName("reg_no")
    private String regNo;

    @SerializedName("member_type")
    private String memberType;

    @SerializedName("parking_schedule")
    private String parkingSchedule;

    /**
     * from_time and to_time are kept as the sent text, with no time parsing.
     */
    @SerializedName("from_time")
    private String fromTime;

    @SerializedName("to_time")
    private String toTime;

    @SerializedName("car_type")
    private String carType;

    @SerializedName("car_name")
    private String carName;

    private String rfid;

    private String location;

    @SerializedName("space_id")
    private String spaceId;

    /**
     * space_use as sent; ParkingMember.setSpaceUse takes the same text.
     */
    @SerializedName("space_use")
    private String spaceUse;

    @SerializedName("in_time")
    private String inTime;

    @SerializedName("out_time")
    private String outTime;

    private String hour;

    @SerializedName("bill_type")
    private String billType;

    private String bill;

    /**
     * total_bill, like bill, is text and needs parsing before any arithmetic.
     */
    @SerializedName("total_bill")
    private String totalBill;

    /**
     * reg_date, renew_date and expire_date stay plain text too, so any expiry check must parse
     * them.
     */
    @SerializedName("reg_date")
    private String regDate;

    @SerializedName("renew_date")
    private String renewDate;

    @SerializedName("expire_date")
    private String expireDate;

    @SerializedName("entry_by")
    private String entryBy;

    @SerializedName("entry_time")
    private String entryTime;

    /**
     * Null when the record came without db_id.
     */
    public String getMemId() {
        return memId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getImage() {
        return image;
    }

    public String getRegNo() {
        return regNo;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getParkingSchedule() {
        return parkingSchedule;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarName() {
        return carName;
    }

    public String getRfid() {
        return rfid;
    }

    public String getLocation() {
        return location;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getSpaceUse() {
        return spaceUse;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getHour() {
        return hour;
    }

    public String getBillType() {
        return billType;
    }

    public String getBill() {
        return bill;
    }

    public String getTotalBill() {
        return totalBill;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getRenewDate() {
        return renewDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getEntryBy() {
        return entryBy;
    }

    public String getEntryTime() {
        return entryTime;
    }
}
