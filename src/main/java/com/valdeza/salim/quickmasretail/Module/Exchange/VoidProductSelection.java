/*
 * Shows the line items of one sale invoice, named by the "inv_no" intent extra, and sends them to
 * the server as a void. When the "offline" preference is set the lines come from the local
 * database; otherwise they are downloaded. Either path feeds invDtlList, which builds the static
 * exchangeProductQuantities list and binds each row through dataShow. Each bound row writes its
 * exchange quantity and amount into that list through updateElement, then broadcasts a local
 * message that mMessageReceiver uses to refresh the totals. The void button needs a positive
 * exchange count and a confirmation before it posts the lines, and a successful void returns to
 * the invoice history screen.
 */
package com.valdeza.salim.quickmasretail.Module.Exchange;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosInvoiceRes;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosSaleInvoiceHistoryActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Structure.ExchangeProductQuantity;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.Utility.TypeConvertion;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.PosInvDtlDwnListener;
import com.valdeza.salim.quickmasretail.listeners.SweetAlertDialogClick;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoidProductSelection extends AppCompatActivity {
    /**
     * Local database handle; it is used to read the user record and, in offline mode, invoice
     * lines and products.
     */
    private DBInitialization db;
    /**
     * Read once in onCreate from preferences. It picks the data source for the lines, how
     * updateElement finds pricing, and whether local records change after a void.
     */
    private boolean isOffline;
    /**
     * The single user record whose database name, credentials, company and store id go with every
     * server request.
     */
    private User cSystemInfo;
    private VoidProductSelection mContext;
    private ListView memo_list;
    private ProgressDialog progressDialog;
    /**
     * Invoice number from the "inv_no" extra; it stays empty when no extras arrive.
     */
    private String invNo = "";
    private TextView total_quantity, total_exchange, total_amount;
    private Button btnVoidProduct;
    /**
     * Static and shared with ExchangeProductQuantity's count and total helpers. invDtlList
     * replaces it with a new list on each load, so rows from an earlier invoice do not carry over.
     */
    public  static  ArrayList<ExchangeProductQuantity> exchangeProductQuantities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the views are looked up, so the receiver checks its views for null in
        // case a broadcast arrives early.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("exchange-update-message"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_void_product_selection);

        mContext = this;

        db = new DBInitialization(mContext, null, null, 1);
        cSystemInfo = new User();
        // The "1=1" condition matches every row, so this relies on the table holding the one
        // active user.
        cSystemInfo = cSystemInfo.select(db, "1=1");
        isOffline = PreferencesManager.getInstance(mContext).getBoolean("offline", false);

        progressDialog = new ProgressDialog(mContext);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            invNo = (String) extras.get("inv_no");
        }
        memo_list = findViewById(R.id.product_list);
        btnVoidProduct = findViewById(R.id.btn_void_product);

        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.adaptar_exchange_product_list, memo_list, false);


        FontSettings.setTextFont((TextView) header.findViewById(R.id.product_name), mContext, "SKU");
        FontSettings.setTextFont((TextView) header.findViewById(R.id.product_quantity), mContext, "Quantity");
        FontSettings.setTextFont((TextView) header.findViewById(R.id.spinner_title), mContext, "Exchange");
        Spinner category = (Spinner) header.findViewById(R.id.exchange_quantity);
        category.setVisibility(View.GONE);

        total_quantity = findViewById(R.id.total_quantity);
        total_quantity = FontSettings.setTextFont(total_quantity, mContext, String.valueOf(0));
        total_exchange = findViewById(R.id.total_exchange);
        total_exchange = FontSettings.setTextFont(total_exchange, mContext, String.valueOf(0));
        total_amount = findViewById(R.id.total_amount);
        total_amount = FontSettings.setTextFont(total_amount, mContext, String.valueOf(0.0));

        // The invoice number goes through sqlEscapeString so that it is quoted as an SQL string
        // literal inside the where clause.
        if (isOffline) {
            invDtlList(PosInvoice.select(db, "inv_no=" + DatabaseUtils.sqlEscapeString(invNo)));
        } else {
            // On a download failure the callback does nothing, so the list and totals stay at
            // their zero state.
            Common.posInvoiceDetailsDownload(mContext, progressDialog, cSystemInfo, invNo, new PosInvDtlDwnListener() {
                @Override
                public void onSuccess(ArrayList<PosInvoice> posInvoiceList) {
                    invDtlList(posInvoiceList);
                }

                @Override
                public void onError(String message) {

                }
            });
        }

    }
    /**
     * Runs only for a non-empty result. For each line it adds an entry that starts with exchange 0
     * and amount 0, then sums the quantities for the header total. For example, lines with
     * quantities 2 and 3 show 5.
     */
    private void invDtlList(ArrayList<PosInvoice> posInvoice){
        if(posInvoice.size() > 0) {
            exchangeProductQuantities = new ArrayList<>();
            int total_q = 0;
            for (PosInvoice pd : posInvoice) {
                ExchangeProductQuantity e = new ExchangeProductQuantity();
                e.posInvoice = pd;
                e.name = pd.getProductName();
                e.quantity = pd.getQuantity();
                e.exchange = 0;
                e.amount = 0.0;
                exchangeProductQuantities.add(e);
                total_q += pd.getQuantity();
            }
            total_quantity.setText(String.valueOf(total_q));

            // Rows are bound by the method named "dataShow", which receives each PosInvoice
            // wrapped in ViewData.
            ScrollListView.loadListView(mContext, memo_list, R.layout.adaptar_exchange_product_list,
                    posInvoice, "dataShow", 0, 100, true);
            // The listener is attached only after lines load, so with no lines the button has no
            // handler.
            btnVoidProduct.setOnClickListener(v -> {
                // The count is summed from the shared list that dataShow and updateElement fill,
                // so it is zero until at least one row has been bound with a positive quantity.
                if(ExchangeProductQuantity.getExchangeCount(exchangeProductQuantities) > 0){
                    Common.confirmDialog(mContext, "Void this Product!", "Are you sure, You want to Void this Product?", new SweetAlertDialogClick() {
                        @Override
                        public void onConfirmClick(SweetAlertDialog alertDialog) {
                            alertDialog.dismissWithAnimation();
                            // The full invoice line list is sent, not only the entries from the
                            // shared list.
                            submitVoidProduct(posInvoice);
                        }

                        @Override
                        public void onCancelClick(SweetAlertDialog alertDialog) {
                            alertDialog.dismissWithAnimation();
                        }


                    });

                }else{
                    Toasty.error(mContext, "No Void Product", Toast.LENGTH_SHORT, true).show();
                }


            });
        }
    }
    /**
     * Binds one row and records its exchange value. The spinner holds a single item, the line's
     * full quantity, so the selected value passed to updateElement is always that quantity.
     */
    public void dataShow(final ViewData data) {
        final PosInvoice product = (PosInvoice) data.object;
        TextView product_name = data.view.findViewById(R.id.product_name);
        FontSettings.setTextFont(product_name, mContext, product.getProductName());

        TextView product_quantity = data.view.findViewById(R.id.product_quantity);
        Spinner category = (Spinner) data.view.findViewById(R.id.exchange_quantity);
        List<String> categoryList = new ArrayList<>();
        categoryList.add(String.valueOf(product.getQuantity()));
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, categoryList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                // Each spinner entry is drawn in red text.
                tv.setTextColor(Color.RED);
                return view;
            }
        };
        category.setAdapter(categoryAdapter);
        // When the line already has an exchange, the quantity reads as, for example, "5 (-2)" for
        // quantity 5 with exchange 2.
        if (product.getExchange() > 0) {
            String quantity_show = product.getQuantity() + " (-" + product.getExchange() + ")";
            FontSettings.setTextFont(product_quantity, mContext, quantity_show);
        } else {
            FontSettings.setTextFont(product_quantity, mContext, String.valueOf(product.getQuantity()));
        }
        updateElement(product.getProductName(), TypeConvertion.parseInt(category.getSelectedItem().toString()), product);

        // This triggers mMessageReceiver so the footer totals include the row just bound.
        Intent intent = new Intent("exchange-update-message");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

    }
    /**
     * Stores the exchange quantity and its money amount on the first shared entry whose name
     * matches. With duplicate product names, only the first such entry is updated.
     */
    public  void updateElement(String name, int exchange, PosInvoice posInvoice) {
        for (int a = 0; a < exchangeProductQuantities.size(); a++) {
            if (exchangeProductQuantities.get(a).name.equals(name)) {
                exchangeProductQuantities.get(a).exchange = exchange;
                PosProduct product;
                // Offline pricing comes from the stored product row by id and uses the first
                // result. Online, a product is built from the invoice line's dates, discount type,
                // price, discount and tax, so the discount and tax helpers can work on it.
                if(isOffline){
                    product = (PosProduct) PosProduct.select(db, "id=" + posInvoice.getProductId()).get(0);
                }else {
                    product  = new PosProduct();
                    product.setDate_from(posInvoice.getFromDate());
                    product.setDate_to(posInvoice.getToDate());
                    product.setDiscount_type(posInvoice.getDiscountType());
                    product.setPrice(posInvoice.getPrice());
                    product.setDiscount(posInvoice.getPosDiscount());
                    product.setTax(posInvoice.getPosTax());
                }

                // The amount is exchange times unit price, less the discount, plus the tax. For
                // example, exchange 3 at unit price 10, with a discount of 2 and a tax of 1.5,
                // gives 30 - 2 + 1.5 = 29.5.
                exchangeProductQuantities.get(a).amount = (exchangeProductQuantities.get(a).exchange * posInvoice.getUnitPrice() ) -  PosProduct.calDis(product, exchangeProductQuantities.get(a).exchange) +  PosProduct.calTax(product, exchangeProductQuantities.get(a).exchange);
                break;
            }
        }
    }
    /**
     * Rebuilds both footer totals from the shared list each time any row broadcasts. The null
     * checks cover a message that arrives before onCreate has found the views.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (total_exchange != null) {
                String exchangeCount = String.valueOf(ExchangeProductQuantity.getExchangeCount(exchangeProductQuantities));
                if ((exchangeCount != null) && (!exchangeCount.equals(""))) {
                    total_exchange.setText(exchangeCount);
                } else {
                    total_exchange.setText("");
                }

            }

            if (total_amount != null) {
                String exchangeAmount = String.valueOf(ExchangeProductQuantity.getExchangeTotalAmount(exchangeProductQuantities));
                if ((exchangeAmount != null) && (!exchangeAmount.equals(""))) {
                    total_amount.setText(exchangeAmount);
                } else {
                    total_amount.setText("");
                }
            }
        }
    };
    /**
     * Posts the credentials and invoice number to the invoice details endpoint. A 200 response
     * code loads the returned lines through invDtlList, and any other code shows the server's
     * message.
     */
    private void posInvoiceDetailsDownload() {
        Common.startWaitingDialog(progressDialog, "Please Wait...", false);
        Map<String, String> data = new HashMap<String, String>();
        data.put("dbName", cSystemInfo.getDbName());
        data.put("user_name", cSystemInfo.getUser_name());
        data.put("password", cSystemInfo.getPassword());
        data.put("company", cSystemInfo.getCompany_id());
        data.put("store_id", cSystemInfo.getStoreId());
        data.put("invNo", invNo);

        HttpRequest.POST(mContext, ApiSettings.url_pos_invoice_details_download, data, new HttpResponse() {
            @Override
            public void onSuccess(String s) {
                // The waiting dialog is stopped after parsing on the success path, and also in
                // onError.
                PosInvoiceRes posInvoiceRes = new Gson().fromJson(s, PosInvoiceRes.class);
                Common.stopWaitingDialog(progressDialog);
                if (200 == posInvoiceRes.getResponseCode()) {
                    invDtlList(new ArrayList<>(posInvoiceRes.getInvDtlDataList()));

                } else {
                    Toasty.error(mContext, posInvoiceRes.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onError(String error) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(mContext, getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
            }
        });

    }
    /**
     * Serializes the lines to JSON and posts them with the invoice number under the "po" key. The
     * shared waiting dialog stays up until the response arrives.
     */
    private void submitVoidProduct(ArrayList<PosInvoice> posInvoices) {
        Common.startWaitingDialog(progressDialog, "Please Wait...", false);
        Gson gson = new Gson();
        String posInvoicesJson = gson.toJson(posInvoices);
        Map<String, String> data = new HashMap<>();
        data.put("dbName", cSystemInfo.getDbName());
        data.put("user_name", cSystemInfo.getUser_name());
        data.put("password", cSystemInfo.getPassword());
        data.put("company", cSystemInfo.getCompany_id());
        data.put("store_id", cSystemInfo.getStoreId());
        data.put("po", invNo);
        data.put("invoice_details_list_data", posInvoicesJson);
        HttpRequest.POST(mContext, ApiUrl.API_VOID_PRODUCT_UPLOAD, data, new HttpResponse() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                ApiStatus apiStatus = gson.fromJson(s, ApiStatus.class);
                Common.stopWaitingDialog(progressDialog);
                // Any code other than 200 leaves the screen open and shows the server message, so
                // the user can try again.
                if (200 == apiStatus.getResponseCode()) {

                        // Only in offline mode is the stored invoice status set to "1" after a
                        // successful void, and its head marked synced: the void has reached the
                        // server, so no sync sends the invoice back.
                        if(isOffline) {
                            PosInvoice.updateInvoiceStatus(db, invNo, "1");
                            db.getWritableDatabase().execSQL("UPDATE pos_invoice_head SET if_synced=1 WHERE automation_id=?", new Object[]{invNo});
                        }
                        Toasty.success(mContext, apiStatus.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                        // The true flag is passed through to Apps.redirect, the same as on the
                        // back button path.
                        Apps.redirect(mContext, PosSaleInvoiceHistoryActivity.class, true);

                } else {
                    Toasty.error(mContext, apiStatus.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onError(String error) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(mContext, getString(R.string.server_error), Toast.LENGTH_LONG, true).show();

            }
        });

    }
    @Override
    public void onBackPressed() {
        // Back always goes to the invoice history screen through the same redirect used after a
        // successful void.
        Apps.redirect(mContext, PosSaleInvoiceHistoryActivity.class, true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onCreate, so later broadcasts do not reach the
        // destroyed activity's views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}
