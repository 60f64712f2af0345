/*
 * Maps an invoice line between its Java fields, ContentValues for writing and Cursor rows for
 * reading, all through DBInitialization. insert and update send every column with an id=<id> where
 * clause. The two static updaters change status or if_synced on all lines of one invoice at once,
 * keyed by inv_no or by invoiceID. select runs a raw where clause, and read turns the cursor into
 * objects and closes it when done. The getters and setters fill a line before insert or expose it
 * after select.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One line of a local invoice, a row of the pos_invoice table. invoiceID is the id of its
 * PosInvoiceHead row and inv_no that head's automation_id; status 2 marks a line still to upload.
 * JSON keys (Gson, both ways) are the column names.
 */
public class PosInvoice implements Serializable {

    /**
     * Package-visible table name used by every statement in this class.
     */
    static final String TABLE = "pos_invoice";

    private int id;
    private int invoiceID;
    private String inv_no;
    private int status;
    private int if_synced;
    private int productId;
    private String productName;
    private int quantity;
    private double unitPrice;
    private double discount;
    private int exchange;
    private String fromDate;
    private String toDate;
    private String discountType;
    private double price;
    private double posDiscount;
    private double posTax;

    /**
     * Puts all seventeen columns under names equal to the field names; read looks up the same
     * names, so renaming a column on one side alone breaks the round trip.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // An id of 0 or less, as on a line not yet saved, omits the id column so the row is
        // written without an explicit id; the where clause passed with it then reads id=0.
        if (id > 0) values.put("id", id);
        values.put("invoiceID", invoiceID);
        values.put("inv_no", inv_no);
        values.put("status", status);
        values.put("if_synced", if_synced);
        values.put("productId", productId);
        values.put("productName", productName);
        values.put("quantity", quantity);
        values.put("unitPrice", unitPrice);
        values.put("discount", discount);
        values.put("exchange", exchange);
        values.put("fromDate", fromDate);
        values.put("toDate", toDate);
        values.put("discountType", discountType);
        values.put("price", price);
        values.put("posDiscount", posDiscount);
        values.put("posTax", posTax);
        return values;
    }

    /**
     * Writes the row: updates the row matching the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        db.insertData(getContentValues(), TABLE, "id=" + id);
    }

    /**
     * Writes every column, not just changed ones, into the row selected by id=<id>, so fields left
     * unset on this object overwrite stored values with 0 or null.
     */
    public void update(DBInitialization db) {
        db.updateData(getContentValues(), TABLE, "id=" + id);
    }

    /**
     * Sets status of every line of one invoice: UPDATE pos_invoice SET status=status WHERE
     * inv_no=invNo.
     */
    public static void updateInvoiceStatus(DBInitialization db, String invNo, String status) {
        // Both values go in as bound arguments, so invNo needs no quoting; status is bound as
        // text, e.g. status "1" and invNo "1001" set status to '1' on every line whose inv_no is
        // 1001.
        db.getWritableDatabase().execSQL("UPDATE " + TABLE + " SET status=? WHERE inv_no=?", new Object[]{status, invNo});
    }

    /**
     * Sets if_synced of every line of one invoice head: UPDATE pos_invoice SET if_synced=status
     * WHERE invoiceID=invoiceId.
     */
    public static void updateSyncStatus(DBInitialization db, int invoiceId, String status) {
        // sqlEscapeString wraps status in single quotes and doubles any inner quote, so "1"
        // becomes if_synced='1' and a null status becomes an empty quoted string; invoiceId is an
        // int, so concatenating it needs no escaping.
        db.updateData("if_synced=" + DatabaseUtils.sqlEscapeString(status == null ? "" : status), "invoiceID=" + invoiceId, TABLE);
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<PosInvoice> select(DBInitialization db, String where) {
        // The cursor returned by getData is handed to read, which closes it.
        return read(db.getData("*", TABLE, where, ""));
    }

    /**
     * Builds one PosInvoice per cursor row, with moveToNext stepping from before the first row; a
     * null cursor yields an empty list. getColumnIndexOrThrow throws if a column is absent, and
     * the finally block still closes the cursor in that case.
     */
    private static ArrayList<PosInvoice> read(Cursor cursor) {
        ArrayList<PosInvoice> list = new ArrayList<>();
        if (cursor == null) return list;
        try {
            while (cursor.moveToNext()) {
                PosInvoice row = new PosInvoice();
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.invoiceID = cursor.getInt(cursor.getColumnIndexOrThrow("invoiceID"));
                row.inv_no = cursor.getString(cursor.getColumnIndexOrThrow("inv_no"));
                row.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                row.if_synced = cursor.getInt(cursor.getColumnIndexOrThrow("if_synced"));
                row.productId = cursor.getInt(cursor.getColumnIndexOrThrow("productId"));
                row.productName = cursor.getString(cursor.getColumnIndexOrThrow("productName"));
                row.quantity = cursor.getInt(cursor.getColumnIndexOrThrow("quantity"));
                row.unitPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("unitPrice"));
                row.discount = cursor.getDouble(cursor.getColumnIndexOrThrow("discount"));
                row.exchange = cursor.getInt(cursor.getColumnIndexOrThrow("exchange"));
                row.fromDate = cursor.getString(cursor.getColumnIndexOrThrow("fromDate"));
                row.toDate = cursor.getString(cursor.getColumnIndexOrThrow("toDate"));
                row.discountType = cursor.getString(cursor.getColumnIndexOrThrow("discountType"));
                row.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                row.posDiscount = cursor.getDouble(cursor.getColumnIndexOrThrow("posDiscount"));
                row.posTax = cursor.getDouble(cursor.getColumnIndexOrThrow("posTax"));
                list.add(row);
            }
        } finally {
            // Closing here means callers of select never hold or close the cursor themselves.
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

    public void setInvoiceID(int invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getInv_no() {
        return inv_no;
    }

    public void setInv_no(String inv_no) {
        this.inv_no = inv_no;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIf_synced(int if_synced) {
        this.if_synced = if_synced;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPosDiscount() {
        return posDiscount;
    }

    public void setPosDiscount(double posDiscount) {
        this.posDiscount = posDiscount;
    }

    public double getPosTax() {
        return posTax;
    }

    public void setPosTax(double posTax) {
        this.posTax = posTax;
    }
}
