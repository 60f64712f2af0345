/*
 * An immutable stock row built from one stock_list entry. Only the product code and the outlet
 * balance have getters; the invoice and price values are kept with the row.
 */
package com.valdeza.salim.quickmasretail.Model.stock;

/**
 * One row of an outlet's stock as stock_adjustment.php sends it (stock_list): the product, its
 * category (names), the invoice it came in by, the quantity and unit price of that invoice and
 * the balance left at the outlet.
 */
public class StockInfo {

    private final int id;
    private final String product;
    private final String names;
    private final String invNo;
    private final int qtyBalance;
    /**
     * Quantity is a double while the balance is an int, so the invoice quantity can carry
     * fractions that the outlet balance cannot.
     */
    private final double quantity;
    private final double unitPrice;

    public StockInfo(int id, String product, String names, String invNo, int qtyBalance, double quantity, double unitPrice) {
        this.id = id;
        this.product = product;
        this.names = names;
        this.invNo = invNo;
        this.qtyBalance = qtyBalance;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
    }

    /** The product (its code). */
    public String getProductCode() {
        return product;
    }

    /** The balance left at the outlet (qty_balance). */
    public int getPresentStock() {
        return qtyBalance;
    }
}
