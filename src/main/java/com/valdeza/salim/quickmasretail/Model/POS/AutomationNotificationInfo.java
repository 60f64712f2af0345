/*
 * Holds six notification String values and an int id as a Serializable bean, whose getters return
 * the fields and whose setters overwrite them with no checks.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import java.io.Serializable;

/**
 * Every field is a String or an int, so an instance can go through Java object serialization
 * without custom handling.
 */
public class AutomationNotificationInfo  implements Serializable {
    /**
     * The constructor does not set this, so it stays 0 until setId is called.
     */
    private int id;
    private String kitchenLeft;
    private String kitchenRight;
    private String servingLeft;
    private String servingRight;
    private String paymentRight;
    private String voidNotification;

    /**
     * Takes the six String values in field order: kitchen left and right, serving left and right,
     * then payment and void. The id keeps its default.
     */
    public AutomationNotificationInfo(String kitchenLeft, String kitchenRight, String servingLeft, String servingRight, String paymentRight, String voidNotification) {
        this.kitchenLeft = kitchenLeft;
        this.kitchenRight = kitchenRight;
        this.servingLeft = servingLeft;
        this.servingRight = servingRight;
        this.paymentRight = paymentRight;
        this.voidNotification = voidNotification;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKitchenLeft() {
        return kitchenLeft;
    }

    public void setKitchenLeft(String kitchenLeft) {
        this.kitchenLeft = kitchenLeft;
    }

    public String getKitchenRight() {
        return kitchenRight;
    }

    public void setKitchenRight(String kitchenRight) {
        this.kitchenRight = kitchenRight;
    }

    public String getServingLeft() {
        return servingLeft;
    }

    public void setServingLeft(String servingLeft) {
        this.servingLeft = servingLeft;
    }

    public String getServingRight() {
        return servingRight;
    }

    public void setServingRight(String servingRight) {
        this.servingRight = servingRight;
    }

    public String getPaymentRight() {
        return paymentRight;
    }

    public void setPaymentRight(String paymentRight) {
        this.paymentRight = paymentRight;
    }

    public String getVoidNotification() {
        return voidNotification;
    }

    /**
     * Setters store null or empty text exactly as given.
     */
    public void setVoidNotification(String voidNotification) {
        this.voidNotification = voidNotification;
    }
}
