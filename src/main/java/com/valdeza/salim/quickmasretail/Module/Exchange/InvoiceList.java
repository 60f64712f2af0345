/*
 * Shows point-of-sale invoice heads from the local database in a scrolling list so that one can be
 * picked for an exchange, framed by a database-driven footer menu, a logo and a row of header
 * tabs. onCreate builds that frame, sets the date range to the current date at both ends and calls
 * updateListview. updateListview queries PosInvoiceHead either by that date range or, when the
 * search box has text, by a LIKE match on three columns. Each row is bound in showData, whose
 * action icon opens a popup whose Select button starts ExchangeProductSelection for that invoice.
 * The date popup and the spinner picker share the date_from/date_to fields and the
 * isStartDatePicked flag, which tells onDateSet which field to fill.
 */
package com.valdeza.salim.quickmasretail.Module.Exchange;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.MainActivity;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.MenuNameLink;
import com.valdeza.salim.quickmasretail.Utility.CallBack;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Serves as its own date-set callback for the spinner picker and its own click listener for the
 * header tabs and the search toggle, so both kinds of event come back into this activity's
 * methods.
 */
public class InvoiceList extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    /**
     * Kept so that anonymous listeners and popups, where this would mean the listener, can still
     * reach the activity.
     */
    private Context mContext;
    private DBInitialization db;
    private ListView memo_list;
    /**
     * date_from and date_to are reassigned each time the date popup opens, so they always point at
     * the fields of the latest popup, which is where onDateSet writes.
     */
    private EditText date_from, date_to, etSearchBox;
    /**
     * Set to true when date_to gains focus and to false when date_from does; onDateSet fills
     * date_to when it is true and date_from otherwise.
     */
    private boolean isStartDatePicked = false;
    /**
     * The start and end of the date range that updateListview splices into its BETWEEN clause;
     * both start as the current date and change only when the date popup is submitted.
     */
    private String from_date_string = "";
    private String to_date_string = "";
    /**
     * Tabs that share one click handler; actions() recolours them so that exactly one looks
     * selected.
     */
    private TextView tvInvoiceList, tvExchange, tvReturn, tvVoid, tvSearch;
    /**
     * Played on the search box each time the search tab reveals it.
     */
    private Animation slideUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_posinvoice_invoice_list);

        mContext = this;

        db = new DBInitialization(this, null, null, 1);

        ImageView company_logo = findViewById(R.id.homepage_app_company_logo);
        UIComponent.setImageView(this, company_logo, MainActivity.global_user.getApp_icon());

        db = new DBInitialization(this, null, null, 1);

        ArrayList<DashboardMenu> footer;
        ArrayList<DashboardMenu> menu;
        ArrayList<DashboardMenu> logo;

        DashboardMenu dashboardMenu = new DashboardMenu();
        menu = dashboardMenu.select(db, "category='menu'");
        // Only rows with category 'footer' are built into the bottom bar below, one inflated item
        // per row, in the order select returns them.
        footer = dashboardMenu.select(db, "category='footer'");

        LinearLayout footer_holder = findViewById(R.id.footer_holder);

        for (int i = 0; i < footer.size(); i++) {

            final DashboardMenu menu_item = footer.get(i);
            ViewGroup VG = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dashboard_footer_iteam, footer_holder, false);
            final LinearLayout c1 = VG.findViewById(R.id.layout_holder);
            ImageView image = VG.findViewById(R.id.image);
            TextView text = VG.findViewById(R.id.text);
            Typeface f = FontSettings.getFont(this);
            text.setTypeface(f);
            text.setText(String.valueOf(menu_item.getText()));
            // A failed image load is swallowed, so that item keeps the layout's default image and
            // the loop goes on to the remaining footer items.
            try {
                image.setImageBitmap(FileManagerSetting.getImageFromFile(menu_item.getImage(), this));

            } catch (Exception e) {
            }

            // link and the item are captured as finals so the click listener can use them after
            // the loop moves on; a click passes the item's id to CallBack together with the link.
            final String link = new MenuNameLink(footer.get(i).getText(), footer.get(i).getVarname()).getLink();
            final DashboardMenu dashboardMenu_item = footer.get(i);
            c1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallBack callBack = new CallBack("Module.Dashboard.MainActivity", link);
                    callBack.call(String.valueOf(dashboardMenu_item.getId()), mContext);
                }
            });

            // Adding the footer item to the footer holder
            footer_holder.addView(VG);
        }

        logo = dashboardMenu.select(db, "category='logo'");
        // Only the first 'logo' row is used; with none, the layout's own logo image stays.
        if (logo.size() > 0) {
            ImageView image = (ImageView) findViewById(R.id.homepage_app_logo);
            image.setImageBitmap(FileManagerSetting.getImageFromFile(logo.get(0).getImage(), this));
        }

        tvInvoiceList = findViewById(R.id.tv_invoice_lists);
        tvExchange = findViewById(R.id.tv_exchanges);
        tvReturn = findViewById(R.id.tv_returns);
        tvVoid = findViewById(R.id.tv_voids);
        tvSearch = findViewById(R.id.tv_search);

        tvInvoiceList.setOnClickListener(this);
        tvExchange.setOnClickListener(this);
        tvReturn.setOnClickListener(this);
        tvVoid.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        // load the animation
        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);

        FontSettings.setTextFont((TextView) findViewById(R.id.invoice_id), this, db, "memo_invoice_id");
        FontSettings.setTextFont((TextView) findViewById(R.id.quantity), this, db, "memo_quantity");
        FontSettings.setTextFont((TextView) findViewById(R.id.amount), this, db, "memo_amount");
        FontSettings.setTextFont((TextView) findViewById(R.id.action), this, db, "memo_action");

        FontSettings.setTextFont((Button) findViewById(R.id.memo_print), this, db, "memopopup_print");

        FontSettings.setTextFont((Button) findViewById(R.id.sell_invoice_home), this, db, "datadownload_backToHome");

        // Both ends default to today, so the first load shows only today's invoices.
        this.from_date_string = DateTimeCalculation.getCurrentDate();
        this.to_date_string = DateTimeCalculation.getCurrentDate();

        final TextView show_report = FontSettings.setTextFont((TextView) findViewById(R.id.date_selection), this, "Date Range");
        show_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the date-range popup anchored below this label.
                dateSelection(show_report);
            }
        });

        /* Search box for list view (start)*/
        etSearchBox = FontSettings.setTextFont((EditText) findViewById(R.id.search_box), this, "");
        // Every keystroke re-runs updateListview, which re-queries the database and rebuilds the
        // list from scratch.
        etSearchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                updateListview();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        /* Search box for list view (end)*/

        updateListview();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the list from the current search text and date range; it is called from onCreate,
     * on each search-box edit and on submitting the date popup, and reads from_date_string and
     * to_date_string at call time, so those must be set before calling.
     */
    void updateListview() {

        String search = ((EditText) findViewById(R.id.search_box)).getText().toString();

        memo_list = (ListView) findViewById(R.id.memo_list);
        // Clearing the adapter first drops the old rows before the new query's rows are loaded.
        memo_list.setAdapter(null);

        ArrayList<PosInvoiceHead> invoiceHeadList = new ArrayList<>();

        // A non-empty search ignores the date range entirely and matches across all dates.
        if (search.equals("")) {
            // Single quotes are doubled so a value like a'b becomes a''b and stays inside the SQL
            // string literal.
            String from = this.from_date_string.replace("'", "''");
            String to = this.to_date_string.replace("'", "''");
            // With both ends set to the same day D, this yields invoice_date BETWEEN 'D 00:00:00'
            // AND 'D 23:59:59', which covers that whole day.
            String whereClause = "invoice_date BETWEEN '" + from + " 00:00:00'" + " AND '" + to + " 23:59:59'";
            invoiceHeadList = PosInvoiceHead.select(db, whereClause);
        } else {
            // quotes are doubled so the search text stays inside the literal
            String escaped = search.replace("\"", "\"\"");
            // Typing 12 gives invoice_id LIKE "%12%" OR order_number LIKE "%12%" OR customer LIKE
            // "%12%", so a row matches when any of the three columns contains the text anywhere.
            String whereClause = "invoice_id LIKE " + "\"%" + escaped + "%\"" + " OR order_number LIKE " + "\"%" + escaped + "%\"" + " OR customer LIKE \"%" + escaped + "%\"";
            invoiceHeadList = PosInvoiceHead.select(db, whereClause);
        }
        int total_invoice = invoiceHeadList.size();
        double total_amount = 0;
        int total_quantity = 0;
        for (PosInvoiceHead item : invoiceHeadList) {
            total_quantity += item.getTotal_quantity();
            total_amount += item.getTotal_amount();
        }

        ViewGroup VG = (ViewGroup) getLayoutInflater().inflate(R.layout.pos_stock_list_footer, memo_list, false);
        String footer_text = TextString.textSelectByVarname(db, "memo_total_count").getText();

        FontSettings.setTextFont((TextView) VG.findViewById(R.id.invoice_id_total), this, String.valueOf(total_invoice));
        FontSettings.setTextFont((TextView) VG.findViewById(R.id.invoice_id_date), this, footer_text);

        FontSettings.setTextFont((TextView) VG.findViewById(R.id.quantity_total), this, String.valueOf(total_quantity));
        double amount = total_amount;
        FontSettings.setTextFont((TextView) VG.findViewById(R.id.amount_total), this, String.format("%.2f", amount));

        // The method name "showData" is passed as a string and matches the row-binding method
        // below, so renaming that method means changing this argument too.
        ScrollListView.loadListView(mContext, memo_list, R.layout.pos_stock_list, invoiceHeadList, "showData", 0, 100, true);
    }

    //Scroll_Listview_call_back Method
    public void showData(ViewData data) {

        /* attributes */
        PosInvoiceHead posInvoiceHead = (PosInvoiceHead) data.object;
        // Amounts are shown with two decimals; for example, 12.5 is shown as 12.50.
        String quantity = String.valueOf(posInvoiceHead.getTotal_quantity());
        String amount = String.format("%.2f", posInvoiceHead.getTotal_amount());
        /* Text view */
        TextView invoiceID = (TextView) data.view.findViewById(R.id.invoice_id);
        // The invoice_id column shows the order number, not the invoice id.
        invoiceID = FontSettings.setTextFont(invoiceID, mContext, posInvoiceHead.getOrderNumber());
        TextView date = (TextView) data.view.findViewById(R.id.date);
        date = FontSettings.setTextFont(date, mContext, DateTimeCalculation.getDate(posInvoiceHead.getInvoice_date()));
        TextView quantity_totle = (TextView) data.view.findViewById(R.id.quantity);
        quantity_totle = FontSettings.setTextFont(quantity_totle, mContext, quantity);
        TextView amount_totle = (TextView) data.view.findViewById(R.id.amount);
        amount_totle = FontSettings.setTextFont(amount_totle, mContext, amount);
        /* Image View */
        ImageView action = (ImageView) data.view.findViewById(R.id.action);
        /* Layout */
        LinearLayout layout_holder = (LinearLayout) data.view.findViewById(R.id.layout_holder);
        // The row is green when the amount minus the paid amount is at most one ulp of the
        // amount, so rounding leftovers and overpaid invoices count as paid; part-paid invoices
        // turn orange.
        if (posInvoiceHead.getTotal_amount() - posInvoiceHead.getTotal_paid_amount() <= Math.ulp(posInvoiceHead.getTotal_amount())) {
            invoiceID.setTextColor(Color.parseColor("#006600"));
            quantity_totle.setTextColor(Color.parseColor("#006600"));
            amount_totle.setTextColor(Color.parseColor("#006600"));
            date.setTextColor(Color.parseColor("#006600"));
        } else {
            invoiceID.setTextColor(Color.parseColor("#ff571b"));
            quantity_totle.setTextColor(Color.parseColor("#ff571b"));
            amount_totle.setTextColor(Color.parseColor("#ff571b"));
            date.setTextColor(Color.parseColor("#ff571b"));
        }

        // Each row's action icon gets its own listener, which closes over this row's invoice and
        // layout_holder.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // inflate the layout of the popup window
                LayoutInflater inflater = (LayoutInflater)
                        mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.memo_pop_up, null);
                // create the popup window
                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                final PopupWindow popupWindow = new PopupWindow(popupView, width, height);
                /* Button */
                Button print = (Button) popupView.findViewById(R.id.print);
                print = FontSettings.setTextFont(print, mContext, db, "memopopup_print");
                Button button_exchange = (Button) popupView.findViewById(R.id.btn_exchange);
                button_exchange = FontSettings.setTextFont(button_exchange, mContext, db, "memopopup_devilery");
                Button btnpayment = (Button) popupView.findViewById(R.id.payment);
                btnpayment = FontSettings.setTextFont(btnpayment, mContext, db, "memopopup_payment");
                Button btnvoid = popupView.findViewById(R.id.btn_void);
                btnvoid = FontSettings.setTextFont(btnvoid, mContext, db, "memopopup_void");

                // Only the print button is left visible, and it is relabelled Select, so the popup
                // offers a single action for exchanges.
                button_exchange.setVisibility(View.GONE);
                btnvoid.setVisibility(View.GONE);
                btnpayment.setVisibility(View.GONE);

                print.setText("Select");

                // Select closes the popup and opens ExchangeProductSelection, passing the row id
                // as "id" and the automation id as "inv_no", both as strings.
                print.setOnClickListener(v1 -> {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, ExchangeProductSelection.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", String.valueOf(posInvoiceHead.getId()));
                    intent.putExtra("inv_no", String.valueOf(posInvoiceHead.getAutomationId()));
                    mContext.startActivity(intent);
                });


                popupWindow.dismiss();
                // The row is tinted blue while its popup is open; this listener puts it back to
                // grey however the popup closes, whether by Select or by a touch outside.
                popupWindow.setOnDismissListener(() -> layout_holder.setBackgroundColor(Color.parseColor("#e2e2e2")));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAsDropDown(action, 0, 0);
                layout_holder.setBackgroundColor(Color.parseColor("#72a8ff"));
            }
        });
    }

    /**
     * Builds and shows the date-range popup below btn; it does nothing to the list until Submit is
     * pressed.
     */
    private void dateSelection(TextView btn) {

        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.date_selection_pop_up, null);

        // create the popup window
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);

        Button search_btn = (Button) popupView.findViewById(R.id.date_search);

        search_btn = FontSettings.setTextFont(search_btn, this, "Submit");
        date_from = (EditText) popupView.findViewById(R.id.date_from);
        date_from = FontSettings.setTextFont(date_from, this, "");
        date_to = (EditText) popupView.findViewById(R.id.date_to);
        date_to = FontSettings.setTextFont(date_to, this, "");

        // Copies both fields into the range strings before calling updateListview, because
        // updateListview reads those strings, then closes the popup.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_date_string = date_from.getText().toString();
                to_date_string = date_to.getText().toString();
                updateListview();
                popupWindow.dismiss();
            }
        });


        // Prefills the fields with the current range, so reopening the popup shows what is in use
        // now.
        date_from.setText(this.from_date_string);
        date_to.setText(this.to_date_string);

        // The picker opens when a field gains focus; the flag is set first so that onDateSet knows
        // which field to fill.
        date_to.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isStartDatePicked = true;
                    // Calendar.MONTH is zero-based, and onDateSet hands the month straight to
                    // GregorianCalendar, which is also zero-based, so the value is not shifted on
                    // either side.
                    showDate(DateTimeCalculation.getCalender(date_to.getText().toString()).get(Calendar.YEAR), DateTimeCalculation.getCalender(date_to.getText().toString()).get(Calendar.MONTH), DateTimeCalculation.getCalender(date_to.getText().toString()).get(Calendar.DAY_OF_MONTH), R.style.DatePickerSpinner);
                }
            }
        });

        date_from.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isStartDatePicked = false;
                    showDate(DateTimeCalculation.getCalender(date_from.getText().toString()).get(Calendar.YEAR), DateTimeCalculation.getCalender(date_from.getText().toString()).get(Calendar.MONTH), DateTimeCalculation.getCalender(date_from.getText().toString()).get(Calendar.DAY_OF_MONTH), R.style.DatePickerSpinner);
                }
            }
        });

        // dismiss the popup window when touched outside
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(btn, 0, 0);
    }

    /**
     * Opens a spinner-style date picker preset to the given date, with this activity as its
     * callback.
     */
    private void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, monthOfYear, dayOfMonth)
                .build()
                .show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // Builds the calendar from the picked values; DateTimeCalculation.getDate then turns it
        // into the text placed in the field.
        GregorianCalendar cr = new GregorianCalendar(year, monthOfYear, dayOfMonth);

        if (isStartDatePicked) {
            date_to.setText(DateTimeCalculation.getDate(cr));
            // Clearing focus lets the next tap on the field gain focus again and reopen the
            // picker; without it, a second tap on the focused field would not fire the focus
            // listener.
            date_to.clearFocus();
        } else {
            date_from.setText(DateTimeCalculation.getDate(cr));
            date_from.clearFocus();
        }

        System.out.println(DateTimeCalculation.getDateTime(cr));

    }

    /**
     * The invoice-list tab closes this screen; the exchange, return and void tabs only move the
     * highlight through actions(); the search tab reveals the search box.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invoice_lists:
                finish();
                break;
            case R.id.tv_exchanges:
                actions((TextView) v);
                break;
            case R.id.tv_returns:
                actions((TextView) v);
                break;
            case R.id.tv_voids:
                actions((TextView) v);
                break;
            case R.id.tv_search:
                // The slide-up animation runs only when the box goes from hidden to visible, not
                // on every tap.
                if (etSearchBox.getVisibility() != View.VISIBLE) {
                    etSearchBox.setVisibility(View.VISIBLE);
                    etSearchBox.startAnimation(slideUp);
                }
        }
    }

    /**
     * Resets all four tabs to black text on their own background colours, then highlights only the
     * tapped one, so exactly one tab looks selected after each call.
     */
    private void actions(TextView v) {
        tvInvoiceList.setTextColor(Color.BLACK);
        tvInvoiceList.setBackgroundResource(R.color.bg_view_deep);

        tvExchange.setTextColor(Color.BLACK);
        tvExchange.setBackgroundResource(R.color.bg_screen2);

        tvReturn.setTextColor(Color.BLACK);
        tvReturn.setBackgroundResource(R.color.bg_screen4);

        tvVoid.setTextColor(Color.BLACK);
        tvVoid.setBackgroundResource(R.color.bg_screen3);

        // set the background of the clicked TextView
        v.setTextColor(Color.WHITE);
        v.setBackgroundResource(R.color.colors5);
    }
}
