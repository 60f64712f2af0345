/*
 * Maps one row of the p_free_invoice_head table to a plain object and back. Writes go through
 * getContectValue, which turns the fields into column values for DBInitialization's insert and
 * update calls. Reads go through select, which walks a Cursor and builds one object per row. The
 * other static helpers are thin wrappers that pass fixed table names and status filters to
 * DBInitialization. Rows with status 0 form one group: getPendingInvoices reads them,
 * deletePendingInvoices removes them, and getMaxInvoice looks only at the other rows.
 */
package com.valdeza.salim.quickmasretail.Model.RTM.free;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * The fields are public and also have setters, so callers can fill an object either way before
 * calling insert or update.
 */
public class FreeInvoiceHead {

    public int id;
    public int quantity;
    public int status;
    public String outlet;
    public String photo;
    public String invoice_by;
    public String invoice_date;

    /**
     * The id column is added only when id is above 0, so an object still at the default id 0 is
     * written without an id and the table's own default applies to that column. Every other column
     * is always written, including nulls for unset strings.
     */
    ContentValues getContectValue(DBInitialization dbInitialization){
        ContentValues con=new ContentValues();
        if(getId()>0){
            con.put("id",getId());
        }
        con.put("outlet",getOutlet());
        con.put("quantity",getQuantity());
        con.put("photo",getPhoto());
        con.put("invoice_by",getInvoice_by());
        con.put("invoice_date",getInvoice_date());
        con.put("status",getStatus());
        return con;
    }
    public void insert(DBInitialization dbInitialization){
        String where="id="+getId();
        // The "id=N" clause built from the current id is handed to insertData together with the
        // values; how insertData uses it is up to DBInitialization.
        dbInitialization.insertData(getContectValue(dbInitialization),"p_free_invoice_head",where);
    }
    public void update(DBInitialization dbInitialization){
        String where="id="+getId();
        dbInitialization.updateData(getContectValue(dbInitialization),"p_free_invoice_head",where);
    }
    /**
     * Unlike the instance update, this overload passes the table name last to updateData, and both
     * the column assignments and the where clause go in as raw SQL text.
     */
    public static void update(DBInitialization dbInitialization,String con,String where){
        dbInitialization.updateData(con,where,"p_free_invoice_head");
    }
    public static int count(DBInitialization dbInitialization,String where){
        return dbInitialization.getDataCount("p_free_invoice_head",where);
    }
    public static ArrayList<FreeInvoiceHead> getPendingInvoices(DBInitialization dbInitialization){
        // Concatenation gives the clause "status=0".
        String where="status="+0;
        return select(dbInitialization,where);
    }
    /**
     * Returns an empty list, never null, when the cursor is null or has no rows, so callers can
     * iterate the result without checking.
     */
    public static ArrayList<FreeInvoiceHead> select(DBInitialization dbInitialization,String con){
        Cursor cursor=dbInitialization.getData("*","p_free_invoice_head",con,"");
        ArrayList<FreeInvoiceHead> pendingInvoicesList=new ArrayList<>();
        if(cursor!=null&&cursor.getCount()>0){
            // moveToFirst is needed before the first read because a new cursor sits before the
            // first row; the do/while then stops when moveToNext returns false after the last row.
            cursor.moveToFirst();
            do{
                FreeInvoiceHead pi=new FreeInvoiceHead();
                pi.setId(cursor.getInt(cursor.getColumnIndex("id")));
                pi.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
                pi.setOutlet(cursor.getString(cursor.getColumnIndex("outlet")));
                pi.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                pi.setInvoice_by(cursor.getString(cursor.getColumnIndex("invoice_by")));
                pi.setInvoice_date(cursor.getString(cursor.getColumnIndex("invoice_date")));
                pi.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                pendingInvoicesList.add(pi);

            }while (cursor.moveToNext());
        }
        return pendingInvoicesList;
    }
    public static void deletePendingInvoices(DBInitialization dbInitialization){
        // Removes exactly the rows that getPendingInvoices returns, those with status 0.
        dbInitialization.deleteData("p_free_invoice_head","status="+0);
    }
    public static int getMaxInvoice(DBInitialization dbInitialization){
        // Takes the largest id among rows whose status is not 0, so pending rows never count
        // toward the result.
        return dbInitialization.getMax("p_free_invoice_head","id","status!="+0);
    }

    //Getter and Setter

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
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

    public int getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public int getQuantity() {
        return quantity;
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
