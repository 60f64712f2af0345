/*
 * Turns a transfer's public fields into a cash_account_transfer row and writes it through
 * DBInitialization, updating the row with the same id or inserting a new one. The static methods
 * change stored rows by raw SQL and read the largest id.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

/**
 * One row of the cash_account_transfer table: cash moved from the account receive_from (a POS) to
 * account_name, by bank deposit or cash ("Bank" / "Cash"); is_synced 1 once the server has it. Its
 * public fields are also what the transfer posts to the server under the same names.
 */
public class CashAccountTransfer {

    public int id;
    public String account_name;
    public String remarks;
    public double amount;
    public String receive_type;
    public String receive_from;
    public String receive_by;
    public String receive_date;
    /**
     * Starts as "", so a transfer not yet approved stores an empty string rather than NULL.
     */
    public String approve_by = "";
    public String pos_by;
    public int status;
    /**
     * Written to the is_synced column; the field name and the column name differ.
     */
    public int isSynced;

    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // A new transfer keeps id 0, so id is left out and AUTOINCREMENT assigns the next value.
        if (id > 0) values.put("id", id);
        values.put("account_name", account_name);
        values.put("remarks", remarks);
        values.put("amount", amount);
        values.put("receive_type", receive_type);
        values.put("receive_from", receive_from);
        values.put("receive_by", receive_by);
        values.put("receive_date", receive_date);
        values.put("approve_by", approve_by);
        values.put("pos_by", pos_by);
        values.put("status", status);
        values.put("is_synced", isSynced);
        return values;
    }

    public void insert(DBInitialization db) {
        // "id=0" matches no row, so a new transfer is inserted, while a set id updates that row
        // when it exists; the result of insertData is discarded.
        db.insertData(getContentValues(), "cash_account_transfer", "id=" + id);
    }

    /**
     * Both set and where are raw SQL placed into the statement as given.
     */
    public static void update(DBInitialization db, String set, String where) {
        db.updateData(set, where, "cash_account_transfer");
    }

    /**
     * The highest id stored; 0 when there is none.
     */
    public static int getMaxId(DBInitialization db) {
        // "1=1" matches every row, the same as giving no clause.
        return db.getMax("cash_account_transfer", "id", "1=1");
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setReceive_type(String receive_type) {
        this.receive_type = receive_type;
    }

    public void setReceive_from(String receive_from) {
        this.receive_from = receive_from;
    }

    public void setReceive_by(String receive_by) {
        this.receive_by = receive_by;
    }

    public void setReceive_date(String receive_date) {
        this.receive_date = receive_date;
    }

    public void setPos_by(String pos_by) {
        this.pos_by = pos_by;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsSynced(int isSynced) {
        this.isSynced = isSynced;
    }
}
