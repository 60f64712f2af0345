package com.valdeza.salim.quickmasretail.Model.POS;

import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One row of the pos_invoice_head table: a sale or order invoice; if_synced=0 while it still has
 * to be uploaded.
 */
public class PosInvoiceHead {

    public int id;
    public String invoice_id;
    public int if_synced;

    public static ArrayList<PosInvoiceHead> select(DBInitialization dbInitialization, String where) {
        Cursor cursor = dbInitialization.getData("*", "pos_invoice_head", where, "");
        ArrayList<PosInvoiceHead> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                PosInvoiceHead head = new PosInvoiceHead();
                head.setId(cursor.getInt(cursor.getColumnIndex("id")));
                head.setInvoice_id(cursor.getString(cursor.getColumnIndex("invoice_id")));
                head.setIf_synced(cursor.getInt(cursor.getColumnIndex("if_synced")));
                list.add(head);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public int getIf_synced() {
        return if_synced;
    }

    public void setIf_synced(int if_synced) {
        this.if_synced = if_synced;
    }
}
