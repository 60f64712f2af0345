/*
 * Shows the POS sales invoices kept on the device for a date range or a search text, and uploads
 * the ones not yet synced. updateListView runs the same condition against both PosInvoiceHead and
 * PosInvoiceHeadWeb. It adds their count, quantity and amount into a footer, then passes the
 * merged PosInvoiceHeadCombian rows to ScrollListView along with the name of invoiceList, the row
 * binder whose action popup leads to print, payment and exchange screens. The date popup and the
 * search box change only the range strings or the search text, then reload the list. The sync
 * button starts a chain that uploads each unsynced head, its lines and its co-ledger in turn,
 * sharing currentUploaded, cSI and saleSyncListSize across the callbacks, then clears the local
 * invoice tables and opens Loading.
 */
package com.valdeza.salim.quickmasretail.Module.POS.POSInvoiceList;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.salim.quickmasretail.BaseActivity;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.DataSync.AssignmentList.AssignmentLists;
import com.valdeza.salim.quickmasretail.Module.Exchange.ExchangeProductSelection;
import com.valdeza.salim.quickmasretail.Module.Loading.Loading;
import com.valdeza.salim.quickmasretail.Module.POS.PosInvoicePrint.PosInvoicePrint;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Service.UploadData;
import com.valdeza.salim.quickmasretail.Structure.PosInvoiceCombian;
import com.valdeza.salim.quickmasretail.Structure.PosInvoiceHeadCombian;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.DebugHelper;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.utils.Common;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;


/**
 * Activity that also receives the spinner date picker's result, because showDate registers this
 * instance as the picker callback.
 */
