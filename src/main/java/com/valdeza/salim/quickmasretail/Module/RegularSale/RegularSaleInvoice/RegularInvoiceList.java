/*
 * Lists point-of-sale invoices from the local database and rebuilds the list whenever the search
 * text, the date range or a finished upload changes what should be shown. Every refresh goes
 * through showInvoices. It builds one SQL filter from the search box or, when the box is empty,
 * from fromDate and toDate, and hands the rows to ScrollListView, which calls invoiceRow by name
 * for each row. The date popup and the sync both change state first and then call showInvoices, so
 * the list follows the latest range and sync flags. The remaining buttons only navigate away.
 */
package com.valdeza.salim.quickmasretail.Module.RegularSale.RegularSaleInvoice;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.salim.quickmasretail.BaseActivity;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Module.DataSync.invoice.UnSyncInvoiceDataUpload;
import com.valdeza.salim.quickmasretail.Module.POS.PosInvoicePrint.PosInvoicePrint;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.Module.RegularSale.StockActivity;
import com.valdeza.salim.quickmasretail.Module.RegularSale.assignment.InvoiceAssignmentActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.DataSyncListener;
import com.valdeza.salim.quickmasretail.utils.Common;

import java.util.ArrayList;

import es.dmoral.toasty.Toasty;

/**
 * The invoices tab of the regular sale area (with the stock and assignment tabs): the POS sales of
 * a date range or matching a search, a sync that uploads those not synced yet, and new sales.
 */
public class RegularInvoiceList extends BaseActivity {

