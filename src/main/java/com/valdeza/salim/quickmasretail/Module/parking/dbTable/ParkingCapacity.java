/*
 * Holds one capacity record filled through setters and writes it with insert, the only way data
 * leaves the object; nothing here reads rows back. getContentValues maps each field to its column,
 * and insert passes those values to insertData together with a match condition built from the
 * server id and the uuid. All counts are kept as strings exactly as set; only sync is an int.
 */
package com.valdeza.salim.quickmasretail.Module.parking.dbTable;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the local parking_capacity table: the spaces a location has for a vehicle type, with
 * the terms printed on its tickets. The server id is kept in db_id.
 */
public class ParkingCapacity {
    private static final String TABLE = "parking_capacity";

    private String capId;
    private String uuid;
    private String sellerId;
    private String location;
    private String vehicleType;
    private String qty;
    private String fakeQty;
    private String spaceId;
    private String used;
    private String regNo;
    private String company;
    private String updateTime;
    private String term1;
    private String term2;
    private String term3;
    private String term4;
    private String term5;
    private String term6;
    private String term7;
    private String note;
    /**
     * Stored in the sync column as an int, 0 unless set.
     */
    private int sync;

    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // capId goes to the db_id column.
        values.put("db_id", capId);
        values.put("uuid", uuid);
        values.put("seller_id", sellerId);
        values.put("location", location);
        values.put("vehicle_type", vehicleType);
        values.put("qty", qty);
        values.put("fake_qty", fakeQty);
        values.put("space_id", spaceId);
        values.put("used", used);
        values.put("reg_no", regNo);
        values.put("company", company);
        values.put("update_time", updateTime);
        values.put("term1", term1);
        values.put("term2", term2);
        values.put("term3", term3);
        values.put("term4", term4);
        values.put("term5", term5);
        values.put("term6", term6);
        values.put("term7", term7);
        values.put("note", note);
        values.put("sync", sync);
        return values;
    }

    /**
     * Replaces the row of the same server id or uuid, so each download refreshes the rows it
     * brought before; inserts otherwise.
     */
    public void insert(DBInitialization db) {
        List<String> keys = new ArrayList<>();
        // capId is used whenever it is not null, even when empty, while uuid must be non-empty;
        // sqlEscapeString quotes each value and doubles any single quote inside it.
        if (capId != null) keys.add("db_id=" + DatabaseUtils.sqlEscapeString(capId));
        if (!TextUtils.isEmpty(uuid)) keys.add("uuid=" + DatabaseUtils.sqlEscapeString(uuid));
        // Example: capId 7 and uuid ab give the condition db_id='7' OR uuid='ab'. With only one of
        // them set, the condition has a single term; with neither, it is an empty string.
        db.insertData(getContentValues(), TABLE, TextUtils.join(" OR ", keys));
    }

    public void setCapId(String capId) {
        this.capId = capId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setFakeQty(String fakeQty) {
        this.fakeQty = fakeQty;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setTerm1(String term1) {
        this.term1 = term1;
    }

    public void setTerm2(String term2) {
        this.term2 = term2;
    }

    public void setTerm3(String term3) {
        this.term3 = term3;
    }

    public void setTerm4(String term4) {
        this.term4 = term4;
    }

    public void setTerm5(String term5) {
        this.term5 = term5;
    }

    public void setTerm6(String term6) {
        this.term6 = term6;
    }

    public void setTerm7(String term7) {
        this.term7 = term7;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
