/*
 * Writes one entry head through DBInitialization as an update or an insert keyed on id. select
 * turns the matching rows back into objects, whose id and sku the getters return.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One row of the new_retail_product_entry_head table: a product entry, whose products are the
 * new_retail_product rows with its id as entry_id. The JSON keys are the column names.
 */
public class NewRetailProductEntryHead {

    private int id;
    private String sku;

    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // A zero id is left out and SQLite assigns the next rowid; a server id is stored as given,
        // so inserting it again updates that row.
        if (id > 0) values.put("id", id);
        values.put("sku", sku);
        return values;
    }

    /**
     * Writes the row: updates the row with the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        db.insertData(getContentValues(), "new_retail_product_entry_head", "id=" + id);
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<NewRetailProductEntryHead> select(DBInitialization db, String where) {
        ArrayList<NewRetailProductEntryHead> list = new ArrayList<>();
        Cursor cursor = db.getData("*", "new_retail_product_entry_head", where, "");
        if (cursor == null) return list;
        try {
            // Reads until moveToNext fails, so an empty cursor gives an empty list; the finally
            // block closes the cursor even if a read throws.
            while (cursor.moveToNext()) {
                NewRetailProductEntryHead row = new NewRetailProductEntryHead();
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.sku = cursor.getString(cursor.getColumnIndexOrThrow("sku"));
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

    public String getSku() {
        return sku;
    }
}