    /**
     * Both bounds start at today's date, so the first load shows today's sales; afterwards they
     * hold whatever text the date popup last accepted, unchecked.
     */
    private String fromDate = DateTimeCalculation.getCurrentDate(), toDate = DateTimeCalculation.getCurrentDate();
    private EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regular_invoice_list);
        findViewById(R.id.tv_stock).setOnClickListener(v -> Apps.redirect(this, StockActivity.class));
        findViewById(R.id.tv_assignment).setOnClickListener(v -> Apps.redirect(this, InvoiceAssignmentActivity.class));
        findViewById(R.id.ac_tv_create_new_pos_by_code).setOnClickListener(v -> newSale("code"));
        findViewById(R.id.ac_tv_create_new_pos_by_img).setOnClickListener(v -> newSale("img"));
        findViewById(R.id.tv_invoice_regular_date_selection).setOnClickListener(this::dateSelection);
        findViewById(R.id.tv_invoice_regular_sync).setOnClickListener(v -> sync());
        search = findViewById(R.id.et_invoice_regular_search_box);
        // onTextChanged reruns the query on every edit, including deleting back to empty, which
        // switches the filter back to the date range.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showInvoices();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        showInvoices();
    }

    private void showInvoices() {
        // Doubling each single quote keeps the typed text inside the SQL string literals below;
        // for example ab'c becomes ab''c.
        String text = search.getText().toString().replace("'", "''");
        // A non-empty search ignores the date range and matches the text anywhere in the invoice
        // id, order number or customer name. An empty one takes every POS sale from the start of
        // fromDate to the last second of toDate, both days included.
        String where = text.isEmpty()
                ? "sale_type = 'POS' AND invoice_date BETWEEN '" + fromDate.replace("'", "''") + " 00:00:00' AND '" + toDate.replace("'", "''") + " 23:59:59'"
                : "sale_type = 'POS' AND (invoice_id LIKE '%" + text + "%' OR order_number LIKE '%" + text + "%' OR cus_name LIKE '%" + text + "%')";
        ArrayList<PosInvoiceHead> invoices = PosInvoiceHead.select(dbInitialization, where);
        ListView list = findViewById(R.id.lv_invoice_regular);
        // Dropping the old adapter first makes the load start from an empty list rather than on
        // top of the previous result.
        list.setAdapter(null);
        ScrollListView.loadListView(this, list, R.layout.pos_invoice_list_iteam, invoices, "invoiceRow", 0, 200, true);
    }

    /**
     * Row callback named "invoiceRow": settled rows green, the others orange; a tap opens the memo.
     */
    public void invoiceRow(ViewData data) {
        // The view called invoice_id is filled below with the order number, not the invoice id.
        PosInvoiceHead head = (PosInvoiceHead) data.object;
        // Green only when the amount and the paid amount are exactly equal; any other difference,
        // an overpayment included, gives orange.
        int colour = Color.parseColor(head.getTotal_amount() - head.getTotal_paid_amount() == 0 ? "#006600" : "#ff571b");
        for (int id : new int[]{R.id.invoice_id, R.id.date, R.id.quantity, R.id.amount}) ((TextView) data.view.findViewById(id)).setTextColor(colour);
        ((TextView) data.view.findViewById(R.id.invoice_id)).setText(head.getOrderNumber());
        ((TextView) data.view.findViewById(R.id.date)).setText(DateTimeCalculation.getDate(head.getInvoice_date()));
        ((TextView) data.view.findViewById(R.id.quantity)).setText(String.valueOf(head.getTotal_quantity()));
        ((TextView) data.view.findViewById(R.id.amount)).setText(String.format("%.2f", head.getTotal_amount()));
        // The unsynced marker shows only while if_synced is 0, so it disappears once a sync has
        // set the flag and the list is reloaded.
        data.view.findViewById(R.id.if_synced).setVisibility(head.getIf_synced() == 0 ? View.VISIBLE : View.GONE);
        ((LinearLayout) data.view.findViewById(R.id.layout_holder)).setOnClickListener(v -> {
            // The memo screen gets the local row id as a string, category P and view_type view.
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(head.getId()));
            bundle.putString("category", "P");
            bundle.putString("view_type", "view");
            Apps.redirect(this, PosInvoicePrint.class, false, bundle);
        });
    }

    private void dateSelection(View anchor) {
        View view = getLayoutInflater().inflate(R.layout.date_selection_pop_up, null);
        // Passing true makes the popup focusable, so its two date fields can take keyboard input.
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        EditText from = view.findViewById(R.id.date_from);
        EditText to = view.findViewById(R.id.date_to);
        from.setText(fromDate);
        to.setText(toDate);
        ((Button) view.findViewById(R.id.date_search)).setOnClickListener(v -> {
            // The texts are stored as typed and affect the list only while the search box is
            // empty.
            fromDate = from.getText().toString();
            toDate = to.getText().toString();
            showInvoices();
            popup.dismiss();
        });
        popup.showAsDropDown(anchor);
    }

    /**
     * Uploads the sales not synced yet; the list then shows them synced.
     */
    private void sync() {
        // Without a connection nothing is queried or uploaded.
        if (!NetworkConfiguration.checkIfInternetOn(this)) return;
        // Only POS sales still flagged 0 are uploaded, the same rows that carry the unsynced
        // marker in invoiceRow.
        ArrayList<PosInvoiceHead> unsynced = PosInvoiceHead.select(dbInitialization, "sale_type = 'POS' AND if_synced = 0");
        if (unsynced.isEmpty()) {
            Toasty.info(this, "All invoices are synced", Toast.LENGTH_LONG, true).show();
            return;
        }
        // The waiting dialog is closed in both callbacks, but only success reloads the list, so
        // after an error the markers stay as they were.
        Common.startWaitingDialog(progressDialog, getString(R.string.txt_waiting), false);
        UnSyncInvoiceDataUpload.uploadInvoiceData(this, "", "0", userInitialization, dbInitialization, unsynced, new DataSyncListener() {
            @Override
            public void onSuccess(String message) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.success(RegularInvoiceList.this, message, Toast.LENGTH_LONG, true).show();
                showInvoices();
            }

            @Override
            public void onError(String message) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(RegularInvoiceList.this, message, Toast.LENGTH_LONG, true).show();
            }
        });
    }

    /**
     * posBy is code or img, depending on which new-sale button was tapped; the product screen gets
     * id 0 and an empty activity_status with it.
     */
    private void newSale(String posBy) {
        Bundle bundle = new Bundle();
        bundle.putString("activity_status", "");
        bundle.putString("id", "0");
        bundle.putString("pos_by", posBy);
        Apps.redirect(this, PosSelectProduct.class, true, bundle);
    }
}
