/*
 * Receives one invoice from the data sync; Gson fills the private fields by their SerializedName
 * keys, or by the field name where none is given, and getters hand them out. The fields match
 * those of ParkingInvoice one for one, without its local id, sync and unParkFromApp, so every
 * value has a matching setter there. A key absent from the JSON leaves its field null.
 */
package com.valdeza.salim.quickmasretail.Module.parking.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * A parking invoice as the data sync sends it, under the local column names. park is "1" while the
 * vehicle is in and "0" after it left; all values are texts.
 */
public class InvoiceInfo {
    /**
     * Copied into ParkingInvoice, this becomes the first term its insert matches on; null here
     * leaves that match to uuid alone.
     */
    @SerializedName("db_id")
    private String invId;

    /**
     * The other match key of ParkingInvoice.insert, used there only when not empty.
     */
    private String uuid;

    @SerializedName("seller_id")
    private String sellerId;

    private String voucher;

    private String company;

    @SerializedName("member_id")
    private String memberId;

    @SerializedName("member_name")
    private String memberName;

    @SerializedName("member_type")
    private String memberType;

    private String image;

    private String rfid;

    @SerializedName("reg_no")
    private String regNo;

    private String location;

    @SerializedName("space_id")
    private String spaceId;

    @SerializedName("in_time")
    private String inTime;

    @SerializedName("out_time")
    private String outTime;

    @SerializedName("h1st_slot")
    private String h1stSlot;

    private String hourly;

    @SerializedName("bill_type")
    private String billType;

    @SerializedName("car_type")
    private String carType;

    /**
     * Text like the rest; ParkingInvoice.setPark takes it unchanged.
     */
    private String park;

    private String force;

    private String phone;

    @SerializedName("entry_by")
    private String entryBy;

    @SerializedName("exit_by")
    private String exitBy;

    @SerializedName("entry_time")
    private String entryTime;

    /**
     * hour, bill, paid and the balance below arrive as text; arithmetic on them needs parsing
     * first.
     */
    private String hour;

    private String bill;

    private String paid;

    /**
     * The key balance lands in bal, which ParkingInvoice.setBal takes.
     */
    @SerializedName("balance")
    private String bal;

    @SerializedName("pre_paid")
    private String prePaid;

    @SerializedName("inv_type")
    private String invType;

    /**
     * Null when the record came without db_id.
     */
    public String getInvId() {
        return invId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getVoucher() {
        return voucher;
    }

    public String getCompany() {
        return company;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getImage() {
        return image;
    }

    public String getRfid() {
        return rfid;
    }

    public String getRegNo() {
        return regNo;
    }

    public String getLocation() {
        return location;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getH1stSlot() {
        return h1stSlot;
    }

    public String getHourly() {
        return hourly;
    }

    public String getBillType() {
        return billType;
    }

    public String getCarType() {
        return carType;
    }

    public String getPark() {
        return park;
    }

    public String getForce() {
        return force;
    }

    public String getPhone() {
        return phone;
    }

    public String getEntryBy() {
        return entryBy;
    }

    public String getExitBy() {
        return exitBy;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public String getHour() {
        return hour;
    }

    public String getBill() {
        return bill;
    }

    public String getPaid() {
        return paid;
    }

    public String getBal() {
        return bal;
    }

    public String getPrePaid() {
        return prePaid;
    }

    public String getInvType() {
        return invType;
    }
}
