/*
 * Lists sales orders stored on the device, lets the user filter them by date or search text, and
 * moves each order through approve, pack and delivery steps on the server. Two database tables
 * feed the list: PosInvoiceHead for local orders and PosInvoiceHeadWeb for downloaded ones.
 * updateListView queries both, sums their totals into a footer, and hands the merged rows to
 * ScrollListView, which fills each row through invoiceList. The row menu's confirm dialogs call
 * updateApproveStatus, which posts the new status and, on a 200 reply, writes it to both tables
 * and reloads the list. The sync button uploads unsynced orders first and only then starts the
 * download.
 */
package com.valdeza.salim.quickmasretail.Module.order;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.BaseActivity;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceRegularWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.DataSync.invoice.UnSyncInvoiceDataUpload;
import com.valdeza.salim.quickmasretail.Module.Exchange.ExchangeProductSelection;
import com.valdeza.salim.quickmasretail.Module.Loading.Loading;
import com.valdeza.salim.quickmasretail.Module.POS.POSInvoiceList.InvoicePayment;
import com.valdeza.salim.quickmasretail.Module.POS.PosInvoicePrint.PosInvoicePrint;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.PosInvoiceHeadCombian;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.DebugHelper;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.DataSyncListener;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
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
 * Also acts as the date picker's callback, so onDateSet receives whichever date field the popup is
 * editing.
 */
