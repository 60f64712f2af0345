/*
 * Writes one exchange line to exchange_details through DBInitialization and totals the quantity
 * taken back on an invoice.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

/**
 * One product taken back in an exchange, a row of the exchange_details table; invoice_id is the
 * invoice_id of the new sale's head.
 */
public class ExchangeDetails {

    static final String TABLE = "exchange_details";

    private int id;
    private String invoice_id;
    private String product_name;
    private int quantity;
    private double amount;

    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // id stays 0 for a new line, so it is left out and AUTOINCREMENT assigns it; insert's
        // clause "id=0" then matches nothing and the row is inserted.
        if (id > 0) values.put("id", id);
        values.put("invoice_id", invoice_id);
        values.put("product_name", product_name);
        values.put("quantity", quantity);
        values.put("amount", amount);
        return values;
    }

    /**
     * Writes the row: updates the row matching the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        db.insertData(getContentValues(), TABLE, "id=" + id);
    }

    /**
     * The quantity taken back on the invoice: the sum of quantity over its rows, 0 when none.
     */
    public static int getCountByInvoice(DBInitialization db, String invoiceId) {
        // sqlEscapeString quotes the invoice id, so INV-7 becomes 'INV-7' and any quote inside it
        // is doubled; null is matched as the empty string. The single expression passes through
        // getData without being split.
        Cursor cursor = db.getData("SUM(quantity) AS total", TABLE, "invoice_id=" + DatabaseUtils.sqlEscapeString(invoiceId == null ? "" : invoiceId), "");
        if (cursor == null) return 0;
        try {
            // SUM over no rows yields one row holding NULL, which is read as 0, so an invoice with
            // nothing exchanged gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
