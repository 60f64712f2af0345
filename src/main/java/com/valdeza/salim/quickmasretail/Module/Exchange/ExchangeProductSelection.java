/*
 * Loads the lines of one invoice and shows one row per line, with a spinner for how many come
 * back. The lines come from the local pos_invoice table when the app is offline or holds them,
 * otherwise from the server. Each spinner change reprices that line's return in the static
 * exchangeProductQuantities and refreshes the count and amount totals. The static list is filled
 * in the same order as the rows, so a row's position indexes its entry. Submit only confirms and
 * hands over; nothing is written here.
 */
package com.valdeza.salim.quickmasretail.Module.Exchange;

import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosSaleInvoiceHistoryActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.ExchangeProductQuantity;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.PosInvDtlDwnListener;
import com.valdeza.salim.quickmasretail.listeners.SweetAlertDialogClick;
import com.valdeza.salim.quickmasretail.utils.Common;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * The exchange twin of VoidProductSelection: the lines of invoice inv_no, each with how many of it
 * come back (up to what is not yet exchanged). Submit hands the choice, in the static list, to
 * PosSelectProduct for the replacement sale, which records it. Without an invoice the list is
 * empty.
 */
public class ExchangeProductSelection extends AppCompatActivity {
    private DBInitialization db;
    private ExchangeProductSelection mContext;
    private ListView memo_list;
    private String invNo = "";
    private TextView total_quantity, total_exchange, total_amount;
    /**
     * This list is static so that PosSelectProduct can read the choice after this screen is left;
     * its order matches the list rows.
     */
    public static ArrayList<ExchangeProductQuantity> exchangeProductQuantities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_void_product_selection);
        mContext = this;
        db = new DBInitialization(mContext, null, null, 1);
        User cSystemInfo = new User().select(db, "1=1");
        // The list is reset on every opening; being static, it would otherwise keep the entries of
        // the previous invoice.
        exchangeProductQuantities = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("inv_no") != null) {
            invNo = extras.getString("inv_no");
        }
        memo_list = findViewById(R.id.product_list);
        total_quantity = FontSettings.setTextFont((TextView) findViewById(R.id.total_quantity), mContext, "0");
        total_exchange = FontSettings.setTextFont((TextView) findViewById(R.id.total_exchange), mContext, "0");
        total_amount = FontSettings.setTextFont((TextView) findViewById(R.id.total_amount), mContext, "0.0");
        Button btnExchange = FontSettings.setTextFont((Button) findViewById(R.id.btn_void_product), mContext, "Exchange");
        btnExchange.setOnClickListener(v -> submit());

        // Without inv_no the totals keep their starting texts, and submit finds no exchange.
        if (invNo.isEmpty()) return;
        // An invoice held here is exchanged from its local lines; a server invoice's are downloaded.
        ArrayList<PosInvoice> localLines = PosInvoice.select(db, "inv_no=" + DatabaseUtils.sqlEscapeString(invNo));
        // In offline mode the local lines are used even when none match, which leaves the list
        // empty. inv_no is quoted by sqlEscapeString, so any quote in it stays part of the value.
        if (PreferencesManager.getInstance(mContext).getBoolean("offline", false) || !localLines.isEmpty()) {
            invDtlList(localLines);
        } else {
            // A download error only shows a toast; the list stays empty and the screen stays open.
            Common.posInvoiceDetailsDownload(mContext, new ProgressDialog(mContext), cSystemInfo, invNo, new PosInvDtlDwnListener() {
                @Override
                public void onSuccess(ArrayList<PosInvoice> posInvoiceList) {
                    invDtlList(posInvoiceList);
                }

                @Override
                public void onError(String message) {
                    Toasty.error(mContext, message, Toast.LENGTH_LONG, true).show();
                }
            });
        }
    }

    /**
     * Entries are appended in the same order as the list handed to loadListView, which lets
     * updateElement look rows up by position.
     */
    private void invDtlList(ArrayList<PosInvoice> posInvoice) {
        int total_q = 0;
        for (PosInvoice pd : posInvoice) {
            ExchangeProductQuantity e = new ExchangeProductQuantity();
            e.posInvoice = pd;
            e.name = pd.getProductName();
            e.quantity = pd.getQuantity();
            exchangeProductQuantities.add(e);
            // The quantity total counts each line's full quantity, including what was already
            // exchanged.
            total_q += pd.getQuantity();
        }
        total_quantity.setText(String.valueOf(total_q));
        ScrollListView.loadListView(mContext, memo_list, R.layout.adaptar_exchange_product_list, posInvoice, "dataShow", 0, 100, true);
    }

    /**
     * Row callback named "dataShow": the spinner offers 0 up to what is left of the line.
     */
    public void dataShow(final ViewData data) {
        final PosInvoice line = (PosInvoice) data.object;
        FontSettings.setTextFont((TextView) data.view.findViewById(R.id.product_name), mContext, line.getProductName());
        // For example, a line of 5 with 2 already exchanged shows "5 (-2)"; with none exchanged it
        // shows just "5".
        String quantity = line.getExchange() > 0 ? line.getQuantity() + " (-" + line.getExchange() + ")" : String.valueOf(line.getQuantity());
        FontSettings.setTextFont((TextView) data.view.findViewById(R.id.product_quantity), mContext, quantity);
        List<String> choices = new ArrayList<>();
        // Continuing the example, the spinner offers 0, 1, 2 and 3, since 5 minus 2 is still open.
        // A choice's position equals its number, which onItemSelected passes on as the exchange.
        for (int i = 0; i <= line.getQuantity() - line.getExchange(); i++) choices.add(String.valueOf(i));
        Spinner spinner = data.view.findViewById(R.id.exchange_quantity);
        spinner.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, choices));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // data.position is the row's place in the loaded list, which is the same index as
                // in exchangeProductQuantities.
                updateElement(data.position, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The amount taken back: exchange × unit price − its discount + its tax, by the line's rules.
     */
    public void updateElement(int position, int exchange) {
        ExchangeProductQuantity e = exchangeProductQuantities.get(position);
        // A PosProduct is built from the invoice line's stored dates, discount type, price,
        // discount and tax so that calDis and calTax apply the original sale's rules to the
        // returned count.
        PosProduct product = new PosProduct();
        product.setDate_from(e.posInvoice.getFromDate());
        product.setDate_to(e.posInvoice.getToDate());
        product.setDiscount_type(e.posInvoice.getDiscountType());
        product.setPrice(e.posInvoice.getPrice());
        product.setDiscount(e.posInvoice.getPosDiscount());
        product.setTax(e.posInvoice.getPosTax());
        e.exchange = exchange;
        // For example, 2 returned at a unit price of 10.00 starts from 20.00, less what calDis
        // gives for 2 plus what calTax gives for 2. The totals below are summed again over all
        // entries, not adjusted by the difference.
        e.amount = exchange * e.posInvoice.getUnitPrice() - PosProduct.calDis(product, exchange) + PosProduct.calTax(product, exchange);
        total_exchange.setText(String.valueOf(ExchangeProductQuantity.getExchangeCount(exchangeProductQuantities)));
        total_amount.setText(String.format("%.2f", ExchangeProductQuantity.getExchangeTotalAmount(exchangeProductQuantities)));
    }

    private void submit() {
        // If nothing is chosen on any row, including when the invoice never loaded, submit stops
        // here before any dialog.
        if (ExchangeProductQuantity.getExchangeCount(exchangeProductQuantities) == 0) {
            Toasty.error(mContext, "No Exchange Product", Toast.LENGTH_SHORT, true).show();
            return;
        }
        Common.confirmDialog(mContext, "Exchange this Product!", "Are you sure, You want to Exchange this Product?", new SweetAlertDialogClick() {
            @Override
            public void onConfirmClick(SweetAlertDialog alertDialog) {
                alertDialog.dismissWithAnimation();
                Bundle bundle = new Bundle();
                bundle.putString("activity_status", "exchange");
                bundle.putString("id", "0");
                // previous_invoice_id carries the invoice number being exchanged. posInvoiceHead
                // is passed on unchanged from this screen's own intent, and is null when it had
                // none.
                bundle.putString("previous_invoice_id", invNo);
                bundle.putSerializable("posInvoiceHead", getIntent().getSerializableExtra("posInvoiceHead"));
                Apps.redirect(mContext, PosSelectProduct.class, true, bundle);
            }

            @Override
            public void onCancelClick(SweetAlertDialog alertDialog) {
                alertDialog.dismissWithAnimation();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the sale history screen, not to whatever opened this one.
        Apps.redirect(mContext, PosSaleInvoiceHistoryActivity.class, true);
    }
}
