/*
 * Holds one invoice-assignment record and copies it between Gson-parsed JSON, ContentValues rows
 * in the invoice_assignment table, and objects rebuilt from a Cursor. Every quantity and money
 * value is kept as a String, so no parsing or arithmetic happens here. getContentValues and select
 * must use the same column names, because select reads back what insert wrote. insert adds a
 * tbl_id condition for insertData, and deleteAll passes only the table name.
 */
package com.valdeza.salim.quickmasretail.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;
import java.util.List;

public class Assignment {
    private String tblId;
    /**
     * Stored in the column ia_id rather than id, and read back from ia_id in select.
     */
    private String id;
    @SerializedName("transfer_no")
    private String transferNumber;
    private String dsr;
    private String location;
    /**
     * Quantities arrive and stay as text; callers that sum or compare them must parse them first,
     * and a missing JSON key leaves the field null.
     */
    @SerializedName("total_qty")
    private String totalQty;
    @SerializedName("receive_qty")
    private String receiveQty;
    @SerializedName("sold_qty")
    private String soldQty;
    @SerializedName("return_qty")
    private String returnQty;
    @SerializedName("damage_back_qty")
    private String damageBackQty;
    @SerializedName("back_qty")
    private String backQty;
    @SerializedName("balance_qty")
    private String balanceQty;
    /**
     * Sales and amount totals are also plain Strings and are put into ContentValues as Strings.
     */
    @SerializedName("credit_sales")
    private String creditSales;
    @SerializedName("bank_sales")
    private String bankSales;
    @SerializedName("cash_sales")
    private String cashSales;
    @SerializedName("back_amount")
    private String backAmount;
    @SerializedName("balance_amount")
    private String balanceAmount;
    @SerializedName("payment_mode")
    private String paymentMode;
    /**
     * It has no annotation, so both the JSON key and the column name are assignment.
     */
    private String assignment;
    /**
     * The time is kept as the text received; no parsing or format check happens here.
     */
    @SerializedName("entry_time")
    private String entryTime;

    /**
     * Plain accessors follow; none of them validates or converts its value.
     */
    public String getTblId() {
        return tblId;
    }

