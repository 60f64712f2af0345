/*
 * Stores a product with price, discount, tax, validity dates and stock counts, written to and read
 * from pos_product through getContentValues, insert, update and select/read. calDis and calTax
 * compute the money for a quantity from a product's own fields. calDis first checks today's date
 * against date_from and date_to with the helpers isEmpty and day. The JSON names "name" and "vqty"
 * differ from the field names, and getContentValues and read use those same column names, so the
 * three mappings must stay in step.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One POS product with its stock, a row of the pos_product table; id is the server's id, stored
 * as given. The name is in column and JSON key "name", the virtual quantity in "vqty"; the other
 * JSON keys are the column names.
 */
public class PosProduct {

    static final String TABLE = "pos_product";

    private int id;
    /**
     * product_name is public and also has a setter; Gson reads and writes it under "name".
     */
    @SerializedName("name")
    public String product_name;
    private String title;
    private int quantity;
    /**
     * Stored in column vqty; only a getter exposes it.
     */
    @SerializedName("vqty")
    private int virtualQuantity;
    private int quantity_left;
    private double price;
    private double discount;
    private String discount_type;
    private double tax;
    private String date_from;
    private String date_to;

    /**
     * Column names here are the JSON names "name" and "vqty", not the field names, matching what
     * read expects.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // An id of 0 or less omits the id column; any other id is written as given.
        if (id > 0) values.put("id", id);
        values.put("name", product_name);
        values.put("title", title);
        values.put("quantity", quantity);
        values.put("vqty", virtualQuantity);
        values.put("quantity_left", quantity_left);
        values.put("price", price);
        values.put("discount", discount);
        values.put("discount_type", discount_type);
        values.put("tax", tax);
        values.put("date_from", date_from);
        values.put("date_to", date_to);
        return values;
    }

    /**
     * Writes the row: updates the row matching the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        db.insertData(getContentValues(), TABLE, "id=" + id);
    }

    public void update(DBInitialization db) {
        db.updateData(getContentValues(), TABLE, "id=" + id);
    }

    /**
     * The where clause is raw SQL placed into the statement as given.
     */
    public static void delete(DBInitialization db, String where) {
        db.deleteData(TABLE, where);
    }

    /**
     * Removes every product row, unlike delete, which needs a where clause.
     */
    public static void deleteAll(DBInitialization db) {
        db.deleteAllData(TABLE);
    }

    /**
     * The discount on qty of the product: price*discount/100*qty when discount_type is "percent"
     * (or "%"), discount*qty otherwise; 0 unless today (yyyy-MM-dd) lies within
     * [date_from, date_to], where an empty bound (or the zero date 0000-00-00) is open. 0 for a
     * null product.
     */
    public static double calDis(PosProduct product, int qty) {
        if (product == null) return 0;
        // Locale.US keeps the digits ASCII, so the formatted date compares correctly as a string
        // against the stored bounds.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // yyyy-MM-dd strings sort in the same order as the dates they name, so compareTo < 0 means
        // today is before date_from; a bound equal to today still counts as inside the window.
        if (!isEmpty(product.date_from) && today.compareTo(day(product.date_from)) < 0) return 0;
        if (!isEmpty(product.date_to) && today.compareTo(day(product.date_to)) > 0) return 0;
        // A null type counts as flat; trimming lets " percent " match, and equalsIgnoreCase
        // accepts "Percent" too, while "%" must match exactly.
        String type = product.discount_type == null ? "" : product.discount_type.trim();
        if (type.equalsIgnoreCase("percent") || type.equals("%")) {
            // Example: price 200, discount 10, type percent, qty 3 gives 200*10/100*3 = 60; a flat
            // discount of 10 with qty 3 gives 30 below.
            return product.price * product.discount / 100 * qty;
        }
        return product.discount * qty;
    }

    /**
     * The tax on qty of the product: price*tax/100*qty; 0 for a null product.
     */
    public static double calTax(PosProduct product, int qty) {
        if (product == null) return 0;
        // Example: price 200, tax 5, qty 3 gives 200*5/100*3 = 30. No date window applies to tax,
        // and a negative qty gives a negative result.
        return product.price * product.tax / 100 * qty;
    }

    private static boolean isEmpty(String date) {
        // startsWith covers the date-time form too, so "0000-00-00 00:00:00" also counts as an
        // open bound.
        return date == null || date.trim().isEmpty() || date.trim().startsWith("0000-00-00");
    }

    // The date part of "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss".
    private static String day(String date) {
        String d = date.trim();
        // Strings of 10 characters or fewer come back trimmed but otherwise unchanged, so an oddly
        // formatted bound is compared as it stands.
        return d.length() > 10 ? d.substring(0, 10) : d;
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<PosProduct> select(DBInitialization db, String where) {
        // read receives the cursor and closes it.
        return read(db.getData("*", TABLE, where, ""));
    }

    /**
     * One object per row, an empty list for a null cursor, and the cursor closed in finally even
     * when getColumnIndexOrThrow throws on an absent column.
     */
    private static ArrayList<PosProduct> read(Cursor cursor) {
        ArrayList<PosProduct> list = new ArrayList<>();
        if (cursor == null) return list;
        try {
            while (cursor.moveToNext()) {
                PosProduct row = new PosProduct();
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.product_name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                row.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                row.quantity = cursor.getInt(cursor.getColumnIndexOrThrow("quantity"));
                row.virtualQuantity = cursor.getInt(cursor.getColumnIndexOrThrow("vqty"));
                row.quantity_left = cursor.getInt(cursor.getColumnIndexOrThrow("quantity_left"));
                row.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                row.discount = cursor.getDouble(cursor.getColumnIndexOrThrow("discount"));
                row.discount_type = cursor.getString(cursor.getColumnIndexOrThrow("discount_type"));
                row.tax = cursor.getDouble(cursor.getColumnIndexOrThrow("tax"));
                row.date_from = cursor.getString(cursor.getColumnIndexOrThrow("date_from"));
                row.date_to = cursor.getString(cursor.getColumnIndexOrThrow("date_to"));
                list.add(row);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getTitle() {
        return title;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getVirtualQuantity() {
        return virtualQuantity;
    }

    public int getQuantity_left() {
        return quantity_left;
    }

    public void setQuantity_left(int quantity_left) {
        this.quantity_left = quantity_left;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public String getDate_from() {
        return date_from;
    }

    public void setDate_from(String date_from) {
        this.date_from = date_from;
    }

    public String getDate_to() {
        return date_to;
    }

    public void setDate_to(String date_to) {
        this.date_to = date_to;
    }

    @Override
    public String toString() {
        // Returns the name, which may be null, wherever the object is turned into text.
        return product_name;
    }
}
