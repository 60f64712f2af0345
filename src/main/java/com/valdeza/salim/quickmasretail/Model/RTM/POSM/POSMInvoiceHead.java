/*
 * Moves an outlet's POSM invoice head between its public fields and the posm_invoice_head table.
 * getContectValue builds the column map that insert and the instance update both send to
 * DBInitialization with an "id=<id>" condition. select rebuilds heads from any raw condition.
 * Heads with status 0 are listed and deleted by that rule and left out of getMaxInvoice, so the
 * largest id counts only committed heads.
 */
package com.valdeza.salim.quickmasretail.Model.RTM.POSM;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One row of the posm_invoice_head table: an outlet's POSM (point of sale material) invoice, status 0 while
 * pending; on commit outlet holds the outlet's name and quantity the materials given.
 */
public class POSMInvoiceHead {

    /**
     * The fields are public and also have setters, so code may change a head either way before it
     * is written.
     */
    public int id;
    public String photo;
    public String outlet;
    public String invoice_by;
    public String invoice_date;
    public int status;
    public int quantity;

    /**
     * The id is written only when positive, so a new head with id 0 leaves the column out of the
     * row; the db argument is unused here.
     */
    ContentValues getContectValue(DBInitialization db) {
        ContentValues values = new ContentValues();
        if (getId()>0)
            values.put("id", getId());
        values.put("outlet", getOutlet());
        values.put("quantity", getQuantity());
        values.put("photo", getPhoto());
        values.put("invoice_by", getInvoice_by());
        values.put("invoice_date", getInvoice_date());
        values.put("status", getStatus());
        return values;
    }

    public void insert(DBInitialization db) {
        // The condition "id=<id>" goes to insertData along with the values; for a new head it
        // reads "id=0".
        String con = "id=" + getId();
        db.insertData(getContectValue(db), "posm_invoice_head", con);
    }

    /**
     * Writes the same column map as insert, id included when positive, to the row whose id
     * matches. A head with id 0 targets the condition "id=0".
     */
    public void update(DBInitialization db) {
        db.updateData(getContectValue(db), "posm_invoice_head", "id=" + getId());
    }
    /**
     * Unlike the instance update, this passes the raw data string first, then the condition, then
     * the table name.
     */
    public static void update(DBInitialization db, String data, String con) {
        db.updateData(data, con, "posm_invoice_head");
    }

    /**
     * Counts the rows of posm_invoice_head that match the raw condition, which is passed through
     * unchanged.
     */
    public static int count(DBInitialization db, String con) {
        return db.getDataCount("posm_invoice_head", con);
    }

    /**
     * Status 0 marks a pending invoice head; deletePendingInvoices and getMaxInvoice use the same
     * rule.
     */
    public static ArrayList<POSMInvoiceHead> getPendingInvoices(DBInitialization db) {
        return select(db,"status=0");
    }

    public static ArrayList<POSMInvoiceHead> select(DBInitialization db, String con) {
        // Every column is read back by name, so renaming a column in posm_invoice_head breaks this
        // mapping. A null cursor or an empty result gives an empty list, never null.
        Cursor cursor = db.getData("*", "posm_invoice_head", con, "");
        POSMInvoiceHead si;
        ArrayList<POSMInvoiceHead> list = new ArrayList<>();
        if (cursor != null) {
            // The count check guards the do-while below, which reads a row before it first calls
            // moveToNext and so needs at least one row.
            if (cursor.getCount() > 0) {
                // Puts the cursor on the first row; a new cursor starts before it, so the first
                // read needs this move.
                cursor.moveToFirst();
                do {
                    si = new POSMInvoiceHead();
                    si.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    si.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
                    si.setOutlet(cursor.getString(cursor.getColumnIndex("outlet")));
                    si.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                    si.setInvoice_by(cursor.getString(cursor.getColumnIndex("invoice_by")));
                    si.setInvoice_date(cursor.getString(cursor.getColumnIndex("invoice_date")));
                    si.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    // A new head is made for each row, so the list never holds the same object
                    // twice.
                    list.add(si);
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    /**
     * Drops every head with status 0 and keeps the committed ones.
     */
    public static void deletePendingInvoices(DBInitialization db) {
        db.deleteData("posm_invoice_head", "status=0");
    }

    /**
     * Largest id among heads whose status is not 0, so pending rows never count.
     */
    public static int getMaxInvoice(DBInitialization db){
        // For example, with committed ids 3 and 7 and a pending id 9, this returns 7.
        return db.getMax("posm_invoice_head","id","status!=0");
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setOutlet(String outlet) {
        this.outlet = outlet;
    }

    public void setInvoice_by(String invoice_by) {
        this.invoice_by = invoice_by;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getOutlet() {
        return outlet;
    }

    public String getInvoice_by() {
        return invoice_by;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public int getStatus() {
        return status;
    }
}
