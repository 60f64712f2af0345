/*
 * Keeps pos_customer rows and PosCustomer objects in step. insert writes every column through
 * DBInitialization as an update or an insert keyed on id. Both select forms, one of them sorted,
 * read the matching rows through a single shared reader. getMaxCustomerId gives the largest stored
 * id. The getters and setters carry values between those calls, and toString returns full_name for
 * display.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One POS customer, a row of the pos_customer table; id is the server's id (or the next one after
 * the largest for a customer made here), name the generated customer code and full_name the name
 * shown. JSON keys are the column names.
 */
public class PosCustomer {

    /**
     * Package-private, so other classes in this package can refer to the table by this name.
     */
    static final String TABLE = "pos_customer";

    private int id;
    private String name;
    private String full_name;
    private String phone;
    private double balance;
    /**
     * The Java fields are named appointFrom and appointTo, so SerializedName maps them to the
     * appoint_from and appoint_to keys; the other fields already match their keys.
     */
    @SerializedName("appoint_from")
    private String appointFrom;
    @SerializedName("appoint_to")
    private String appointTo;
    private String district_name;
    private String city_name;
    private String cap1;
    private String cap2;
    private String products;

    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Left out when 0, in which case SQLite uses one more than the largest id present, the
        // same value that getMaxCustomerId plus one gives.
        if (id > 0) values.put("id", id);
        values.put("name", name);
        values.put("full_name", full_name);
        values.put("phone", phone);
        values.put("balance", balance);
        values.put("appoint_from", appointFrom);
        values.put("appoint_to", appointTo);
        values.put("district_name", district_name);
        values.put("city_name", city_name);
        values.put("cap1", cap1);
        values.put("cap2", cap2);
        values.put("products", products);
        return values;
    }

    /**
     * Writes the row: updates the row matching the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        // When a nonzero id already exists, every column of that row, balance included, is
        // overwritten with this object's values.
        db.insertData(getContentValues(), TABLE, "id=" + id);
    }

    /**
     * The largest customer id stored, 0 when there is none.
     */
    public static int getMaxCustomerId(DBInitialization db) {
        // "1=1" matches all rows; an empty table gives 0.
        return db.getMax(TABLE, "id", "1=1");
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<PosCustomer> select(DBInitialization db, String where) {
        return read(db.getData("*", TABLE, where, ""));
    }

    /**
     * As select(db, where), ordered by sortColumn in the given order ("asc" or "desc").
     */
    public static ArrayList<PosCustomer> select(DBInitialization db, String where, String sortColumn, String order) {
        // Sorts through getData's ORDER BY form, so ("full_name", "asc") sorts by name from A to
        // Z; an empty sortColumn leaves the rows unsorted.
        return read(db.getData("*", TABLE, where, sortColumn, order));
    }

    /**
     * Shared by both select methods. A null cursor from a failed query gives an empty list, and
     * the cursor is always closed after reading, even if a column lookup throws.
     */
    private static ArrayList<PosCustomer> read(Cursor cursor) {
        ArrayList<PosCustomer> list = new ArrayList<>();
        if (cursor == null) return list;
        try {
            while (cursor.moveToNext()) {
                PosCustomer row = new PosCustomer();
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                row.full_name = cursor.getString(cursor.getColumnIndexOrThrow("full_name"));
                row.phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
                row.balance = cursor.getDouble(cursor.getColumnIndexOrThrow("balance"));
                // Column names use underscores even where the field names do not.
                row.appointFrom = cursor.getString(cursor.getColumnIndexOrThrow("appoint_from"));
                row.appointTo = cursor.getString(cursor.getColumnIndexOrThrow("appoint_to"));
                row.district_name = cursor.getString(cursor.getColumnIndexOrThrow("district_name"));
                row.city_name = cursor.getString(cursor.getColumnIndexOrThrow("city_name"));
                row.cap1 = cursor.getString(cursor.getColumnIndexOrThrow("cap1"));
                row.cap2 = cursor.getString(cursor.getColumnIndexOrThrow("cap2"));
                row.products = cursor.getString(cursor.getColumnIndexOrThrow("products"));
                list.add(row);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Setting the id before insert decides whether an existing row is updated or a new row is
     * added.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getAppointTo() {
        return appointTo;
    }

    public String getCap1() {
        return cap1;
    }

    public String getCap2() {
        return cap2;
    }

    public String getProducts() {
        return products;
    }

    @Override
    public String toString() {
        // Returns only full_name, so anything that displays these objects through toString, such
        // as an ArrayAdapter, shows just the name.
        return full_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getCity_name() {
        return city_name;
    }
}
