/*
 * Stores and reads only four columns of a downloaded order line. insert builds its ContentValues
 * inline and passes an id=<id> where clause to DBInitialization.insertData, and select walks the
 * cursor itself into objects. Only invoiceID and productName are exposed, so callers can match
 * lines to a head and show product names.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One line of a sales order downloaded from the server (the ORDER sync), a row of the
 * pos_invoice_regular_web table: invoiceID is the id of its PosInvoiceHeadWeb row, inv_no its
 * automation_id; the JSON keys are PosInvoiceWeb's.
 */
public class PosInvoiceRegularWeb {

    static final String TABLE = "pos_invoice_regular_web";

    private int id;
    private int invoiceID;
    private String inv_no;
    private String productName;

    /**
     * Writes the row: updates the row matching the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        ContentValues values = new ContentValues();
        // An id of 0 or less leaves the id column out of the written values.
        if (id > 0) values.put("id", id);
        values.put("invoiceID", invoiceID);
        values.put("inv_no", inv_no);
        values.put("productName", productName);
        db.insertData(values, TABLE, "id=" + id);
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<PosInvoiceRegularWeb> select(DBInitialization db, String where) {
        ArrayList<PosInvoiceRegularWeb> list = new ArrayList<>();
        // Queries all columns, but only the four fields below are kept.
        Cursor cursor = db.getData("*", TABLE, where, "");
        // A null cursor gives an empty list; getColumnIndexOrThrow throws on an absent column, and
        // the finally block closes the cursor either way.
        if (cursor == null) return list;
        try {
            while (cursor.moveToNext()) {
                PosInvoiceRegularWeb row = new PosInvoiceRegularWeb();
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.invoiceID = cursor.getInt(cursor.getColumnIndexOrThrow("invoiceID"));
                row.inv_no = cursor.getString(cursor.getColumnIndexOrThrow("inv_no"));
                row.productName = cursor.getString(cursor.getColumnIndexOrThrow("productName"));
                list.add(row);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The where clause is raw SQL passed through unchanged.
     */
    public static void delete(DBInitialization db, String where) {
        db.deleteData(TABLE, where);
    }

    public int getInvoiceID() {
        return invoiceID;
    }

    public String getProductName() {
        return productName;
    }
}
