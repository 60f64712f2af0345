/*
 * Holds a downloaded invoice line with the same seventeen columns as PosInvoice, written through
 * getContentValues and insert and read back through select and read. Unlike PosInvoice it has no
 * update, no status updaters and no setters. Only product name, quantity, unit price and discount
 * are exposed.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One line of an invoice downloaded from the server, a row of the pos_invoice_web table; same
 * columns and JSON keys as PosInvoice, invoiceID being the id of its PosInvoiceHeadWeb row.
 */
public class PosInvoiceWeb {

    static final String TABLE = "pos_invoice_web";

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
     * Column names match the field names and the names read looks up; both lists must change
     * together.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // An id of 0 or less omits the id column, so the line is written without an explicit id,
        // and the where clause passed by insert is then id=0.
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
        // All columns go in with an id=<id> where clause.
        db.insertData(getContentValues(), TABLE, "id=" + id);
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<PosInvoiceWeb> select(DBInitialization db, String where) {
        // The cursor from getData passes to read, which always closes it.
        return read(db.getData("*", TABLE, where, ""));
    }

    /**
     * Loops with moveToNext from before the first row, making one object per row; a null cursor
     * yields an empty list, and an absent column makes getColumnIndexOrThrow throw, after which
     * finally still closes the cursor.
     */
    private static ArrayList<PosInvoiceWeb> read(Cursor cursor) {
        ArrayList<PosInvoiceWeb> list = new ArrayList<>();
        if (cursor == null) return list;
        try {
            while (cursor.moveToNext()) {
                PosInvoiceWeb row = new PosInvoiceWeb();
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
            // Runs whether the loop finishes or throws, so no cursor is left open.
            cursor.close();
        }
        return list;
    }

    /**
     * Read-only access: within this class the fields are set only by read.
     */
    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getDiscount() {
        return discount;
    }
}
