/*
 * Turns invoice lines from either the local or the downloaded model into one type with the same
 * getters, so a memo can walk a single list whatever the source. Both converters copy values at
 * call time and keep the input order.
 */
package com.valdeza.salim.quickmasretail.Structure;

import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceWeb;

import java.util.ArrayList;

/**
 * An invoice line of either source (PosInvoice or PosInvoiceWeb), as shown on memos and uploaded
 * with Gson; the JSON keys are the field names, as in PosInvoice.
 */
public class PosInvoiceCombian {

    private String productName;
    private int quantity;
    private double unitPrice;
    private double discount;
    /**
     * exchange has no getter, so it leaves this object only through Gson, which reads fields
     * directly. Only the PosInvoice converter fills it, and lines from PosInvoiceWeb keep the
     * default 0.
     */
    private int exchange;

    /**
     * One view per line, in order; an empty list for null.
     */
    public static ArrayList<PosInvoiceCombian> setPosInvoiceCombian(ArrayList<PosInvoice> lines) {
        ArrayList<PosInvoiceCombian> list = new ArrayList<>();
        // A null input returns the new empty list, not null, so callers can iterate without a
        // check.
        if (lines == null) return list;
        for (PosInvoice l : lines) {
            PosInvoiceCombian c = new PosInvoiceCombian();
            c.productName = l.getProductName();
            c.quantity = l.getQuantity();
            c.unitPrice = l.getUnitPrice();
            c.discount = l.getDiscount();
            c.exchange = l.getExchange();
            list.add(c);
        }
        return list;
    }

    /**
     * One view per downloaded line, in order; an empty list for null.
     */
    public static ArrayList<PosInvoiceCombian> setPosInvoiceCombianWeb(ArrayList<PosInvoiceWeb> lines) {
        ArrayList<PosInvoiceCombian> list = new ArrayList<>();
        if (lines == null) return list;
        for (PosInvoiceWeb l : lines) {
            PosInvoiceCombian c = new PosInvoiceCombian();
            c.productName = l.getProductName();
            c.quantity = l.getQuantity();
            c.unitPrice = l.getUnitPrice();
            c.discount = l.getDiscount();
            list.add(c);
        }
        return list;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getDiscount() {
        return discount;
    }
}
