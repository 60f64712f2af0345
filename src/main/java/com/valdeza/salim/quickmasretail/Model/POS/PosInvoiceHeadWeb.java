package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One row of the pos_invoice_head_web table: an invoice head downloaded from the server, with the
 * same columns and JSON keys as PosInvoiceHead.
 */
public class PosInvoiceHeadWeb {

    static final String TABLE = "pos_invoice_head_web";

    private int id;
    private String sale_type;
    private String invoice_date;
    private String invoice_id;
    @SerializedName("order_number")
    private String orderNumber;
    private String customer;
    private String cus_name;
    private String agent;
    private String guest;
    private String token;
    private int if_synced;
    @SerializedName("automation_id")
    private String automationId;
    @SerializedName("prints")
    private String printStatus;
    private String paid;
    private int status;
    @SerializedName("approve_status")
    private int approveStatus;
    private int total_quantity;
    private double total_amount;
    private double total_paid_amount;
    private String payment_mode;
    private double change;
    private double note_given;
    private String cheque_no;
    private double total_tax;
    private double delivery_expense;
    private double iteam_discount;
    private double additional_discount;
    private double total_amount_full;
    private double total_return_amount;
    private double total_paid_after_return;
    private String previous_invoice_id;
    private String invoice_type;
    @SerializedName("serve_table")
    private String serveTable;
    @SerializedName("so_number")
    private String soNumber;

    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        if (id > 0) values.put("id", id);
        values.put("sale_type", sale_type);
        values.put("invoice_date", invoice_date);
        values.put("invoice_id", invoice_id);
        values.put("order_number", orderNumber);
        values.put("customer", customer);
        values.put("cus_name", cus_name);
        values.put("agent", agent);
        values.put("guest", guest);
        values.put("token", token);
        values.put("if_synced", if_synced);
        values.put("automation_id", automationId);
        values.put("prints", printStatus);
        values.put("paid", paid);
        values.put("status", status);
        values.put("approve_status", approveStatus);
        values.put("total_quantity", total_quantity);
        values.put("total_amount", total_amount);
        values.put("total_paid_amount", total_paid_amount);
        values.put("payment_mode", payment_mode);
        values.put("change", change);
        values.put("note_given", note_given);
        values.put("cheque_no", cheque_no);
        values.put("total_tax", total_tax);
        values.put("delivery_expense", delivery_expense);
        values.put("iteam_discount", iteam_discount);
        values.put("additional_discount", additional_discount);
        values.put("total_amount_full", total_amount_full);
        values.put("total_return_amount", total_return_amount);
        values.put("total_paid_after_return", total_paid_after_return);
        values.put("previous_invoice_id", previous_invoice_id);
        values.put("invoice_type", invoice_type);
        values.put("serve_table", serveTable);
        values.put("so_number", soNumber);
        return values;
    }

    /**
     * Writes the row: updates the row matching the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        db.insertData(getContentValues(), TABLE, "id=" + id);
    }

    public void update(DBInitialization db) {
        db.updateData(getContentValues(), TABLE, "id=" + id);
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
        db.deleteData(TABLE, "sale_type=" + DatabaseUtils.sqlEscapeString(saleType == null ? "" : saleType));
    }

    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<PosInvoiceHeadWeb> select(DBInitialization db, String where) {
        return read(db.getData("*", TABLE, where, ""));
    }

    private static ArrayList<PosInvoiceHeadWeb> read(Cursor cursor) {
        ArrayList<PosInvoiceHeadWeb> list = new ArrayList<>();
        if (cursor == null) return list;
        try {
            while (cursor.moveToNext()) {
                PosInvoiceHeadWeb row = new PosInvoiceHeadWeb();
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.sale_type = cursor.getString(cursor.getColumnIndexOrThrow("sale_type"));
                row.invoice_date = cursor.getString(cursor.getColumnIndexOrThrow("invoice_date"));
                row.invoice_id = cursor.getString(cursor.getColumnIndexOrThrow("invoice_id"));
                row.orderNumber = cursor.getString(cursor.getColumnIndexOrThrow("order_number"));
                row.customer = cursor.getString(cursor.getColumnIndexOrThrow("customer"));
                row.cus_name = cursor.getString(cursor.getColumnIndexOrThrow("cus_name"));
                row.agent = cursor.getString(cursor.getColumnIndexOrThrow("agent"));
                row.guest = cursor.getString(cursor.getColumnIndexOrThrow("guest"));
                row.token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
                row.if_synced = cursor.getInt(cursor.getColumnIndexOrThrow("if_synced"));
                row.automationId = cursor.getString(cursor.getColumnIndexOrThrow("automation_id"));
                row.printStatus = cursor.getString(cursor.getColumnIndexOrThrow("prints"));
                row.paid = cursor.getString(cursor.getColumnIndexOrThrow("paid"));
                row.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                row.approveStatus = cursor.getInt(cursor.getColumnIndexOrThrow("approve_status"));
                row.total_quantity = cursor.getInt(cursor.getColumnIndexOrThrow("total_quantity"));
                row.total_amount = cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount"));
                row.total_paid_amount = cursor.getDouble(cursor.getColumnIndexOrThrow("total_paid_amount"));
                row.payment_mode = cursor.getString(cursor.getColumnIndexOrThrow("payment_mode"));
                row.change = cursor.getDouble(cursor.getColumnIndexOrThrow("change"));
                row.note_given = cursor.getDouble(cursor.getColumnIndexOrThrow("note_given"));
                row.cheque_no = cursor.getString(cursor.getColumnIndexOrThrow("cheque_no"));
                row.total_tax = cursor.getDouble(cursor.getColumnIndexOrThrow("total_tax"));
                row.delivery_expense = cursor.getDouble(cursor.getColumnIndexOrThrow("delivery_expense"));
                row.iteam_discount = cursor.getDouble(cursor.getColumnIndexOrThrow("iteam_discount"));
                row.additional_discount = cursor.getDouble(cursor.getColumnIndexOrThrow("additional_discount"));
                row.total_amount_full = cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount_full"));
                row.total_return_amount = cursor.getDouble(cursor.getColumnIndexOrThrow("total_return_amount"));
                row.total_paid_after_return = cursor.getDouble(cursor.getColumnIndexOrThrow("total_paid_after_return"));
                row.previous_invoice_id = cursor.getString(cursor.getColumnIndexOrThrow("previous_invoice_id"));
                row.invoice_type = cursor.getString(cursor.getColumnIndexOrThrow("invoice_type"));
                row.serveTable = cursor.getString(cursor.getColumnIndexOrThrow("serve_table"));
                row.soNumber = cursor.getString(cursor.getColumnIndexOrThrow("so_number"));
                list.add(row);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getSale_type() {
        return sale_type;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCustomer() {
        return customer;
    }

    public String getCus_name() {
        return cus_name;
    }

    public String getAgent() {
        return agent;
    }

    public String getGuest() {
        return guest;
    }

    public String getToken() {
        return token;
    }

    public int getIf_synced() {
        return if_synced;
    }

    public String getAutomationId() {
        return automationId;
    }

    public String getPrintStatus() {
        return printStatus;
    }

    public void setPrintStatus(String printStatus) {
        this.printStatus = printStatus;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public double getTotal_paid_amount() {
        return total_paid_amount;
    }

    public void setTotal_paid_amount(double total_paid_amount) {
        this.total_paid_amount = total_paid_amount;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public double getChange() {
        return change;
    }

    public double getNote_given() {
        return note_given;
    }

    public String getCheque_no() {
        return cheque_no;
    }

    public double getTotal_tax() {
        return total_tax;
    }

    public double getDelivery_expense() {
        return delivery_expense;
    }

    public double getIteam_discount() {
        return iteam_discount;
    }

    public double getAdditional_discount() {
        return additional_discount;
    }

    public double getTotal_amount_full() {
        return total_amount_full;
    }

    public double getTotal_return_amount() {
        return total_return_amount;
    }

    public double getTotal_paid_after_return() {
        return total_paid_after_return;
    }

    public String getPrevious_invoice_id() {
        return previous_invoice_id;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public String getServeTable() {
        return serveTable;
    }

    public String getSoNumber() {
        return soNumber;
    }
}
