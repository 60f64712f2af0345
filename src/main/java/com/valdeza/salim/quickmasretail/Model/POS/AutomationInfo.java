/*
 * Holds one automation record as fourteen plain values, set through a single all-argument
 * constructor and read or replaced through matching getters and setters. Nothing is validated,
 * parsed or derived: each setter overwrites its field as given and each getter returns the stored
 * value unchanged. Most values are Strings even where they look numeric, so callers convert them
 * themselves.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

public class AutomationInfo {

    /**
     * The identifier is a String here, while printId and titleStatus are the only int fields.
     */
    private String id;
    private int printId;
    private String orderNumber;
    private String entryTime;
    private String tokenNumber;
    /**
     * The quantity is kept as text, so a value such as "3" must be parsed by the caller, and text
     * that is not a number is stored as it is.
     */
    private String totalQuantity;
    private String status;
    private String invoiceCategory;
    private String printsStatus;
    private int titleStatus;
    private String invoiceType;
    private String serveTable;
    private String paid;
    private String soNumber;


    /**
     * This is the only constructor, so every instance starts with all fourteen values. They are
     * positional in field order and most are Strings, so swapping two adjacent String arguments
     * still compiles and quietly puts each value in the wrong field.
     */
    public AutomationInfo(String id, int printId, String orderNumber, String entryTime, String tokenNumber, String totalQuantity, String status, String invoiceCategory, String printsStatus, int titleStatus, String invoiceType, String serveTable, String paid, String soNumber) {
        this.id = id;
        this.printId = printId;
        this.orderNumber = orderNumber;
        this.entryTime = entryTime;
        this.tokenNumber = tokenNumber;
        this.totalQuantity = totalQuantity;
        this.status = status;
        this.invoiceCategory = invoiceCategory;
        this.printsStatus = printsStatus;
        this.titleStatus = titleStatus;
        this.invoiceType = invoiceType;
        this.serveTable = serveTable;
        this.paid = paid;
        this.soNumber = soNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPrintId() {
        return printId;
    }

    public void setPrintId(int printId) {
        this.printId = printId;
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

    public String getInvoiceCategory() {
        return invoiceCategory;
    }

    public void setInvoiceCategory(String invoiceCategory) {
        this.invoiceCategory = invoiceCategory;
    }

    public String getPrintsStatus() {
        return printsStatus;
    }

    public void setPrintsStatus(String printsStatus) {
        this.printsStatus = printsStatus;
    }

    /**
     * Returns the int given at construction or through setTitleStatus, with no range enforced.
     */
    public int getTitleStatus() {
        return titleStatus;
    }

    public void setTitleStatus(int titleStatus) {
        this.titleStatus = titleStatus;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getServeTable() {
        return serveTable;
    }

    public void setServeTable(String serveTable) {
        this.serveTable = serveTable;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getSoNumber() {
        return soNumber;
    }

    /**
     * Like every setter here, this accepts null or empty text without checks.
     */
    public void setSoNumber(String soNumber) {
        this.soNumber = soNumber;
    }
}
