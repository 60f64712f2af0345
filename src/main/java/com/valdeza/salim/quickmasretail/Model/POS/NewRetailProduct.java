/*
 * Stores and reads new_retail_product rows. insert writes one row through DBInitialization,
 * updating by id or inserting. select rebuilds objects from every column of the matching rows for
 * the getters.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One row of the new_retail_product table: a retail product of a product entry (entry_id), its
 * images (";"-separated file names), its publish status (ms_status, 0 = not published) and price.
 * The JSON keys are the column names; id is the server's id, stored as given.
 */
public class NewRetailProduct {

    private int id;
    private int entry_id;
    private String sku;
    private String images;
    private int ms_status;
    private double retail_price;

    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so when it is 0 and left out, SQLite
        // uses one more than the largest id present.
        if (id > 0) values.put("id", id);
        values.put("entry_id", entry_id);
        values.put("sku", sku);
        values.put("images", images);
        values.put("ms_status", ms_status);
        values.put("retail_price", retail_price);
        return values;
    }

    /**
     * Writes the row: updates the row with the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        db.insertData(getContentValues(), "new_retail_product", "id=" + id);
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<NewRetailProduct> select(DBInitialization db, String where) {
        ArrayList<NewRetailProduct> list = new ArrayList<>();
        Cursor cursor = db.getData("*", "new_retail_product", where, "");
        if (cursor == null) return list;
        try {
            // moveToNext starts before the first row, so an empty result ends the loop at once
            // without a count check.
            while (cursor.moveToNext()) {
                NewRetailProduct row = new NewRetailProduct();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; it
                // is not an SQLException, so it reaches the caller, and the finally block still
                // closes the cursor.
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.entry_id = cursor.getInt(cursor.getColumnIndexOrThrow("entry_id"));
                row.sku = cursor.getString(cursor.getColumnIndexOrThrow("sku"));
                row.images = cursor.getString(cursor.getColumnIndexOrThrow("images"));
                row.ms_status = cursor.getInt(cursor.getColumnIndexOrThrow("ms_status"));
                row.retail_price = cursor.getDouble(cursor.getColumnIndexOrThrow("retail_price"));
                list.add(row);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public String getSku() {
        return sku;
    }

    public String getImages() {
        return images;
    }

    public int getMsStatus() {
        return ms_status;
    }

    public double getRetail_price() {
        return retail_price;
    }
}
