/*
 * Stores gift invoice heads in free_product_invoice_head, the per-invoice record that sits beside
 * the lines in free_product_invoice. insert writes a head and select reads heads back by a raw
 * where clause. The pending helpers list and delete heads with status 0. getMaxInvoice reads only
 * committed heads, so the pending heads left over from an unfinished invoice never raise the
 * result.
 */
package com.valdeza.salim.quickmasretail.Model.RTM;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One row of the free_product_invoice_head table: an outlet's gift invoice, status 0 while
 * pending (its outlet is then empty: the lines carry it); on commit outlet holds the outlet's name,
 * product_quantity the gifts given in all and photo the ";"-terminated names of its photos.
 */
public class FreeProductInvoiceHead {

    private int id;
    private String outlet;
    private int product_quantity;
    private String photo;
    private String invoice_by;
    private String invoice_date;
    /**
     * There is no getter for status. getContentValues writes it, select reads it, and setStatus
     * changes it.
     */
    private int status;

    /**
     * A zero id is left out, so a new head is written without an id column; the keys must match
     * the names read in select.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        if (id > 0) values.put("id", id);
        values.put("outlet", outlet);
        values.put("product_quantity", product_quantity);
        values.put("photo", photo);
        values.put("invoice_by", invoice_by);
        values.put("invoice_date", invoice_date);
        values.put("status", status);
        return values;
    }

    /**
     * Writes the row: updates the row with the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        // Passes the same "id=<id>" condition as the other models, which is "id=0" for a new head.
        db.insertData(getContentValues(), "free_product_invoice_head", "id=" + id);
    }

    public static ArrayList<FreeProductInvoiceHead> getPendingInvoices(DBInitialization db) {
        return select(db, "status=0");
    }

    public static void deletePendingInvoices(DBInitialization db) {
        // Deletes every pending head at once; pending lines in free_product_invoice are removed
        // only by FreeProductInvoice.deletePendingInvoices.
        db.deleteData("free_product_invoice_head", "status=0");
    }

    /**
     * Largest id among heads whose status is not 0 (0 when there is none), so pending rows never
     * count.
     */
    public static int getMaxInvoice(DBInitialization db) {
        return db.getMax("free_product_invoice_head", "id", "status!=0");
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<FreeProductInvoiceHead> select(DBInitialization db, String where) {
        ArrayList<FreeProductInvoiceHead> list = new ArrayList<>();
        // where is used as raw SQL, for example "status=1" for the committed heads.
        Cursor cursor = db.getData("*", "free_product_invoice_head", where, "");
        if (cursor == null) return list;
        try {
            // Starting from before the first row, moveToNext visits each row once; an empty result
            // skips the loop.
            while (cursor.moveToNext()) {
                FreeProductInvoiceHead row = new FreeProductInvoiceHead();
                // getColumnIndexOrThrow throws on a missing column; the finally still closes the
                // cursor.
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.outlet = cursor.getString(cursor.getColumnIndexOrThrow("outlet"));
                row.product_quantity = cursor.getInt(cursor.getColumnIndexOrThrow("product_quantity"));
                row.photo = cursor.getString(cursor.getColumnIndexOrThrow("photo"));
                row.invoice_by = cursor.getString(cursor.getColumnIndexOrThrow("invoice_by"));
                row.invoice_date = cursor.getString(cursor.getColumnIndexOrThrow("invoice_date"));
                row.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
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

    public void setId(int id) {
        this.id = id;
    }

    public String getOutlet() {
        return outlet;
    }

    public void setOutlet(String outlet) {
        this.outlet = outlet;
    }

    public int getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(int product_quantity) {
        this.product_quantity = product_quantity;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setInvoice_by(String invoice_by) {
        this.invoice_by = invoice_by;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
