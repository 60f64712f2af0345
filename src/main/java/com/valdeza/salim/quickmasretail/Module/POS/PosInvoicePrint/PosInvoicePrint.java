/*
 * Shows one sales invoice on screen and builds a plain-text copy of it for a Bluetooth receipt
 * printer. onCreate reads the intent extras and the shop's User row, then loads the invoice head
 * and its lines. These come from serialized extras when online and opened from the sale history,
 * and from the database otherwise. It fills the header, totals and terms views and hands the lines
 * to ScrollListView, which binds each row through productListShow. The print button, or a delayed
 * click when directprint is "1", checks Bluetooth permission and then calls printInvoice.
 * printInvoice reloads the same data, lays it out in 32 columns and passes the text to
 * BluetoothPrinter.findBT.
 */
package com.valdeza.salim.quickmasretail.Module.POS.PosInvoicePrint;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.ExchangeDetails;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosSaleInvoiceHistoryActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.RTM.RTMInvoiceList.PrintView.Memo_Print;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.PosInvoiceCombian;
import com.valdeza.salim.quickmasretail.Structure.PosInvoiceHeadCombian;
import com.valdeza.salim.quickmasretail.Utility.BluetoothPrinter;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.utils.KeyConstant;

import java.util.ArrayList;

/**
 * Fields are filled in onCreate and read later by the button listeners, the delayed runnable and
 * printInvoice, so onCreate must run before any of them.
 */
public class PosInvoicePrint extends AppCompatActivity {
    /**
     * Static, so the value survives into later instances of this activity. It is only reassigned
     * when the intent has extras. "challan" hides the list footer and the paid label on screen and
     * switches the printout to a two-column SKU/Qty layout with no amounts. "view" adds the
     * note-received and refund lines to a paid printout.
     */
    private static String viewType = "";
    /**
     * id is the key put into every where clause. category "W" selects the web tables and is also
     * printed inside the invoice number. directprint "1" triggers the automatic print.
     * clientPrinterDevice is the saved printer name handed to findBT.
     */
    private String id = "", category = "", activityFrom = "", clientPrinterDevice = "", directprint = "0";
    /**
     * Invoice lines for the on-screen list; printInvoice works on its own local list instead of
     * this field.
     */
    private ArrayList<PosInvoiceCombian> posInvoice = new ArrayList<>();
    /**
     * Stays 0 unless the head has a previous invoice id other than "0", in which case it holds the
     * ExchangeDetails count for this invoice.
     */
    private int returnQty = 0;
    /**
     * Starts as an empty head so the views below can still be filled when the local head query
     * finds no row.
     */
    private PosInvoiceHeadCombian posInvoiceHead = new PosInvoiceHeadCombian();
    private User cUser;
    private DBInitialization db;
    /**
     * Read from the "offline" preference; when false and the screen was opened from the sale
     * history, the invoice comes from intent extras rather than the database.
     */
    private boolean isOffline;
    private Context mContex;
    /**
     * The print button; it is also handed to BluetoothPrinter together with the context.
     */
    private Button summary_print;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the Bluetooth permission
     * answer.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSION = 1;


