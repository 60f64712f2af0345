/*
 * An immutable id and text pair for the support type spinner. toString returns the type so an
 * ArrayAdapter shows it, and getId tells the placeholder (0) apart from a real choice.
 */
package com.valdeza.salim.quickmasretail.Model.support;

/**
 * One support type of a customer's type list; the spinner shows its type text, and id 0 is the
 * "Select Support Type" row.
 */
public class SupportTypeInfo {
    private final int id;
    private final String type;

    public SupportTypeInfo(int id, String type) {
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type;
    }
}
