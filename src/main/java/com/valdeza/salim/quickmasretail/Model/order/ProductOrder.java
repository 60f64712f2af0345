/*
 * Holds one order line together with a copy of its parent order's fields. Rows that share an
 * orderNumber therefore repeat the recipient, address and state, and a screen that groups lines
 * into orders can take those values from any one row. Every field is a mutable bean property with
 * boxed numbers, so an unset quantity, price or charge is null rather than zero. Unboxing such a
 * null into a primitive throws NullPointerException.
 */
package com.valdeza.salim.quickmasretail.Model.order;

import java.io.Serializable;

/**
 * One line of an online order as the order download gives it, with its order's recipient, totals
 * and state; complete is "0"/"1" not shipped, "2" shipped, "3" completed, "4" canceled.
 */
public class ProductOrder implements Serializable {
    /**
     * The key that ties together the lines of one order.
     */
    private String orderNumber;
    private String productCode;
    private String productName;
    /**
     * This is a boxed Integer that stays null until set, so callers must check it before
     * arithmetic such as quantity times price.
     */
    private Integer quantity;
    private Double price;
    /**
     * Amount is stored as given and is not derived here from quantity and price. Setting one never
     * updates the other.
     */
    private Double amount;
    private Double total;
    private Float itemVat;
    private Double shippingCharge;
    private Double itemDiscount;
    /**
     * Entry time and delivery date are kept as the server's text. This class does no parsing or
     * time zone handling on them.
     */
    private String entryTime;
    private String deliveryDate;
    private String recipient;
    private String recipientPhone;
    private String address;
    private String city;
    private String district;
    private String country;
    /**
     * Kept as text, so compare it with equals against the string codes in the class comment. "0"
     * and "1" both mean not shipped, so a check for not shipped must accept either.
     */
    private String complete;
    private String customerName;
    private String salesPerson;
    /**
     * Refund and noteGiven are free text as received. An empty string and null are distinct values
     * here.
     */
    private String refund;
    private String noteGiven;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setItemVat(Float itemVat) {
        this.itemVat = itemVat;
    }

    public Double getShippingCharge() {
        return shippingCharge;
    }

    public void setShippingCharge(Double shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public Double getItemDiscount() {
        return itemDiscount;
    }

    public void setItemDiscount(Double itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getComplete() {
        return complete;
    }

    /**
     * No check is made that the value is one of the known codes, so any string is stored.
     */
    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getSalesPerson() {
        return salesPerson;
    }

    public void setSalesPerson(String salesPerson) {
        this.salesPerson = salesPerson;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getNoteGiven() {
        return noteGiven;
    }

    public void setNoteGiven(String noteGiven) {
        this.noteGiven = noteGiven;
    }
}
