/*
 * Gives local and downloaded invoice heads one shared shape, holding every column once with
 * getters and setters. read turns cursor rows into instances of whatever subclass the caller
 * supplies, and getContentValues turns an instance back into columns. The static list helpers
 * merge or copy the two sources into one list for display or upload. Column names, JSON keys and
 * cursor reads all use the same spellings, so renaming or adding a column means changing both read
 * and getContentValues.
 */
package com.valdeza.salim.quickmasretail.Structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.function.Supplier;

/**
 * An invoice head of either source, for lists, memos and uploads: category "P" for a local
 * PosInvoiceHead row, "W" for a downloaded PosInvoiceHeadWeb row. Both tables have these columns,
 * which are also the JSON keys (Gson), with "category".
 */
public class PosInvoiceHeadCombian implements Serializable {

    /**
     * id starts at 0 for a new object, and read fills it from the row. getContentValues treats any
     * value of 0 or below as unset.
     */
    private int id;
    private String sale_type;
    private String invoice_date;
    private String invoice_id;
    /**
     * Some Java names differ from their columns, so SerializedName makes Gson use the column
     * spelling ("order_number", "automation_id", "prints" and the rest) for both reading and
     * writing. Without it, the JSON key would be the Java name, such as "orderNumber".
     */
    @SerializedName("order_number")
    private String orderNumber;
    private String customer;
    private String cus_name;
    private String agent;
    private String guest;
    private String token;
    /**
     * This field is public as well as behind getIf_synced and setIf_synced, so it can be changed
     * directly. getContentValues writes whatever value it holds at that moment.
     */
    public int if_synced;
    @SerializedName("automation_id")
    private String automationId;
    @SerializedName("prints")
    private String printStatus;
    /**
     * paid is text, not a number, both here and in the cursor read, which uses getString.
     */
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
    public double total_paid_after_return;
    private String previous_invoice_id;
    private String invoice_type;
    @SerializedName("serve_table")
    private String serveTable;
    @SerializedName("so_number")
    private String soNumber;
    /**
     * category is public and is not a table column. getContentValues never writes it and read
     * never sets it, so a row read back keeps whatever the supplied constructor gave it.
     */
    public String category;

    /**
     * Leaves every field at its default, including category, which stays null.
     */
    public PosInvoiceHeadCombian() {
    }

    /**
     * Lets a subclass fix its category once, at construction.
     */
    protected PosInvoiceHeadCombian(String category) {
        this.category = category;
    }

    /**
     * The local heads first, then the web heads; either list may be null or empty.
     */
    public static ArrayList<PosInvoiceHeadCombian> getPosInvoiceCombian(ArrayList<PosInvoiceHead> heads, ArrayList<PosInvoiceHeadWeb> webHeads) {
        // Local heads come first in the result, then web heads. Both helpers copy into new lists,
        // so the returned list is separate from the inputs while its elements are the same
        // objects.
        ArrayList<PosInvoiceHeadCombian> list = getPosInvoiceCombianInvoice(heads);
        list.addAll(getPosInvoiceCombianInvoiceWeb(webHeads));
        return list;
    }

    public static ArrayList<PosInvoiceHeadCombian> getPosInvoiceCombianInvoice(ArrayList<PosInvoiceHead> heads) {
        // new ArrayList<>(heads) stores each PosInvoiceHead as a PosInvoiceHeadCombian without
        // converting it, so edits made through the result change the original heads.
        return heads == null ? new ArrayList<>() : new ArrayList<>(heads);
    }

    public static ArrayList<PosInvoiceHeadCombian> getPosInvoiceCombianInvoiceWeb(ArrayList<PosInvoiceHeadWeb> webHeads) {
        // Works the same as the local helper, for downloaded heads, which also stay the same
        // objects.
        return webHeads == null ? new ArrayList<>() : new ArrayList<>(webHeads);
    }

    /**
     * The local heads as an upload payload (category "P"); an empty list for null.
     */
    public static ArrayList<PosInvoiceHeadCombian> setPosInvoiceHead(ArrayList<PosInvoiceHead> heads) {
        // Gives the same result as getPosInvoiceCombianInvoice: the original head objects in a new
        // list.
        return getPosInvoiceCombianInvoice(heads);
    }

