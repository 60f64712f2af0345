/*
 * Moves a free product given at an outlet between its fields and the p_free_invoice table. The
 * private column map feeds insert, and select turns any raw where clause into objects. The pending
 * helpers both act on rows with status 0. Rows are keyed by id, which only select can set, so a
 * line created in code is always written with the condition "id=0".
 */
package com.valdeza.salim.quickmasretail.Model.RTM.free;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Invoice;

import java.util.ArrayList;

/**
 * One row of the p_free_invoice table: a free product given at an outlet, with its quantity, a
 * remark and the ";"-terminated list of the details ticked; status 0 while pending, 1 once
 * committed.
 */
public class FreeInvoice {

    private int id;
    private int invoice_id;
    private int product_id;
    private int product_quantity;
    /**
     * Kept as one string; this class neither splits nor checks the ';'-terminated entries.
     */
    private String details;
    private String remark;
    private String invoice_by;
    private String invoice_date;
    /**
     * 0 marks a pending line, and the two pending helpers below read and delete by exactly that
     * value.
     */
    private int status;

    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Leaves id out while it is 0, the value that every line built in code keeps.
        if (id > 0) values.put("id", id);
        values.put("invoice_id", invoice_id);
        values.put("product_id", product_id);
        values.put("product_quantity", product_quantity);
        values.put("details", details);
        values.put("remark", remark);
        values.put("invoice_by", invoice_by);
        values.put("invoice_date", invoice_date);
        values.put("status", status);
        return values;
    }

    /**
     * Writes the row: updates the row with the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        db.insertData(getContentValues(), "p_free_invoice", "id=" + id);
    }

    public static ArrayList<FreeInvoice> getPendingInvoices(DBInitialization db) {
        return select(db, "status=0");
    }

    public static void deletePendingInvoices(DBInitialization db) {
        // Deletes every pending line in the table at once, whichever invoice each belongs to.
        db.deleteData("p_free_invoice", "status=0");
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<FreeInvoice> select(DBInitialization db, String where) {
        ArrayList<FreeInvoice> list = new ArrayList<>();
        Cursor cursor = db.getData("*", "p_free_invoice", where, "");
        // With no cursor the method returns an empty list, so callers can loop over the result
        // without a null check.
        if (cursor == null) return list;
        try {
            // Starting from the cursor's position before the first row, each moveToNext reads one
            // row until none are left.
            while (cursor.moveToNext()) {
                FreeInvoice row = new FreeInvoice();
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.invoice_id = cursor.getInt(cursor.getColumnIndexOrThrow("invoice_id"));
                row.product_id = cursor.getInt(cursor.getColumnIndexOrThrow("product_id"));
                row.product_quantity = cursor.getInt(cursor.getColumnIndexOrThrow("product_quantity"));
                row.details = cursor.getString(cursor.getColumnIndexOrThrow("details"));
                row.remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
                row.invoice_by = cursor.getString(cursor.getColumnIndexOrThrow("invoice_by"));
                row.invoice_date = cursor.getString(cursor.getColumnIndexOrThrow("invoice_date"));
                row.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                // One new object per row, in the order the query returns them.
                list.add(row);
            }
        } finally {
            // finally closes the cursor even if a column lookup throws.
            cursor.close();
        }
        return list;
    }

    /**
     * The text shown before the invoice number: the one all route-sale invoices share.
     */
    public String getPrefix() {
        return Invoice.prefix;
    }

    public int getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(int invoice_id) {
        this.invoice_id = invoice_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(int product_quantity) {
        this.product_quantity = product_quantity;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInvoice_by() {
        return invoice_by;
    }

    public void setInvoice_by(String invoice_by) {
        this.invoice_by = invoice_by;
    }

    /**
     * invoice_date has a setter but no getter, and id has no accessor, so both can only be read
     * back from the table.
     */
    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
