/*
 * Two static helpers sum the exchange counts and the amounts across lines. A null list throws
 * NullPointerException, and an empty one gives 0.
 */
package com.valdeza.salim.quickmasretail.Structure;

import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;

import java.util.List;

/**
 * One invoice line on the void/exchange screen: how much of it is being returned and what that
 * is worth.
 */
public class ExchangeProductQuantity {

    public PosInvoice posInvoice;
    public String name;
    public int quantity;
    public int exchange;
    public double amount;

    public static int getExchangeCount(List<ExchangeProductQuantity> list) {
        int count = 0;
        for (ExchangeProductQuantity item : list) count += item.exchange;
        return count;
    }

    public static double getExchangeTotalAmount(List<ExchangeProductQuantity> list) {
        double total = 0;
        // amount is added as stored, not recomputed from exchange and a price, so it must already
        // hold the line's value.
        for (ExchangeProductQuantity item : list) total += item.amount;
        return total;
    }
}
