/*
 * Holds the server script URLs as constants built from one base path taken from preferences. It
 * also has a helper that turns a user into the query pairs the upload scripts need. Callers append
 * those pairs, or their own, to one of the five URLs that end in "?".
 */
package com.valdeza.salim.quickmasretail.Service;

import android.net.Uri;

import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.apps.Apps;

/**
 * Server scripts, read once when the class is first loaded, like ApiUrl. The upload URLs end in
 * "?" because their callers append "key=value&" pairs directly.
 */
public class ApiSettings {

    /**
     * Because these are static final, a base_path changed after this class loads is not seen until
     * the process restarts. Script names are appended directly, so the base must end with its own
     * separator.
     */
    public static final String BASE_URL = Apps.getPreferencesItem("base_path");

    public static final String REGISTRATION_URL = BASE_URL + "registration.php";
    public static final String LOGIN_URL = BASE_URL + "login.php";
    public static final String ACCOUNTING_DATA_URL = BASE_URL + "accounting_data.php";
    public static final String RTM_BY_CUSTOMER_URL = BASE_URL + "rtm_product_by_customer.php";
    public static final String RTM_CUSTOMER_LIST_DOWNLOAD_URL = BASE_URL + "rtm_customer_list_download.php";
    public static final String RTM_SUPPORT_LIST_URL = BASE_URL + "rtm_support_list.php";
    public static final String RTM_SUPPORT_TYPE_LIST_URL = BASE_URL + "rtm_support_type_list.php";
    public static final String STOCK_ADJUSTMENT_URL = BASE_URL + "stock_adjustment.php";
    public static final String RTM_SUPPORT_DOWNLOAD_URL = BASE_URL + "rtm_support_download.php";
    public static final String RTM_SUPPORT_BY_CUSTOMER_URL = BASE_URL + "rtm_support_by_customer.php";
    public static final String RTM_SUPPORT_UPLOAD_URL = BASE_URL + "rtm_support_upload.php";
    public static final String UPDATE_KITCHEN_URL = BASE_URL + "update_kitchen.php";
    public static final String url_pos_invoice_download = BASE_URL + "pos_invoice_download.php";
    public static final String url_pos_invoice_details_download = BASE_URL + "pos_invoice_details_download.php";
    public static final String url_pos_invoice_upload = BASE_URL + "pos_invoice_upload.php?";
    public static final String url_pos_invoice_details_upload = BASE_URL + "pos_invoice_details_upload.php?";
    public static final String url_pos_invoice_co_ledger_upload = BASE_URL + "pos_invoice_co_ledger_upload.php?";
    /**
     * InvoicePayment appends its own pairs to this one instead of calling getUserDetailsPar.
     */
    public static final String url_pos_invoice_pay_later_payment = BASE_URL + "pos_invoice_pay_later_payment.php?";
    public static final String url_stock_transfer_upload = BASE_URL + "stock_transfer_upload.php?";
    public static final String RTM_ASSIGNMENT_DOWNLOAD_URL = BASE_URL + "rtm_assignment_download.php";

    /**
     * The signed-in user's name and place as a query fragment that ends in "&"; the password is
     * not in it, as it goes in the request body.
     */
    public static String getUserDetailsPar(User user) {
        // Each value goes through Uri.encode, so "Main Store" becomes "Main%20Store" and an "&" in
        // a value cannot start a new pair. The trailing "&" lets more pairs be appended without a
        // separator check.
        return "user_name=" + Uri.encode(user.getUser_name())
                + "&company=" + Uri.encode(user.getCompany_id())
                + "&store_id=" + Uri.encode(user.getStoreId())
                + "&dbName=" + Uri.encode(user.getDbName())
                + "&location=" + Uri.encode(user.getSelected_location())
                + "&pos=" + Uri.encode(user.getSelected_pos()) + "&";
    }
}