    /**
     * Clicks the print button in code, so an automatic print goes through the same permission
     * check and printInvoice call as a tap.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            summary_print.callOnClick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_invoice_print);

        mContex = this;
        // One helper reused by every query in this activity, including the per-row product lookup
        // in productListShow.
        db = new DBInitialization(this, null, null, 1);
        PreferencesManager preferencesManager = PreferencesManager.getInstance(mContex);
        isOffline = preferencesManager.getBoolean("offline", false);
        summary_print = findViewById(R.id.summary_print);
        // setTextFont returns the button it styled and the field is replaced with it, so the
        // listener attached later goes on the returned object.
        summary_print = FontSettings.setTextFont(summary_print, this, db, "memopopup_print");

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Each extra is cast to String in turn. A non-String value throws, and the catch
            // leaves every later field at its default. For example, a bad "category" leaves
            // directprint, viewType and activityFrom untouched. A missing extra makes the field
            // null.
            try {
                id = (String) b.get("id");
                category = (String) b.get("category");
                directprint = (String) b.get("directprint");
                viewType = b.getString("view_type", "");
                activityFrom = (String) b.get("activity_from");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cUser = new User();
        // The row returned for the always-true where clause replaces the empty User; its company,
        // address, terms and names fill the screen and the printout.
        cUser = cUser.select(db, "1=1");
        clientPrinterDevice = preferencesManager.getString(KeyConstant.clientPrinterDevice, "");

        ImageView logoImage = findViewById(R.id.logo);
        // The logo file name from the User row is joined to the app logo folder. Glide loads it as
        // a file URI, scaled to 400x400, and shows no_photo if loading fails.
        String path = FileManagerSetting.getImageFromSD(FileManagerSetting.appLogo + "/" + cUser.getLogoCompany());
        Glide.with(this).load("file://" + path).apply(new RequestOptions().override(400, 400).error(R.drawable.no_photo)).into(logoImage);

        ((TextView) findViewById(R.id.tv_invoice_company_name)).setText(cUser.getCompany1());
        ((TextView) findViewById(R.id.address1)).setText(cUser.getAddress11());
        ((TextView) findViewById(R.id.address2)).setText(cUser.getAddress22());
        ((AppCompatTextView) findViewById(R.id.ac_tv_country)).setText(cUser.getCountry1());
        ((TextView) findViewById(R.id.phone)).setText("Phone : " + cUser.getPhone1());
        ((TextView) findViewById(R.id.ac_tv_bin)).setText("Bin : " + cUser.getBin());

        // Each of the seven terms is made visible only when non-empty and keeps its fixed number.
        // With tc3 empty and the others set, the screen shows 1, 2, 4, 5, 6, 7.
        AppCompatTextView acTvTc1 = findViewById(R.id.ac_tv_tc1);
        String tc1 = cUser.getTc1();
        if (!TextUtils.isEmpty(tc1)) {
            acTvTc1.setVisibility(View.VISIBLE);
            acTvTc1.setText("1. " + tc1);
        }

        AppCompatTextView acTvTc2 = (AppCompatTextView) findViewById(R.id.ac_tv_tc2);
        String tc2 = cUser.getTc2();
        if (!TextUtils.isEmpty(tc2)) {
            acTvTc2.setVisibility(View.VISIBLE);
            acTvTc2.setText("2. " + tc2);
        }

        AppCompatTextView acTvTc3 = (AppCompatTextView) findViewById(R.id.ac_tv_tc3);
        String tc3 = cUser.getTc3();
        if (!TextUtils.isEmpty(tc3)) {
            acTvTc3.setVisibility(View.VISIBLE);
            acTvTc3.setText("3. " + tc3);
        }

        AppCompatTextView acTvTc4 = (AppCompatTextView) findViewById(R.id.ac_tv_tc4);
        String tc4 = cUser.getTc4();
        if (!TextUtils.isEmpty(tc4)) {
            acTvTc4.setVisibility(View.VISIBLE);
            acTvTc4.setText("4. " + tc4);
        }

        AppCompatTextView acTvTc5 = (AppCompatTextView) findViewById(R.id.ac_tv_tc5);
        String tc5 = cUser.getTc5();
        if (!TextUtils.isEmpty(tc5)) {
            acTvTc5.setVisibility(View.VISIBLE);
            acTvTc5.setText("5. " + tc5);
        }

        AppCompatTextView acTvTc6 = (AppCompatTextView) findViewById(R.id.ac_tv_tc6);
        String tc6 = cUser.getTc6();
        if (!TextUtils.isEmpty(tc6)) {
            acTvTc6.setVisibility(View.VISIBLE);
            acTvTc6.setText("6. " + tc6);
        }

        AppCompatTextView acTvTc7 = (AppCompatTextView) findViewById(R.id.ac_tv_tc7);
        String tc7 = cUser.getTc7();
        if (!TextUtils.isEmpty(tc7)) {
            acTvTc7.setVisibility(View.VISIBLE);
            acTvTc7.setText("7. " + tc7);
        }

        // The history screen passes the head and the raw line list as serializable extras. Any
        // failure while reading them is caught, leaving the empty head and empty list, so the
        // screen then shows blanks and zeros.
        if (!isOffline && !TextUtils.isEmpty(activityFrom) && "PosSaleInvoiceHistory".equals(activityFrom)) {

            try {
                if (getIntent() != null) {
                    posInvoiceHead = (PosInvoiceHeadCombian) getIntent().getSerializableExtra("posInvoiceHead");
                    posInvoice = PosInvoiceCombian.setPosInvoiceCombian((ArrayList<PosInvoice>) getIntent().getSerializableExtra("invoiceList"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (category.equalsIgnoreCase("W")) {
                posInvoiceHead = PosInvoiceHeadCombian.getPosInvoiceCombianInvoiceWeb(PosInvoiceHeadWeb.select(db, "id=" + DatabaseUtils.sqlEscapeString(id))).get(0);
                posInvoice = PosInvoiceCombian.setPosInvoiceCombianWeb(PosInvoiceWeb.select(db, "invoiceID=" + DatabaseUtils.sqlEscapeString(id)));
            } else {
                // The local head is taken only when the query returns a row; otherwise the empty
                // default head stays. The lines are queried either way.
                ArrayList<PosInvoiceHeadCombian> tempHead = PosInvoiceHeadCombian.getPosInvoiceCombianInvoice(PosInvoiceHead.select(db, "id=" + DatabaseUtils.sqlEscapeString(id)));
                if (tempHead.size() > 0)
                    posInvoiceHead = tempHead.get(0);
                posInvoice = PosInvoiceCombian.setPosInvoiceCombian(PosInvoice.select(db, "invoiceID=" + DatabaseUtils.sqlEscapeString(id)));
            }
        }

        TextView tvInvoicePaidType = (TextView) findViewById(R.id.tv_invoice_paid_type);
        TextView printMessage = findViewById(R.id.print_message);

        // The bottom message is written first; in challan mode it is then replaced by the
        // delivering user's name.
        printMessage = FontSettings.setTextFont(printMessage, this, cUser.getBottomMsg());

        if (viewType.equals("challan")) {
            findViewById(R.id.llc_list_footer).setVisibility(View.GONE);
            tvInvoicePaidType.setVisibility(View.GONE);
            printMessage.setText("Delivered by : " + cUser.getUser_name());
        }

        TextView invoiceTo = findViewById(R.id.invoice_to);
        invoiceTo = FontSettings.setTextFont(invoiceTo, this, "Customer : " + posInvoiceHead.getCus_name());

        TextView invNumber = findViewById(R.id.inv_number);
        // The invoice number joins the selected POS, the category and the head's invoice id with
        // dashes. POS 3, category "W" and invoice 15 give "Invoice : 3-W-15".
        invNumber = FontSettings.setTextFont(invNumber, this, "Invoice : " + cUser.getSelected_pos() + "-" + category + "-" + posInvoiceHead.getInvoice_id());

        TextView invDeliveryDate = findViewById(R.id.inv_delivery_date);
        invDeliveryDate = FontSettings.setTextFont(invDeliveryDate, this, "Date : " + posInvoiceHead.getInvoice_date());

        TextView tvSalesPerson = findViewById(R.id.tv_sales_person);
        tvSalesPerson = FontSettings.setTextFont(tvSalesPerson, this, "Cashier : " + posInvoiceHead.getAgent());

        TextView salesPerson = findViewById(R.id.sales_person);
        salesPerson = FontSettings.setTextFont(salesPerson, this, "Print by : " + cUser.getUser_name());

        TextView saleTime = findViewById(R.id.sale_time);
        saleTime = FontSettings.setTextFont(saleTime, this, "Print time : " + DateTimeCalculation.getCurrentDateTime());

        TextView totalAmountBeforeReturn = findViewById(R.id.total_amount_before_return);

        // Each amount row is made visible only when its value is strictly above zero, so a zero or
        // negative value leaves the row out. Values are shown to two decimals, for example 12.5
        // becomes "12.50".
        if (posInvoiceHead.getTotal_tax() > 0) {
            findViewById(R.id.ll_tax_holder).setVisibility(View.VISIBLE);
            TextView taxAmount = findViewById(R.id.tax_amount);
            taxAmount = FontSettings.setTextFont(taxAmount, this, String.format("%.2f", posInvoiceHead.getTotal_tax()));
        }

        if (posInvoiceHead.getDelivery_expense() > 0) {
            findViewById(R.id.ll_del_exp).setVisibility(View.VISIBLE);
            TextView deliveryExpenseAmount = findViewById(R.id.delivery_expense_amount);
            deliveryExpenseAmount = FontSettings.setTextFont(deliveryExpenseAmount, this, String.format("%.2f", posInvoiceHead.getDelivery_expense()));
        }

        if (posInvoiceHead.getIteam_discount() > 0) {
            findViewById(R.id.ll_item_dis).setVisibility(View.VISIBLE);
            TextView iteamAmount = findViewById(R.id.iteam_amount);
            iteamAmount = FontSettings.setTextFont(iteamAmount, this, String.format("%.2f", posInvoiceHead.getIteam_discount()));
        }

        if (posInvoiceHead.getAdditional_discount() > 0) {
            findViewById(R.id.ll_add_dis).setVisibility(View.VISIBLE);
            TextView additionalDisAmount = findViewById(R.id.additional_dis_amount);
            additionalDisAmount = FontSettings.setTextFont(additionalDisAmount, this, String.format("%.2f", posInvoiceHead.getAdditional_discount()));
        }

        // The net payable row follows the same rule, so an invoice with a total of 0 shows no net
        // payable line.
        if (posInvoiceHead.getTotal_amount() > 0) {
            findViewById(R.id.ll_net_pay).setVisibility(View.VISIBLE);
            TextView netPayableAmount = findViewById(R.id.net_payable_amount);
            netPayableAmount = FontSettings.setTextFont(netPayableAmount, this, String.format("%.2f", posInvoiceHead.getTotal_amount()));
        }

        // for restaurant
        if (cUser.getUserType().equalsIgnoreCase("FnB")) {
            TextView tvGuest = findViewById(R.id.tv_guest);
            tvGuest = FontSettings.setTextFont(tvGuest, this, "Guest : " + ((posInvoiceHead.getGuest() == null) ? "Not Found" : posInvoiceHead.getGuest()));

            TextView tvToken = findViewById(R.id.tv_token);
            tvToken = FontSettings.setTextFont(tvToken, this, "Token : " + ((posInvoiceHead.getToken() == null || posInvoiceHead.getToken().equals("")) ? "Not Found" : posInvoiceHead.getToken()));

            findViewById(R.id.ll_gus_tok_holder).setVisibility(View.VISIBLE);
        }

        // Cash handed over and change are shown only when positive, matching the amount rows
        // above.
        if (posInvoiceHead.getNote_given() > 0) {
            findViewById(R.id.ll_note_receive_holder).setVisibility(View.VISIBLE);
            TextView tvNoteReceive = findViewById(R.id.tv_note_receive);
            tvNoteReceive = FontSettings.setTextFont(tvNoteReceive, this, String.format("%.2f", posInvoiceHead.getNote_given()));
        }

        if (posInvoiceHead.getChange() > 0) {
            findViewById(R.id.ll_refund_holder).setVisibility(View.VISIBLE);
            TextView tvRefundAmount = findViewById(R.id.tv_refund_amount);
            tvRefundAmount = FontSettings.setTextFont(tvRefundAmount, this, String.format("%.2f", posInvoiceHead.getChange()));
        }

        // These two amounts are always written, but their container return_holder is only shown
        // further down when the invoice has a previous invoice id.
        totalAmountBeforeReturn = FontSettings.setTextFont(totalAmountBeforeReturn, this, String.format("%.2f", posInvoiceHead.total_paid_after_return));
        TextView returnAmount = findViewById(R.id.return_amount);
        returnAmount = FontSettings.setTextFont(returnAmount, this, String.format("%.2f", posInvoiceHead.getTotal_return_amount()));

        TextView printComp = findViewById(R.id.print_comp);
        printComp = FontSettings.setTextFont(printComp, this, "Powered by : " + cUser.getPoweredBy());

        ListView list = findViewById(R.id.inv_product_list);

        Button sellInvoiceHomeBtn = findViewById(R.id.sell_invoice_home);
        sellInvoiceHomeBtn = FontSettings.setTextFont(sellInvoiceHomeBtn, this, db, "datadownload_backToHome");

        LayoutInflater layoutInflate = this.getLayoutInflater();

        // Header and footer are both inflated from memo_list_footer, reusing its four cells: the
        // header holds column titles and the footer holds totals.
        ViewGroup layoutHeader = (ViewGroup) layoutInflate.inflate(R.layout.memo_list_footer, list, false);

        TextView tvHeaderID = layoutHeader.findViewById(R.id.invoice_id_total);
        tvHeaderID = FontSettings.setTextFont(tvHeaderID, this, "SKU");

        TextView tvHeaderQuantity = layoutHeader.findViewById(R.id.quantity_total);
        tvHeaderQuantity = FontSettings.setTextFont(tvHeaderQuantity, this, "Qty");

        TextView tvHeaderUnitPrice = layoutHeader.findViewById(R.id.amount_total);
        tvHeaderUnitPrice = FontSettings.setTextFont(tvHeaderUnitPrice, this, "U/Price");

        TextView tvHeaderTotal = layoutHeader.findViewById(R.id.amount_final);
        tvHeaderTotal = FontSettings.setTextFont(tvHeaderTotal, this, "Total");

        ViewGroup layoutFooter = (ViewGroup) layoutInflate.inflate(R.layout.memo_list_footer, list, false);

        TextView tvFooterID = layoutFooter.findViewById(R.id.invoice_id_total);
        tvFooterID = FontSettings.setTextFont(tvFooterID, this, "Total : ");

        TextView tvFooterQuantity = layoutFooter.findViewById(R.id.quantity_total);
        // The footer shows the head's stored total quantity and full amount; it does not sum the
        // list lines, unlike the printout, which recomputes both.
        tvFooterQuantity = FontSettings.setTextFont(tvFooterQuantity, this, String.valueOf(posInvoiceHead.getTotal_quantity()));

        TextView tvFooterUnitPrice = layoutFooter.findViewById(R.id.amount_total);
        tvFooterUnitPrice = FontSettings.setTextFont(tvFooterUnitPrice, this, "");

        TextView tvFooterTotal = layoutFooter.findViewById(R.id.amount_final);
        tvFooterTotal = FontSettings.setTextFont(tvFooterTotal, this, String.format("%.2f", posInvoiceHead.getTotal_amount_full()));

        // Status 0 means unpaid; any other status value prints as paid.
        tvInvoicePaidType.setText(posInvoiceHead.getStatus() == 0 ? "NOT PAID" : "PAID/SETTLED");

        try {
            // A previous invoice id other than null or "0" marks this sale as an exchange; the
            // return count is looked up by this invoice's id and shown in the label and later on
            // the printout.
            if (posInvoiceHead.getPrevious_invoice_id() != null && !posInvoiceHead.getPrevious_invoice_id().equals("0")) {
                LinearLayout returnHolder = findViewById(R.id.return_holder);
                TextView returnTextView = findViewById(R.id.return_amount_txt);
                returnHolder.setVisibility(View.VISIBLE);
                returnQty = ExchangeDetails.getCountByInvoice(db, posInvoiceHead.getInvoice_id());
                returnTextView.setText("( - ) Return Quantity : " + returnQty + " & Amount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sellInvoiceHomeBtn.setOnClickListener(v -> {
            Apps.redirect(this, PosSaleInvoiceHistoryActivity.class, true);
        });

        // When permission is missing, checkBluetoothPermission starts the request and nothing
        // prints. The user has to tap again after granting, because the permission callback only
        // shows a toast.
        summary_print.setOnClickListener(v -> {
            if (checkBluetoothPermission()) {
                printInvoice(db, mContex, summary_print, category, id, returnQty);
            }
        });


        // Header and footer views are added before any adapter is set, the order ListView needs on
        // older platform versions.
        list.addFooterView(layoutFooter);
        list.addHeaderView(layoutHeader);

        if (posInvoice.size() > 0) {
            // Rows are bound by ScrollListView using the method name "productListShow", so that
            // method must stay public with its ViewData parameter. With no lines the adapter is
            // cleared and only header and footer show.
            ScrollListView.loadListViewUpdateHeight(PosInvoicePrint.this, list, R.layout.pos_invoice_item_list, posInvoice, "productListShow", 0, posInvoice.size(), false);
        } else list.setAdapter(null);
        UIComponent.hideSoftKeyboard(this);


        /* Direct Print */
        try {
            // With a missing "directprint" extra the field is null and equals throws; the catch
            // then skips the automatic print.
            if (directprint.equals("1")) {
                // The no-argument Handler posts to this thread's looper, so the click runs on the
                // main thread 1000 ms after onCreate.
                new Handler().postDelayed(runnable, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds one list row: vd.object is the line and vd.view the inflated pos_invoice_item_list
     * row. The line total is unit price times quantity to two decimals, so quantity 3 at 1.1 shows
     * "3.30".
     */
    public void productListShow(ViewData vd) {
        PosInvoiceCombian pos = (PosInvoiceCombian) vd.object;

        String quantity = String.valueOf(pos.getQuantity());
        String unitPrice = String.format("%.2f", pos.getUnitPrice());
        String totalPrice = String.format("%.2f", pos.getUnitPrice() * pos.getQuantity());


        TextView  invoiceID = vd.view.findViewById(R.id.invoice_id_total);
        TextView  detailsTextView = vd.view.findViewById(R.id.details);
        TextView quantityTextView = vd.view.findViewById(R.id.quantity_total);
        TextView unitPriceTextView = vd.view.findViewById(R.id.amount_total);
        TextView totalPriceTextView = vd.view.findViewById(R.id.amount_final);

        PosProduct product = null;
        String sku = "";
        try {
            // The SKU is the title of the first product whose name equals the line's product name.
            // When no product matches, get(0) throws, the catch logs it, and the SKU cell stays
            // empty.
            product = (PosProduct) PosProduct.select(db, "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(pos.getProductName()))).get(0);
            sku = product.getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String details = "";
        // The detail text is the product name in brackets, followed by the discount when it is
        // positive, for example "(Tea) Dis : 5.0".
        details = "(" + pos.getProductName() + ") ";


        if (pos.getDiscount() > 0) {
            details += "Dis : " + pos.getDiscount();
        }
        Double free = 0.0;
        if (free > 0) {
            details += " Free : " + free;
        }

        invoiceID = FontSettings.setTextFont(invoiceID, vd.context, sku);
        detailsTextView = FontSettings.setTextFont(detailsTextView, vd.context, details);
        quantityTextView = FontSettings.setTextFont(quantityTextView, vd.context, quantity);
        unitPriceTextView = FontSettings.setTextFont(unitPriceTextView, vd.context, unitPrice);
        totalPriceTextView = FontSettings.setTextFont(totalPriceTextView, vd.context, totalPrice);

    }

    /**
     * Besides its parameters it reads the fields isOffline, activityFrom, viewType and
     * clientPrinterDevice. It reloads the head and lines by the same rules as onCreate instead of
     * reusing the fields, then builds the receipt text and passes it to findBT.
     */
    public void printInvoice(DBInitialization db, Context mContex, Button summary_print, String category, String id, int returnQty) {
        ArrayList<PosInvoiceCombian> posInvoice = null;
        PosInvoiceHeadCombian posInvoiceHead = null;

        // Same source choice as in onCreate: the intent extras when online and opened from the
        // sale history.
        if (!isOffline && !TextUtils.isEmpty(activityFrom) && "PosSaleInvoiceHistory".equals(activityFrom)) {

            try {
                if (getIntent() != null) {
                    posInvoiceHead = (PosInvoiceHeadCombian) getIntent().getSerializableExtra("posInvoiceHead");
                    posInvoice = PosInvoiceCombian.setPosInvoiceCombian((ArrayList<PosInvoice>) getIntent().getSerializableExtra("invoiceList"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Category "W" rows live in the web tables, other rows in the local ones; both are keyed
            // by the head id and the lines' invoiceID. The id is escaped with
            // sqlEscapeString before it goes into the where clause.
            if (category.equalsIgnoreCase("W")) {
                posInvoiceHead = PosInvoiceHeadCombian.getPosInvoiceCombianInvoiceWeb(PosInvoiceHeadWeb.select(db, "id=" + DatabaseUtils.sqlEscapeString(id))).get(0);
                posInvoice = PosInvoiceCombian.setPosInvoiceCombianWeb(PosInvoiceWeb.select(db, "invoiceID=" + DatabaseUtils.sqlEscapeString(id)));
            } else {
                ArrayList<PosInvoiceHeadCombian> tempHead = PosInvoiceHeadCombian.getPosInvoiceCombianInvoice(PosInvoiceHead.select(db, "id=" + DatabaseUtils.sqlEscapeString(id)));
                if (tempHead.size() > 0)
                    posInvoiceHead = tempHead.get(0);
                posInvoice = PosInvoiceCombian.setPosInvoiceCombian(PosInvoice.select(db, "invoiceID=" + DatabaseUtils.sqlEscapeString(id)));
            }
        }

        User cUser = new User();
        cUser.select(db, "1=1");

        BluetoothPrinter mBluetoothPrinter;
        mBluetoothPrinter = new BluetoothPrinter(mContex, summary_print);

        StringBuilder printData = new StringBuilder();

        // Every centred line is given width 32, the same as the 32-dash separator lines, which is
        // the receipt's character width.
        printData.append(Memo_Print.getDataCentralized(cUser.getCompany1(), 32));

        printData.append(Memo_Print.getDataCentralized(cUser.getAddress11(), 32));
        printData.append(Memo_Print.getDataCentralized(cUser.getAddress22(), 32));
        printData.append(Memo_Print.getDataCentralized(cUser.getCountry1(), 32));
        printData.append(Memo_Print.getDataCentralized("Phone : " + cUser.getPhone1(), 32));
        printData.append("\n\n");
        printData.append(Memo_Print.getDataCentralized("Sales Invoice", 32));
        printData.append("\n\n");
        printData.append("Bin : ").append(cUser.getBin()).append("\n");

        printData.append("--------------------------------" + "\n");
        printData.append("Customer : ").append(posInvoiceHead.getCus_name()).append("\n");
        printData.append("Invoice : ").append(cUser.getSelected_pos()).append("-").append(category).append("-").append(posInvoiceHead.getInvoice_id()).append("\n");
        printData.append("Date : ").append(posInvoiceHead.getInvoice_date()).append("\n");
        printData.append("Cashier : ").append(posInvoiceHead.getAgent()).append("\n");

        if (cUser.getUserType().equalsIgnoreCase("FnB")) {
            // Guest and token cells take 15 + 2 + 15 = 32 columns, one receipt line.
            printData.append(Memo_Print.getDataStringString("Guest : " + ((posInvoiceHead.getGuest() == null) ? "Not Found" : posInvoiceHead.getGuest()), 15, false));
            printData.append(Memo_Print.getDataStringString("  ", 2, false));
            printData.append(Memo_Print.getDataStringString("Token : " + ((posInvoiceHead.getToken() == null) ? "Not Found" : posInvoiceHead.getToken()), 15, false));
        }

        if (viewType.equalsIgnoreCase("challan")) {

            // Challan mode uses two 16-column cells, 16 + 16 = 32.
            printData.append(Memo_Print.getDataStringString("SKU", 16, false));
            printData.append(Memo_Print.getDataStringString("Qty", 16, true));

        } else {

            // Sale mode splits the line as 10 + 7 + 7 + 8 = 32 for SKU, quantity, unit price and
            // total; the line rows and the total row below use the same widths.
            printData.append(Memo_Print.getDataStringString("SKU", 10, false));
            printData.append(Memo_Print.getDataStringString("Qty", 7, true));
            printData.append(Memo_Print.getDataStringString("U/Price", 7, true));
            printData.append(Memo_Print.getDataStringString("Total", 8, true));
        }

        printData.append("--------------------------------");

        int totalQuantity = 0;
        double total = 0.0;
        for (PosInvoiceCombian pos : posInvoice) {
            totalQuantity += pos.getQuantity();
            total += (pos.getQuantity() * pos.getUnitPrice());

            PosProduct product = null;
            String sku = "";
            try {
                // Same product lookup as productListShow; a missing product leaves the SKU cell
                // blank.
                product = (PosProduct) PosProduct.select(db, "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(pos.getProductName()))).get(0);
                sku = product.getTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (viewType.equalsIgnoreCase("challan")) {
                printData.append(Memo_Print.getDataStringString(sku, 16, false));
                printData.append(Memo_Print.getDataStringString(String.valueOf(pos.getQuantity()), 16, true));

            } else {
                printData.append(Memo_Print.getDataStringString(sku, 10, false));
                printData.append(Memo_Print.getDataStringString(String.valueOf(pos.getQuantity()), 7, true));
                printData.append(Memo_Print.getDataStringString(String.valueOf(pos.getUnitPrice()), 7, true));
                // The product is printed with String.valueOf, not "%.2f". Quantity 3 at 1.1 prints
                // as 3.3000000000000003, and that is cut to the 8-column cell.
                printData.append(Memo_Print.getDataStringString(String.valueOf(pos.getQuantity() * pos.getUnitPrice()), 8, true));
            }

            String details = "";
            if (pos.getDiscount() > 0) {
                details += "Dis : " + pos.getDiscount();
            }
            Double free = 0.0;
            if (free > 0) {
                details += " Free : " + free;
            }

            // A full-width detail line is added only when the line carries a discount; otherwise
            // the line takes just its one row.
            if (!TextUtils.isEmpty(details)) {
                printData.append(Memo_Print.getDataStringString(details, 32, false));
                printData.append("\n");
            }
        }
        printData.append("--------------------------------");


        // Challan mode ends the body with received/delivered lines and prints no amounts at all.
        if (viewType.equalsIgnoreCase("challan")) {

            printData.append("Received by : ----------\n");
            printData.append("Delivered by : ").append(cUser.getUser_name()).append("\n");

        } else {

            printData.append(Memo_Print.getDataStringString("Total", 10, false));
            printData.append(Memo_Print.getDataStringString(String.valueOf(totalQuantity), 7, true));
            printData.append(Memo_Print.getDataStringString("", 7, true));
            printData.append(Memo_Print.getDataStringString(String.valueOf(total), 8, true));

            // Each adjustment prints only when above zero, as a 24-column right-side label plus an
            // 8-column value.
            if (posInvoiceHead.getTotal_tax() > 0) {
                printData.append(Memo_Print.getDataStringString("(+) Tax", 24, true));
                printData.append(Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getTotal_tax()), 8, true));
            }
            if (posInvoiceHead.getDelivery_expense() > 0) {
                printData.append(Memo_Print.getDataStringString("(+) Delivery Expense", 24, true));
                printData.append(Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getDelivery_expense()), 8, true));
            }
            if (posInvoiceHead.getIteam_discount() > 0) {
                printData.append(Memo_Print.getDataStringString("(-) Item Discount", 24, true));
                printData.append(Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getIteam_discount()), 8, true));
            }
            if (posInvoiceHead.getAdditional_discount() > 0) {
                printData.append(Memo_Print.getDataStringString("(-) Additional Discount", 24, true));
                printData.append(Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getAdditional_discount()), 8, true));
            }

            // The exchange lines print the amount before return and the returned quantity and
            // amount, using the returnQty passed in.
            if (posInvoiceHead.getPrevious_invoice_id() != null && !posInvoiceHead.getPrevious_invoice_id().equals("0")) {
                printData.append(Memo_Print.getDataStringString("Total Amount", 24, true));
                printData.append(Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getTotal_paid_after_return()), 8, true));

                printData.append(Memo_Print.getDataStringString("(-) Return Qty : " + returnQty + " & Amt", 24, true));
                printData.append(Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getTotal_return_amount()), 8, true));
            }

            printData.append(Memo_Print.getDataStringString("Net Payable", 24, true));
            printData.append(Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getTotal_amount()), 8, true));

            // Status 0 prints NOT PAID. Any other status prints PAID/SETTLED, and only in "view"
            // mode are the note-received and refund lines appended before the status.
            String paidOrUnpaid = "";
            if (posInvoiceHead.getStatus() == 0) {
                paidOrUnpaid = "NOT PAID\n";
            } else if (viewType.equalsIgnoreCase("view")) {
                paidOrUnpaid = "PAID/SETTLED\n";

                if (posInvoiceHead.getNote_given() > 0) {
                    printData.append(Memo_Print.getDataStringString("Note Received", 24, true));
                    printData.append(Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getNote_given()), 8, true));
                }
                if (posInvoiceHead.getChange() > 0) {
                    printData.append(Memo_Print.getDataStringString("Refund", 24, true));
                    printData.append(Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getChange()), 8, true));
                }

            } else {
                paidOrUnpaid = "PAID/SETTLED\n";

            }
            printData.append("--------------------------------");
            // The status text, which ends in a newline, is placed in a 22-column cell between two
            // separator lines.
            printData.append(Memo_Print.getDataStringString(paidOrUnpaid, 22, true));
            printData.append("--------------------------------");

        }
        // These closing lines are printed in both challan and sale modes.
        printData.append("Print by : ").append(cUser.getUser_name()).append("\n");
        printData.append("Print time : ").append(DateTimeCalculation.getCurrentDateTime()).append("\n");

        printData.append("\n");

        // The heading always prints, even when all seven terms are empty. Terms keep their fixed
        // numbers, as on screen.
        printData.append("Term & Conditions").append("\n");
        String tc1 = cUser.getTc1();
        if (!TextUtils.isEmpty(tc1)) {
            printData.append("1. ").append(tc1).append("\n");
        }

        String tc2 = cUser.getTc2();
        if (!TextUtils.isEmpty(tc2)) {
            printData.append("2. ").append(tc2).append("\n");
        }

        String tc3 = cUser.getTc3();
        if (!TextUtils.isEmpty(tc3)) {
            printData.append("3. ").append(tc3).append("\n");
        }

        String tc4 = cUser.getTc4();
        if (!TextUtils.isEmpty(tc4)) {
            printData.append("4. ").append(tc4).append("\n");
        }

        String tc5 = cUser.getTc5();
        if (!TextUtils.isEmpty(tc5)) {
            printData.append("5. ").append(tc5).append("\n");
        }

        String tc6 = cUser.getTc6();
        if (!TextUtils.isEmpty(tc6)) {
            printData.append("6. ").append(tc6).append("\n");
        }
        String tc7 = cUser.getTc7();
        if (!TextUtils.isEmpty(tc7)) {
            printData.append("7. ").append(tc7).append("\n");
        }


        printData.append("\n").append(Memo_Print.getDataCentralized(cUser.getBottomMsg(), 32));
        printData.append("--------------------------------").append(Memo_Print.getDataCentralized("Powered by : " + cUser.getPoweredBy(), 32));
        // The whole receipt goes to findBT in one string, together with the saved printer name,
        // which is empty when none was stored.
        mBluetoothPrinter.findBT(printData.toString(), clientPrinterDevice);

    }

    /**
     * Reports the answer with a toast only; a granted permission does not start the pending print.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_BLUETOOTH_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Bluetooth permission granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Bluetooth permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On Android 12 and later, BLUETOOTH_CONNECT is a runtime permission. When it is missing, the
     * request dialog is started and false is returned. On earlier versions, or when it is already
     * granted, the method returns true at once.
     */
    private boolean checkBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_PERMISSION);
                return false;
            }
        }
        return true;
    }
}
