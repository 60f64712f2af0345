/*
 * Keeps parking invoices in the local table and turns them back into objects. getContentValues
 * maps every field to its column, insert builds a match on server id or uuid and hands it with the
 * values to DBInitialization, update rewrites one row by local id, and select rebuilds objects
 * column by column from a cursor. The local id is filled only by select, so update belongs to rows
 * read back, while insert serves objects built through the setters. Each SerializedName key equals
 * the column name, so a renamed column has to change in the annotation, in getContentValues and in
 * select together.
 */
package com.valdeza.salim.quickmasretail.Module.parking.dbTable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the local parking_invoice table: a vehicle's stay, park '1' while it is in and '0'
 * once it left. The server id is kept in db_id (null for a row made offline). Gson writes the
 * rows as they are uploaded, under the column names; the local id and un_park_from_app (99 for an
 * exit made offline) stay on the device.
 */
public class ParkingInvoice {
    /**
     * Shared by insert, update, countData and select, so all four work on the same table.
     */
    private static final String TABLE = "parking_invoice";

    /**
     * Transient, so Gson neither writes nor reads it; only select sets it from the id column, and
     * update uses it as its sole row key, so an object built with the setters keeps 0.
     */
    private transient int id;
    /**
     * Insert matches on this whenever it is not null, so even an empty text becomes a db_id term.
     */
    @SerializedName("db_id")
    private String invId;
    /**
     * The second match key of insert, used only when neither null nor empty, which is how a row
     * still lacking db_id can be found again.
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
    private String park;
    private String force;
    private String phone;
    @SerializedName("entry_by")
    private String entryBy;
    @SerializedName("exit_by")
    private String exitBy;
    @SerializedName("entry_time")
    private String entryTime;
    private String hour;
    private String bill;
    private String paid;
    /**
     * Named bal in code but written under balance both to the table and in JSON.
     */
    @SerializedName("balance")
    private String bal;
    @SerializedName("pre_paid")
    private String prePaid;
    @SerializedName("inv_type")
    private String invType;
    /**
     * An int like id and unParkFromApp, but not transient, so Gson also writes it under the key
     * sync.
     */
    private int sync;
    private transient int unParkFromApp;

    /**
     * Builds one entry per column with the same names select reads, so a value written here comes
     * back into the same field. Null text fields are put as null, so a save sends NULL for that
     * column.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Leaving id out when it is 0 lets the database number a new row.
        if (id > 0) values.put("id", id);
        values.put("db_id", invId);
        values.put("uuid", uuid);
        values.put("seller_id", sellerId);
        values.put("voucher", voucher);
        values.put("company", company);
        values.put("member_id", memberId);
        values.put("member_name", memberName);
        values.put("member_type", memberType);
        values.put("image", image);
        values.put("rfid", rfid);
        values.put("reg_no", regNo);
        values.put("location", location);
        values.put("space_id", spaceId);
        values.put("in_time", inTime);
        values.put("out_time", outTime);
        values.put("h1st_slot", h1stSlot);
        values.put("hourly", hourly);
        values.put("bill_type", billType);
        values.put("car_type", carType);
        values.put("park", park);
        values.put("force", force);
        values.put("phone", phone);
        values.put("entry_by", entryBy);
        values.put("exit_by", exitBy);
        values.put("entry_time", entryTime);
        values.put("hour", hour);
        values.put("bill", bill);
        values.put("paid", paid);
        values.put("balance", bal);
        values.put("pre_paid", prePaid);
        values.put("inv_type", invType);
        values.put("sync", sync);
        // Written although Gson skips the field, so this value lives only in the table.
        values.put("un_park_from_app", unParkFromApp);
        return values;
    }

    /**
     * Replaces the row of the same server id or uuid, so a download or the answer to an upload
     * takes the place of the row it came from; inserts otherwise.
     */
    public void insert(DBInitialization db) {
        // Each term has the form column=quoted value, and the terms are joined with OR.
        List<String> keys = new ArrayList<>();
        // sqlEscapeString wraps the text in single quotes and doubles any quote inside, so 12'A
        // becomes '12''A' and cannot end the literal early.
        if (invId != null) keys.add("db_id=" + DatabaseUtils.sqlEscapeString(invId));
        if (!TextUtils.isEmpty(uuid)) keys.add("uuid=" + DatabaseUtils.sqlEscapeString(uuid));
        // Example: invId 15 and uuid a1 give db_id='15' OR uuid='a1'; with only the uuid it is
        // uuid='a1'; with neither, the list is empty and TextUtils.join gives an empty condition.
        db.insertData(getContentValues(), TABLE, TextUtils.join(" OR ", keys));
    }

    /**
     * Sends every column from getContentValues, nulls included, to the row whose local id equals
     * id. Since only select sets id, call this on an object read back; on a new one the condition
     * is id=0.
     */
    public void update(DBInitialization db) {
        db.updateData(getContentValues(), TABLE, "id=" + id);
    }

    /**
     * Passes con through unchanged as the condition and returns the count DBInitialization gives
     * for this table.
     */
    public static int countData(DBInitialization db, String con) {
        return db.getDataCount(TABLE, con);
    }

