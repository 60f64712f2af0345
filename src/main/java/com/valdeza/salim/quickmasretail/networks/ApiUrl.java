/*
 * Lists the server endpoint URLs as interface constants, grouped by module. Except for
 * API_BASE_PATH_URL, each one is BASE_URL plus a script name. BASE_URL is read from the base_path
 * preference only once, when the interface's fields are first initialized. A base_path saved after
 * that point is not seen by these constants for the rest of the process, and an empty value leaves
 * only the bare script names.
 */
package com.valdeza.salim.quickmasretail.networks;

import com.valdeza.salim.quickmasretail.apps.Apps;

public interface ApiUrl {

    /**
     * A fixed address that does not depend on the stored base path.
     */
    String API_BASE_PATH_URL = "https://retailpos.example/api-pos8/api-base-path.php";
    /**
     * Concatenation adds no separator, so the stored base path must end with a slash. With root/
     * as the base path, API_ORDER_DOWNLOAD becomes root/order_download.php.
     */
    String BASE_URL = Apps.getPreferencesItem("base_path");
    String API_ORDER_DOWNLOAD = BASE_URL + "order_download.php";
    String API_UPDATE_ORDER = BASE_URL + "update_order.php";
    String API_ONLINE_SALE = BASE_URL + "online_order_sell_upload.php";
    String API_PRODUCT_PUBLISH = BASE_URL + "publish_product.php";
    String API_RETAIL_PRODUCT_UPLOAD = BASE_URL + "retail_product_upload.php";

    /**
     * Banking Module
     */
    String API_BANK_LIST_DOWNLOAD = BASE_URL + "bank_list_download.php";
    String API_BANKING_CASH_TRANSFER = BASE_URL + "banking_cash_transfer2.php";
    String API_BANKING_CASH_WITHDRAWN = BASE_URL + "banking_cash_withdrawn.php";
    String API_BANKING_CHEQUE_RECEIVED = BASE_URL + "banking_cheque_received.php";
    String API_BANKING_CHEQUE_ISSUED = BASE_URL + "banking_cheque_issued.php";
    String API_CASH_TRANSFER = BASE_URL + "cash_transfer_upload_post.php";

    /**
     * Invoicing Module
     */
    String API_INVOICING = BASE_URL + "invoicing_invoice_upload.php";
    String API_SYNC_INVOICE_DATA = BASE_URL + "sync_invoice_data.php";
    String API_INVOICING_UPDATE = BASE_URL + "invoicing_invoice_update.php";
    String API_CUSTOMER_SUPPLIER = BASE_URL + "customer_supplier.php";
    String API_INVOICE_ASSIGNMENT_DOWNLOAD = BASE_URL + "invoice_assignment_download.php";
    String API_INVOICE_PAYMENT = BASE_URL + "invoice_receive_action.php";

    /**
     * Parking Module
     */
    String API_PARKING_ALLOTMENT = BASE_URL + "parking_allotment.php";
    String API_PARKING_INVOICE = BASE_URL + "parking_invoice.php";
    String API_PARKING_EXIT_VEHICLE_LIST = BASE_URL + "parking_exit_list.php";
    String API_PARKING_BILL = BASE_URL + "parking_bill_calculate.php";
    String API_PARKING_EXIT = BASE_URL + "parking_exit.php";
    String API_PARKING_DATA_SYNC = BASE_URL + "parking_data_sync.php";
    String API_PARKING_INV_BILL = BASE_URL + "parking_invoice_bill.php";
    String API_PARKING_EXIT_HISTORY = BASE_URL + "parking_exit_history.php";
    String API_PARKING_EXIT_DATA_SYNC = BASE_URL + "parking_exit_data_sync.php";
    String API_PARKING_ENTRY_DOWNLOAD = BASE_URL + "parking_entry_data_download.php";
    String API_PARKING_EXIT_DOWNLOAD = BASE_URL + "parking_exit_data_download.php";

    /**
     * POS Module
     */
    String API_POS_GUEST_CHEF_DOWNLOAD = BASE_URL + "pos_chef_download.php";
    String API_VOID_PRODUCT_UPLOAD = BASE_URL + "void_product_upload.php";
    String API_POS_PRODUCT_DOWNLOAD = BASE_URL + "pos_product_download.php";
    /**
     * These two scripts sit in a pos subfolder under the base path, unlike the other POS scripts.
     */
    String API_POS_PRODUCT_DATA = BASE_URL + "pos/pos_product_data.php";
    String API_POS_CUSTOMER_SAVE = BASE_URL + "pos/customer_save.php";

    /**
     * Dashboard Module
     */
    String API_DASHBOARD_DATA = BASE_URL + "dashboard_data.php";
}
