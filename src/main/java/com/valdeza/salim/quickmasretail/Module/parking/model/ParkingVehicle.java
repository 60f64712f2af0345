/*
 * Describes one parked vehicle record: invoice id, registration, entry time, member and type
 * details, billing fields and local flags. @SerializedName maps fields to their JSON keys where
 * the names differ. The class implements Serializable, so whole instances can be written with Java
 * serialization. Every field has a plain getter and setter with no checks.
 */
package com.valdeza.salim.quickmasretail.Module.parking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParkingVehicle implements Serializable {
    /**
     * The JSON key id lands in invoiceId, so the record's identifier is read and written through
     * getInvoiceId.
     */
    @SerializedName("id")
    private String invoiceId;
    private String image;
    private String company;

    @SerializedName("reg_no")
    private String registrationNumber;

    @SerializedName("entry_time")
    private String entryTime;

    private String rfid;

    @SerializedName("member_name")
    private String memberName;

    @SerializedName("car_type")
    private String vehicleType;

    private String location;
    /**
     * hour, like the entry time and prepaid amount, is kept as a String, so the caller must parse
     * it before doing arithmetic.
     */
    private String hour;

    @SerializedName("pre_paid")
    private String prePaid;

    @SerializedName("bill_type")
    private String billType;

    /**
     * sync and unParkFromApp are primitive ints, so a record built without them reads 0, while
     * unset String fields stay null.
     */
    private int sync;

    /**
     * Fields without an annotation, such as park and invType, use their Java names as JSON keys
     * under Gson's default naming.
     */
    private String park;
    private int unParkFromApp;
    private String invType;

   public String getInvoiceId() {
       return invoiceId;
   }

   public void setInvoiceId(String invoiceId) {
       this.invoiceId = invoiceId;
   }

   public String getImage() {
       return image;
   }

   public void setImage(String image) {
       this.image = image;
   }

   public String getCompany() {
       return company;
   }

   public void setCompany(String company) {
       this.company = company;
   }

   public String getRegistrationNumber() {
       return registrationNumber;
   }

   public void setRegistrationNumber(String registrationNumber) {
       this.registrationNumber = registrationNumber;
   }

   public String getEntryTime() {
       return entryTime;
   }

   public void setEntryTime(String entryTime) {
       this.entryTime = entryTime;
   }

   public String getRfid() {
       return rfid;
   }

   public void setRfid(String rfid) {
       this.rfid = rfid;
   }

   public String getMemberName() {
       return memberName;
   }

   public void setMemberName(String memberName) {
       this.memberName = memberName;
   }

   public String getLocation() {
       return location;
   }

   public void setLocation(String location) {
       this.location = location;
   }

   public String getHour() {
       return hour;
   }

   public void setHour(String hour) {
       this.hour = hour;
   }

   public String getVehicleType() {
       return vehicleType;
   }

   public void setVehicleType(String vehicleType) {
       this.vehicleType = vehicleType;
   }

    public String getPrePaid() {
        return prePaid;
    }

    public void setPrePaid(String prePaid) {
        this.prePaid = prePaid;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getPark() {
        return park;
    }

    public void setPark(String park) {
        this.park = park;
    }

    public int getUnParkFromApp() {
        return unParkFromApp;
    }

    public void setUnParkFromApp(int unParkFromApp) {
        this.unParkFromApp = unParkFromApp;
    }

    public String getInvType() {
        return invType;
    }

    public void setInvType(String invType) {
        this.invType = invType;
    }
}
