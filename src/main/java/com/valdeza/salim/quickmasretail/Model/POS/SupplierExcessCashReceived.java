/*
 * Records excess cash tied to a supplier receipt in supplier_excss_cash: a customer name, an
 * amount, the receipt id and the received amount. insert and update match rows on id alone, and
 * select maps each cursor row back through the setters into a list.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * The fields are public and also have getters and setters; the persistence methods read them only
 * through the getters.
 */
public class SupplierExcessCashReceived {
    public int id;
    public String customerName;
    public double amount;
    public int receiveId;
    /**
     * Stored in the receive_amount column, separate from amount, which goes to the amount column.
     */
    public double received_amount;

    /**
     * When id is 0 the values omit it, while insert and update still build the clause id=0 from
     * that same field.
     */
    ContentValues getContectValue(DBInitialization dbInitialization) {
        ContentValues contentValues = new ContentValues();
        if (getId() > 0) {
            contentValues.put("id", getId());
        }
        contentValues.put("customer", getCustomerName());
        contentValues.put("amount", getAmount());
        contentValues.put("receive_id", getReceiveId());
        contentValues.put("receive_amount", getReceived_amount());
        return contentValues;
    }

    public void insert(DBInitialization dbInitialization) {
        // The clause comes from the current id, so id 5 gives id=5.
        String whereClause = "id=" + getId();
        dbInitialization.insertData(getContectValue(dbInitialization), "supplier_excss_cash", whereClause);
    }

    public void update(DBInitialization dbInitialization) {
        String whereClause = "id=" + getId();
        dbInitialization.updateData(getContectValue(dbInitialization), "supplier_excss_cash", whereClause);
    }

    public static ArrayList<SupplierExcessCashReceived> select(DBInitialization dbInitialization, String whereClause) {
        Cursor cursor = dbInitialization.getData("*", "supplier_excss_cash", whereClause, "");
        ArrayList<SupplierExcessCashReceived> list = new ArrayList<SupplierExcessCashReceived>();
        // Errors while reading rows are caught and ignored, so a missing column or cursor failure
        // returns the rows built so far.
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        SupplierExcessCashReceived ecr = new SupplierExcessCashReceived();
                        ecr.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        ecr.setCustomerName(cursor.getString(cursor.getColumnIndex("customer")));
                        ecr.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
                        ecr.setReceiveId(cursor.getInt(cursor.getColumnIndex("receive_id")));
                        ecr.setReceived_amount(cursor.getDouble(cursor.getColumnIndex("receive_amount")));
                        list.add(ecr);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public int getReceiveId() {
        return receiveId;
    }

    public double getReceived_amount() {
        return received_amount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public void setReceived_amount(double received_amount) {
        this.received_amount = received_amount;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public double getAmount() {
        return amount;
    }
}
