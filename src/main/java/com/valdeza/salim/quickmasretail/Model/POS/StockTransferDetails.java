/*
 * Saves and loads one product line of a stock transfer in stock_transfer_details. getContentValues
 * turns the fields into columns, insert and update hand them to DBInitialization with an id=<id>
 * where clause, and select reads rows back into objects. The table name is written out in all four
 * statements rather than kept in a constant, so renaming the table means changing each literal.
 * The ordered, delivered and received quantities sit side by side, and the setters let a caller
 * change them before update.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One row of the stock_transfer_details table: a product line of a transfer, with how much of it
 * was delivered and received so far.
 */
public class StockTransferDetails {

    private int id;
    /**
     * transfer_id is public and has no accessor; direct access is the only way to read or set the
     * transfer a line belongs to.
     */
    public int transfer_id;
    private int product_id;
    private String product_name;
    private int quantity;
    private int delivered_qty;
    private int received_qty;
    private int status;

    /**
     * Column names equal the field names; select reads the same names back.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // An id of 0 or less omits the id column, so a new line is written without an explicit id.
        if (id > 0) values.put("id", id);
        values.put("transfer_id", transfer_id);
        values.put("product_id", product_id);
        values.put("product_name", product_name);
        values.put("quantity", quantity);
        values.put("delivered_qty", delivered_qty);
        values.put("received_qty", received_qty);
        values.put("status", status);
        return values;
    }

    /**
     * Writes the row: updates the row with the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        db.insertData(getContentValues(), "stock_transfer_details", "id=" + id);
    }

    public void update(DBInitialization db) {
        // Every column is rewritten, so a field not loaded or set is stored as 0 or null.
        db.updateData(getContentValues(), "stock_transfer_details", "id=" + id);
    }

    /**
     * The where clause is raw SQL passed unchanged.
     */
    public static void delete(DBInitialization db, String where) {
        db.deleteData("stock_transfer_details", where);
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<StockTransferDetails> select(DBInitialization db, String where) {
        // A null cursor yields an empty list; getColumnIndexOrThrow throws on an absent column,
        // and the finally block closes the cursor regardless.
        ArrayList<StockTransferDetails> list = new ArrayList<>();
        Cursor cursor = db.getData("*", "stock_transfer_details", where, "");
        if (cursor == null) return list;
        try {
            while (cursor.moveToNext()) {
                StockTransferDetails row = new StockTransferDetails();
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.transfer_id = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_id"));
                row.product_id = cursor.getInt(cursor.getColumnIndexOrThrow("product_id"));
                row.product_name = cursor.getString(cursor.getColumnIndexOrThrow("product_name"));
                row.quantity = cursor.getInt(cursor.getColumnIndexOrThrow("quantity"));
                row.delivered_qty = cursor.getInt(cursor.getColumnIndexOrThrow("delivered_qty"));
                row.received_qty = cursor.getInt(cursor.getColumnIndexOrThrow("received_qty"));
                row.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                list.add(row);
            }
        } finally {
            // Closing here means callers of select never handle the cursor.
            cursor.close();
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getDelivered_qty() {
        return delivered_qty;
    }

    public void setDelivered_qty(int delivered_qty) {
        this.delivered_qty = delivered_qty;
    }

    public int getReceived_qty() {
        return received_qty;
    }

    public void setReceived_qty(int received_qty) {
        this.received_qty = received_qty;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
