/*
 * Shows the lines of one stock transfer, chosen by the "id" extra, and lets the user pick for each
 * line how many units to deliver now. onCreate loads the transfer's detail rows into a scrolling
 * list, and each bound row passes through dataShow. dataShow keeps newStock in list order and
 * writes each spinner choice into that row's delivered quantity. The Delivery button checks for
 * internet and asks for confirmation. A background thread then adds the chosen amounts to the
 * stored rows, marks finished lines and their head with status 1, builds GoodsTransferAPI records
 * and hands the upload to the main thread. When the upload finishes, uploadData closes the
 * progress dialog and leads back to NewStockTransfer.
 */
package com.valdeza.salim.quickmasretail.Module.StockTransfer.DeliverStockTransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferDetails;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferHead;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.StockTransfer.NewStockTransfer.NewStockTransfer;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Service.UploadData;
import com.valdeza.salim.quickmasretail.Structure.GoodsTransferAPI;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.valdeza.salim.quickmasretail.apps.Apps;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class DeliverStock extends AppCompatActivity {

    private Context mContext;
    private DBInitialization db;
    /**
     * Created in the confirm click and dismissed in uploadData, so uploadData relies on a delivery
     * having been started first.
     */
    private ProgressDialog progressDialog;
    /**
     * Transfer id from the launching intent; it stays empty when no extras were passed. It is
     * pasted unquoted into the row queries below.
     */
    private String id = "";
    /**
     * Rows as last bound by dataShow, indexed by list position. Each element's delivered quantity
     * holds the amount chosen in its spinner for this delivery, not the stored running total.
     */
    private final ArrayList<StockTransferDetails> newStock = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_stock);
        db = new DBInitialization(this, null, null, 1);
        mContext = this;


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String value = (String) extras.get("id");
            id = value;
        }


        // All detail rows belonging to this transfer.
        ArrayList<StockTransferDetails> stockData = StockTransferDetails.select(db, "transfer_id=" + id);


        final TextView transfer_from = findViewById(R.id.transfer_from);
        // Fills the header with the head's transfer_by; if there are no detail rows or no matching
        // head, get(0) throws and the field is left as laid out.
        try {
            FontSettings.setTextFont(
                    (TextView) findViewById(R.id.transfer_from), mContext,
                    ((StockTransferHead) StockTransferHead.select(db,
                            "id=" + stockData.get(0).transfer_id).get(0)).getTransfer_by()
            );

        } catch (Exception ignored) {
        }


        ListView product_list = findViewById(R.id.product_list);

        // Rows are bound through the "dataShow" method, looked up by name
        ScrollListView.loadListView(mContext, product_list, R.layout.adaptar_exchange_product_list,
                stockData, "dataShow", 0, 100, true);


        // The button label comes from the "Delivery" text through the database.
        final Button exchange_btn = FontSettings.setTextFont(((Button) findViewById(R.id.exchange_btn)), mContext, db, "Delivery");
        exchange_btn.setBackgroundColor(Color.parseColor("#ff7044"));
        exchange_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                // Without internet the click does nothing.
                if (NetworkConfiguration.checkIfInternetOn(mContext)) {


                    new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation").getText())
                            .setContentText(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation").getText())
                            .setConfirmText(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation_yes").getText())
                            .setCancelText(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation_no").getText())
                            .setConfirmClickListener(
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog ssDialog) {
                                            ssDialog.dismiss();
                                            progressDialog = new ProgressDialog(mContext);
                                            try {
                                                progressDialog.setTitle("Please Wait");
                                                progressDialog.setMessage("Delivery Processing....");
                                                progressDialog.show();
                                            } catch (Exception ignored) {
                                            }

                                            // Filled only on the worker thread and read only by
                                            // the posted Runnable, which is queued after both
                                            // loops finish.
                                            final ArrayList<GoodsTransferAPI> p = new ArrayList<>();

                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // Worked example: a line with quantity 10 and 3
                                                    // already delivered, where the spinner chose 7, gets
                                                    // 10 stored, reaches its quantity and is marked
                                                    // finished. A choice of 0 leaves the total as it
                                                    // was.
                                                    for (StockTransferDetails ss : newStock) {

                                                        // Re-reads the stored row, because the in-memory
                                                        // copy's delivered field now holds the chosen amount
                                                        // rather than the saved total.
                                                        StockTransferDetails stockTransferDetails = StockTransferDetails.select(db, "id=" + ss.getId()).get(0);

                                                        stockTransferDetails.setDelivered_qty(
                                                                stockTransferDetails.getDelivered_qty() + ss.getDelivered_qty()
                                                        );

                                                        // Any single line reaching its quantity sets its own
                                                        // status and also the head's status to 1, whatever
                                                        // the state of the other lines.
                                                        if (stockTransferDetails.getDelivered_qty() >= stockTransferDetails.getQuantity()) {
                                                            stockTransferDetails.setStatus(1);
                                                            StockTransferHead stockTransferHead = StockTransferHead.select(db, "id='" + stockTransferDetails.transfer_id + "'").get(0);
                                                            stockTransferHead.setStatus(1);
                                                            stockTransferHead.update(db);
                                                        }

                                                        // The line is saved in every case, including when
                                                        // its total did not change.
                                                        stockTransferDetails.update(db);
                                                    }

                                                    // Re-selects every row of the transfer after the
                                                    // updates, so the upload carries the new totals and
                                                    // statuses. Rows whose head lookup throws are
                                                    // skipped.
                                                    for (StockTransferDetails ss : StockTransferDetails.select(db, "transfer_id=" + id)) {
                                                        try {
                                                            StockTransferHead stockTransferHead = StockTransferHead.select(db, "id='" + ss.transfer_id + "'").get(0);
                                                            GoodsTransferAPI goodsTransferAPI = new GoodsTransferAPI(stockTransferHead, ss);
                                                            p.add(goodsTransferAPI);
                                                        } catch (Exception ignored) {
                                                        }
                                                    }


                                                    // Posting through the view runs the upload on the
                                                    // main thread.
                                                    transfer_from.post(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    UploadData uploadData = new UploadData();
                                                                    uploadData.data = p;
                                                                    User user = new User();
                                                                    // Loads the first stored user. Its password goes
                                                                    // into the request map and its details are appended
                                                                    // to the upload URL.
                                                                    user.select(db, "1=1");
                                                                    uploadData.map.put("password", user.getPassword());
                                                                    uploadData.url = ApiSettings.url_stock_transfer_upload + ApiSettings.getUserDetailsPar(user);
                                                                    // The last argument names the method on this
                                                                    // activity that receives the result.
                                                                    uploadData.uploaddata(mContext, mContext, "", mContext, "uploadData");
                                                                }
                                                            }
                                                    );
                                                }
                                            }).start();


                                        }

                                    }
                            )
                            .setCancelButton(
                                    TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation_no").getText(),
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    }).show();
                }



            }
        });
    }



    // Called back by name from UploadData once the upload is done
    public void uploadData(ArrayList<String> obj) {


        UIComponent.hideSoftKeyboard(this);
        // The keyboard is hidden and the progress dialog closed before the success dialog appears.
        progressDialog.dismiss();


        SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Successful")
                .setContentText("Delivery Successful")
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The toast text is looked up in the database by this key.
                                Toasty.success(getApplicationContext(), TextString.textSelectByVarname(db, "Product Receive Sucessful").getText(), Toast.LENGTH_LONG).show();
                                Apps.redirect((AppCompatActivity) mContext, NewStockTransfer.class, true);
                            }
                        }
                );


        // Not cancelable, so the only way out is the confirm button, which leaves this screen.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Binds one list row. It shows the product name and the remaining quantity, and fills a
     * spinner with every amount from zero to that remaining quantity.
     */
    public void dataShow(final ViewData data) {
        final StockTransferDetails posInvoice = (StockTransferDetails) data.object;

        // Removing first keeps one entry per row object. ArrayList.add requires data.position to
        // be no larger than the current size, so rows must first bind in position order from 0.
        newStock.remove(posInvoice);
        newStock.add(data.position, posInvoice);


        FontSettings.setTextFont(
                (TextView) data.view.findViewById(R.id.product_name), mContext,
                posInvoice.getProduct_name()
        );


        // Reads the saved delivered total, because the bound object's delivered field may already
        // hold a spinner choice. Example: with 10 ordered and 4 delivered, the row shows 6.
        final StockTransferDetails storedRow = StockTransferDetails.select(db, "id=" + posInvoice.getId()).get(0);
        FontSettings.setTextFont(
                (TextView) data.view.findViewById(R.id.product_quantity), mContext,
                String.valueOf(posInvoice.getQuantity() - storedRow.getDelivered_qty())
        );



        Spinner exchange_quantity = data.view.findViewById(R.id.exchange_quantity);
        LinearLayout layout_holder = data.view.findViewById(R.id.layout_holder);

        final ArrayList<String> quantity = new ArrayList<>();
        // Offers every amount from 0 up to the remaining quantity. With 6 remaining that is "0" to
        // "6", seven entries.
        for (int a = 0; a <= posInvoice.getQuantity() - storedRow.getDelivered_qty(); a++) {
            quantity.add(String.valueOf(a));
        }
        exchange_quantity.setAdapter(
                UIComponent.spinnerDataLoad(mContext, quantity)
        );
        // Preselects the largest entry, the full remaining quantity.
        exchange_quantity.setSelection(quantity.size() - 1);
        exchange_quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Entry a sits at index a, so the position is the chosen amount. It overwrites the
                // in-memory delivered field, and the Delivery thread later adds this amount to the
                // stored total.
                posInvoice.setDelivered_qty(position);
                newStock.set(data.position, posInvoice);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to NewStockTransfer, not to the previous screen.
        Apps.redirect((AppCompatActivity) this, NewStockTransfer.class, true);
    }


}
