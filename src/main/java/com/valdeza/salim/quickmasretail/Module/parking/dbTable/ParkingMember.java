/*
 * Stores parking members in the local table and reads them back, the same way ParkingInvoice does
 * for invoices. getContentValues maps each field to its column, insert builds a match on db_id or
 * uuid for DBInitialization, update rewrites one row by local id, and select rebuilds each row
 * from a cursor. id is filled only by select, so update belongs to rows read back. No field
 * carries a SerializedName or is transient, and values go in through the setters.
 */
package com.valdeza.salim.quickmasretail.Module.parking.dbTable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the local parking_member table: a card holder with his vehicle and parking space;
 * space_use is "1" while the vehicle is in. The server id is kept in db_id. un_park_from_app is 99
 * after an exit made offline.
 */
public class ParkingMember {
    /**
     * Named by insert, update and select alike.
     */
    private static final String TABLE = "parking_member";

    /**
     * Set only by select and used by update as its row key; an object built with the setters keeps
     * 0.
     */
    private int id;
    /**
     * Stored as db_id; insert matches on it whenever it is not null, an empty text included.
     */
    private String memId;
    /**
     * The second match key, used only when not empty.
     */
    private String uuid;
    private String sellerId;
    private String memberId;
    private String memberName;
    private String mobile;
    private String email;
    private String company;
    private String image;
    private String regNo;
    private String memberType;
    private String parkingSchedule;
    private String fromTime;
    private String toTime;
    private String carType;
    private String carName;
    private String rfid;
    private String location;
    private String spaceId;
    private String spaceUse;
    private String inTime;
    private String outTime;
    private String hour;
    private String billType;
    private String bill;
    private String totalBill;
    private String regDate;
    private String renewDate;
    private String expireDate;
    private String entryBy;
    private String entryTime;
    /**
     * The two ints besides id, read by select with getInt; every other value is text.
     */
    private int sync;
    private int unParkFromApp;

    /**
     * One entry per column, named exactly as select reads them, so a saved value comes back into
     * the same field. A null field is put as null, so a save sends NULL for that column. A new
     * column needs a field, an entry here and a read in select.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Leaving id out when it is 0 lets the database number a new row.
        if (id > 0) values.put("id", id);
        values.put("db_id", memId);
        values.put("uuid", uuid);
        values.put("seller_id", sellerId);
        values.put("member_id", memberId);
        values.put("member_name", memberName);
        values.put("mobile", mobile);
        values.put("email", email);
        values.put("company", company);
        values.put("image", image);
        values.put("reg_no", regNo);
        values.put("member_type", memberType);
        values.put("parking_schedule", parkingSchedule);
        values.put("from_time", fromTime);
        values.put("to_time", toTime);
        values.put("car_type", carType);
        values.put("car_name", carName);
        values.put("rfid", rfid);
        values.put("location", location);
        values.put("space_id", spaceId);
        values.put("space_use", spaceUse);
        values.put("in_time", inTime);
        values.put("out_time", outTime);
        values.put("hour", hour);
        values.put("bill_type", billType);
        values.put("bill", bill);
        values.put("total_bill", totalBill);
        values.put("reg_date", regDate);
        values.put("renew_date", renewDate);
        values.put("expire_date", expireDate);
        values.put("entry_by", entryBy);
        values.put("entry_time", entryTime);
        values.put("sync", sync);
        // Saved on every write, so setting it and then calling update is what records it in the
        // table.
        values.put("un_park_from_app", unParkFromApp);
        return values;
    }

    /**
     * Replaces the row of the same server id or uuid, so each download refreshes the rows it
     * brought before; inserts otherwise.
     */
    public void insert(DBInitialization db) {
        // Match terms of the form column=quoted value, later joined with OR.
        List<String> keys = new ArrayList<>();
        // sqlEscapeString quotes the value and doubles inner quotes, so an id text cannot end the
        // literal early. The null check alone lets an empty memId through as db_id=''.
        if (memId != null) keys.add("db_id=" + DatabaseUtils.sqlEscapeString(memId));
        if (!TextUtils.isEmpty(uuid)) keys.add("uuid=" + DatabaseUtils.sqlEscapeString(uuid));
        // Example: memId 7 and no uuid give db_id='7'; memId 7 with uuid b2 gives db_id='7' OR
        // uuid='b2'; with neither the condition is empty.
        db.insertData(getContentValues(), TABLE, TextUtils.join(" OR ", keys));
    }

    /**
     * Rewrites the row with this local id using every column, nulls included; on an object not
     * read by select the condition is id=0.
     */
    public void update(DBInitialization db) {
        db.updateData(getContentValues(), TABLE, "id=" + id);
    }