    public void setTblId(String tblId) {
        this.tblId = tblId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransferNumber() {
        return transferNumber;
    }

    public void setTransferNumber(String transferNumber) {
        this.transferNumber = transferNumber;
    }

    public String getDsr() {
        return dsr;
    }

    public void setDsr(String dsr) {
        this.dsr = dsr;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    public String getReceiveQty() {
        return receiveQty;
    }

    public void setReceiveQty(String receiveQty) {
        this.receiveQty = receiveQty;
    }

    public String getSoldQty() {
        return soldQty;
    }

    public void setSoldQty(String soldQty) {
        this.soldQty = soldQty;
    }

    public String getReturnQty() {
        return returnQty;
    }

    public void setReturnQty(String returnQty) {
        this.returnQty = returnQty;
    }

    public String getDamageBackQty() {
        return damageBackQty;
    }

    public void setDamageBackQty(String damageBackQty) {
        this.damageBackQty = damageBackQty;
    }

    public String getBackQty() {
        return backQty;
    }

    public void setBackQty(String backQty) {
        this.backQty = backQty;
    }

    public String getBalanceQty() {
        return balanceQty;
    }

    public void setBalanceQty(String balanceQty) {
        this.balanceQty = balanceQty;
    }

    public String getCreditSales() {
        return creditSales;
    }

    public void setCreditSales(String creditSales) {
        this.creditSales = creditSales;
    }

    public String getBankSales() {
        return bankSales;
    }

    public void setBankSales(String bankSales) {
        this.bankSales = bankSales;
    }

    public String getBackAmount() {
        return backAmount;
    }

    public void setBackAmount(String backAmount) {
        this.backAmount = backAmount;
    }

    public String getCashSales() {
        return cashSales;
    }

    public void setCashSales(String cashSales) {
        this.cashSales = cashSales;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getAssignment() {
        return assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * Static, and takes the record as an argument. Each put uses the column name that select reads
     * with getColumnIndex, so renaming one side alone makes select read the wrong column or a
     * missing one. Null fields are put as null values.
     */
    private static ContentValues getContentValues(Assignment ia) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tbl_id", ia.getTblId());
        contentValues.put("ia_id", ia.getId());
        contentValues.put("transfer_no", ia.getTransferNumber());
        contentValues.put("dsr", ia.getDsr());
        contentValues.put("location", ia.getLocation());
        contentValues.put("total_qty", ia.getTotalQty());
        contentValues.put("receive_qty", ia.getReceiveQty());
        contentValues.put("sold_qty", ia.getSoldQty());
        contentValues.put("return_qty", ia.getReturnQty());
        contentValues.put("damage_back_qty", ia.getDamageBackQty());
        contentValues.put("back_qty", ia.getBackQty());
        contentValues.put("balance_qty", ia.getBalanceQty());
        contentValues.put("credit_sales", ia.getCreditSales());
        contentValues.put("bank_sales", ia.getBankSales());
        contentValues.put("cash_sales", ia.getCashSales());
        contentValues.put("back_amount", ia.getBackAmount());
        contentValues.put("balance_amount", ia.getBalanceAmount());
        contentValues.put("payment_mode", ia.getPaymentMode());
        contentValues.put("assignment", ia.getAssignment());
        contentValues.put("entry_time", ia.getEntryTime());
        return contentValues;
    }

    public static void insert(DBInitialization db, Assignment ia) {
        // The id is appended as is, without quotes, so tblId 12 gives tbl_id=12 and a null tblId
        // gives tbl_id=null.
        String con = "tbl_id=" + ia.getTblId();
        // The table name is written literally here, in select and in deleteAll, so all three must
        // change together.
        db.insertData(Assignment.getContentValues(ia), "invoice_assignment", con);
    }

    public static void deleteAll(DBInitialization db) {
        // Passes only the table name, with no condition, to deleteAllData.
        db.deleteAllData("invoice_assignment");
    }

    /**
     * con goes straight to getData as the filter. A null cursor or zero rows returns an empty
     * list, never null.
     */
    public static List<Assignment> select(DBInitialization db, String con) {
        Cursor cursor = db.getData("*", "invoice_assignment", con, "");
        List<Assignment> ialist = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            // moveToFirst is needed before the do-while because the body reads the current row
            // before the first moveToNext; the count check above guarantees that a first row
            // exists.
            cursor.moveToFirst();
            do {
                Assignment ia = new Assignment();
                ia.setTblId(cursor.getString(cursor.getColumnIndex("tbl_id")));
                ia.setId(cursor.getString(cursor.getColumnIndex("ia_id")));
                ia.setTransferNumber(cursor.getString(cursor.getColumnIndex("transfer_no")));
                ia.setDsr(cursor.getString(cursor.getColumnIndex("dsr")));
                ia.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                ia.setTotalQty(cursor.getString(cursor.getColumnIndex("total_qty")));
                ia.setReceiveQty(cursor.getString(cursor.getColumnIndex("receive_qty")));
                ia.setSoldQty(cursor.getString(cursor.getColumnIndex("sold_qty")));
                ia.setReturnQty(cursor.getString(cursor.getColumnIndex("return_qty")));
                ia.setDamageBackQty(cursor.getString(cursor.getColumnIndex("damage_back_qty")));
                ia.setBackQty(cursor.getString(cursor.getColumnIndex("back_qty")));
                ia.setBalanceQty(cursor.getString(cursor.getColumnIndex("balance_qty")));
                ia.setCreditSales(cursor.getString(cursor.getColumnIndex("credit_sales")));
                ia.setBankSales(cursor.getString(cursor.getColumnIndex("bank_sales")));
                ia.setCashSales(cursor.getString(cursor.getColumnIndex("cash_sales")));
                ia.setBackAmount(cursor.getString(cursor.getColumnIndex("back_amount")));
                ia.setBalanceAmount(cursor.getString(cursor.getColumnIndex("balance_amount")));
                ia.setPaymentMode(cursor.getString(cursor.getColumnIndex("payment_mode")));
                ia.setAssignment(cursor.getString(cursor.getColumnIndex("assignment")));
                ia.setEntryTime(cursor.getString(cursor.getColumnIndex("entry_time")));
                // Each row becomes a fresh object, so the list order follows the cursor order
                // returned by getData.
                ialist.add(ia);
            } while (cursor.moveToNext());
        }

        return ialist;
    }
}
