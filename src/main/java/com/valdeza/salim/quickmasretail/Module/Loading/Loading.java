/*
 * Dispatches on the Common.getDataSync() value, which the calling screen sets before starting this
 * one. ACCOUNTING runs accountingSync, STOCK_TRANSFER runs stockSync, and POS and ORDER run
 * invoiceSync, which chains into stockSync. Any other value goes straight to the dashboard.
 * stockSync chains into guestChefSync, and stockRoute picks the final screen from the same statics
 * plus Common.getReceiveRoute(). Failures show a toast and move the chain on rather than stopping
 * it. The db handle and user row loaded in onCreate are shared by every step.
 */
package com.valdeza.salim.quickmasretail.Module.Loading;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Database.KeyConst;
import com.valdeza.salim.quickmasretail.Database.entity.CustomerCity;
import com.valdeza.salim.quickmasretail.Database.entity.CustomerDistrict;
import com.valdeza.salim.quickmasretail.Model.POS.Bank;
import com.valdeza.salim.quickmasretail.Model.POS.Card;
import com.valdeza.salim.quickmasretail.Model.POS.CashAccount;
import com.valdeza.salim.quickmasretail.Model.POS.CashStatment;
import com.valdeza.salim.quickmasretail.Model.POS.CoExpAccount;
import com.valdeza.salim.quickmasretail.Model.POS.NewRetailProduct;
import com.valdeza.salim.quickmasretail.Model.POS.NewRetailProductEntryHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosCustomer;
import com.valdeza.salim.quickmasretail.Model.POS.PosGuestChef;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoicePayLaterUser;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceRegularWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.POS.PosToken;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferDetails;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferHead;
import com.valdeza.salim.quickmasretail.Model.POS.Warehouse;
import com.valdeza.salim.quickmasretail.Model.POS.res.TableChefRes;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.POS.POSInvoiceList.POSInvoiceList;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosSaleInvoiceHistoryActivity;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.BankingActivity;
import com.valdeza.salim.quickmasretail.Module.RegularSale.StockActivity;
import com.valdeza.salim.quickmasretail.Module.order.SalesOrderActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;
import com.valdeza.salim.quickmasretail.utils.KeyConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The sync screen the other screens hand over to: it runs the download that Common.getDataSync()
 * names, then opens the screen that comes next.
 */
public class Loading extends AppCompatActivity {

