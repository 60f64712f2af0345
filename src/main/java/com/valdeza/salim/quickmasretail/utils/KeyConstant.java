/*
 * Holds shared constants: the number 200 and string keys or labels such as outlet, POS, order and
 * quotation.
 */
package com.valdeza.salim.quickmasretail.utils;

public interface KeyConstant {
    /**
     * Interface fields are implicitly public static final, so these values are compile-time
     * constants.
     */
    int CODE_200 = 200;
    String outlet = "Outlet";
    String pos = "POS";
    String posOnly = "pos_only";
    String cashPermission = "cash_permission";
    String order = "Order";
    String quotation = "Quotation";
    String clientPrinterDevice = "client_printer_device";
    String offline = "offline";
    String userAdsOnOff = "user_ads";
}
