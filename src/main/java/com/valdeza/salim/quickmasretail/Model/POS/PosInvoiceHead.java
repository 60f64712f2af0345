/*
 * Gives the shared invoice-head fields of PosInvoiceHeadCombian the local pos_invoice_head table.
 * The constructor fixes the category. insert and update write the inherited getContentValues keyed
 * by id, and the static methods pass raw SQL set and where text through DBInitialization. select
 * relies on the inherited read, given this class's constructor to build each row.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Structure.PosInvoiceHeadCombian;

import java.util.ArrayList;

/**
 * One row of the pos_invoice_head table: the head of a sale (sale_type "POS") or of a sales order
 * (sale_type "Order") made on this device, category "P". For a local sale invoice_id is its own row
 * id as text, automation_id a unique numeric string that its lines carry as inv_no, status 0 = not
 * paid and 1 = paid, paid "0" while unpaid, prints the kitchen print state and if_synced 0 until
 * uploaded.
 */
public class PosInvoiceHead extends PosInvoiceHeadCombian {

    static final String TABLE = "pos_invoice_head";

    public PosInvoiceHead() {
        // Every head built here starts with category "P".
        super("P");
    }

    /**
     * Writes the row: updates the row matching the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        db.insertData(getContentValues(), TABLE, "id=" + getId());
    }

    /**
     * Writes all columns from getContentValues over the row selected by id=<id>.
     */
    public void update(DBInitialization db) {
        db.updateData(getContentValues(), TABLE, "id=" + getId());
    }

    /**
     * Both set and where are raw SQL placed into the statement as given; callers quote values.
     */
    public static void update(DBInitialization db, String set, String where) {
        db.updateData(set, where, TABLE);
    }

    /**
     * Deletes by a raw where clause passed through unchanged, like the static update.
     */
    public static void delete(DBInitialization db, String where) {
        db.deleteData(TABLE, where);
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<PosInvoiceHead> select(DBInitialization db, String where) {
        return read(db.getData("*", TABLE, where, ""), PosInvoiceHead::new);
    }
}
