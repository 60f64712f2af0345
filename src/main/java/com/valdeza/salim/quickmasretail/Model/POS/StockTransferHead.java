/*
 * Maps a stock transfer head between a plain Java object and the stock_transfer_head table through
 * DBInitialization. getContentValues turns the fields into a column map, which insert and update
 * both pass on with the condition "id=<id>". delete uses that condition alone, and select rebuilds
 * objects from a cursor column by column. Every write keys on the current id, so an object needs
 * the id of its row, for example one returned by select, before update or delete can reach it. The
 * @SerializedName fields let Gson read and write billed_qty and receive_qty under their column
 * names, while the other fields go by their own names.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One row of the stock_transfer_head table: a transfer of stock from the location transfer_by to
 * transfer_to. status 0 = draft (its stock already taken), 1 = delivered; billed_qty is what was
 * delivered and receive_qty what the receiving location took in. Its id is unique across
 * locations, so the server and the receiving location know it by it.
 */
public class StockTransferHead {

    /**
     * The row key: when it is 0 it is left out of the written values, and the write conditions
     * read "id=0".
     */
    private int id;
    private String date_time;
    private int total_quantity;
    private double total_amount;
    private int status;
    /**
     * There is no setter, so billedQty changes only when select reads it or when Gson fills it
     * from a "billed_qty" key.
     */
    @SerializedName("billed_qty")
    private int billedQty;
    @SerializedName("receive_qty")
    private int receiveQty;
    private String transfer_to;
    private String transfer_by;

    /**
     * The keys must match the column names read in select. A positive id is put so an existing row
     * keeps its key, while a zero id is left out instead of being written as 0.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        if (id > 0) values.put("id", id);
        values.put("date_time", date_time);
        values.put("total_quantity", total_quantity);
        values.put("total_amount", total_amount);
        values.put("status", status);
        values.put("billed_qty", billedQty);
        values.put("receive_qty", receiveQty);
        values.put("transfer_to", transfer_to);
        values.put("transfer_by", transfer_by);
        return values;
    }

    /**
     * Writes the row: updates the row with the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        db.insertData(getContentValues(), "stock_transfer_head", "id=" + id);
    }

    public void update(DBInitialization db) {
        db.updateData(getContentValues(), "stock_transfer_head", "id=" + id);
    }

    /**
     * Removes by id alone; with id 0 the condition is "id=0".
     */
    public void delete(DBInitialization db) {
        db.deleteData("stock_transfer_head", "id=" + id);
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<StockTransferHead> select(DBInitialization db, String where) {
        ArrayList<StockTransferHead> list = new ArrayList<>();
        // The where clause goes into the query unchanged, so the caller must supply valid SQL such
        // as "status=0".
        Cursor cursor = db.getData("*", "stock_transfer_head", where, "");
        if (cursor == null) return list;
        try {
            // A fresh cursor starts before the first row, so moveToNext both advances and ends the
            // loop; with no rows the list stays empty.
            while (cursor.moveToNext()) {
                StockTransferHead row = new StockTransferHead();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // so a schema change shows up here rather than as silent zeros.
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.date_time = cursor.getString(cursor.getColumnIndexOrThrow("date_time"));
                row.total_quantity = cursor.getInt(cursor.getColumnIndexOrThrow("total_quantity"));
                row.total_amount = cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount"));
                row.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                row.billedQty = cursor.getInt(cursor.getColumnIndexOrThrow("billed_qty"));
                row.receiveQty = cursor.getInt(cursor.getColumnIndexOrThrow("receive_qty"));
                row.transfer_to = cursor.getString(cursor.getColumnIndexOrThrow("transfer_to"));
                row.transfer_by = cursor.getString(cursor.getColumnIndexOrThrow("transfer_by"));
                list.add(row);
            }
        } finally {
            // Runs even when a column lookup throws, so the cursor is always closed; the exception
            // still leaves the method and no list is returned.
            cursor.close();
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBilledQty() {
        return billedQty;
    }

    public int getReceiveQty() {
        return receiveQty;
    }

    public void setReceiveQty(int receiveQty) {
        this.receiveQty = receiveQty;
    }

    public String getTransfer_to() {
        return transfer_to;
    }

    public void setTransfer_to(String transfer_to) {
        this.transfer_to = transfer_to;
    }

    public String getTransfer_by() {
        return transfer_by;
    }

    public void setTransfer_by(String transfer_by) {
        this.transfer_by = transfer_by;
    }

}
