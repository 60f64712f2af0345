/*
 * Moves an assigned product of the route between its fields and the product table.
 * getContentValues puts every field under a column of the same name. insert and update send that
 * map to DBInitialization with an "id=<id>" condition, and select rebuilds products from a raw
 * where clause. Most fields can only be filled by select. The setters cover brand, sku_qty,
 * sold_sku and sub_sku, the only fields code can change before writing back through update.
 */
package com.valdeza.salim.quickmasretail.Model.RTM;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One row of the product table: an assigned product of the route, stored as the server sends it
 * (the JSON keys are the column names). category tells which section it belongs to: "product",
 * "free", "gift", "posm", "crm" or "mi"; section is stored as ",a,b,", order_permission is the
 * user it is assigned to; total_sku is the quantity assigned, sku_qty what is left and sold_sku
 * what was given out; sub_sku holds the ";"-separated options of the popups.
 */
public class Product {

    private int id;
    private String sku;
    private String photo;
    private String brand;
    private String company;
    private String category;
    private String route;
    /**
     * Kept exactly as stored; nothing in this class adds or strips the surrounding commas.
     */
    private String section;
    private String order_permission;
    private String frequency;
    private String date_from;
    private String date_to;
    /**
     * The only real-valued column. It is put and read as a double, unlike the int quantities
     * below.
     */
    private double sku_price;
    /**
     * The quantities are plain ints, and nothing in this class keeps sku_qty, sold_sku and
     * total_sku consistent with one another.
     */
    private int sku_qty;
    private int sold_sku;
    private int total_sku;
    private String sub_sku;

    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // id is put only when positive, so a product built with id 0 sends no id column.
        if (id > 0) values.put("id", id);
        values.put("sku", sku);
        values.put("photo", photo);
        values.put("brand", brand);
        values.put("company", company);
        values.put("category", category);
        values.put("route", route);
        values.put("section", section);
        values.put("order_permission", order_permission);
        values.put("frequency", frequency);
        values.put("date_from", date_from);
        values.put("date_to", date_to);
        values.put("sku_price", sku_price);
        values.put("sku_qty", sku_qty);
        values.put("sold_sku", sold_sku);
        values.put("total_sku", total_sku);
        values.put("sub_sku", sub_sku);
        return values;
    }

    /**
     * Writes the row: updates the row with the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        db.insertData(getContentValues(), "product", "id=" + id);
    }

    /**
     * Sends the full map, not only the changed fields, so every column of the matching row is
     * overwritten with this object's values.
     */
    public void update(DBInitialization db) {
        db.updateData(getContentValues(), "product", "id=" + id);
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<Product> select(DBInitialization db, String where) {
        ArrayList<Product> list = new ArrayList<>();
        Cursor cursor = db.getData("*", "product", where, "");
        // A null cursor means there is no query result, and the method returns an empty list
        // rather than null.
        if (cursor == null) return list;
        try {
            // moveToNext from the cursor's starting position before the first row walks every row,
            // and it stops at once on an empty result.
            while (cursor.moveToNext()) {
                Product row = new Product();
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.sku = cursor.getString(cursor.getColumnIndexOrThrow("sku"));
                row.photo = cursor.getString(cursor.getColumnIndexOrThrow("photo"));
                row.brand = cursor.getString(cursor.getColumnIndexOrThrow("brand"));
                row.company = cursor.getString(cursor.getColumnIndexOrThrow("company"));
                row.category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                row.route = cursor.getString(cursor.getColumnIndexOrThrow("route"));
                row.section = cursor.getString(cursor.getColumnIndexOrThrow("section"));
                row.order_permission = cursor.getString(cursor.getColumnIndexOrThrow("order_permission"));
                row.frequency = cursor.getString(cursor.getColumnIndexOrThrow("frequency"));
                row.date_from = cursor.getString(cursor.getColumnIndexOrThrow("date_from"));
                row.date_to = cursor.getString(cursor.getColumnIndexOrThrow("date_to"));
                // getDouble matches the sku_price field. Reading it with getInt would drop the
                // fraction, so 12.75 would become 12.
                row.sku_price = cursor.getDouble(cursor.getColumnIndexOrThrow("sku_price"));
                row.sku_qty = cursor.getInt(cursor.getColumnIndexOrThrow("sku_qty"));
                row.sold_sku = cursor.getInt(cursor.getColumnIndexOrThrow("sold_sku"));
                row.total_sku = cursor.getInt(cursor.getColumnIndexOrThrow("total_sku"));
                row.sub_sku = cursor.getString(cursor.getColumnIndexOrThrow("sub_sku"));
                list.add(row);
            }
        } finally {
            // Closed in finally, so the cursor is still released when a missing column makes
            // getColumnIndexOrThrow throw.
            cursor.close();
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public String getPhoto() {
        return photo;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCompany() {
        return company;
    }

    public String getCategory() {
        return category;
    }

    public String getRoute() {
        return route;
    }

    public String getSection() {
        return section;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getDate_from() {
        return date_from;
    }

    public String getDate_to() {
        return date_to;
    }

    public double getSku_price() {
        return sku_price;
    }

    public int getSku_qty() {
        return sku_qty;
    }

    /**
     * Changes only this object; the table keeps the old value until update is called.
     */
    public void setSku_qty(int sku_qty) {
        this.sku_qty = sku_qty;
    }

    public int getSold_sku() {
        return sold_sku;
    }

    public void setSold_sku(int sold_sku) {
        this.sold_sku = sold_sku;
    }

    public int getTotal_sku() {
        return total_sku;
    }

    public String getSub_sku() {
        return sub_sku;
    }

    public void setSub_sku(String sub_sku) {
        this.sub_sku = sub_sku;
    }

}