public class POSInvoiceList extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = "POSInvoiceList";

    /**
     * date_from and date_to are reassigned each time the date popup opens, so they always refer to
     * the fields of the latest popup.
     */
    private EditText date_from, date_to, etSearchBox;
    /**
     * Range bounds in the text format DateTimeCalculation produces; they are pasted straight into
     * the SQL conditions of updateListView, with a time of day appended.
     */
    private String from_date_string = "", to_date_string = "";
    /**
     * True when the "to" field opened the picker, false for the "from" field; onDateSet reads it
     * to know which field gets the picked date.
     */
    private boolean isStartDatePicked = false;
    private Context context;
    private DBInitialization db;
    private User cSystemInfo;
    /**
     * currentUploaded is the id of the head being uploaded, read by every upload callback;
     * saleSyncListSize counts the heads still to finish and drives the index in uploadComplete.
     */
    private int currentUploaded = 0, saleSyncListSize = 0;
    /**
     * Values taken from the combined row of the current head in uploadHead and placed in the head
     * upload URL.
     */
    private String token_no, guest, automationId;
    /**
     * Snapshot of the unsynced heads taken when a sync starts; uploadComplete picks the next head
     * from it by position.
     */
    private List<PosInvoiceHead> cSI;
    /**
     * Set per head in uploadHead; when true, pos_product_co_ledger_upload skips the co-ledger
     * upload for that head.
     */
    private boolean ifPayLaterPayment = false;
    private Spinner spWareHouse;
    /**
     * Footer currently attached to the list, kept so the next reload can remove it before adding a
     * new one.
     */
    private View shownFooter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posinvoice_list);
        context = this;
        db = dbInitialization;
        cSystemInfo = userInitialization;

        // The search box is hidden until the search label is tapped; this animation plays when it
        // appears.
        final Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);

        TextView tvSearch = findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping again while the box is visible does nothing, so the animation plays only
                // on the first reveal.
                if (etSearchBox.getVisibility() != View.VISIBLE) {
                    etSearchBox.setVisibility(View.VISIBLE);
                    etSearchBox.startAnimation(slideUp);
                }
            }
        });

        TextView tvSync = findViewById(R.id.tv_pos_invoice_list_sync);
        tvSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the tap is ignored. Otherwise a non-cancelable progress
                // dialog blocks the screen until uploadComplete or uploadInvoiceData dismisses it.
                if (NetworkConfiguration.checkIfInternetOn(context)) {
                    progressDialog = new ProgressDialog(context);
                    try {
                        progressDialog.setMessage("Please Wait....");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    uploadInvoiceData();
                }
            }
        });

        spWareHouse = (Spinner) findViewById(R.id.sp_ware_house);

        // The warehouse spinner only ever holds this placeholder entry; it also serves as the view
        // whose post() moves upload steps onto the main thread.
        List<String> wareHouseName = new ArrayList<>();
        wareHouseName.add("Select Warehouse");

        ArrayAdapter<String> adapterWareHouse = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, wareHouseName);
        adapterWareHouse.setDropDownViewResource(R.layout.item_spinner);
        spWareHouse.setAdapter(adapterWareHouse);

        // Each header label and button gets its font and text from the database entry keyed by the
        // given name.
        FontSettings.setTextFont((TextView) findViewById(R.id.invoice_id), this, db, "memo_invoice_id");
        FontSettings.setTextFont((TextView) findViewById(R.id.quantity), this, db, "memo_quantity");
        FontSettings.setTextFont((TextView) findViewById(R.id.amount), this, db, "memo_amount");
        FontSettings.setTextFont((TextView) findViewById(R.id.action), this, db, "memo_action");
        FontSettings.setTextFont((Button) findViewById(R.id.memo_print), this, db, "memopopup_print");
        FontSettings.setTextFont((Button) findViewById(R.id.sell_invoice_home), this, db, "datadownload_backToHome");

        // Both bounds start at today, so the first load shows only today's invoices.
        from_date_string = DateTimeCalculation.getCurrentDate();
        to_date_string = DateTimeCalculation.getCurrentDate();

        final TextView show_report = FontSettings.setTextFont((TextView) this.findViewById(R.id.date_selection), this, "Date Range");
        show_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateSelection(show_report);
            }
        });

        etSearchBox = FontSettings.setTextFont((EditText) findViewById(R.id.search_box), this, "");

        // The watcher is attached through post, so it starts listening only after the current
        // main-thread work. After that, every character typed reloads the list.
        etSearchBox.post(new Runnable() {
            @Override
            public void run() {
                etSearchBox.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        updateListView();
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        });
        // First load, using the default range of today and an empty search.
        updateListView();
    }

    protected void onResume() {
        super.onResume();

    }

    /**
     * Opens a popup under the "Date Range" label with editable from and to fields, prefilled with
     * the current range. Focusing either field opens the spinner picker at that field's date. The
     * range changes only when Submit is pressed; touching outside closes the popup and keeps the
     * old range.
     */
    private void dateSelection(final TextView clickedBtn) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View visnaPopupUp = layoutInflater.inflate(R.layout.date_selection_pop_up, null);
        final PopupWindow NewPopUp = new PopupWindow(visnaPopupUp, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final Button btnSubmit = FontSettings.setTextFont((Button) visnaPopupUp.findViewById(R.id.date_search), context, "Submit");
        date_from = FontSettings.setTextFont((EditText) visnaPopupUp.findViewById(R.id.date_from), context, "");
        date_to = FontSettings.setTextFont((EditText) visnaPopupUp.findViewById(R.id.date_to), context, "");

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever text the fields hold is taken as is, including text typed by hand
                // rather than picked.
                from_date_string = date_from.getText().toString();
                to_date_string = date_to.getText().toString();
                updateListView();
                NewPopUp.dismiss();
            }
        });

        date_from.setText(from_date_string);
        date_to.setText(to_date_string);

        // Focusing the "to" field sets the flag so the picked date lands in date_to. The picker
        // opens at the date parsed from the field's current text, split into year, zero-based
        // month and day.
        date_to.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    isStartDatePicked = true;
                    showDate(DateTimeCalculation.getCalender(date_to.getText().toString()).get(GregorianCalendar.YEAR),
                            DateTimeCalculation.getCalender(date_to.getText().toString()).get(GregorianCalendar.MONTH),
                            DateTimeCalculation.getCalender(date_to.getText().toString()).get(GregorianCalendar.DAY_OF_MONTH),
                            R.style.DatePickerSpinner);
                }
            }
        });

        date_from.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    isStartDatePicked = false;
                    showDate(DateTimeCalculation.getCalender(date_from.getText().toString()).get(GregorianCalendar.YEAR),
                            DateTimeCalculation.getCalender(date_from.getText().toString()).get(GregorianCalendar.MONTH),
                            DateTimeCalculation.getCalender(date_from.getText().toString()).get(GregorianCalendar.DAY_OF_MONTH),
                            R.style.DatePickerSpinner);
                }
            }
        });

        NewPopUp.setOutsideTouchable(true);
        // A focusable popup lets the edit fields take focus, which is what opens the picker.
        NewPopUp.setFocusable(true);
        NewPopUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        NewPopUp.showAsDropDown(clickedBtn, 0, 0);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, as GregorianCalendar expects, so it is passed through
        // unchanged.
        GregorianCalendar calendarD = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        if (isStartDatePicked) {
            date_to.setText(DateTimeCalculation.getDate(calendarD));
            date_to.clearFocus();
        } else {
            date_from.setText(DateTimeCalculation.getDate(calendarD));
            date_from.clearFocus();
        }
        System.out.println(DateTimeCalculation.getDateTime(calendarD));
    }

    /**
     * Rebuilds the list and its footer from the current search text and date range. A non-empty
     * search ignores the date range and matches invoice_id, order_number or customer anywhere in
     * the text. Both the device's own heads and the heads from the web table are queried with
     * identical conditions.
     */
    private void updateListView() {

        final ListView listView = findViewById(R.id.memo_list);
        listView.setAdapter(null);
        String search_string = ((EditText) findViewById(R.id.search_box)).getText().toString();
        // Double quotes delimit the LIKE literals, so they are doubled to stay inside the literal
        String escaped_search = search_string.replace("\"", "\"\"");

        ArrayList<PosInvoiceHead> posInvoiceHeadCombianList = new ArrayList<>();

        String condition = "";
        if (search_string.equals("")) {
            // The from day starts at 00:00:00 and the to day ends at 23:59:59, so both end days
            // are fully included.
            condition = "sale_type ='POS' AND invoice_date BETWEEN '" + from_date_string + " 00:00:00' AND '" + to_date_string + " 23:59:59'";
            posInvoiceHeadCombianList = PosInvoiceHead.select(db, condition);
        } else {
            condition = "sale_type ='POS' AND (invoice_id LIKE \"%" + escaped_search + "%\" OR order_number LIKE \"%" + escaped_search + "%\" OR customer LIKE \"%" + escaped_search + "%\")";
            posInvoiceHeadCombianList = PosInvoiceHead.select(db, condition);
        }

        // Totals start from the local heads; the web heads are added below, so the footer covers
        // both sources.
        int totalPosInvoiceHeadCombian = posInvoiceHeadCombianList.size();
        double totalAmount = 0;
        int totalQuantity = 0;
        for (PosInvoiceHead pih : posInvoiceHeadCombianList) {
            totalQuantity += pih.getTotal_quantity();
            totalAmount += pih.getTotal_amount();
        }

        // Inflated with the list as parent but not attached; it is attached only when at least one
        // invoice matched.
        final ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.pos_stock_list_footer, listView, false);
        final TextView invoice_add = (TextView) footer.findViewById(R.id.invoice_id_total);
        final TextView invoice_id_date = (TextView) footer.findViewById(R.id.invoice_id_date);
        final TextView quantity_add = (TextView) footer.findViewById(R.id.quantity_total);
        final TextView amount_add = (TextView) footer.findViewById(R.id.amount_total);

        // The old Context-taking setTextAppearance form is used, which takes the activity to
        // resolve the style.
        invoice_add.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        invoice_id_date.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        quantity_add.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        amount_add.setTextAppearance(this, android.R.style.TextAppearance_Medium);

        // The footer of an earlier call is taken off, so the totals shown are this call's.
        listView.removeFooterView(shownFooter);
        shownFooter = footer;

        ArrayList<PosInvoiceHeadWeb> posInvoiceHeadCombianListWeb = new ArrayList<>();

        String conditionWeb = "";
        if (search_string.equals("")) {
            conditionWeb = "sale_type ='POS' AND invoice_date BETWEEN '" + from_date_string + " 00:00:00' AND '" + to_date_string + " 23:59:59'";
            posInvoiceHeadCombianListWeb = PosInvoiceHeadWeb.select(db, conditionWeb);
        } else {
            conditionWeb = "sale_type ='POS' AND (invoice_id LIKE \"%" + escaped_search + "%\" OR order_number LIKE \"%" + escaped_search + "%\" OR customer LIKE \"%" + escaped_search + "%\")";
            posInvoiceHeadCombianListWeb = PosInvoiceHeadWeb.select(db, conditionWeb);
        }

        int totalPosInvoiceCombianSectionWeb = posInvoiceHeadCombianListWeb.size();
        // Example: 3 local heads and 2 web heads give a footer count of 5.
        totalPosInvoiceHeadCombian += totalPosInvoiceCombianSectionWeb;

        for (PosInvoiceHeadWeb pih : posInvoiceHeadCombianListWeb) {
            totalQuantity += pih.getTotal_quantity();
            totalAmount += pih.getTotal_amount();
        }

        // The footer's date column shows a label read from the database under memo_total_count,
        // not a date.
        TextString ts = TextString.textSelectByVarname(db, "memo_total_count");
        String edtDate = ts.getText();

        FontSettings.setTextFont(invoice_add, this, String.valueOf(totalPosInvoiceHeadCombian));
        FontSettings.setTextFont(invoice_id_date, this, edtDate);
        FontSettings.setTextFont(quantity_add, this, String.valueOf(totalQuantity));
        // Amounts are shown with two decimals, both in the footer and in each row.
        FontSettings.setTextFont(amount_add, this, String.format("%.2f", totalAmount));

        // An empty result gets no footer, so zero totals never appear.
        if (totalPosInvoiceHeadCombian > 0) {
            listView.addFooterView(footer);
        }

        // Both lists are merged into one row type so a single row layout and a single binder serve
        // local and web invoices.
        ArrayList<PosInvoiceHeadCombian> posInvoiceHeadCombians = PosInvoiceHeadCombian.getPosInvoiceCombian(posInvoiceHeadCombianList, posInvoiceHeadCombianListWeb);

        // The string names invoiceList, the public method below that binds each row from a
        // ViewData.
        ScrollListView.loadListView(context, listView, R.layout.pos_invoice_list_iteam, posInvoiceHeadCombians, "invoiceList", 0, 200, true);
    }

    /**
     * Binds one list row: it shows automation id, date, quantity and amount, colours the row by
     * payment state and shows the unsynced mark. It also wires the action icon to a popup of
     * follow-up screens for this invoice.
     */
    public void invoiceList(final ViewData vd) {
        final PosInvoiceHeadCombian posInvoiceHead = (PosInvoiceHeadCombian) vd.object;

        final TextView invoice_id = (TextView) vd.view.findViewById(R.id.invoice_id);
        final TextView date = (TextView) vd.view.findViewById(R.id.date);
        final TextView quantity = (TextView) vd.view.findViewById(R.id.quantity);
        final TextView amount = (TextView) vd.view.findViewById(R.id.amount);
        final TextView if_synced = (TextView) vd.view.findViewById(R.id.if_synced);
        final ImageView action = (ImageView) vd.view.findViewById(R.id.action);
        final LinearLayout ly = (LinearLayout) vd.view.findViewById(R.id.layout_holder);

        Typeface tf = FontSettings.getFont(context);
        invoice_id.setTypeface(tf);
        quantity.setTypeface(tf);
        amount.setTypeface(tf);
        date.setTypeface(tf);

        String str_quantity = String.valueOf(posInvoiceHead.getTotal_quantity());
        String str_amount = String.format("%.2f", posInvoiceHead.getTotal_amount());

        invoice_id.setText(String.valueOf(posInvoiceHead.getAutomationId()));
        date.setText(DateTimeCalculation.getDate(posInvoiceHead.getInvoice_date()));
        quantity.setText(str_quantity);
        amount.setText(str_amount);
        db = new DBInitialization(context, null, null, 1);
        // A row counts as paid when less than one ulp of the total remains unpaid, which absorbs
        // rounding noise in doubles. Example: total 100.0 and paid 100.0 give 0, so green; paid
        // 99.5 leaves 0.5, so orange. Overpaid rows give a negative remainder and are also green.
        if ((posInvoiceHead.getTotal_amount() - posInvoiceHead.getTotal_paid_amount()) <= Math.ulp(posInvoiceHead.getTotal_amount())) {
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
        DebugHelper.print(posInvoiceHead);
        // The unsynced mark appears only for rows with if_synced 0 and category "P" (any case).
        // Every other row hides it, including unsynced rows of other categories.
        if (posInvoiceHead.if_synced == 0 && posInvoiceHead.category.equalsIgnoreCase("P")) {
            if_synced.setVisibility(View.VISIBLE);
        } else {
            if_synced.setVisibility(View.GONE);
        }

        // Each tap builds a fresh popup anchored under the icon. The row background turns blue
        // while it is open and returns to grey when it is dismissed.
        action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View visnaPopupUp = layoutInflater.inflate(R.layout.memo_pop_up, null);
                final PopupWindow NewPopUp = new PopupWindow(visnaPopupUp, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Button print = (Button) visnaPopupUp.findViewById(R.id.print);
                Button returnBtn = (Button) visnaPopupUp.findViewById(R.id.payment);
                Button exchange = (Button) visnaPopupUp.findViewById(R.id.btn_exchange);
                Button btn_return = (Button) visnaPopupUp.findViewById(R.id.btn_return);
                Button btn_void = (Button) visnaPopupUp.findViewById(R.id.btn_void);

                // All four action buttons are shown first; the payment button is then hidden for
                // paid invoices by the same one-ulp test used for the row colour.
                returnBtn.setVisibility(View.VISIBLE);
                exchange.setVisibility(View.VISIBLE);
                btn_return.setVisibility(View.VISIBLE);
                btn_void.setVisibility(View.VISIBLE);

                // Fully paid invoices need no payment option
                if ((posInvoiceHead.getTotal_amount() - posInvoiceHead.getTotal_paid_amount()) <= Math.ulp(posInvoiceHead.getTotal_amount())) {
                    returnBtn.setVisibility(View.GONE);
                }
                print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewPopUp.dismiss();
                        Intent intent = new Intent(context, PosInvoicePrint.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The print screen receives the row id and category as strings, as does
                        // the payment screen below.
                        intent.putExtra("id", String.valueOf(posInvoiceHead.getId()));
                        intent.putExtra("category", String.valueOf(posInvoiceHead.getCategory()));
                        context.startActivity(intent);
                    }
                });


                returnBtn.setOnClickListener(view -> {
                    NewPopUp.dismiss();

                    // The button held in returnBtn is the payment button; it opens InvoicePayment
                    // for this invoice.
                    Intent intent = new Intent(context, InvoicePayment.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", String.valueOf(posInvoiceHead.getId()));
                    intent.putExtra("category", String.valueOf(posInvoiceHead.getCategory()));
                    context.startActivity(intent);
                });

                // Exchange passes the row id and its automation id as inv_no to the product
                // selection screen.
                exchange.setOnClickListener(view -> {
                    NewPopUp.dismiss();

                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(posInvoiceHead.getId()));
                    bundle.putString("inv_no", String.valueOf(posInvoiceHead.getAutomationId()));

                    Apps.redirect(POSInvoiceList.this, ExchangeProductSelection.class, false, bundle);
                });

                btn_return.setOnClickListener(view -> {
                    NewPopUp.dismiss();
                    Apps.redirect(POSInvoiceList.this, ExchangeProductSelection.class, false);
                });

                btn_void.setOnClickListener(view -> {
                    NewPopUp.dismiss();
                    Apps.redirect(POSInvoiceList.this, ExchangeProductSelection.class, false);
                });

                NewPopUp.dismiss();
                // The dismiss listener is set before showing, so closing the popup in any way
                // restores the row colour.
                NewPopUp.setOnDismissListener(() -> ly.setBackgroundColor(Color.parseColor("#e2e2e2")));

                NewPopUp.setOutsideTouchable(true);
                NewPopUp.setFocusable(true);
                NewPopUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                NewPopUp.showAsDropDown(action, 0, 0);
                ly.setBackgroundColor(Color.parseColor("#72a8ff"));
            }
        });
    }

    /**
     * Opens the spinner date picker at the given date; picking a date calls onDateSet on this
     * activity.
     */
    private void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, monthOfYear, dayOfMonth);
        builder.build().show();
    }

    // Uploads the unsynced heads one after another; the details and co-ledger uploads of each follow
    // through the callbacks below, and uploadComplete starts the next head
    private void uploadInvoiceData() {
        new Thread(new Runnable() {
            public void run() {
                // Runs on a background thread. When there is nothing to upload, the local head and
                // line tables are still emptied and Loading opens with invoice_data_sync set, the
                // same ending as uploadComplete.
                cSI = PosInvoiceHead.select(db, "if_synced=0");
                saleSyncListSize = cSI.size();
                if (saleSyncListSize == 0) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                    db.deleteAllData("pos_invoice_head");
                    db.deleteAllData("pos_invoice");
                    Common.setDataSync("POS");
                    Common.setReceiveRoute("POSInvoiceList");

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("invoice_data_sync", true);
                    Apps.redirect(POSInvoiceList.this, Loading.class, true, bundle);
                } else {
                    // The first upload is posted back to the main thread through the spinner's
                    // post; the later heads are started from uploadComplete.
                    spWareHouse.post(() -> uploadHead(cSI.get(0)));
                }
            }
        }).start();
    }

    /**
     * Starts the upload of one head. It records its id in currentUploaded and whether it is "Pay
     * Later", and reads token, guest and automation id from its combined row. Those values go into
     * the URL, and the posted request names pos_product_details_upload as the next step.
     */
    private void uploadHead(final PosInvoiceHead cS) {
        ifPayLaterPayment = false;
        // An exact, case-sensitive match on "Pay Later" is the only thing that sets the flag.
        if (cS.getPayment_mode().equals("Pay Later")) {
            ifPayLaterPayment = true;
        }

        currentUploaded = cS.getId();
        final UploadData uploadData = new UploadData();
        try {
            ArrayList<PosInvoiceHead> posHeadList = PosInvoiceHead.select(db, "id=" + currentUploaded);
            uploadData.data = PosInvoiceHeadCombian.getPosInvoiceCombian(posHeadList, new ArrayList<>());

            // One head id yields at most one combined row here; if several came back, the last
            // one's values would win.
            for (PosInvoiceHeadCombian pos : (ArrayList<PosInvoiceHeadCombian>) uploadData.data) {
                automationId = String.valueOf(pos.getAutomationId());
                token_no = pos.getToken();
                guest = pos.getGuest();
            }
        } catch (Exception e) {
            // If reading the head fails, an error toast shows and the AssignmentLists screen is
            // started.
            Toasty.error(context, "Something went wrong.Please try again", Toast.LENGTH_SHORT, true).show();
            Intent i = new Intent(context, AssignmentLists.class);
            context.startActivity(i);
        }
        spWareHouse.post(new Runnable() {
            @Override
            public void run() {
                String user_name = cSystemInfo.getUser_name();
                String password = cSystemInfo.getPassword();
                String company_id = cSystemInfo.getCompany_id();
                String selected_location = cSystemInfo.getSelected_location();
                String selected_pos = cSystemInfo.getSelected_pos();
                // User, company, location and POS are sent as query parameters, while the password
                // travels in the map.
                uploadData.url = ApiSettings.url_pos_invoice_upload + "token_no=" + token_no + "&guest=" + guest + "&automationId=" + automationId + "&user_name=" + user_name + "&company=" + company_id + "&&location=" + selected_location + "&pos=" + selected_pos + "&";
                uploadData.map.put("password", password);
                uploadData.uploaddata(context, context, "", context, "pos_product_details_upload");
            }
        });
    }

    /**
     * Second step for the current head. It marks the head synced in the local table and then
     * uploads its lines that have status 2. The named next step is pos_product_co_ledger_upload.
     */
    public void pos_product_details_upload(ArrayList<String> list) {

        ArrayList<PosInvoiceHead> posH = PosInvoiceHead.select(db, "id=" + currentUploaded);
        for (PosInvoiceHead ph : posH) {
            // The head is flagged synced once its head upload has come back, before its lines are
            // sent.
            ph.setIf_synced(1);
            ph.update(db);
        }

        UploadData uploadData = new UploadData();
        uploadData.data = PosInvoiceCombian.setPosInvoiceCombian(PosInvoice.select(db, "status=2 AND invoiceID=" + currentUploaded));
        // These keys are sent with empty values alongside the line data.
        uploadData.map.put("saleType", "");
        uploadData.map.put("payLaterAmount", "");
        uploadData.map.put("cardPayment", "");
        uploadData.map.put("cashPayment", "");
        uploadData.map.put("cardNumber", "");
        uploadData.map.put("CustomerName", "");
        uploadData.map.put("salesPerson", "");

        uploadData.map.put("additionalExpenses", "");
        uploadData.map.put("id", "");


        uploadData.map.put("taxIncluded", "");
        uploadData.map.put("posPrefix", "");

        String user_name = cSystemInfo.getUser_name();
        String password = cSystemInfo.getPassword();
        String company_id = cSystemInfo.getCompany_id();
        String selected_location = cSystemInfo.getSelected_location();
        String selected_pos = cSystemInfo.getSelected_pos();

        uploadData.url = ApiSettings.url_pos_invoice_details_upload + "user_name=" + user_name + "&company=" + company_id + "&&location=" + selected_location + "&pos=" + selected_pos + "&";
        uploadData.map.put("password", password);

        uploadData.uploaddata(this, this, "", this, "pos_product_co_ledger_upload");

    }

    /**
     * Third step. Pay-later heads go straight to uploadComplete. Other heads first get their
     * lines' sync status set to "1", then upload the head as co-ledger data with the store id, and
     * name uploadComplete as the callback.
     */
    public void pos_product_co_ledger_upload(ArrayList<String> list) {


        if (ifPayLaterPayment) {
            uploadComplete(null);
        } else {
            PosInvoice.updateSyncStatus(db, currentUploaded, "1");

            UploadData uploadData = new UploadData();
            ArrayList<PosInvoiceHead> posHeadList = PosInvoiceHead.select(db, "id=" + currentUploaded);
            uploadData.data = PosInvoiceHeadCombian.setPosInvoiceHead(posHeadList);

            final String user_name = cSystemInfo.getUser_name();
            String password = cSystemInfo.getPassword();
            String company_id = cSystemInfo.getCompany_id();
            String selected_location = cSystemInfo.getSelected_location();
            String selected_pos = cSystemInfo.getSelected_pos();
            String store_id = cSystemInfo.getStoreId();

            uploadData.url = ApiSettings.url_pos_invoice_co_ledger_upload + "user_name=" + user_name + "&store_id=" + store_id + "&company=" + company_id + "&&location=" + selected_location + "&pos=" + selected_pos + "&";
            uploadData.map.put("password", password);

            uploadData.uploaddata(this, this, "", this, "uploadComplete");

        }
    }

    /**
     * Ends one head's chain and starts the next, or finishes the sync. The next head is found by
     * position in the snapshot. Example with 3 heads: after the first, 2 remain, so index 3-2=1;
     * after the second, index 2; after the third, 0 remain.
     */
    public void uploadComplete(ArrayList<String> tada) {
        saleSyncListSize--;
        if (saleSyncListSize > 0) {
            uploadHead(cSI.get(cSI.size() - saleSyncListSize));
        } else {
            progressDialog.dismiss();
            progressDialog.cancel();
            // After the last head, the local invoice head and line tables are emptied. The sync
            // markers are then set and Loading opens with invoice_data_sync, replacing this
            // screen.
            db.deleteAllData("pos_invoice_head");
            db.deleteAllData("pos_invoice");
            Common.setDataSync("POS");
            Common.setReceiveRoute("POSInvoiceList");

            Bundle bundle = new Bundle();
            bundle.putBoolean("invoice_data_sync", true);
            Apps.redirect(this, Loading.class, true, bundle);

        }
    }

    @Override
    public void onBackPressed() {
        // When Apps.syncSale() is true, back opens MainActivity without animation; otherwise this
        // activity simply finishes.
        if (Apps.syncSale()) {
            Intent backintent = new Intent(this, MainActivity.class);
            backintent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(backintent);
        } else {
            finish();
        }
    }

}
