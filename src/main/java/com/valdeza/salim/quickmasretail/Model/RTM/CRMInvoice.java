/*
 * Keeps CRM invoice lines in the crm_invoice table, each pointing at its invoice by invoice_id and
 * at a product by product_id. insert writes lines and select reads them back by a raw where
 * clause. getPendingInvoices lists the pending set and deletePendingInvoices removes it in one
 * call, both with the same status=0 test. Committed lines are left alone by both pending helpers.
 */
package com.valdeza.salim.quickmasretail.Model.RTM;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One row of the crm_invoice table: a CRM (communication) line of an outlet invoice, the product with a comment and the
 * ";"-terminated list of the descriptions ticked; status 0 while pending, 1 once committed.
 */
public class CRMInvoice {

    /**
     * There is no setter, so id is set only by select; a line built in code keeps 0 and is written
     * without an id column.
     */
    private int id;
    private int invoice_id;
    private int product_id;
    private String comment;
    private String description;
    private String invoice_by;
    private String invoice_date;
    private int status;

    /**
     * A zero id is left out of the values; a positive one is kept so the write lands on the same
     * row.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        if (id > 0) values.put("id", id);
        values.put("invoice_id", invoice_id);
        values.put("product_id", product_id);
        values.put("comment", comment);
        values.put("description", description);
        values.put("invoice_by", invoice_by);
        values.put("invoice_date", invoice_date);
        values.put("status", status);
        return values;
    }

    /**
     * Writes the row: updates the row with the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        // For a new line the condition reads "id=0".
        db.insertData(getContentValues(), "crm_invoice", "id=" + id);
    }

    public static ArrayList<CRMInvoice> getPendingInvoices(DBInitialization db) {
        return select(db, "status=0");
    }

    public static void deletePendingInvoices(DBInitialization db) {
        // Deletes every pending line of every invoice at once, not just the lines of one invoice.
        db.deleteData("crm_invoice", "status=0");
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<CRMInvoice> select(DBInitialization db, String where) {
        ArrayList<CRMInvoice> list = new ArrayList<>();
        // The where clause goes in unchanged, so it must be valid SQL, for example "invoice_id=5
        // AND status=1".
        Cursor cursor = db.getData("*", "crm_invoice", where, "");
        if (cursor == null) return list;
        try {
            // The cursor starts before the first row, so with no rows the loop body never runs.
            while (cursor.moveToNext()) {
                CRMInvoice row = new CRMInvoice();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing;
                // the finally below still closes the cursor.
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.invoice_id = cursor.getInt(cursor.getColumnIndexOrThrow("invoice_id"));
                row.product_id = cursor.getInt(cursor.getColumnIndexOrThrow("product_id"));
                row.comment = cursor.getString(cursor.getColumnIndexOrThrow("comment"));
                row.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInvoice_by() {
        return invoice_by;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