    /**
     * Never null: an empty list when nothing matches.
     */
    public static List<ParkingMember> select(DBInitialization db, String con, String orderBy, String orderType) {
        List<ParkingMember> list = new ArrayList<>();
        // All columns; con, orderBy and orderType go to getData as given.
        Cursor cursor = db.getData("*", TABLE, con, orderBy, orderType);
        // No cursor means no match: the empty list goes back.
        if (cursor == null) return list;
        // One fresh object per row, in the cursor's order.
        while (cursor.moveToNext()) {
            ParkingMember row = new ParkingMember();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so
            // every name below must exist in parking_member.
            row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            // db_id returns into memId, insert's first match key.
            row.memId = cursor.getString(cursor.getColumnIndexOrThrow("db_id"));
            row.uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
            row.sellerId = cursor.getString(cursor.getColumnIndexOrThrow("seller_id"));
            row.memberId = cursor.getString(cursor.getColumnIndexOrThrow("member_id"));
            row.memberName = cursor.getString(cursor.getColumnIndexOrThrow("member_name"));
            row.mobile = cursor.getString(cursor.getColumnIndexOrThrow("mobile"));
            row.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
            row.company = cursor.getString(cursor.getColumnIndexOrThrow("company"));
            row.image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
            row.regNo = cursor.getString(cursor.getColumnIndexOrThrow("reg_no"));
            row.memberType = cursor.getString(cursor.getColumnIndexOrThrow("member_type"));
            row.parkingSchedule = cursor.getString(cursor.getColumnIndexOrThrow("parking_schedule"));
            row.fromTime = cursor.getString(cursor.getColumnIndexOrThrow("from_time"));
            row.toTime = cursor.getString(cursor.getColumnIndexOrThrow("to_time"));
            row.carType = cursor.getString(cursor.getColumnIndexOrThrow("car_type"));
            row.carName = cursor.getString(cursor.getColumnIndexOrThrow("car_name"));
            row.rfid = cursor.getString(cursor.getColumnIndexOrThrow("rfid"));
            row.location = cursor.getString(cursor.getColumnIndexOrThrow("location"));
            row.spaceId = cursor.getString(cursor.getColumnIndexOrThrow("space_id"));
            row.spaceUse = cursor.getString(cursor.getColumnIndexOrThrow("space_use"));
            row.inTime = cursor.getString(cursor.getColumnIndexOrThrow("in_time"));
            row.outTime = cursor.getString(cursor.getColumnIndexOrThrow("out_time"));
            row.hour = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
            row.billType = cursor.getString(cursor.getColumnIndexOrThrow("bill_type"));
            row.bill = cursor.getString(cursor.getColumnIndexOrThrow("bill"));
            row.totalBill = cursor.getString(cursor.getColumnIndexOrThrow("total_bill"));
            row.regDate = cursor.getString(cursor.getColumnIndexOrThrow("reg_date"));
            row.renewDate = cursor.getString(cursor.getColumnIndexOrThrow("renew_date"));
            row.expireDate = cursor.getString(cursor.getColumnIndexOrThrow("expire_date"));
            row.entryBy = cursor.getString(cursor.getColumnIndexOrThrow("entry_by"));
            row.entryTime = cursor.getString(cursor.getColumnIndexOrThrow("entry_time"));
            // sync and un_park_from_app come back as ints.
            row.sync = cursor.getInt(cursor.getColumnIndexOrThrow("sync"));
            row.unParkFromApp = cursor.getInt(cursor.getColumnIndexOrThrow("un_park_from_app"));
            list.add(row);
        }
        // Closed once every row is copied into objects.
        cursor.close();
        return list;
    }

    /**
     * A non-null value makes insert match on db_id.
     */
    public void setMemId(String memId) {
        this.memId = memId;
    }

    /**
     * Only a non-empty uuid joins insert's match.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setParkingSchedule(String parkingSchedule) {
        this.parkingSchedule = parkingSchedule;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    /**
     * Written as space_use on the next insert or update.
     */
    public void setSpaceUse(String spaceUse) {
        this.spaceUse = spaceUse;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public void setTotalBill(String totalBill) {
        this.totalBill = totalBill;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setRenewDate(String renewDate) {
        this.renewDate = renewDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setEntryBy(String entryBy) {
        this.entryBy = entryBy;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * Saved in the sync column on the next write.
     */
    public void setSync(int sync) {
        this.sync = sync;
    }

    /**
     * Takes effect in the table only when insert or update runs afterwards.
     */
    public void setUnParkFromApp(int unParkFromApp) {
        this.unParkFromApp = unParkFromApp;
    }
}
