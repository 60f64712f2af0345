/*
 * Holds the header data of one order: its numbers, token, totals, discounts, payment split across
 * cash, card, cheque and pay-later, the people involved, and a sync flag. All fields are private
 * and are read and written only through the paired getters and setters. Money amounts are doubles,
 * while quantity, status and identifying values are strings. A newly built object starts with 0 in
 * every numeric field and null in every string field until its setters are called.
 */
package com.valdeza.salim.quickmasretail.Model.automation;

import android.content.ContentValues;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.List;

public class KitchenAutomation {

    /**
     * id and automationId are two separate integer keys kept side by side, and neither setter
     * checks the other.
     */
    private int id;
    private int automationId;
    /**
     * The amounts are binary doubles, so a value such as 0.1 is stored as its nearest binary
     * fraction. Totals built from these fields should be compared with a tolerance, not with ==.
     */
    private double totalAmount;
    private double totalTax;
    private double itemDiscount;
    private double additionalDiscount;
    private double deliveryExpense;
    private double totalAmountFull;
    private double cashAmount;
    private double noteGiven;
    /**
     * This is stored by its setter as given and is not worked out here from noteGiven or the
     * amounts.
     */
    private double change;
    private double cardAmount;
    private double payLaterAmount;
    private double totalPaidAmount;
    private String orderNumber;
    private String entryTime;
    private String tokenNumber;
    /**
     * The quantity is kept as text, so any arithmetic on it needs parsing first, and a value that
     * is not a number will fail to parse.
     */
    private String totalQuantity;
    /**
     * status and printsStatus are free text with no set of allowed values enforced by the setters.
     */
    private String status;
    private String printsStatus;
    private String salesPerson;
    private String customer;
    private String cardType;
    private String chequeNumber;
    private String bank;
    private String verifyUser;
    private String saleType;
    private String invoiceGenerateBy;
    private String guest;
    private String customerName;
    private String agent;
    /**
     * An int flag that defaults to 0 on a new object.
     */
    private int ifSynced;

    public static List<KitchenAutomation> select(DBInitialization dbInitialization, String where) {
        return null;
    }

    public void insert(DBInitialization dbInitialization) {
    }

    public void update(DBInitialization dbInitialization) {
    }

    ContentValues getContentValue(DBInitialization dbInitialization) {
        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAutomationId() {
        return automationId;
    }

    public void setAutomationId(int automationId) {
        this.automationId = automationId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getTokenNumber() {
        return tokenNumber;
    }

    public void setTokenNumber(String tokenNumber) {
        this.tokenNumber = tokenNumber;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrintsStatus() {
        return printsStatus;
    }

    public void setPrintsStatus(String printsStatus) {
        this.printsStatus = printsStatus;
    }

    public double getTotalAmountFull() {
        return totalAmountFull;
    }

    public void setTotalAmountFull(double totalAmountFull) {
        this.totalAmountFull = totalAmountFull;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }

    public double getItemDiscount() {
        return itemDiscount;
    }

    public void setItemDiscount(double itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public double getAdditionalDiscount() {
        return additionalDiscount;
    }

    public void setAdditionalDiscount(double additionalDiscount) {
        this.additionalDiscount = additionalDiscount;
    }

    public double getDeliveryExpense() {
        return deliveryExpense;
    }

    public void setDeliveryExpense(double deliveryExpense) {
        this.deliveryExpense = deliveryExpense;
    }

    public String getSalesPerson() {
        return salesPerson;
    }

    public void setSalesPerson(String salesPerson) {
        this.salesPerson = salesPerson;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public double getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(double cashAmount) {
        this.cashAmount = cashAmount;
    }

    public double getNoteGiven() {
        return noteGiven;
    }

    public void setNoteGiven(double noteGiven) {
        this.noteGiven = noteGiven;
    }

    public double getChange() {
        return change;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public double getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(double cardAmount) {
        this.cardAmount = cardAmount;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public void setChequeNumber(String chequeNumber) {
        this.chequeNumber = chequeNumber;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public double getPayLaterAmount() {
        return payLaterAmount;
    }

    public void setPayLaterAmount(double payLaterAmount) {
        this.payLaterAmount = payLaterAmount;
    }

    public String getVerifyUser() {
        return verifyUser;
    }

    public void setVerifyUser(String verifyUser) {
        this.verifyUser = verifyUser;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public double getTotalPaidAmount() {
        return totalPaidAmount;
    }

    public void setTotalPaidAmount(double totalPaidAmount) {
        this.totalPaidAmount = totalPaidAmount;
    }

    public String getInvoiceGenerateBy() {
        return invoiceGenerateBy;
    }

    public void setInvoiceGenerateBy(String invoiceGenerateBy) {
        this.invoiceGenerateBy = invoiceGenerateBy;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public int getIfSynced() {
        return ifSynced;
    }

    public void setIfSynced(int ifSynced) {
        this.ifSynced = ifSynced;
    }
}
