/*
 * Maps one parking rate between a local SQLite table named parking_rate, Gson JSON and Java
 * fields. Rows are written by building ContentValues from the getters and handing them to
 * DBInitialization.insertData. They are read back by select, which walks a cursor and fills a new
 * object for each row through the setters. JSON keys for four fields come from SerializedName
 * annotations, while column names are fixed strings in both getContentValues and select, so a
 * renamed column must be changed in both places. Bills and times are held as strings, not numbers.
 */
package com.valdeza.salim.quickmasretail.Module.parking.dbTable;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;
import java.util.List;

public class ParkingRate {
    /**
     * Local row key; when it is zero or less, getContentValues leaves it out.
     */
    private int id;
    /**
     * Stored in the db_id column and used by insert to build its where clause.
     */
    private int rtId;
    private String uuid;
    private String sellerId;
    /**
     * The annotation sets the JSON key Gson reads and writes for this field.
     */
    @SerializedName("vehicle_type")
    private String vehicleType;
    @SerializedName("bill_type")
    private String billType;
    @SerializedName("minimum_bill")
    private String minimumBill;
    @SerializedName("h1st_hour")
    private String h1stHour;
    private String hourly;
    private String fromTime;
    private String toTime;
    private int sync;

    /**
     * Skipping id when it is not positive means a new object with id 0 yields values that have no
     * id key at all.
     */
    private ContentValues getContentValues() {
        ContentValues initialValues = new ContentValues();
        if (this.getId() > 0)
            initialValues.put("id", this.getId());
        initialValues.put("db_id", this.getRtId());
        initialValues.put("uuid", this.getUuid());
        initialValues.put("seller_id", this.getSellerId());
        initialValues.put("vehicle_type", this.getVehicleType());
        initialValues.put("bill_type", this.getBillType());
        initialValues.put("minimum_bill", this.getMinimumBill());
        initialValues.put("h1st_hour", this.getH1stHour());
        initialValues.put("hourly", this.getHourly());
        initialValues.put("from_time", this.getFromTime());
        initialValues.put("to_time", this.getToTime());
        initialValues.put("sync", this.getSync());
        return initialValues;
    }

    /**
     * Passes the column values and a clause such as "db_id=7" for rtId 7 to insertData; what is
     * done with that clause is decided inside insertData.
     */
    public void insert(DBInitialization db) {
        String whereClause = "db_id=" + this.getRtId();
        db.insertData(this.getContentValues(), "parking_rate", whereClause);
    }

    /**
     * con, orderBy and orderType are forwarded unchanged to getData; the result is an empty list,
     * never null, when the cursor is null or has no rows.
     */
    public static List<ParkingRate> select(DBInitialization db, String con, String orderBy, String orderType) {
        List<ParkingRate> list = new ArrayList<>();
        Cursor cursor = db.getData("*", "parking_rate", con, orderBy, orderType);
        // Checking the count before moveToFirst keeps the do-while from reading a row of an empty
        // cursor.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ParkingRate obj = new ParkingRate();
                obj.setId(cursor.getInt(cursor.getColumnIndex("id")));
                obj.setRtId(cursor.getInt(cursor.getColumnIndex("db_id")));
                obj.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                obj.setSellerId(cursor.getString(cursor.getColumnIndex("seller_id")));
                obj.setVehicleType(cursor.getString(cursor.getColumnIndex("vehicle_type")));
                obj.setBillType(cursor.getString(cursor.getColumnIndex("bill_type")));
                obj.setMinimumBill(cursor.getString(cursor.getColumnIndex("minimum_bill")));
                obj.setH1stHour(cursor.getString(cursor.getColumnIndex("h1st_hour")));
                obj.setHourly(cursor.getString(cursor.getColumnIndex("hourly")));
                obj.setFromTime(cursor.getString(cursor.getColumnIndex("from_time")));
                obj.setToTime(cursor.getString(cursor.getColumnIndex("to_time")));
                obj.setSync(cursor.getInt(cursor.getColumnIndex("sync")));
                list.add(obj);
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not any rows were read.
        if (cursor != null)
            cursor.close();
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRtId() {
        return rtId;
    }

    public void setRtId(int rtId) {
        this.rtId = rtId;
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

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    /**
     * Prints only the bill type, which is null if it was never set.
     */
    @Override
    public String toString() {
        return this.billType;
    }
}