    /**
     * Never null: an empty list when nothing matches.
     */
    public static List<ParkingInvoice> select(DBInitialization db, String con, String orderBy, String orderType) {
        List<ParkingInvoice> list = new ArrayList<>();
        // Asks for all columns; con, orderBy and orderType reach getData exactly as given.
        Cursor cursor = db.getData("*", TABLE, con, orderBy, orderType);
        // A null cursor from getData is handled as no match rather than as an error.
        if (cursor == null) return list;
        // Rows come in the cursor's order, each into a fresh object.
        while (cursor.moveToNext()) {
            ParkingInvoice row = new ParkingInvoice();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so
            // the table must hold every column named here, un_park_from_app included.
            row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            // db_id comes back into invId, the field insert matches on first.
            row.invId = cursor.getString(cursor.getColumnIndexOrThrow("db_id"));
            row.uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
            row.sellerId = cursor.getString(cursor.getColumnIndexOrThrow("seller_id"));
            row.voucher = cursor.getString(cursor.getColumnIndexOrThrow("voucher"));
            row.company = cursor.getString(cursor.getColumnIndexOrThrow("company"));
            row.memberId = cursor.getString(cursor.getColumnIndexOrThrow("member_id"));
            row.memberName = cursor.getString(cursor.getColumnIndexOrThrow("member_name"));
            row.memberType = cursor.getString(cursor.getColumnIndexOrThrow("member_type"));
            row.image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
            row.rfid = cursor.getString(cursor.getColumnIndexOrThrow("rfid"));
            row.regNo = cursor.getString(cursor.getColumnIndexOrThrow("reg_no"));
            row.location = cursor.getString(cursor.getColumnIndexOrThrow("location"));
            row.spaceId = cursor.getString(cursor.getColumnIndexOrThrow("space_id"));
            row.inTime = cursor.getString(cursor.getColumnIndexOrThrow("in_time"));
            row.outTime = cursor.getString(cursor.getColumnIndexOrThrow("out_time"));
            row.h1stSlot = cursor.getString(cursor.getColumnIndexOrThrow("h1st_slot"));
            row.hourly = cursor.getString(cursor.getColumnIndexOrThrow("hourly"));
            row.billType = cursor.getString(cursor.getColumnIndexOrThrow("bill_type"));
            row.carType = cursor.getString(cursor.getColumnIndexOrThrow("car_type"));
            row.park = cursor.getString(cursor.getColumnIndexOrThrow("park"));
            row.force = cursor.getString(cursor.getColumnIndexOrThrow("force"));
            row.phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
            row.entryBy = cursor.getString(cursor.getColumnIndexOrThrow("entry_by"));
            row.exitBy = cursor.getString(cursor.getColumnIndexOrThrow("exit_by"));
            row.entryTime = cursor.getString(cursor.getColumnIndexOrThrow("entry_time"));
            row.hour = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
            row.bill = cursor.getString(cursor.getColumnIndexOrThrow("bill"));
            row.paid = cursor.getString(cursor.getColumnIndexOrThrow("paid"));
            row.bal = cursor.getString(cursor.getColumnIndexOrThrow("balance"));
            row.prePaid = cursor.getString(cursor.getColumnIndexOrThrow("pre_paid"));
            row.invType = cursor.getString(cursor.getColumnIndexOrThrow("inv_type"));
            // sync and un_park_from_app are read with getInt, every other column with getString.
            row.sync = cursor.getInt(cursor.getColumnIndexOrThrow("sync"));
            row.unParkFromApp = cursor.getInt(cursor.getColumnIndexOrThrow("un_park_from_app"));
            list.add(row);
        }
        // Closed after the last row; the objects hold the copied values, not the cursor.
        cursor.close();
        return list;
    }

    public String getInvId() {
        return invId;
    }

    /**
     * A non-null value becomes the first term of insert's match.
     */
    public void setInvId(String invId) {
        this.invId = invId;
    }

    /**
     * Only a non-empty uuid takes part in insert's match.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setH1stSlot(String h1stSlot) {
        this.h1stSlot = h1stSlot;
    }

    public void setHourly(String hourly) {
        this.hourly = hourly;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getPark() {
        return park;
    }

    public void setPark(String park) {
        this.park = park;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEntryBy(String entryBy) {
        this.entryBy = entryBy;
    }

    public void setExitBy(String exitBy) {
        this.exitBy = exitBy;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    /**
     * Fills the balance column and the JSON key balance.
     */
    public void setBal(String bal) {
        this.bal = bal;
    }

    public String getPrePaid() {
        return prePaid;
    }

    public void setPrePaid(String prePaid) {
        this.prePaid = prePaid;
    }

    public String getInvType() {
        return invType;
    }

    public void setInvType(String invType) {
        this.invType = invType;
    }

    public int getSync() {
        return sync;
    }

    /**
     * Stored in the sync column and, unlike unParkFromApp, sent in JSON too.
     */
    public void setSync(int sync) {
        this.sync = sync;
    }

    /**
     * Filled from the table by select; an object made by Gson or the setters holds 0 until
     * setUnParkFromApp is called.
     */
    public int getUnParkFromApp() {
        return unParkFromApp;
    }

    public void setUnParkFromApp(int unParkFromApp) {
        this.unParkFromApp = unParkFromApp;
    }
}