    /**
     * The row's columns; the id only when it is set, so that a new row gets the next one.
     */
    protected ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // An id of 0, the default for a new object, or less is left out entirely instead of being
        // written as 0.
        if (id > 0) values.put("id", id);
        // Every other column is written even when it is null or 0, and a null String becomes SQL
        // NULL. Using these values to update a row therefore overwrites every column, not only the
        // changed ones.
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
     * Every row of the cursor, which it closes; an empty list for a null cursor.
     */
    protected static <T extends PosInvoiceHeadCombian> ArrayList<T> read(Cursor cursor, Supplier<T> newRow) {
        ArrayList<T> list = new ArrayList<>();
        // A null cursor gives an empty list and leaves nothing to close.
        if (cursor == null) return list;
        try {
            // moveToNext advances from the cursor's current position. A fresh cursor starts before
            // the first row, so every row is read, but a cursor that was already moved would skip
            // the rows before its position.
            while (cursor.moveToNext()) {
                // The supplier creates the subclass instance, so the list holds that type and any
                // category its constructor sets is kept.
                T row = newRow.get();
                // The private fields below cannot be reached through the type variable T, only
                // through a PosInvoiceHeadCombian reference. head and row are the same object.
                PosInvoiceHeadCombian head = row;
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // so the query must select every one of these columns. The exception leaves the
                // method only after the finally block has closed the cursor.
                head.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                head.sale_type = cursor.getString(cursor.getColumnIndexOrThrow("sale_type"));
                head.invoice_date = cursor.getString(cursor.getColumnIndexOrThrow("invoice_date"));
                head.invoice_id = cursor.getString(cursor.getColumnIndexOrThrow("invoice_id"));
                head.orderNumber = cursor.getString(cursor.getColumnIndexOrThrow("order_number"));
                head.customer = cursor.getString(cursor.getColumnIndexOrThrow("customer"));
                head.cus_name = cursor.getString(cursor.getColumnIndexOrThrow("cus_name"));
                head.agent = cursor.getString(cursor.getColumnIndexOrThrow("agent"));
                head.guest = cursor.getString(cursor.getColumnIndexOrThrow("guest"));
                head.token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
                head.if_synced = cursor.getInt(cursor.getColumnIndexOrThrow("if_synced"));
                head.automationId = cursor.getString(cursor.getColumnIndexOrThrow("automation_id"));
                head.printStatus = cursor.getString(cursor.getColumnIndexOrThrow("prints"));
                head.paid = cursor.getString(cursor.getColumnIndexOrThrow("paid"));
                head.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                head.approveStatus = cursor.getInt(cursor.getColumnIndexOrThrow("approve_status"));
                head.total_quantity = cursor.getInt(cursor.getColumnIndexOrThrow("total_quantity"));
                head.total_amount = cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount"));
                head.total_paid_amount = cursor.getDouble(cursor.getColumnIndexOrThrow("total_paid_amount"));
                head.payment_mode = cursor.getString(cursor.getColumnIndexOrThrow("payment_mode"));
                head.change = cursor.getDouble(cursor.getColumnIndexOrThrow("change"));
                head.note_given = cursor.getDouble(cursor.getColumnIndexOrThrow("note_given"));
                head.cheque_no = cursor.getString(cursor.getColumnIndexOrThrow("cheque_no"));
                head.total_tax = cursor.getDouble(cursor.getColumnIndexOrThrow("total_tax"));
                head.delivery_expense = cursor.getDouble(cursor.getColumnIndexOrThrow("delivery_expense"));
                head.iteam_discount = cursor.getDouble(cursor.getColumnIndexOrThrow("iteam_discount"));
                head.additional_discount = cursor.getDouble(cursor.getColumnIndexOrThrow("additional_discount"));
                head.total_amount_full = cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount_full"));
                head.total_return_amount = cursor.getDouble(cursor.getColumnIndexOrThrow("total_return_amount"));
                head.total_paid_after_return = cursor.getDouble(cursor.getColumnIndexOrThrow("total_paid_after_return"));
                head.previous_invoice_id = cursor.getString(cursor.getColumnIndexOrThrow("previous_invoice_id"));
                head.invoice_type = cursor.getString(cursor.getColumnIndexOrThrow("invoice_type"));
                head.serveTable = cursor.getString(cursor.getColumnIndexOrThrow("serve_table"));
                head.soNumber = cursor.getString(cursor.getColumnIndexOrThrow("so_number"));
                // A row is added only after all its columns are read, so a failing column never
                // leaves a half-filled object in the list; the exception discards the list anyway.
                list.add(row);
            }
        } finally {
            // The cursor is closed even when a read throws, so callers must not use it after this
            // call.
            cursor.close();
        }
        // The returned list is new and belongs to the caller; nothing here keeps a reference to
        // it.
        return list;
    }

    public int getId() {
        return id;
    }

    /**
     * Setting a positive id makes getContentValues include it in the row.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getSale_type() {
        return sale_type;
    }

    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCus_name() {
        return cus_name;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    /**
     * guest has no setter, like approveStatus, delivery_expense, additional_discount,
     * invoice_type, serveTable and soNumber. In this class only read assigns them, so an object
     * built here keeps their defaults unless it was filled from a row or from JSON.
     */
    public String getGuest() {
        return guest;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIf_synced() {
        return if_synced;
    }

    public void setIf_synced(int if_synced) {
        this.if_synced = if_synced;
    }

    public String getAutomationId() {
        return automationId;
    }

    public void setAutomationId(String automationId) {
        this.automationId = automationId;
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

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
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

    public void setChange(double change) {
        this.change = change;
    }

    public double getNote_given() {
        return note_given;
    }

    public void setNote_given(double note_given) {
        this.note_given = note_given;
    }

    public String getCheque_no() {
        return cheque_no;
    }

    public void setCheque_no(String cheque_no) {
        this.cheque_no = cheque_no;
    }

    public double getTotal_tax() {
        return total_tax;
    }

    public void setTotal_tax(double total_tax) {
        this.total_tax = total_tax;
    }

    public double getDelivery_expense() {
        return delivery_expense;
    }

    public double getIteam_discount() {
        return iteam_discount;
    }

    public void setIteam_discount(double iteam_discount) {
        this.iteam_discount = iteam_discount;
    }

    public double getAdditional_discount() {
        return additional_discount;
    }

    public double getTotal_amount_full() {
        return total_amount_full;
    }

    public void setTotal_amount_full(double total_amount_full) {
        this.total_amount_full = total_amount_full;
    }

    public double getTotal_return_amount() {
        return total_return_amount;
    }

    public void setTotal_return_amount(double total_return_amount) {
        this.total_return_amount = total_return_amount;
    }

    public double getTotal_paid_after_return() {
        return total_paid_after_return;
    }

    public void setTotal_paid_after_return(double total_paid_after_return) {
        this.total_paid_after_return = total_paid_after_return;
    }

    public String getPrevious_invoice_id() {
        return previous_invoice_id;
    }

    public void setPrevious_invoice_id(String previous_invoice_id) {
        this.previous_invoice_id = previous_invoice_id;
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

    public String getCategory() {
        return category;
    }
}
