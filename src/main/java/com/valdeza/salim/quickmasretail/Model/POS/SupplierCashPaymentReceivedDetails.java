/*
 * Persists the per-invoice parts of a supplier cash receipt in supplier_cash_receive_details.
 * insert and update both identify a row by the pair of received_id and invoice_id, built from the
 * current field values, so both ids must be set before either call. A static update variant
 * forwards raw text and a clause instead, getCount counts every row, and select rebuilds objects
 * from a cursor.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

public class SupplierCashPaymentReceivedDetails {
    public int id;
    public int receiveId;
    public int invoiceId;
    public double amount;
    public String dateTime;
    /**
     * id is put only when it is positive, so a fresh object with id 0 keeps id out of the values.
     */
    ContentValues getContectValue(DBInitialization dbInitialization){
        ContentValues contentValues = new ContentValues();
        if (getId()>0){
            contentValues.put("id",getId());
        }
        contentValues.put("received_id", getReceiveId());
        contentValues.put("invoice_id", getInvoiceId());
        contentValues.put("amount", getAmount());
        contentValues.put("date_time", getDateTime());
        return contentValues;
    }
    public void insert(DBInitialization dbInitialization){
        // Both ids are ints, so no quoting is needed. For example, receiveId 7 and invoiceId 12
        // give received_id=7 AND invoice_id=12.
        String whereClause="received_id="+getReceiveId() +" AND invoice_id="+getInvoiceId();
        dbInitialization.insertData(getContectValue(dbInitialization), "supplier_cash_receive_details",whereClause);
    }
    public void update(DBInitialization dbInitialization){
        String whereClause="received_id="+getReceiveId() +" AND invoice_id="+getInvoiceId();
        dbInitialization.updateData(getContectValue(dbInitialization), "supplier_cash_receive_details",whereClause);
    }
    /**
     * Forwards both strings unchanged with the table name after them; nothing here checks or
     * escapes them.
     */
    public static void update(DBInitialization dbInitialization, String txt, String whereClause){
        dbInitialization.updateData(txt,whereClause,"supplier_cash_receive_details");
    }
    public static int getCount(DBInitialization dbInitialization){
        // 1=1 holds for every row, so the count covers the whole table.
        return dbInitialization.getDataCount("supplier_cash_receive_details", "1=1");
    }
    public static ArrayList<SupplierCashPaymentReceivedDetails> select(DBInitialization dbInitialization,String whereClause){
        Cursor cursor = dbInitialization.getData("*","supplier_cash_receive_details",whereClause,"");
        ArrayList<SupplierCashPaymentReceivedDetails> list = new ArrayList<SupplierCashPaymentReceivedDetails>();
        // A null cursor or no rows gives an empty list. amount is read as a double, and date_time
        // is kept as the stored string without parsing.
        if (cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do {
                SupplierCashPaymentReceivedDetails cashReceived = new SupplierCashPaymentReceivedDetails();
                cashReceived.setId(cursor.getInt(cursor.getColumnIndex("id")));
                cashReceived.setReceiveId(cursor.getInt(cursor.getColumnIndex("received_id")));
                cashReceived.setInvoiceId(cursor.getInt(cursor.getColumnIndex("invoice_id")));
                cashReceived.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
                cashReceived.setDateTime(cursor.getString(cursor.getColumnIndex("date_time")));
                list.add(cashReceived);
            }while (cursor.moveToNext());
        }
        return list;
    }
    public void setId(int id) {
        this.id = id;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getId() {
        return id;
    }

    public int getReceiveId() {
        return receiveId;
    }

    public int getInvoiceId() {
        return invoiceId;
    }

    public double getAmount() {
        return amount;
    }

    public String getDateTime() {
        return dateTime;
    }
}
