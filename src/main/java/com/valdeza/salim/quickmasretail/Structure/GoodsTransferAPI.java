/*
 * Copies a transfer head and one of its detail lines into one flat, immutable record. Later
 * changes to either source are not seen here.
 */
package com.valdeza.salim.quickmasretail.Structure;

import com.valdeza.salim.quickmasretail.Model.POS.StockTransferDetails;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferHead;

/**
 * One line of a stock transfer as it is uploaded: the transfer's head with one of its lines.
 */
public class GoodsTransferAPI {
    private final int transfer_id;
    private final String date_time;
    private final String transfer_by;
    private final String transfer_to;
    private final int status;
    private final int total_quantity;
    private final double total_amount;
    private final int product_id;
    private final String product_name;
    private final int quantity;
    private final int delivered_qty;
    private final int received_qty;

    /**
     * The head's id, date, parties, status and totals repeat on every line, so a transfer with
     * three details yields three objects with the same total_quantity and total_amount. There are
     * no getters, so the fields reach the outside only through field-based serialization such as
     * Gson's, which uses these names as keys.
     */
    public GoodsTransferAPI(StockTransferHead head, StockTransferDetails details) {
        transfer_id = head.getId();
        date_time = head.getDate_time();
        transfer_by = head.getTransfer_by();
        transfer_to = head.getTransfer_to();
        status = head.getStatus();
        total_quantity = head.getTotal_quantity();
        total_amount = head.getTotal_amount();
        product_id = details.getProduct_id();
        product_name = details.getProduct_name();
        quantity = details.getQuantity();
        delivered_qty = details.getDelivered_qty();
        received_qty = details.getReceived_qty();
    }
}