public class  SalesOrderActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
  
  /**
   * Holds this activity so lambdas and listeners can pass it wherever a Context is needed.
   */
  private SalesOrderActivity context;
  private DBInitialization db;
  /**
   * Set by the NO buttons of the confirm dialogs and by alert; no branch in this class reads it
   * afterwards.
   */
  private boolean alertEventStatus = false;
  /**
   * Shared by every confirm dialog, so a NO button dismisses whichever dialog was created last.
   */
  private AlertDialog alertDialog;
  private EditText etInvoiceRegularSearchBox, date_from, date_to;
  /**
   * True while the "to" field has focus and false for the "from" field; onDateSet reads it to pick
   * which field gets the date.
   */
  private boolean isStartDatePicked = false;
  /**
   * SQL WHERE fragment that every list query and the sync step begin with; it keeps orders only
   * and drops those whose approve_status is 3, so an order leaves the list once it is delivered.
   */
  private String saleType = "";
  private User cSystemInfo;
  /**
   * Range used by the date query; both start as today and change only when the popup's Submit
   * button is pressed.
   */
  private String from_date_string = "", to_date_string = "";
  /**
   * The footer added by the last updateListView call, kept so the next call can remove it before
   * adding a new one.
   */
  private View footer;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sales_order);
    context = this;
    // db and cSystemInfo are taken from inherited fields before onInit runs, since onInit needs db
    // for font lookups and for the first list load.
    db = dbInitialization;
    cSystemInfo = userInitialization;
    onInit();
    
  }
  
  
  private void onInit() {
    // Status 3 is left out here; the delivery action sets it, so delivered orders drop out of
    // every query built on this fragment.
    saleType = "sale_type = 'Order' AND approve_status != 3";
    // Each header label gets its font through a lookup in db by the given key.
    FontSettings.setTextFont((TextView) findViewById(R.id.invoice_id), this, db, "memo_invoice_id");
    FontSettings.setTextFont((TextView) findViewById(R.id.quantity), this, db, "memo_quantity");
    FontSettings.setTextFont((TextView) findViewById(R.id.amount), this, db, "memo_amount");
    FontSettings.setTextFont((TextView) findViewById(R.id.action), this, db, "memo_action");
    
    // The list opens on today's orders, because the first updateListView call has an empty search
    // key and so uses this range.
    from_date_string = DateTimeCalculation.getCurrentDate();
    to_date_string = DateTimeCalculation.getCurrentDate();
    
    
    etInvoiceRegularSearchBox = FontSettings.setTextFont((EditText) findViewById(R.id.et_invoice_regular_search_box), this, "");
    TextView dateSelectionButton = findViewById(R.id.tv_invoice_regular_date_selection);
    // The four select calls run before the popup opens; their results are not kept.
    dateSelectionButton.setOnClickListener(v -> {
      PosInvoiceHead.select(db, "1=1");
      PosProduct.select(db, "1=1");
      PosInvoiceHeadWeb.select(db, "1=1");
      PosInvoiceRegularWeb.select(db, "1=1");
      dateSelection(dateSelectionButton);
    });
    
    // Opens product selection for a new order; "sales_order" and id "0" are the extras that target
    // screen receives.
    findViewById(R.id.tv_invoice_regular).setOnClickListener(v -> {
      Bundle b = new Bundle();
      b.putString("activity_status", "sales_order");
      b.putString("id", "0");
      Apps.redirect(context, PosSelectProduct.class, true, b);
    });
    
    etInvoiceRegularSearchBox.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke rebuilds the list, so the search runs on the full current text each
        // time.
        updateListView();
        
      }
      
      @Override
      public void afterTextChanged(Editable s) {
      
      }
    });
    
    findViewById(R.id.tv_invoice_regular_sync).setOnClickListener(v -> {
      // With no connection the tap does nothing at all.
      if (NetworkConfiguration.checkIfInternetOn(context)) {
        // Taken before the upload starts, so downloadInvoiceData receives the order list as it was
        // before any upload.
        List<PosInvoiceHead> invoiceSaleType = PosInvoiceHead.select(db, saleType);
        String unSycnedQuery = saleType + " AND if_synced = 0";
        ArrayList<PosInvoiceHead> unSyncedInvoiceList = PosInvoiceHead.select(db, unSycnedQuery);
        if (unSyncedInvoiceList.size() > 0) {
          // Unsynced orders are uploaded first, and the download runs only from onSuccess, so a
          // failed upload shows its error and no download happens.
          UnSyncInvoiceDataUpload.uploadInvoiceData(context, "", "0", cSystemInfo, db, unSyncedInvoiceList, new DataSyncListener() {
            @Override
            public void onSuccess(String customerID) {
              downloadInvoiceData(invoiceSaleType);
            }
            
            @Override
            public void onError(String error) {
              Toasty.error(context, error, Toasty.LENGTH_LONG).show();
            }
          });
        } else {
          // With nothing to upload the download starts at once.
          downloadInvoiceData(invoiceSaleType);
        }
      }
    });
    updateListView();
  }


  /**
   * Clears local order data and hands off to the Loading screen. With a non-empty list, only the
   * first order is used: its invoice_id is parsed as an int (a non-numeric id throws
   * NumberFormatException), and every PosProduct row whose id matches one of that order's item
   * product ids is deleted.
   */
  private void downloadInvoiceData(List<PosInvoiceHead> invoiceSaleType) {
    if (invoiceSaleType.size() > 0) {
      List<PosInvoice> invoice_items = PosInvoice.select(db, "invoiceID=" + Integer.parseInt(invoiceSaleType.get(0).getInvoice_id()));
      for (PosInvoice p : invoice_items) {
        String query = "id='" + p.getProductId() + "'";
        PosProduct.delete(db, query);
      }
    }
    // Removes the web copies of the orders so the download does not leave duplicates beside
    // fresh rows.
    PosInvoiceHeadWeb.deleteAllInvoicingInvoice(db,"Order");
    // Passes "ORDER" in upper case to Common.setDataSync before the redirect.
    Common.setDataSync("Order".toUpperCase());
    Bundle b = new Bundle();
    b.putBoolean("invoice_data_sync", true);
    Apps.redirect(context, Loading.class, true, b);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
  
  /**
   * Shows a popup under btn with two date fields and a Submit button. The fields show the current
   * range, and focusing one opens the spinner picker.
   */
  private void dateSelection(TextView btn) {
    LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
    @SuppressLint("InflateParams") View paymentTypePopUpView = inflater.inflate(R.layout.date_selection_pop_up, null);
    final PopupWindow popupWindow = new PopupWindow(paymentTypePopUpView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    
    Button buttonDateSearch = FontSettings.setTextFont((Button) paymentTypePopUpView.findViewById(R.id.date_search), this.context, "Submit");
    date_from = FontSettings.setTextFont((EditText) paymentTypePopUpView.findViewById(R.id.date_from), this.context, "");
    date_to = FontSettings.setTextFont((EditText) paymentTypePopUpView.findViewById(R.id.date_to), this.context, "");
    
    // The range changes only here: the typed or picked text is copied into the fields, the list
    // reloads, and the popup closes. Closing the popup any other way keeps the old range.
    buttonDateSearch.setOnClickListener(v -> {
      from_date_string = date_from.getText().toString();
      to_date_string = date_to.getText().toString();
      updateListView();
      popupWindow.dismiss();
    });
    
    // Loaded after the Submit listener is set and before the focus listeners, so the fields open
    // showing the range in use.
    date_from.setText(from_date_string);
    date_to.setText(to_date_string);
    
    // Opens the picker on the date now in the field; the text is parsed three times, once each for
    // year, month and day.
    date_to.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) {
        isStartDatePicked = true;
        showDate(
            DateTimeCalculation.getCalender(date_to.getText().toString()).get(Calendar.YEAR),
            DateTimeCalculation.getCalender(date_to.getText().toString()).get(Calendar.MONTH),
            DateTimeCalculation.getCalender(date_to.getText().toString()).get(Calendar.DAY_OF_MONTH),
            R.style.DatePickerSpinner
        );
      }
    });
    // Same as the "to" field, but clears the flag so onDateSet writes back here.
    date_from.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) {
        isStartDatePicked = false;
        showDate(
            DateTimeCalculation.getCalender(date_from.getText().toString()).get(Calendar.YEAR),
            DateTimeCalculation.getCalender(date_from.getText().toString()).get(Calendar.MONTH),
            DateTimeCalculation.getCalender(date_from.getText().toString()).get(Calendar.DAY_OF_MONTH),
            R.style.DatePickerSpinner
        );
      }
    });
    
    // Focusable lets the EditTexts take focus inside the popup; the transparent background
    // together with outside-touchable lets a tap outside close it.
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupWindow.showAsDropDown(btn, 0, 0);
  }
  
  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // The picker's month is zero-based, as GregorianCalendar's is, so it is passed on unchanged;
    // picking day 5 of the third month gives month 2 in both.
    final GregorianCalendar date = new GregorianCalendar(year, monthOfYear, dayOfMonth);
    // Clearing focus after writing means focusing the same field again fires the focus listener
    // and reopens the picker.
    if (isStartDatePicked) {
      date_to.setText(DateTimeCalculation.getDate(date));
      date_to.clearFocus();
    } else {
      date_from.setText(DateTimeCalculation.getDate(date));
      date_from.clearFocus();
    }
  }
  
  /**
   * Rebuilds the list from both order tables. An empty search box filters by the date range; any
   * text instead matches invoice_id, order_number or customer and ignores dates. The footer totals
   * cover local and web rows together.
   */
  private void updateListView() {
    ListView lv_invoice = findViewById(R.id.lv_invoice_regular);
    // Drops the old adapter so an empty result shows an empty list rather than stale rows.
    lv_invoice.setAdapter(null);
    
    String searchKey = etInvoiceRegularSearchBox.getText().toString();
    // double quotes are doubled so the key stays inside the quoted LIKE pattern
    String escapedKey = searchKey.replace("\"", "\"\"");
    // Single quotes are doubled because the dates are placed inside single-quoted SQL literals; a
    // value containing it's becomes it''s.
    String fromDate = from_date_string.replace("'", "''");
    String toDate = to_date_string.replace("'", "''");
    
    ArrayList<PosInvoiceHead> posInvoiceHeads = new ArrayList<>();
    // Whole days are covered by pairing 00:00:00 on the from date with 23:59:59 on the to date, so
    // a range with the same start and end day still returns that day's orders.
    if (searchKey.equals("")) {
      String query = saleType + " AND invoice_date BETWEEN '" + fromDate + " 00:00:00' AND '" + toDate +  " 23:59:59'";
      posInvoiceHeads = PosInvoiceHead.select(db, query);
    } else {
      // A search for ab"c is written as LIKE "%ab""c%", so the double quote stays inside the
      // pattern.
      String query = saleType + " AND (invoice_id LIKE \"%" + escapedKey + "%\" OR order_number LIKE \"%" + escapedKey + "%\" OR customer LIKE \"%" + escapedKey + "%\")";
      posInvoiceHeads = PosInvoiceHead.select(db, query);
    }
    
    // Kept so the local count can be added to the web count later in this method.
    int sizeOffline = posInvoiceHeads.size();
    
    // Invoice Footer >>
    int totalQuantity = 0;
    double totalAmount = 0.00;
    int totalInvoice;
    
    // Quantity and amount are added up over local rows first; the web loop further down adds to
    // the same sums.
    for (PosInvoiceHead invoiceHead : posInvoiceHeads) {
      totalQuantity = totalQuantity + invoiceHead.getTotal_quantity();
      totalAmount = totalAmount + invoiceHead.getTotal_amount();
    }
    
    
    // Inflated with attachToRoot false so it is only added to the list through addFooterView
    // below.
    ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.pos_stock_list_footer, lv_invoice, false);
    TextView invoice_id_total = header.findViewById(R.id.invoice_id_total);
    TextView invoice_id_date = header.findViewById(R.id.invoice_id_date);
    TextView quantity_total = header.findViewById(R.id.quantity_total);
    TextView amount_total = header.findViewById(R.id.amount_total);
    
    invoice_id_total.setTextAppearance(this, android.R.style.TextAppearance_Medium);
    invoice_id_date.setTextAppearance(this, android.R.style.TextAppearance_Medium);
    quantity_total.setTextAppearance(this, android.R.style.TextAppearance_Medium);
    amount_total.setTextAppearance(this, android.R.style.TextAppearance_Medium);
    
    // The footer of an earlier call is taken off, so the totals shown are this call's.
    lv_invoice.removeFooterView(footer);
    footer = header;
    
    // Runs the same two query shapes against the web table, so both sources are filtered by one
    // rule.
    ArrayList<PosInvoiceHeadWeb> posInvoiceHeadsWeb = new ArrayList<>();
    if (searchKey.equals("")) {
      String query = saleType + " AND invoice_date BETWEEN '" + fromDate + " 00:00:00' AND '" + toDate + " 23:59:59'";
      posInvoiceHeadsWeb = PosInvoiceHeadWeb.select(db, query);
    } else {
      String query = saleType + " AND (invoice_id LIKE \"%" + escapedKey + "%\" OR order_number LIKE \"%" + escapedKey + "%\" OR customer LIKE \"%" + escapedKey + "%\")";
      posInvoiceHeadsWeb = PosInvoiceHeadWeb.select(db, query);
    }
    
    // Two local and one web order give a count of 3; if local quantities are 3 and 5 and the web
    // one is 2, the footer shows quantity 10.
    totalInvoice = sizeOffline + posInvoiceHeadsWeb.size();
    
    // Invoice Footer web  >>
    for (PosInvoiceHeadWeb invoiceHead : posInvoiceHeadsWeb) {
      totalQuantity = totalQuantity + invoiceHead.getTotal_quantity();
      totalAmount = totalAmount + invoiceHead.getTotal_amount();
    }
    
    // The label beside the count is read from db by key, not fixed in code.
    String text_total_invoice = TextString.textSelectByVarname(db, "memo_total_count").getText();
    
    FontSettings.setTextFont(invoice_id_total, this, String.valueOf(totalInvoice));
    FontSettings.setTextFont(invoice_id_date, this, text_total_invoice);
    FontSettings.setTextFont(quantity_total, this, String.valueOf(totalQuantity));
    // Formatted to two decimals; amounts of 10.5, 4.25 and 1.0 add up to 15.75 and show as
    // "15.75".
    FontSettings.setTextFont(amount_total, this, String.format("%.2f", totalAmount));
    
    // With no rows the footer is not added, so an empty list has no footer.
    if (totalInvoice > 0) {
      lv_invoice.addFooterView(header);
    }
    // Invoice Footer >> Ends
    
    ScrollListView.loadListView(this.context, lv_invoice, R.layout.pos_invoice_list_iteam,
        PosInvoiceHeadCombian.getPosInvoiceCombian(posInvoiceHeads, posInvoiceHeadsWeb), "invoiceList", 0, 200, true);
  }
  
  /**
   * Fills one row: data.object is a PosInvoiceHeadCombian and data.view the row layout. It is
   * public and takes a ViewData, and its name matches the "invoiceList" string given to
   * ScrollListView.loadListView above. It also wires the row's action icon to a popup menu whose
   * buttons depend on approve status.
   */
  public void invoiceList(final ViewData data) {
    final PosInvoiceHeadCombian invoice = ((PosInvoiceHeadCombian) data.object);
    TextView invoice_id = data.view.findViewById(R.id.invoice_id);
    TextView date = data.view.findViewById(R.id.date);
    TextView quantity = data.view.findViewById(R.id.quantity);
    TextView amount = data.view.findViewById(R.id.amount);
    TextView if_synced = data.view.findViewById(R.id.if_synced);
    final ImageView action = data.view.findViewById(R.id.action);
    LinearLayout layout_holder = data.view.findViewById(R.id.layout_holder);
    
    Typeface regular = FontSettings.getFont(this.context);
    invoice_id.setTypeface(regular);
    quantity.setTypeface(regular);
    amount.setTypeface(regular);
    date.setTypeface(regular);
    
    // Amount uses two decimals, like the footer, so 7.5 shows as "7.50".
    String quantityString = String.valueOf(invoice.getTotal_quantity());
    String amountString = String.format("%.2f", invoice.getTotal_amount());
    
    // The automation id is shown in the id column, and it is also the key that delete, pack and
    // status updates use.
    invoice_id.setText(String.valueOf(invoice.getAutomationId()));
    date.setText(DateTimeCalculation.getDate(invoice.getInvoice_date()));
    quantity.setText(quantityString);
    amount.setText(amountString);
    
    // Replaces the shared db field each time a row is filled, so later queries in this class use
    // this new instance.
    db = new DBInitialization(context, null, null, 1);
    
    // Text color is chosen by approve status 0, 1 and 2; any other value gets opaque black.
    if (invoice.getApproveStatus() == 0) {
      invoice_id.setTextColor(Color.parseColor("#54B948"));
      quantity.setTextColor(Color.parseColor("#54B948"));
      amount.setTextColor(Color.parseColor("#54B948"));
      date.setTextColor(Color.parseColor("#54B948"));
    } else if (invoice.getApproveStatus() == 1) {
      invoice_id.setTextColor(Color.parseColor("#FAA519"));
      quantity.setTextColor(Color.parseColor("#FAA519"));
      amount.setTextColor(Color.parseColor("#FAA519"));
      date.setTextColor(Color.parseColor("#FAA519"));
    } else if (invoice.getApproveStatus() == 2) {
      invoice_id.setTextColor(Color.parseColor("#32c5d2"));
      quantity.setTextColor(Color.parseColor("#32c5d2"));
      amount.setTextColor(Color.parseColor("#32c5d2"));
      date.setTextColor(Color.parseColor("#32c5d2"));
    } else {
      invoice_id.setTextColor(Color.parseColor("#ff000000"));
      quantity.setTextColor(Color.parseColor("#ff000000"));
      amount.setTextColor(Color.parseColor("#ff000000"));
      date.setTextColor(Color.parseColor("#ff000000"));
    }
    
    DebugHelper.print(invoice);
    
    // The marker shows only for rows with if_synced 0 and category "P", compared
    // case-insensitively.
    if (invoice.if_synced == 0 && invoice.category.equalsIgnoreCase("P")) {
      if_synced.setVisibility(View.VISIBLE);
    } else {
      if_synced.setVisibility(View.GONE);
    }
    
    // The menu is built when the icon is tapped, so the buttons shown follow the row's status at
    // that moment.
    action.setOnClickListener(v -> {
      
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
      @SuppressLint("InflateParams") View paymentTypePopUpView = inflater.inflate(R.layout.memo_pop_up, null);
      // Wrapped to its content in both directions, unlike the full-width date popup.
      final PopupWindow popupWindow = new PopupWindow(paymentTypePopUpView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      
      Button approve = paymentTypePopUpView.findViewById(R.id.btn_approve);
      Button delete = paymentTypePopUpView.findViewById(R.id.btn_delete);
      Button view = paymentTypePopUpView.findViewById(R.id.btn_view);
      Button print = paymentTypePopUpView.findViewById(R.id.print);
      Button challan_print = paymentTypePopUpView.findViewById(R.id.btn_challan_print);
      Button payment = paymentTypePopUpView.findViewById(R.id.payment);
      Button pack = paymentTypePopUpView.findViewById(R.id.btn_pack);
      Button btn_delivery = paymentTypePopUpView.findViewById(R.id.btn_delivery);
      Button btn_void = paymentTypePopUpView.findViewById(R.id.btn_void);
      
      // hide pay, pack, delivery button from menu >>
      
      if (invoice.getApproveStatus() == 0) {
        // Status 0 shows approve, delete and view. Every branch hides the void button, and payment
        // is set here and by the balance check below; in other branches it keeps its layout
        // visibility.
        approve.setVisibility(View.VISIBLE);
        delete.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        print.setVisibility(View.GONE);
        payment.setVisibility(View.GONE);
        pack.setVisibility(View.GONE);
        btn_delivery.setVisibility(View.GONE);
        btn_void.setVisibility(View.GONE);
        challan_print.setVisibility(View.GONE);
        
      } else if (invoice.getApproveStatus() == 1) {
        // Status 1 allows print and pack, and pack leads to status 2.
        approve.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        print.setVisibility(View.VISIBLE);
        pack.setVisibility(View.VISIBLE);
        btn_delivery.setVisibility(View.GONE);
        btn_void.setVisibility(View.GONE);
        challan_print.setVisibility(View.GONE);
        
      } else if (invoice.getApproveStatus() == 2) {
        approve.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        print.setVisibility(View.VISIBLE);
        challan_print.setVisibility(View.VISIBLE);
        btn_delivery.setVisibility(View.VISIBLE);
        pack.setVisibility(View.GONE);
        btn_void.setVisibility(View.GONE);
        
      } else {
        approve.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        print.setVisibility(View.VISIBLE);
        challan_print.setVisibility(View.VISIBLE);
        btn_delivery.setVisibility(View.GONE);
        pack.setVisibility(View.GONE);
        btn_void.setVisibility(View.GONE);
      }
      
      // Hides payment when the unpaid balance is at most one ulp of the total. A total of 100.0
      // with 100.0 paid leaves 0 and hides it, 99.5 paid leaves 0.5 and keeps it, and an
      // overpayment gives a negative balance and also hides it.
      if ((invoice.getTotal_amount() - invoice.getTotal_paid_amount()) <= Math.ulp(invoice.getTotal_amount())) {
        payment.setVisibility(View.GONE);
      }
      // hide pay, pack, delivery button from menu << ends
      
      approve.setOnClickListener(v2 -> {
        // The menu closes before the dialog opens, so only the dialog is left on screen.
        popupWindow.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure, you want to Approve this Invoice ?");
        
        // YES sends status 1 with billed quantity 0; the local tables change only if the server
        // answers 200.
        builder.setPositiveButton("YES", (dialog, which) -> updateApproveStatus(1, invoice.getAutomationId(),0,"Approve"));
        builder.setNegativeButton("NO", (dialog, which) -> {
          alertEventStatus = false;
          if (alertDialog != null) {
            alertDialog.dismiss();
          }
        });
        
        alertDialog = builder.create();
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
      });
      
      // Deletion is local only; no server request is made.
      delete.setOnClickListener(v2 -> {
        popupWindow.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure, you want to permanently delete this Invoice ?");
        
        builder.setPositiveButton("YES", (dialog, which) -> {
          
          // Product cleanup happens only when a local head with this automation id exists; a
          // web-only order skips straight to the head deletes.
          List<PosInvoiceHead> invoice_item = PosInvoiceHead.select(db, "automation_id='" + invoice.getAutomationId() + "'");
          if (invoice_item.size() > 0) {
            // invoice_id must parse as an int; a non-numeric id throws here, before anything is
            // deleted.
            List<PosInvoice> invoice_items = PosInvoice.select(db, "invoiceID=" + Integer.parseInt(invoice_item.get(0).getInvoice_id()));
            for (PosInvoice p : invoice_items) {
              String query = "id='" + p.getProductId() + "'";
              PosProduct.delete(db, query);
            }
          }
          
          // Deleted from both head tables, since a row may sit in either.
          PosInvoiceHead.delete(db, "automation_id='" + invoice.getAutomationId() + "'");
          PosInvoiceHeadWeb.delete(db, "automation_id='" + invoice.getAutomationId() + "'");
          
          // Web lines are found by inv_no, then each one's invoiceID is used as the key for the
          // delete.
          List<PosInvoiceRegularWeb> webInvoice = PosInvoiceRegularWeb.select(db, "inv_no='" + invoice.getAutomationId() + "'");
          if (webInvoice.size() > 0) {
            for (PosInvoiceRegularWeb p : webInvoice) {
              String arg = "invoiceID=" + p.getInvoiceID();
              PosInvoiceRegularWeb.delete(db, arg);
            }
          }
          
          Toasty.info(context,"Delete",Toasty.LENGTH_LONG).show();
          updateListView();
        });
        builder.setNegativeButton("NO", (dialog, which) -> {
          alertEventStatus = false;
          if (alertDialog != null) {
            alertDialog.dismiss();
          }
        });
        
        alertDialog = builder.create();
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
      });
      
      // View, print and challan open the same screen with the same id and category; only the
      // view_type extra differs: "view", none, or "challan".
      view.setOnClickListener(v2 -> {
        popupWindow.dismiss();
        Intent intent = new Intent(context, PosInvoicePrint.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", String.valueOf(invoice.getId()));
        intent.putExtra("category", String.valueOf(invoice.getCategory()));
        intent.putExtra("view_type", "view");
        context.startActivity(intent);
      });
      
      print.setOnClickListener(v2 -> {
        popupWindow.dismiss();
        Intent intent = new Intent(context, PosInvoicePrint.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", String.valueOf(invoice.getId()));
        intent.putExtra("category", String.valueOf(invoice.getCategory()));
        context.startActivity(intent);
      });
      
      challan_print.setOnClickListener(v2 -> {
        popupWindow.dismiss();
        Intent intent = new Intent(context, PosInvoicePrint.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", String.valueOf(invoice.getId()));
        intent.putExtra("category", String.valueOf(invoice.getCategory()));
        intent.putExtra("view_type", "challan");
        context.startActivity(intent);
      });
      
      // Goes to payment with the same id and category extras the print screen gets.
      payment.setOnClickListener(v2 -> {
        popupWindow.dismiss();
        Intent intent = new Intent(context, InvoicePayment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", String.valueOf(invoice.getId()));
        intent.putExtra("category", String.valueOf(invoice.getCategory()));
        context.startActivity(intent);
      });
      pack.setOnClickListener(v2 -> {
        popupWindow.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure, you want to Pack this Invoice ?");
        // Pack is sent only if every line has stock. Local lines are checked first, then web lines
        // under the same invoice number, and the first line that fails stops the check.
        builder.setPositiveButton("YES", (dialog, which) -> {
    
          // Found again by automation id, since the row object carries no item list.
          List<PosInvoiceHead> invoice_item = PosInvoiceHead.select(db, "automation_id='" + invoice.getAutomationId() + "'");
          String product_name = "";
          boolean status1 = false;
          boolean localOutOfStock = false;
          // stops at the first item whose product is out of stock
          if(invoice_item.size() > 0){
            List<PosInvoice> invoiceItem = PosInvoice.select(db, "invoiceID=" + Integer.parseInt(invoice_item.get(0).getInvoice_id()));
            for (PosInvoice item : invoiceItem) {
              // Products are matched by name with single quotes doubled. When several products
              // share a name, only the last one's stock counts; an item with no match leaves
              // status1 as the previous item left it.
              List<PosProduct> posProducts = PosProduct.select(db, "name='" + item.getProductName().replace("'", "''") +"'");
              for(PosProduct p : posProducts){
                product_name = p.getTitle();
                // One unit left is enough to pass; zero or fewer fails.
                if (p.getQuantity_left() > 0) {
                  status1 = true;
                }else{
                  status1 = false;
                }
              }
              if(!status1){
                localOutOfStock = true;
                break;
              }
            }
          }
          
          // Web invoice lines under the same invoice number are checked the same way, unless a
          // local item has already failed; the flag after this loop decides.
          List<PosInvoiceRegularWeb> posInvoiceRegularWebList = PosInvoiceRegularWeb.select(db, "inv_no='" + invoice.getAutomationId() + "'");
          // Here status1 still holds the last local item's result, so when the web list is empty
          // that result decides.
          if(!localOutOfStock && posInvoiceRegularWebList.size() > 0){
            for(PosInvoiceRegularWeb item:posInvoiceRegularWebList){
              List<PosProduct> posProducts = PosProduct.select(db, "name='" + item.getProductName().replace("'", "''") +"'");
              for(PosProduct p : posProducts){
                product_name = p.getTitle();
                if (p.getQuantity_left() > 0) {
                  status1 = true;
                }else{
                  status1 = false;
                }
              }
              
              if(!status1){
                break;
              }
              
            }
          }
          
          // With no local items and no web lines, status1 keeps its starting false, so the error
          // toast shows with an empty product name.
          if(status1){
            updateApproveStatus(2, invoice.getAutomationId(), 0, "Pack");
          }else{
            Toasty.error(context,product_name + " No More in Stock",Toasty.LENGTH_LONG,true).show();
          }
          
        });
        builder.setNegativeButton("NO", (dialog, which) -> {
          alertEventStatus = false;
          if (alertDialog != null) {
            alertDialog.dismiss();
          }
        });
        
        alertDialog = builder.create();
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        
      });
      btn_delivery.setOnClickListener(v2 -> {
        popupWindow.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure, you want to Delivery this Invoice ?");
        // Delivery is the only step that sends the order's total quantity as billed_qty; approve
        // and pack send 0. Status 3 drops the order from the list after the reload.
        builder.setPositiveButton("YES", (dialog, which) -> updateApproveStatus(3, invoice.getAutomationId(), invoice.getTotal_quantity(), "Delivery"));
        builder.setNegativeButton("NO", (dialog, which) -> {
          alertEventStatus = false;
          if (alertDialog != null) {
            alertDialog.dismiss();
          }
        });
        alertDialog = builder.create();
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
      });
      btn_void.setOnClickListener(v2 -> {
        popupWindow.dismiss();
        Apps.redirect(context, ExchangeProductSelection.class, false);
      });
      
      popupWindow.dismiss();
      // The row is highlighted while the menu is open and goes back to grey when it closes by any
      // path, including the buttons' own dismiss calls.
      popupWindow.setOnDismissListener(() -> {
        layout_holder.setBackgroundColor(Color.parseColor("#e2e2e2"));
      });
      
      popupWindow.setOutsideTouchable(true);
      popupWindow.setFocusable(true);
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      popupWindow.showAsDropDown(action, 0, 0);
      // Set after showAsDropDown, so the highlight appears together with the menu.
      layout_holder.setBackgroundColor(Color.parseColor("#72a8ff"));
    });
  }
  
  private boolean alert(String msg) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(msg);
    
    builder.setPositiveButton("YES", (dialog, which) -> alertEventStatus = true);
    builder.setNegativeButton("NO", (dialog, which) -> {
      alertEventStatus = false;
      if (alertDialog != null) {
        alertDialog.dismiss();
      }
    });
    
    alertDialog = builder.create();
    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    alertDialog.show();
    
    return alertEventStatus;
  }
  
  /**
   * Posts the new status for the order with automation id po, sending the user's db name,
   * credentials and company with it. A 200 reply writes approve_status to both head tables and
   * reloads the list; any other reply shows the server's message and leaves the local rows
   * unchanged.
   */
  private void updateApproveStatus(final int approveStatus, final String po, int billedQty,final String msg) {
    
    // The waiting dialog is closed in both onSuccess and onError, so it never stays open after the
    // request ends.
    Common.startWaitingDialog(progressDialog, "Please Wait...", false);
    Map<String, String> params = new HashMap<>();
    params.put("dbName", cSystemInfo.getDbName());
    params.put("user_name", cSystemInfo.getUser_name());
    params.put("password", cSystemInfo.getPassword());
    params.put("company", cSystemInfo.getCompany_id());
    params.put("approve_status", String.valueOf(approveStatus));
    params.put("po", String.valueOf(po));
    params.put("billed_qty", String.valueOf(billedQty));
    
    HttpRequest.POST(context, ApiUrl.API_INVOICING_UPDATE, params, new HttpResponse() {
      @Override
      public void onSuccess(String response) {
        Gson gson = new Gson();
        ApiStatus apiStatus = gson.fromJson(response, ApiStatus.class);
        Common.stopWaitingDialog(progressDialog);
        // Only this code counts as success; a reply that parses with any other code goes to the
        // error toast.
        if (200 == apiStatus.getResponseCode()) {
          
          // Both tables are updated with the same clause, since the order may live in either; a
          // table with no matching row is left as it is.
          String updateStatusFiled = "approve_status=" + approveStatus;
          String whereCondition = "automation_id='" + po + "'";
          PosInvoiceHead.update(db,updateStatusFiled, whereCondition);
          PosInvoiceHeadWeb.update(db, updateStatusFiled, whereCondition);
          
          Toasty.success(context,msg + " Success",Toasty.LENGTH_LONG,true).show();
          updateListView();
        } else {
          Toasty.error(context,apiStatus.getResponseMessage(),Toasty.LENGTH_LONG,true).show();
        }
      }
      
      // Network or request failure shows "<msg> Failed!" and makes no local change.
      @Override
      public void onError(String error) {
        Common.stopWaitingDialog(progressDialog);
        Toasty.error(context,msg + " Failed!",Toasty.LENGTH_LONG,true).show();
      }
    });
  }
  
  /**
   * Builds a spinner date picker set to the given date, with this activity as callback, so the
   * picked date arrives in onDateSet.
   */
  private void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
    new SpinnerDatePickerDialogBuilder()
        .context(context)
        .callback(context)
        .spinnerTheme(spinnerTheme)
        .defaultDate(year, monthOfYear, dayOfMonth)
        .build()
        .show();
  }
}