    /**
     * Opened once in onCreate and used by every sync callback.
     */
    private DBInitialization db;
    /**
     * The stored user: its fields form every request's parameters, and accountingSync writes its
     * cash balance back.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        db = new DBInitialization(this, null, null, 1);
        user = new User().select(db, "1=1");

        // The constant is on the left, so a null sync name falls through to the dashboard branch
        // instead of throwing.
        if ("ACCOUNTING".equals(Common.getDataSync())) {
            accountingSync();
        } else if ("STOCK_TRANSFER".equals(Common.getDataSync())) {
            stockSync();
        } else if ("POS".equals(Common.getDataSync())) {
            invoiceSync("POS");
        } else if ("ORDER".equals(Common.getDataSync())) {
            // The ORDER sync name becomes the server sale type "Order"; POS is passed unchanged.
            invoiceSync("Order");
        } else {
            Apps.redirect(this, MainActivity.class, true);
        }
    }

    /**
     * A new map is built on each call, so invoiceSync can add sale_type without affecting later
     * requests; store_id and pos are sent here but not by the dashboard refresh.
     */
    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user.getUser_name());
        params.put("password", user.getPassword());
        params.put("company", user.getCompany_id());
        params.put("store_id", user.getStoreId());
        params.put("dbName", user.getDbName());
        params.put("pos", user.getSelected_pos());
        return params;
    }

    /**
     * The shop's POS products with their stock, its customers (with their districts and cities),
     * cards, banks, pay-later users, cash and expense accounts, locations, the transfers delivered
     * to this location and the retail product entries with their products, in place of those stored;
     * then its guests, chefs and tokens.
     */
    private void stockSync() {
        HttpRequest.POST(this, ApiUrl.API_POS_PRODUCT_DOWNLOAD, userParams(), new HttpResponse() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject answer = new JSONObject(body);
                    if (answer.getInt("code") == KeyConstant.CODE_200) {
                        Gson gson = new Gson();
                        // The inserts must finish before the two updates that follow, which adjust
                        // the fresh server figures in place. Example: the server sends 50 for
                        // product 7. A draft transfer line of 10 with 4 delivered takes 6, and an
                        // unsynced invoice line selling 5 with no exchange takes 5, leaving 39.
                        // IFNULL(...,0) keeps a product with no such rows at the server figure.
                        PosProduct.deleteAll(db);
                        for (PosProduct product : gson.fromJson(answer.getJSONArray("product_list").toString(), PosProduct[].class)) product.insert(db);
                        // The server never sees the drafts: their undelivered quantities stay taken.
                        db.updateData("quantity_left=quantity_left-IFNULL((SELECT SUM(quantity-delivered_qty) FROM stock_transfer_details WHERE product_id=pos_product.id"
                                + " AND transfer_id IN (SELECT id FROM stock_transfer_head WHERE status=0)),0)", "", "pos_product");
                        // Nor the sales not sent yet (but those an exchange marks again, which it holds).
                        db.updateData("quantity_left=quantity_left-IFNULL((SELECT SUM(quantity-IFNULL(exchange,0)) FROM pos_invoice WHERE productId=pos_product.id"
                                + " AND invoiceID IN (SELECT id FROM pos_invoice_head WHERE if_synced=0 AND automation_id NOT IN"
                                + " (SELECT previous_invoice_id FROM pos_invoice_head WHERE previous_invoice_id IS NOT NULL))),0)", "", "pos_product");
                        // Districts and cities are cleared together with the customers because
                        // storeRoute rebuilds them from the new customer list.
                        db.deleteAllData("pos_customer");
                        db.deleteAllData("CustomerDistrict");
                        db.deleteAllData("CustomerCity");
                        for (PosCustomer customer : gson.fromJson(answer.getJSONArray("customer_list").toString(), PosCustomer[].class)) {
                            customer.insert(db);
                            storeRoute(customer);
                        }
                        // Each block from here follows the same pattern: delete the table, then
                        // insert each parsed row. A missing key throws JSONException partway
                        // through, leaving the earlier tables replaced and the later ones as they
                        // were.
                        db.deleteAllData("card_list");
                        for (Card card : gson.fromJson(answer.getJSONArray("card_list").toString(), Card[].class)) card.insert(db);
                        db.deleteAllData("bank_list");
                        for (Bank bank : gson.fromJson(answer.getJSONArray("bank_list").toString(), Bank[].class)) bank.insert(db);
                        db.deleteAllData("pos_verification_user");
                        for (PosInvoicePayLaterUser payLater : gson.fromJson(answer.getJSONArray("pay_later_user_list").toString(), PosInvoicePayLaterUser[].class)) payLater.insert(db);
                        db.deleteAllData("cash_account");
                        for (CashAccount account : gson.fromJson(answer.getJSONArray("cash_account_list").toString(), CashAccount[].class)) account.insert(db);
                        db.deleteAllData("co_exp_account");
                        for (CoExpAccount account : gson.fromJson(answer.getJSONArray("expense_account_list").toString(), CoExpAccount[].class)) account.insert(db);
                        db.deleteAllData("warehouse_list");
                        for (Warehouse warehouse : gson.fromJson(answer.getJSONArray("warehouse_list").toString(), Warehouse[].class)) warehouse.insert(db);
                        db.deleteAllData("new_retail_product_entry_head");
                        for (NewRetailProductEntryHead head : gson.fromJson(answer.getJSONArray("new_retail_product_entry_head_list").toString(), NewRetailProductEntryHead[].class)) head.insert(db);
                        db.deleteAllData("new_retail_product");
                        for (NewRetailProduct product : gson.fromJson(answer.getJSONArray("new_retail_product_list").toString(), NewRetailProduct[].class)) product.insert(db);
                        // Transfers are walked as raw JSON objects so that each head's nested
                        // details array can be read from the same object.
                        JSONArray transfers = answer.getJSONArray("transfer_list");
                        for (int i = 0; i < transfers.length(); i++) {
                            StockTransferHead head = gson.fromJson(transfers.getJSONObject(i).toString(), StockTransferHead.class);
                            // Only this head's old lines are deleted before its lines are
                            // reinserted; other transfers' lines stay, and the head table itself
                            // is not cleared.
                            head.insert(db);
                            StockTransferDetails.delete(db, "transfer_id=" + head.getId());
                            for (StockTransferDetails line : gson.fromJson(transfers.getJSONObject(i).getJSONArray("details").toString(), StockTransferDetails[].class)) {
                                // Each parsed line is given the head's id, so it attaches to that
                                // head.
                                line.transfer_id = head.getId();
                                line.insert(db);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), answer.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
                // Runs after success, a refused code or a JSON error alike; only a network error
                // skips the guest and chef download.
                guestChefSync();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                // A network failure skips guestChefSync and goes straight to the final screen.
                Apps.redirect(Loading.this, stockRoute(), true);
            }
        });
    }

    /**
     * The district and city of a customer, for the customer route filter.
     */
    private void storeRoute(PosCustomer customer) {
        // A customer without a district adds neither row; one with a district but no city adds
        // only the district. Customers sharing a district each call insert for it.
        if (TextUtils.isEmpty(customer.getDistrict_name())) return;
        CustomerDistrict district = new CustomerDistrict();
        district.setDistrictName(customer.getDistrict_name());
        district.insert(db);
        if (TextUtils.isEmpty(customer.getCity_name())) return;
        CustomerCity city = new CustomerCity();
        // The city row carries its district's name, linking the two.
        city.setDistrictName(customer.getDistrict_name());
        city.setCityName(customer.getCity_name());
        city.insert(db);
    }

    /**
     * The restaurant's guests, chefs and table tokens, in place of those stored; then the screen
     * that asked for the sync.
     */
    private void guestChefSync() {
        HttpRequest.POST(this, ApiUrl.API_POS_GUEST_CHEF_DOWNLOAD, userParams(), new HttpResponse() {
            @Override
            public void onSuccess(String body) {
                // A runtime exception from a malformed body is swallowed, leaving res null, so the
                // stored guests, chefs and tokens are kept.
                TableChefRes res = null;
                try {
                    res = new Gson().fromJson(body, TableChefRes.class);
                } catch (RuntimeException ignored) {
                }
                if (res != null && res.getResponseCode() == KeyConstant.CODE_200) {
                    db.deleteAllData(KeyConst.TABLE_pos_guest_chef);
                    for (PosGuestChef guestChef : res.getGuestChefList()) guestChef.insert(db);
                    db.deleteAllData("pos_token");
                    for (PosToken token : res.getTokenTableList()) token.insert(db);
                }
                // Redirects whatever the outcome, once the tables have been replaced or left
                // alone.
                Apps.redirect(Loading.this, stockRoute(), true);
            }

            @Override
            public void onError(String error) {
                Apps.redirect(Loading.this, stockRoute(), true);
            }
        });
    }

    /**
     * The server's invoices of a sale type, heads and lines, into the web tables; the invoices sent
     * from here (synced) give way to their server copies, so that each is listed once. Then the
     * products with their stock (stockSync), which goes on to the POS list that asked for it.
     */
    private void invoiceSync(String saleType) {
        // A fresh map from userParams, so sale_type does not reach the stockSync request that
        // follows.
        Map<String, String> params = userParams();
        params.put("sale_type", saleType);
        HttpRequest.POST(this, ApiUrl.API_SYNC_INVOICE_DATA, params, new HttpResponse() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject answer = new JSONObject(body);
                    if (answer.getInt("code") == KeyConstant.CODE_200) {
                        Gson gson = new Gson();
                        PosInvoiceHeadWeb.deleteAllInvoicingInvoice(db, saleType);
                        for (PosInvoiceHeadWeb head : gson.fromJson(answer.getJSONArray("invDataList").toString(), PosInvoiceHeadWeb[].class)) {
                            // A head's web lines are deleted before the head is inserted, so a
                            // head received again keeps no stale lines; the line array is inserted
                            // afterwards for all heads together.
                            db.deleteData("pos_invoice_web", "invoiceID=" + head.getId());
                            head.insert(db);
                        }
                        for (PosInvoiceWeb line : gson.fromJson(answer.getJSONArray("invDtlDataList").toString(), PosInvoiceWeb[].class)) line.insert(db);
                        // For orders the same line array is parsed a second time as
                        // PosInvoiceRegularWeb, so order lines land in both web tables.
                        if (saleType.equals("Order")) storeOrders(gson.fromJson(answer.getJSONArray("invDtlDataList").toString(), PosInvoiceRegularWeb[].class));
                        // Lines are deleted before heads because the line delete selects by head
                        // id; deleting the heads first would empty the subquery and leave the
                        // lines behind. Only synced invoices of this type are removed; those with
                        // if_synced=0 stay. sqlEscapeString quotes the type, so Order becomes
                        // 'Order'.
                        db.deleteData("pos_invoice", "invoiceID IN (SELECT id FROM pos_invoice_head WHERE sale_type=" + DatabaseUtils.sqlEscapeString(saleType) + " AND if_synced=1)");
                        db.deleteData("pos_invoice_head", "sale_type=" + DatabaseUtils.sqlEscapeString(saleType) + " AND if_synced=1");
                    } else {
                        Toast.makeText(getApplicationContext(), answer.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
                // stockSync runs after success or failure. Common.getDataSync() is still POS or
                // ORDER at that point, so stockRoute later opens the POS list.
                stockSync();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                stockSync();
            }
        });
    }

    /**
     * The order lines also as the sales orders' web lines.
     */
    private void storeOrders(PosInvoiceRegularWeb[] lines) {
        // The whole table is replaced each time, not only the lines of this sync's heads.
        db.deleteAllData("pos_invoice_regular_web");
        for (PosInvoiceRegularWeb line : lines) line.insert(db);
    }

    /**
     * The screen after a stock sync: the POS list of a POS or ORDER sync, else the stock when
     * Common.getReceiveRoute() names it, else the POS history.
     */
    private Class<? extends AppCompatActivity> stockRoute() {
        // Example: a POS sync with receive route POSInvoiceList opens POSInvoiceList, and a POS
        // sync with any other route opens the history. An ORDER sync opens SalesOrderActivity
        // whatever the route. A STOCK_TRANSFER sync started by the dashboard's stockReceive opens
        // StockActivity.
        if ("POS".equals(Common.getDataSync()) || "ORDER".equals(Common.getDataSync())) return posList();
        return "StockActivity".equals(Common.getReceiveRoute()) ? StockActivity.class : PosSaleInvoiceHistoryActivity.class;
    }

    private Class<? extends AppCompatActivity> posList() {
        if ("ORDER".equals(Common.getDataSync())) return SalesOrderActivity.class;
        return "POSInvoiceList".equals(Common.getReceiveRoute()) ? POSInvoiceList.class : PosSaleInvoiceHistoryActivity.class;
    }

    /**
     * The cash balance and statement of the user's cash account (its POS) and the statements of
     * the store's bank and other cash accounts, then the banking screen, whose statements read them.
     */
    private void accountingSync() {
        HttpRequest.POST(this, ApiSettings.ACCOUNTING_DATA_URL, userParams(), new HttpResponse() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject answer = new JSONObject(body);
                    if (answer.getInt("code") == KeyConstant.CODE_200) {
                        // The balance is written to the user row in place and saved before the
                        // statement table is replaced.
                        user.setCash_cu_balance(answer.getDouble("cash_cu_balance"));
                        user.update(db);
                        db.deleteAllData("cash_statement");
                        JSONArray statement = answer.getJSONArray("cash_statement");
                        Gson gson = new Gson();
                        for (int i = 0; i < statement.length(); i++) {
                            CashStatment row = gson.fromJson(statement.getJSONObject(i).toString(), CashStatment.class);
                            row.id = 0;
                            row.insert(db);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), answer.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
                // Banking opens after success, a refused code or a JSON error; the network-error
                // path below opens it as well.
                Apps.redirect(Loading.this, BankingActivity.class, true);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                Apps.redirect(Loading.this, BankingActivity.class, true);
            }
        });
    }
}
