/*
 * Mirrors PosInvoiceHead for heads downloaded from the server, writing to pos_invoice_head_web
 * instead and starting each object with category "W". Rows are written and read through the
 * inherited getContentValues and read. deleteAllInvoicingInvoice clears the stored heads of one
 * sale type at a time.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.database.DatabaseUtils;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Structure.PosInvoiceHeadCombian;

import java.util.ArrayList;

/**
 * One row of the pos_invoice_head_web table: an invoice head downloaded from the server, category
 * "W", with the same columns and JSON keys as PosInvoiceHead.
 */
public class PosInvoiceHeadWeb extends PosInvoiceHeadCombian {

    static final String TABLE = "pos_invoice_head_web";

    public PosInvoiceHeadWeb() {
        // Category "W" tells these heads apart from local ones, whose base class receives "P".
        super("W");
    }

    /**
     * Writes the row: updates the row matching the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        db.insertData(getContentValues(), TABLE, "id=" + getId());
    }

    public void update(DBInitialization db) {
        db.updateData(getContentValues(), TABLE, "id=" + getId());
    }

    /**
     * Both set and where are raw SQL placed into the statement as given; callers quote values.
     */
    public static void update(DBInitialization db, String set, String where) {
        db.updateData(set, where, TABLE);
    }

    public static void delete(DBInitialization db, String where) {
        db.deleteData(TABLE, where);
    }

    /**
     * Removes the cached server invoices of one sale type ("POS", "Order", ...). The argument is
     * the bare sale type, not a where clause; it is quoted here.
     */
    public static void deleteAllInvoicingInvoice(DBInitialization db, String saleType) {
        // The sale type is escaped by sqlEscapeString, so "POS" becomes sale_type='POS' and a
        // quote inside the value is doubled; null is treated as an empty sale type.
        db.deleteData(TABLE, "sale_type=" + DatabaseUtils.sqlEscapeString(saleType == null ? "" : saleType));
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<PosInvoiceHeadWeb> select(DBInitialization db, String where) {
        // PosInvoiceHeadWeb::new lets the inherited read build objects of this class.
        return read(db.getData("*", TABLE, where, ""), PosInvoiceHeadWeb::new);
    }
}
