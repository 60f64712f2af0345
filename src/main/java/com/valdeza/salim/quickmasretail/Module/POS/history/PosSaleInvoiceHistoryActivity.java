/*
 * Shows the day's POS sale invoices as a list with totals and lets the user print, pay, exchange
 * or void one, or start a new sale. onInit reads the offline flag once. Offline, rows come from
 * local SQLite invoice heads, and a sync button uploads unsynced heads before handing off to the
 * Loading screen. Online, posInvoiceDownload fetches heads from the server into
 * downloadedInvoices. Every refresh goes through updateListView, which the search box, the
 * date-range popup and the download callback all call, and which rebuilds the rows and a totals
 * footer. The date popup and the spinner date picker share date_from, date_to and
 * isStartDatePicked, with this activity as the picker's callback.
 */
package com.valdeza.salim.quickmasretail.Module.POS.history;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.BaseActivity;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.DataSync.invoice.UnSyncInvoiceDataUpload;
import com.valdeza.salim.quickmasretail.Module.Exchange.ExchangeProductSelection;
import com.valdeza.salim.quickmasretail.Module.Exchange.VoidProductSelection;
import com.valdeza.salim.quickmasretail.Module.Loading.Loading;
import com.valdeza.salim.quickmasretail.Module.POS.POSInvoiceList.InvoicePayment;
import com.valdeza.salim.quickmasretail.Module.POS.PosInvoicePrint.PosInvoicePrint;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Structure.PosInvoiceHeadCombian;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.DataSyncListener;
import com.valdeza.salim.quickmasretail.listeners.PosInvDtlDwnListener;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the spinner picker's date callback so that showDate can pass the activity itself.
 * onDateSet then writes the date into whichever popup field opened the picker.
 */
public class PosSaleInvoiceHistoryActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Holds this activity, used both as the Context for views and redirects and as the date-picker
     * callback.
     */
    PosSaleInvoiceHistoryActivity context;
    private DBInitialization db;
    private User user;
    private boolean isOffline;
    /**
     * Start and end of the shown range as plain date text. onInit sets both to the current date,
     * and the date popup's Submit replaces them. updateListView appends 00:00:00 and 23:59:59, so
     * a range whose two ends are equal covers one whole day.
     */
    private String from_date_string = "", to_date_string = "";
    private ListView memo_list;
    private EditText date_from, date_to;
    /**
     * True when the to field opened the picker and false for the from field; onDateSet uses it to
     * choose the field that receives the date.
     */
    private boolean isStartDatePicked = false;
    /**
     * Set to POS in onInit. Every SQL filter and the cache clearing in downloadInvoiceData are
     * scoped to it.
     */
    private String saleType = "";
    /**
     * Offline, updateListView reloads these cached web heads on each call. Online nothing here
     * assigns it, so it stays the empty list and adds no rows or totals.
     */
    private ArrayList<PosInvoiceHeadWeb> posInvoiceHeadWebs = new ArrayList<>();
    /**
     * Server heads from the last successful download. Online searches and date changes filter this
     * copy rather than fetching again.
     */
    private ArrayList<PosInvoiceHead> downloadedInvoices = new ArrayList<>();
    private EditText etInvoiceSearchBox;
    /**
     * Footer currently attached to memo_list, kept so the next refresh can remove it before adding
     * its own.
     */
    private View footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_sale_invoice_history);
        onInit();
    }

    private void onInit(){
        context = this;
        db = dbInitialization;
        user = userInitialization;
        // Read once here. The rest of the screen, including the popup actions, branches on this
        // value without reading the preference again.
        isOffline = prefManager.getBoolean("offline", false);
        saleType = "POS";
        etInvoiceSearchBox = findViewById(R.id.et_invoice_search_box);
        memo_list = findViewById(R.id.lv_pos_invoice);

        /*Btn Call Pos Stock Activity*/
       findViewById(R.id.tv_pos_stock).setOnClickListener(v -> {
            // Clears local products before the stock-transfer sync is routed through Loading.
            PosProduct.deleteAll(db);
            Common.setReceiveRoute("StockActivity");
            Common.setDataSync("STOCK_TRANSFER");
            Bundle bundle = new Bundle();
            bundle.putBoolean("stock_transfer_data_sync", true);
            Apps.redirect(context, Loading.class, true, bundle);
        });

        /*On Click Create New Pos By Code*/
        findViewById(R.id.ac_tv_create_new_pos_by_code).setOnClickListener(v->{
            // The two create buttons differ only in pos_by (code or img). An id of 0 and an empty
            // activity_status open PosSelectProduct for a new sale. The plain invoice button
            // further down sends the same extras without pos_by.
            Bundle bundle = new Bundle();
            bundle.putString("activity_status", "");
            bundle.putString("id", "0");
            bundle.putString("pos_by", "code");
            Apps.redirect(context, PosSelectProduct.class, true, bundle);});

        /*On Click Create New Pos By Img*/
        findViewById(R.id.ac_tv_create_new_pos_by_img).setOnClickListener(v->{
            Bundle bundle = new Bundle();
            bundle.putString("activity_status", "");
            bundle.putString("id", "0");
            bundle.putString("pos_by", "img");
            Apps.redirect(context, PosSelectProduct.class, true, bundle);});

        /*font settings*/
        FontSettings.setTextFont((TextView) findViewById(R.id.invoice_id), this, db, "memo_invoice_id");
        FontSettings.setTextFont((TextView) findViewById(R.id.quantity), this, db, "memo_quantity");
        FontSettings.setTextFont((TextView) findViewById(R.id.amount), this, db, "memo_amount");
        FontSettings.setTextFont((TextView) findViewById(R.id.action), this, db, "memo_action");
        // Both ends default to today, so the first offline list and an offline empty search show
        // only today's invoices.
        from_date_string = DateTimeCalculation.getCurrentDate();
        to_date_string = DateTimeCalculation.getCurrentDate();

        /*memo list settings*/
        TextView date_selection = (TextView) findViewById(R.id.tv_invoice_pos_date_selection);
        TextView invoice = (TextView) findViewById(R.id.tv_invoice_pos);
        date_selection.setOnClickListener(v -> {
            dateSelection(date_selection);
        });
        invoice.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("activity_status", "");
            bundle.putString("id", "0");
            Apps.redirect(context, PosSelectProduct.class, true, bundle);
        });

        /*show memo list sync btn when offline, otherwise download invoices from server*/
        AppCompatTextView syncBTN = (AppCompatTextView) findViewById(R.id.ac_tv_invoice_pos_sync);
        // The sync button appears only offline, and its handler does nothing when no internet
        // connection is detected.
        if (isOffline) {
            if (syncBTN.getVisibility() != View.VISIBLE) {
                syncBTN.setVisibility(View.VISIBLE);
                syncBTN.setOnClickListener(v -> {
                    if (NetworkConfiguration.checkIfInternetOn(context)) {
                        // All heads of this sale type are taken before the upload;
                        // downloadInvoiceData later uses them for its product cleanup.
                        String w = "sale_type" + " = '" + saleType +"'";
                        ArrayList<PosInvoiceHead> memoList = PosInvoiceHead.select(db, w);
                        // Only heads not yet synced are uploaded. When there are none, the upload
                        // is skipped and the refresh starts at once.
                        String where = "sale_type" + " = '" + saleType + "' AND if_synced = 0";
                        ArrayList<PosInvoiceHead> memos = PosInvoiceHead.select(db, where);
                        if (memos.size() > 0) {
                            UnSyncInvoiceDataUpload.uploadInvoiceData(context, "", "0", user, db, memos, new DataSyncListener() {
                                @Override
                                public void onSuccess(String response) {
                                    // Runs only after a successful upload, so local heads are
                                    // replaced only once pending sales have reached the server. On
                                    // error the user stays here and sees a toast.
                                    downloadInvoiceData(memoList);
                                }

                                @Override
                                public void onError(String response) {
                                    Toasty.error(context, response, Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            downloadInvoiceData(memoList);
                        }
                    }
                });
            }
        } else {
            // Online, the list fills when the download callback calls updateListView, not at this
            // point.
            posInvoiceDownload();
        }

        /*search box*/
        etInvoiceSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke rebuilds the list. It re-queries SQLite when offline, filters
                // the downloaded list online, and recomputes the footer totals.
                updateListView(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /*Update List View When off Line*/
        if (isOffline) {
            // Offline, the first list is built straight away from SQLite for today's range.
            updateListView(null);
        }
    }

    /**
     * Removes the PosProduct rows of the products on the lines of the first given invoice head. It
     * then clears cached web invoices for this sale type and hands off to Loading with
     * invoice_data_sync set. An empty list skips the product cleanup but still clears and
     * redirects.
     */
    final void downloadInvoiceData(List<PosInvoiceHead> invoices) { // invoices = invoice head from sqlite
        // Only the first head's lines are used. getInvoice_id must be a numeric string, or
        // Integer.parseInt throws before anything is cleared.
        if (invoices.size() > 0) {
            for (PosInvoice posInvoice : PosInvoice.select(db, "invoiceID=" + Integer.parseInt(invoices.get(0).getInvoice_id()))) {
                String prodDelWhere = "id=" + posInvoice.getProductId();
                PosProduct.delete(db, prodDelWhere);
            }
        }
        // Removes the cached web heads for this sale type before Loading pulls fresh data.
        PosInvoiceHeadWeb.deleteAllInvoicingInvoice(db, saleType);
        Common.setDataSync(saleType.toUpperCase());
        Common.setReceiveRoute("PosSaleInvoiceHistory");
        Bundle bundle = new Bundle();
        bundle.putBoolean("invoice_data_sync", true);
        Apps.redirect(context, Loading.class, true, bundle);
    }

    /**
     * posInvoices is the server list and is used only when online; null there filters the
     * downloaded list. Offline, it is ignored and heads come from SQLite, filtered either by date
     * range (empty search) or by search text.
     */
    private void updateListView(ArrayList<PosInvoiceHead> posInvoices) {
        memo_list.setAdapter(null);
        String s = etInvoiceSearchBox.getText().toString();
        // escape quotes so the typed text stays inside the SQL string literals
        String likeText = s.replace("\"", "\"\"");
        // Date text has its single quotes doubled because it sits inside single-quoted SQL
        // literals, while the search text goes into double-quoted LIKE patterns.
        String fromDate = from_date_string.replace("'", "''");
        String toDate = to_date_string.replace("'", "''");
        ArrayList<PosInvoiceHead> posInvoicesFromSql = new ArrayList<>();
        if (isOffline) {
            // Offline, an empty search box filters by date range. Any search text instead searches
            // every date of this sale type, ignoring the range.
            if (s.equals("")) {
                String whereClause = "sale_type = '" + saleType + "' AND invoice_date BETWEEN '" +
                        fromDate + " 00:00:00' AND '" + toDate + " 23:59:59'";
                posInvoicesFromSql = PosInvoiceHead.select(db, whereClause);
            }else {
                // Each field is matched as a substring. For example, the text 12 finds invoice
                // ids, order numbers or customers that contain 12 anywhere.
                String whereClause = "sale_type = '" + saleType + "' AND" + " (invoice_id LIKE \"%" + likeText + "%\" OR order_number LIKE \"%" + likeText + "%\" OR customer LIKE \"%" + likeText + "%\")";
                posInvoicesFromSql = PosInvoiceHead.select(db, whereClause);
            }
        } else if (posInvoices == null) {
            // Online, a search or date range filters the downloaded list by the same fields and
            // whole-day range.
            posInvoices = new ArrayList<>();
            for (PosInvoiceHead head : downloadedInvoices) {
                // With an empty box, invoice_date is compared as text against the range ends,
                // which follows time order only when both use the same fixed-width date-time form.
                // With search text, the three fields are joined with line breaks and compared in
                // lower case. So ab matches AB in the customer, and text without a line break
                // never matches across two fields.
                if (s.equals("") ? head.getInvoice_date().compareTo(from_date_string + " 00:00:00") >= 0 && head.getInvoice_date().compareTo(to_date_string + " 23:59:59") <= 0
                        : (head.getInvoice_id() + "\n" + head.getOrderNumber() + "\n" + head.getCustomer()).toLowerCase().contains(s.toLowerCase())) {
                    posInvoices.add(head);
                }
            }
        }
        // Online, this is the list the caller passed, or the downloaded one filtered above.
        ArrayList<PosInvoiceHead> posInvoiceSource = isOffline ? posInvoicesFromSql : posInvoices;
        // Totals cover the heads in the source list plus the cached web heads added below.
        // Example: two heads with quantities 3 and 2 and amounts 10.50 and 4.25 give a count of 2,
        // a quantity of 5 and an amount shown as 14.75.
        int total_count = posInvoiceSource.size();
        double total_price = 0;
        int total_qnt = 0;
        for (PosInvoiceHead posInvoiceHead : posInvoiceSource) {
            total_qnt = total_qnt + posInvoiceHead.getTotal_quantity();
            total_price = total_price + posInvoiceHead.getTotal_amount();
        }
        ViewGroup footerView;
        // A new footer is inflated on every call. memo_list is given as parent only for layout
        // parameters, since attach is false.
        footerView = (ViewGroup) getLayoutInflater().inflate(R.layout.pos_stock_list_footer, memo_list, false);
        TextView invoice_id_total = (TextView) footerView.findViewById(R.id.invoice_id_total);
        TextView memo_date_invoice_date = (TextView) footerView.findViewById(R.id.invoice_id_date);
        TextView quantity_total = (TextView) footerView.findViewById(R.id.quantity_total);
        TextView amount_total = (TextView) footerView.findViewById(R.id.amount_total);
        invoice_id_total.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        memo_date_invoice_date.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        quantity_total.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        amount_total.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        // The footer of an earlier call is taken off, so the totals shown are this call's.
        memo_list.removeFooterView(footer);
        footer = footerView;
        if (isOffline) {
            // Offline, the cached web heads are filtered with the same where clause as the local
            // heads, so both sets follow the same search or range.
            if (s.equals("")) {
                String whereClause = "sale_type = '" + saleType + "' AND invoice_date BETWEEN '" +
                        fromDate + " 00:00:00' AND '" + toDate + " 23:59:59'";
                posInvoiceHeadWebs = PosInvoiceHeadWeb.select(db, whereClause);
            }else {
                String whereClause = "sale_type = '" + saleType + "' AND" + " (invoice_id LIKE \"%" + likeText + "%\" OR order_number LIKE \"%" + likeText + "%\" OR customer LIKE \"%" + likeText + "%\")";
                posInvoiceHeadWebs = PosInvoiceHeadWeb.select(db, whereClause);
            }
        }
        // Offline, the web heads were just reloaded. Online the list is unchanged and empty, so
        // nothing is added.
        total_count += posInvoiceHeadWebs.size();
        for (PosInvoiceHeadWeb posInvoiceHeadWeb : posInvoiceHeadWebs) {
            total_qnt = total_qnt + posInvoiceHeadWeb.getTotal_quantity();
            total_price = total_price + posInvoiceHeadWeb.getTotal_amount();
        }

        // The footer's label is read from the TextString table by the memo_total_count key, and
        // the three numbers go into the other cells.
        String tv_total_count = TextString.textSelectByVarname(db, "memo_total_count").getText();
        FontSettings.setTextFont(invoice_id_total, this, String.valueOf(total_count));
        FontSettings.setTextFont(memo_date_invoice_date, this, tv_total_count);
        FontSettings.setTextFont(quantity_total, this, String.valueOf(total_qnt));
        FontSettings.setTextFont(amount_total, this, String.format("%.2f", total_price));
        // An empty result shows no footer, because the previous one was already removed above.
        if (total_count > 0) {
            memo_list.addFooterView(footerView);
        }
        // Local and web heads are merged into one row type. The invoiceList name passed on matches
        // the public invoiceList method below, which fills each row from a ViewData.
        ArrayList<PosInvoiceHeadCombian> posInvoiceHeadCombians = PosInvoiceHeadCombian.getPosInvoiceCombian(posInvoiceSource, posInvoiceHeadWebs);
        ScrollListView.loadListView(context, memo_list, R.layout.pos_invoice_list_iteam, posInvoiceHeadCombians, "invoiceList", 0, 200, true);
    }

    /**
     * Fills one row with the automation id, the formatted date, the quantity and a two-decimal
     * amount, coloured by paid state. It also adds a click that opens the action popup anchored on
     * the row's action icon.
     */
    public void invoiceList(ViewData viewData) {
        PosInvoiceHeadCombian posInvoiceHeadCombian = (PosInvoiceHeadCombian) viewData.object;
        TextView invoice_id = (TextView) viewData.view.findViewById(R.id.invoice_id);
        TextView date = (TextView) viewData.view.findViewById(R.id.date);
        TextView quantity = (TextView) viewData.view.findViewById(R.id.quantity);
        TextView amount = (TextView) viewData.view.findViewById(R.id.amount);
        TextView if_synced = (TextView) viewData.view.findViewById(R.id.if_synced);
        ImageView action = (ImageView) viewData.view.findViewById(R.id.action);
        LinearLayout layout_holder = (LinearLayout) viewData.view.findViewById(R.id.layout_holder);
        Typeface typeface = FontSettings.getFont(context);
        invoice_id.setTypeface(typeface);
        quantity.setTypeface(typeface);
        amount.setTypeface(typeface);
        date.setTypeface(typeface);
        String tv_quantity = String.valueOf(posInvoiceHeadCombian.getTotal_quantity());
        String tv_amount = String.format("%.2f", posInvoiceHeadCombian.getTotal_amount());
        invoice_id.setText(String.valueOf(posInvoiceHeadCombian.getAutomationId()));
        date.setText(DateTimeCalculation.getDate(posInvoiceHeadCombian.getInvoice_date()));
        quantity.setText(tv_quantity);
        amount.setText(tv_amount);
        // An invoice counts as fully paid when amount minus paid is at most one ulp of the amount,
        // so rounding leftovers and overpayments do not keep it orange.
        if ((posInvoiceHeadCombian.getTotal_amount() - posInvoiceHeadCombian.getTotal_paid_amount()) <= Math.ulp(posInvoiceHeadCombian.getTotal_amount())) {
            // Example: an amount of 100.00 with 100.00 paid leaves 0, and with 120.00 paid leaves
            // -20, so both rows are green. With 60.00 paid, the 40 left turns the row orange.
            invoice_id.setTextColor(Color.parseColor("#006600"));
            quantity.setTextColor(Color.parseColor("#006600"));
            amount.setTextColor(Color.parseColor("#006600"));
            date.setTextColor(Color.parseColor("#006600"));
        } else {
            invoice_id.setTextColor(Color.parseColor("#ff571b"));
            quantity.setTextColor(Color.parseColor("#ff571b"));
            amount.setTextColor(Color.parseColor("#ff571b"));
            date.setTextColor(Color.parseColor("#ff571b"));
        }
        // The unsynced badge is managed only offline: it is shown for a head of category P whose
        // if_synced is 0 and hidden otherwise. Online its visibility stays as inflated.
        if (isOffline) {
            if (posInvoiceHeadCombian.if_synced == 0 && posInvoiceHeadCombian.category.equalsIgnoreCase("P")) {
                if_synced.setVisibility(View.VISIBLE);
            } else {
                if_synced.setVisibility(View.GONE);
            }
        }

        layout_holder.setOnClickListener(v -> {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            // A new popup is inflated on every row click, so the buttons start from this
            // visibility setup each time.
            View popupView = layoutInflater.inflate(R.layout.memo_pop_up, null);
            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Button print = (Button) popupView.findViewById(R.id.print);
            Button payment = (Button) popupView.findViewById(R.id.payment);
            Button btn_exchange = (Button) popupView.findViewById(R.id.btn_exchange);
            Button btn_void = (Button) popupView.findViewById(R.id.btn_void);
            payment.setVisibility(View.VISIBLE);
            btn_exchange.setVisibility(View.VISIBLE);
            btn_void.setVisibility(View.VISIBLE);
            // Payment is hidden for fully paid invoices using the same rule as the row colour.
            if ((posInvoiceHeadCombian.getTotal_amount() - posInvoiceHeadCombian.getTotal_paid_amount()) <= Math.ulp(posInvoiceHeadCombian.getTotal_amount())) {
                payment.setVisibility(View.GONE);
            }
            print.setOnClickListener(v13 -> {
                popupWindow.dismiss();
                Intent intent = new Intent(context, PosInvoicePrint.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Print, payment, exchange and void pass getId as "id"; exchange and void also pass
                // getAutomationId as the invoice number.
                intent.putExtra("id", String.valueOf(posInvoiceHeadCombian.getId()));
                intent.putExtra("category", String.valueOf(posInvoiceHeadCombian.getCategory()));
                intent.putExtra("view_type", "view");
                intent.putExtra("activity_from", "PosSaleInvoiceHistory");
                if (isOffline) {
                    context.startActivity(intent);
                } else {
                    // Online, the invoice lines are first downloaded by automation id, and the
                    // print screen starts only from the success callback, with the head and lines
                    // attached. Offline it starts at once with the plain extras.
                    Common.posInvoiceDetailsDownload(context, progressDialog, user, posInvoiceHeadCombian.getAutomationId(), new PosInvDtlDwnListener() {
                        @Override
                        public void onSuccess(ArrayList<PosInvoice> posInvoiceList) {
                            intent.putExtra("posInvoiceHead", posInvoiceHeadCombian);
                            intent.putExtra("invoiceList", posInvoiceList);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }
            });

            payment.setOnClickListener(v1 -> {
                popupWindow.dismiss();
                Intent intent = new Intent(context, InvoicePayment.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("id", String.valueOf(posInvoiceHeadCombian.getId()));
                intent.putExtra("category", String.valueOf(posInvoiceHeadCombian.getCategory()));
                // Online, the row is the server's invoice itself, which is not held here.
                if (!isOffline) intent.putExtra("posInvoiceHead", posInvoiceHeadCombian);
                context.startActivity(intent);
            });
            btn_exchange.setOnClickListener(v12 -> {
                popupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(posInvoiceHeadCombian.getId()));
                bundle.putString("inv_no", String.valueOf(posInvoiceHeadCombian.getAutomationId()));
                // Exchange also gets the head itself when online; void below gets only id and
                // inv_no.
                if (!isOffline) bundle.putSerializable("posInvoiceHead", posInvoiceHeadCombian);
                Apps.redirect(context, ExchangeProductSelection.class, true, bundle);
            });
            btn_void.setOnClickListener(v15 -> {
                popupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(posInvoiceHeadCombian.getId()));
                bundle.putString("inv_no", String.valueOf(posInvoiceHeadCombian.getAutomationId()));
                Apps.redirect(context, VoidProductSelection.class, true, bundle);
            });
            popupWindow.dismiss();
            // The row turns blue while its popup is open and back to grey when the popup is
            // dismissed by a button, an outside tap or back.
            popupWindow.setOnDismissListener(() -> layout_holder.setBackgroundColor(Color.parseColor("#e2e2e2")));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A transparent background, together with the outside-touchable and focusable
            // settings, lets a tap outside the popup close it.
            ColorDrawable colorDraw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(colorDraw);

            popupWindow.showAsDropDown(action, 0, 0);
            layout_holder.setBackgroundColor(Color.parseColor("#72a8ff"));
        });
    }

    /**
     * Opens a full-width popup under the date selection text, with from and to fields prefilled
     * from the current range. Focusing a field opens the spinner picker on that field's date.
     * Submit copies both fields into the range and refreshes the list.
     */
    private void dateSelection(TextView btn) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View popupView = layoutInflater.inflate(R.layout.date_selection_pop_up, null);

        final PopupWindow popupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button date_search = (Button) popupView.findViewById(R.id.date_search);
        FontSettings.setTextFont(date_search, context, "Submit");
        // Kept in fields rather than locals because onDateSet, which the picker calls on the
        // activity, writes into them.
        date_from = (EditText) popupView.findViewById(R.id.date_from);
        date_from = (EditText) FontSettings.setTextFont(date_from, context, "");
        date_to = (EditText) popupView.findViewById(R.id.date_to);
        date_to = (EditText) FontSettings.setTextFont(date_to, context, "");

        date_search.setOnClickListener(v -> {
            // The range is taken from the field text as it is. If from is after to, both the SQL
            // BETWEEN and the online comparison match no heads.
            from_date_string = date_from.getText().toString();
            to_date_string = date_to.getText().toString();
            updateListView(null);
            popupWindow.dismiss();
        });

        date_from.setText(from_date_string);
        date_to.setText(to_date_string);
        date_to.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isStartDatePicked = true;
                // The picker opens on the date currently in the field, as parsed by getCalender.
                // Calendar.MONTH is zero-based, which is the same form onDateSet receives back.
                showDate(DateTimeCalculation.getCalender(date_to.getText().toString()).get(Calendar.YEAR),
                        DateTimeCalculation.getCalender(date_to.getText().toString()).get(Calendar.MONTH),
                        DateTimeCalculation.getCalender(date_to.getText().toString()).get(Calendar.DATE), R.style.DatePickerSpinner);
            }
        });
        date_from.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isStartDatePicked = false;
                showDate(DateTimeCalculation.getCalender(date_from.getText().toString()).get(Calendar.YEAR),
                        DateTimeCalculation.getCalender(date_from.getText().toString()).get(Calendar.MONTH),
                        DateTimeCalculation.getCalender(date_from.getText().toString()).get(Calendar.DATE), R.style.DatePickerSpinner);
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable colorDraw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(colorDraw);

        popupWindow.showAsDropDown(btn, 0, 0);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, matching the GregorianCalendar constructor, so the date is
        // built without adjustment.
        GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        if (isStartDatePicked) {
            date_to.setText(DateTimeCalculation.getDate(calendar));
            // Clearing focus lets the next tap on the same field focus it again and reopen the
            // picker.
            date_to.clearFocus();
        } else {
            date_from.setText(DateTimeCalculation.getDate(calendar));
            date_from.clearFocus();
        }
    }

    private void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        // The activity is passed as the callback, so the chosen date arrives in onDateSet.
        new SpinnerDatePickerDialogBuilder()
                .context(context)
                .callback(context)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, monthOfYear, dayOfMonth)
                .build()
                .show();
    }

    /**
     * Posts the user's database name, credentials, company and store to the invoice download
     * endpoint, and shows the result through updateListView.
     */
    private void posInvoiceDownload() {
        Common.startWaitingDialog(progressDialog, "Please Wait...", false);
        Map<String, String> params = new HashMap<>();
        params.put("dbName", user.getDbName());
        params.put("user_name", user.getUser_name());
        params.put("password", user.getPassword());
        params.put("company", user.getCompany_id());
        params.put("store_id", user.getStoreId());
        HttpRequest.POST(context, ApiSettings.url_pos_invoice_download, params, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                PosInvoiceRes res = new Gson().fromJson(response, PosInvoiceRes.class);
                Common.stopWaitingDialog(progressDialog);
                // Only response code 200 replaces the downloaded list. Any other code shows the
                // server's message and keeps the previous list.
                if (200 == res.getResponseCode()) {
                    downloadedInvoices = new ArrayList<>(res.getInvDataList());
                    // Passing the list itself shows every downloaded head with no date filter.
                    // Later refreshes pass null and filter this same list by search or date range.
                    updateListView(downloadedInvoices);
                } else {
                    Toasty.error(context, res.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onError(String error) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(context, getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
            }
        });
        // Runs once HttpRequest.POST returns. With no network, the waiting dialog is closed at
        // once rather than left for the error callback.
        if(!NetworkConfiguration.isNetworkAvailable(context)) {
            Common.stopWaitingDialog(progressDialog);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the dashboard MainActivity instead of the previous screen.
        Apps.redirect(context, MainActivity.class, true);
    }
}
