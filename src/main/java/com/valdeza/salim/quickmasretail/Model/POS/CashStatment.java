/*
 * Maps cash_statement rows to and from objects. insert writes one row through DBInitialization as
 * an update or an insert keyed on id. select reads every column of the rows matching a raw where
 * clause into a list, which the getters expose.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One row of the cash_statement table: a cash movement of one account (payment_mode), with the
 * balance after it; filled by the ACCOUNTING sync.
 */
public class CashStatment {

    public int id;
    public String payment_mode;
    public String entry_time;
    public double debit_amount;
    public double credit_amount;
    public double cash_cu_balance;
    public String inv_coa;
    public String voucher;
    public int status;

    private ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        // 0 means the row is not stored yet, so id is left out and AUTOINCREMENT assigns it; a
        // stored id makes insert update that row instead.
        if (id > 0) contentValues.put("id", id);
        contentValues.put("payment_mode", payment_mode);
        contentValues.put("entry_time", entry_time);
        contentValues.put("debit_amount", debit_amount);
        contentValues.put("credit_amount", credit_amount);
        contentValues.put("cash_cu_balance", cash_cu_balance);
        contentValues.put("inv_coa", inv_coa);
        contentValues.put("voucher", voucher);
        contentValues.put("status", status);
        return contentValues;
    }

    public void insert(DBInitialization dbInitialization) {
        dbInitialization.insertData(getContentValues(), "cash_statement", "id=" + id);
    }

    public static ArrayList<CashStatment> select(DBInitialization dbInitialization, String where) {
        // "" as the group-by argument means no GROUP BY; a null cursor from a failed query skips
        // the loop and gives an empty list.
        Cursor cursor = dbInitialization.getData("*", "cash_statement", where, "");
        ArrayList<CashStatment> list = new ArrayList<>();
        // The count check is needed because the do-while reads the first row before testing
        // anything; without it, an empty result would be read from a cursor that has no row.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CashStatment statement = new CashStatment();
                // Each column is looked up by name, so the read does not depend on the column
                // order in the CREATE statement.
                statement.id = cursor.getInt(cursor.getColumnIndex("id"));
                statement.payment_mode = cursor.getString(cursor.getColumnIndex("payment_mode"));
                statement.entry_time = cursor.getString(cursor.getColumnIndex("entry_time"));
                statement.debit_amount = cursor.getDouble(cursor.getColumnIndex("debit_amount"));
                statement.credit_amount = cursor.getDouble(cursor.getColumnIndex("credit_amount"));
                statement.cash_cu_balance = cursor.getDouble(cursor.getColumnIndex("cash_cu_balance"));
                statement.inv_coa = cursor.getString(cursor.getColumnIndex("inv_coa"));
                statement.voucher = cursor.getString(cursor.getColumnIndex("voucher"));
                statement.status = cursor.getInt(cursor.getColumnIndex("status"));
                list.add(statement);
            } while (cursor.moveToNext());
        }
        // Closed here because getData leaves the cursor to its caller.
        if (cursor != null) cursor.close();
        return list;
    }

    public double getDebit_amount() {
        return debit_amount;
    }

    public double getCredit_amount() {
        return credit_amount;
    }

    public String getEntry_time() {
        return entry_time;
    }

    public String getVoucher() {
        return voucher;
    }

    public String getInv_coa() {
        return inv_coa;
    }

    public double getCash_cu_balance() {
        return cash_cu_balance;
    }
}
