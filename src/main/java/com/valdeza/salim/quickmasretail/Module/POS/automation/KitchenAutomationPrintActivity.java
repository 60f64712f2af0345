/*
 * Shows a stored POS invoice as an on-screen receipt and, on request, prints the same invoice as
 * plain text through a Bluetooth printer. onCreate reads the invoice id from the launching intent.
 * It copies the matching invoice head into kitchenAutomation and the head's lines into posInvoice,
 * then fills the header, totals and company details from the first user row and binds each line
 * through productListShow. The print button calls the static printInvoice, which rereads the head,
 * lines, customer and user from the database by id instead of reusing the screen's state, and
 * builds a 32-column text receipt. runnable clicks that button in code, so it depends on onCreate
 * having assigned summary_print first.
 */
package com.valdeza.salim.quickmasretail.Module.POS.automation;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosCustomer;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Model.automation.KitchenAutomation;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.RTM.RTMInvoiceList.PrintView.Memo_Print;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.PosInvoiceCombian;
import com.valdeza.salim.quickmasretail.Structure.PosInvoiceHeadCombian;
import com.valdeza.salim.quickmasretail.Utility.BluetoothPrinter;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;

import java.util.ArrayList;

public class KitchenAutomationPrintActivity  extends AppCompatActivity {
    /**
     * Filled from the invoice head that invoice_id names; an unknown id leaves its default state.
     */
    private final KitchenAutomation kitchenAutomation = new KitchenAutomation();
    /**
     * Always empty, so the print button always takes printInvoice's non-web branch and prints an
     * empty segment inside the invoice number.
     */
    private final String category = "";
    private final String directprint = "0";
    /**
     * Set from the "invoice_id" extra when an intent is present; getStringExtra returns null if
     * that extra is absent.
     */
    private String invoiceId = "";
    /**
     * Kept so the click handler can pass a context to the static printInvoice.
     */
    private Context mContex;
    private Button summary_print;
    private DBInitialization db;
    /**
     * Lines of every matched invoice head, filled in onCreate before the list view is loaded from
     * it.
     */
    private final ArrayList<PosInvoiceCombian> posInvoice = new ArrayList<>();
    /**
     * The user row returned for the "1=1" condition, supplying company name, address, VAT details
     * and print labels for both the screen and its footer.
     */
    private User cUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchen_automation_print);
        mContex = this;
        // Opened once here and reused by the click handler, productListShow and printInvoice.
        db = new DBInitialization(this, null, null, 1);
        Intent intent = getIntent();
        if (intent != null) {
            invoiceId = intent.getStringExtra("invoice_id");
        }
        cUser = new User();
        // select returns the User that is kept; the fresh User built just before serves only to
        // make this call.
        cUser = cUser.select(db, "1=1");
        // The id is quoted with sqlEscapeString, so an id of 42 becomes the literal '42' in the
        // condition. Each matching head overwrites the same kitchenAutomation fields, so with
        // several matches the last head's values win while all their lines accumulate in
        // posInvoice.
        for (PosInvoiceHead head : PosInvoiceHead.select(db, "id=" + DatabaseUtils.sqlEscapeString(String.valueOf(invoiceId)))) {
            kitchenAutomation.setCustomer(head.getCustomer());
            kitchenAutomation.setCustomerName(head.getCus_name());
            kitchenAutomation.setOrderNumber(head.getOrderNumber());
            kitchenAutomation.setEntryTime(head.getInvoice_date());
            kitchenAutomation.setAgent(head.getAgent());
            kitchenAutomation.setGuest(head.getGuest());
            kitchenAutomation.setTokenNumber(head.getToken());
            kitchenAutomation.setTotalTax(head.getTotal_tax());
            kitchenAutomation.setDeliveryExpense(head.getDelivery_expense());
            kitchenAutomation.setItemDiscount(head.getIteam_discount());
            kitchenAutomation.setAdditionalDiscount(head.getAdditional_discount());
            kitchenAutomation.setTotalAmount(head.getTotal_amount());
            kitchenAutomation.setNoteGiven(head.getNote_given());
            kitchenAutomation.setChange(head.getChange());
            // Stored as text so the footer can show it without further conversion.
            kitchenAutomation.setTotalQuantity(String.valueOf(head.getTotal_quantity()));
            kitchenAutomation.setTotalAmountFull(head.getTotal_amount_full());
            // Lines are looked up by the head's own id, unquoted, and converted through
            // PosInvoiceCombian before being appended.
            posInvoice.addAll(PosInvoiceCombian.setPosInvoiceCombian(PosInvoice.select(db, "invoiceID=" + head.getId())));
        }
        ImageView logo = (ImageView) findViewById(R.id.logo);
        String logo_url = cUser.getLogo();
        // Glide loads the image asynchronously, so the logo can appear after the rest of the
        // screen is drawn.
        Glide.with(this).load(logo_url).into(logo);
        TextView tvCompanyName = (TextView) findViewById(R.id.tv_invoice_company_name);
        tvCompanyName.setText(cUser.getCompany_name());
        TextView tvLocationName = (TextView) findViewById(R.id.inv_warehouse);
        FontSettings.setTextFont(tvLocationName, this, cUser.getSelected_location());
        String address1 = cUser.getAddress1();
        // Parts are joined only when the next one is non-empty, e.g. address1 "Road 5" with
        // address2 "Block B" gives "Road 5, Block B"; printInvoice builds both address lines the
        // same way.
        if (!cUser.getAddress2().equals("")) {
            address1 = address1 + ", " + cUser.getAddress2();
        }
        String address2 = cUser.getCountry();
        // The second line is the country alone, or address3 in front of it, e.g. "Zone 3,
        // Country".
        if (!cUser.getAddress3().equals("")) {
            address2 = cUser.getAddress3() + ", " + cUser.getCountry();
        }
        TextView address1TextView = (TextView) findViewById(R.id.address1);
        address1TextView.setText(address1);
        TextView address2TextView = (TextView) findViewById(R.id.address2);
        address2TextView.setText(address2);
        String phone = cUser.getPhone();
        TextView phoneTextView = (TextView) findViewById(R.id.phone);
        phoneTextView.setText(phone);
        TextView tvVatReg = (TextView) findViewById(R.id.tv_vat_reg);
        tvVatReg.setText("VAT REG : " + cUser.getVat_reg());

        TextView tvVatArea = (TextView) findViewById(R.id.tv_vat_area);
        tvVatArea.setText("CODE : " + cUser.getVat_area());

        PosCustomer cCustomer = new PosCustomer();
        try {
            // Any failure, including get(0) on an empty result, is swallowed and keeps the blank
            // customer, so Previous Due then shows that object's default balance.
            cCustomer = PosCustomer.select(db, "name=" + DatabaseUtils.sqlEscapeString(kitchenAutomation.getCustomer())).get(0);
        } catch (Exception e) {
        }
        TextView Customer = (TextView) findViewById(R.id.invoice_to);
        FontSettings.setTextFont(Customer, this, kitchenAutomation.getCustomerName());

        TextView invoiceNumber = (TextView) findViewById(R.id.inv_number);
        FontSettings.setTextFont(invoiceNumber, this, "Invoice Number: " + kitchenAutomation.getOrderNumber());

        TextView invoiceDate = (TextView) findViewById(R.id.inv_delivery_date);
        FontSettings.setTextFont(invoiceDate, this, "Invoice Date: " + kitchenAutomation.getEntryTime());

        TextView tvSales = (TextView) findViewById(R.id.tv_sales_person);
        FontSettings.setTextFont(tvSales, this, "Sales Person : " + kitchenAutomation.getAgent());

        TextView tvGuest = (TextView) findViewById(R.id.tv_guest);
        FontSettings.setTextFont(tvGuest, this, "Guest : " + kitchenAutomation.getGuest());

        TextView tvToken = (TextView) findViewById(R.id.tv_token);
        FontSettings.setTextFont(tvToken, this, "Token : " + kitchenAutomation.getTokenNumber());

        TextView taxAmount = (TextView) findViewById(R.id.tax_amount);
        // Money values use %.2f, so 12.5 shows as "12.50"; the printed receipt uses String.valueOf
        // instead and prints "12.5".
        FontSettings.setTextFont(taxAmount, this, String.format("%.2f", kitchenAutomation.getTotalTax()));

        TextView deliveryExpenseAmount = (TextView) findViewById(R.id.delivery_expense_amount);
        FontSettings.setTextFont(deliveryExpenseAmount, this, String.format("%.2f", kitchenAutomation.getDeliveryExpense()));

        TextView itemAmount = (TextView) findViewById(R.id.iteam_amount);
        FontSettings.setTextFont(itemAmount, this, String.format("%.2f", kitchenAutomation.getItemDiscount()));

        TextView additionalDisAmount = (TextView) findViewById(R.id.additional_dis_amount);
        FontSettings.setTextFont(additionalDisAmount, this, String.format("%.2f", kitchenAutomation.getAdditionalDiscount()));

        TextView netPayableAmount = (TextView) findViewById(R.id.net_payable_amount);
        FontSettings.setTextFont(netPayableAmount, this, String.format("%.2f", kitchenAutomation.getTotalAmount()));

        TextView tvReceiveAmount = (TextView) findViewById(R.id.tv_note_receive);
        FontSettings.setTextFont(tvReceiveAmount, this, String.format("%.2f", kitchenAutomation.getNoteGiven()));

        TextView tvRefundAmount = (TextView) findViewById(R.id.tv_refund_amount);
        FontSettings.setTextFont(tvRefundAmount, this, String.format("%.2f", kitchenAutomation.getChange()));

        TextView previousDue = (TextView) findViewById(R.id.previous_due);
        // Previous Due comes from the customer record found by name, not from the invoice head.
        FontSettings.setTextFont(previousDue, this, "Previous Due: " + cCustomer.getBalance());

        TextView printByTextView = (TextView) findViewById(R.id.sales_person);
        FontSettings.setTextFont(printByTextView, this, "Print by: " + cUser.getUser_name());

        TextView printTime = (TextView) findViewById(R.id.sale_time);
        // This is the time the screen was built, not when the receipt prints; printInvoice stamps
        // its own time.
        FontSettings.setTextFont(printTime, this, "Print time: " + DateTimeCalculation.getCurrentDateTime());

        TextView print_comp = (TextView) findViewById(R.id.print_comp);
        FontSettings.setTextFont(print_comp, this, "Powered by: " + cUser.getPrint_company_name());

        try {
            // The footer logo comes from the first dashboard menu row in category 'logo'; when
            // there is none or loading fails, the exception is swallowed and the layout's own
            // image stays.
            DashboardMenu printLogo = DashboardMenu.select(db, "category='logo'").get(0);
            ImageView printLogoImg = (ImageView) findViewById(R.id.app_company_logo);
            String url = printLogo.getImage();
            UIComponent.setImageView(this, printLogoImg, url);
        } catch (Exception e) {
        }
        TextView logoName = (TextView) findViewById(R.id.print_web);
        FontSettings.setTextFont(logoName, this, cUser.getPrint_web_name());

        ListView listView = (ListView) findViewById(R.id.inv_product_list);
        summary_print = (Button)findViewById(R.id.summary_print);
        // setTextFont returns the button, and the field keeps that returned reference for the
        // click handler and runnable.
        summary_print = FontSettings.setTextFont(summary_print, this, db, "memopopup_print");
        Button sell_invoice_home = (Button)findViewById(R.id.sell_invoice_home);
        sell_invoice_home = FontSettings.setTextFont(sell_invoice_home, this, db, "datadownload_backToHome");

        LayoutInflater inflater = getLayoutInflater();
        // Header and footer are both inflated from memo_list_footer, so they share the same four
        // columns; the footer carries the totals and the header carries the column titles.
        ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.memo_list_footer, listView, false);

        TextView invoice_id_total = (TextView)footer.findViewById(R.id.invoice_id_total);
        FontSettings.setTextFont(invoice_id_total, this, "Total:");

        TextView quantity_total = (TextView)footer.findViewById(R.id.quantity_total);
        // The footer shows the head's stored quantity and total_amount_full rather than sums
        // recomputed from the lines.
        FontSettings.setTextFont(quantity_total, this, String.valueOf(kitchenAutomation.getTotalQuantity()));

        TextView amount_total = (TextView)footer.findViewById(R.id.amount_total);
        // The unit price column has no total, so its footer cell is left blank.
        FontSettings.setTextFont(amount_total, this, "");

        TextView amount_final = (TextView)footer.findViewById(R.id.amount_final);
        FontSettings.setTextFont(amount_final, this, String.format("%.2f",kitchenAutomation.getTotalAmountFull()));

        LayoutInflater header_inflater = getLayoutInflater();
        ViewGroup header = (ViewGroup)header_inflater.inflate(R.layout.memo_list_footer, listView, false);

        TextView invoice_id_total_header = (TextView)header.findViewById(R.id.invoice_id_total);
        FontSettings.setTextFont(invoice_id_total_header, this, "SKU");

        TextView quantity_total_header = (TextView)header.findViewById(R.id.quantity_total);
        FontSettings.setTextFont(quantity_total_header, this, "Qnty");

        TextView amount_total_header = (TextView)header.findViewById(R.id.amount_total);
        FontSettings.setTextFont(amount_total_header, this, "u/price");

        TextView amount_final_header = (TextView)header.findViewById(R.id.amount_final);
        FontSettings.setTextFont(amount_final_header, this, "Total");

        sell_invoice_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent o = new Intent(KitchenAutomationPrintActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from
                // MainActivity cannot return to this receipt.
                o.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(o);
            }
        });

        summary_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // category is always empty here, so printInvoice reads the local invoice tables,
                // and it rereads everything by invoiceId rather than using what this screen
                // loaded.
                KitchenAutomationPrintActivity.this.printInvoice(db, mContex, summary_print, category, invoiceId);
            }
        });
        listView.addFooterView(footer);
        listView.addHeaderView(header);
        // Binds rows 0 to posInvoice.size() with pos_invoice_item_list; the row binder is named by
        // the string "productListShow", so that method's name and this string must stay in step.
        ScrollListView.loadListView(this, listView, R.layout.pos_invoice_item_list, posInvoice, "productListShow", 0, posInvoice.size(), false);
        UIComponent.hideSoftKeyboard(this);
    }

    /**
     * Clicks the print button in code, running the same printInvoice path as a tap; calling it
     * before onCreate assigns summary_print would fail on a null field.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            summary_print.callOnClick();
        }
    };

    /**
     * Fills one list row from the PosInvoiceCombian carried in viewData.object, writing into the
     * same four column ids the header and footer use.
     */
    public void productListShow(ViewData viewData){
        PosInvoiceCombian combian = (PosInvoiceCombian) viewData.object;

        String price = String.valueOf(combian.getQuantity());
        String unitPrice = String.format("%.2f", combian.getUnitPrice());
        // Line total is unit price times quantity, e.g. a unit price of 12.5 with quantity 3 gives
        // "37.50".
        String grandPriceTotal = String.format("%.2f", (combian.getUnitPrice() * combian.getQuantity()));

        String productName;
        Double Nos = 0.0;

        try {
            // The row shows the product's title looked up by its name; an unknown product yields
            // an empty title, while details still shows the raw name in brackets.
            productName = PosProduct.select(db, "name=" + DatabaseUtils.sqlEscapeString(combian.getProductName())).get(0).getTitle();
        } catch (Exception e) {
            productName = "";
        }
        String details = "(" + combian.getProductName() + ") ";
        // Discount is appended only when positive, giving for example "(Tea) Dis: " followed by
        // the discount value.
        if(combian.getDiscount() > 0) {
            details += "Dis: " + combian.getDiscount();
        }
        if(Nos > 0) {
            details += " Free: " + Nos;
        }

        TextView invoiceNumber = (TextView)viewData.view.findViewById(R.id.invoice_id_total);
        FontSettings.setTextFont(invoiceNumber, viewData.context, productName);

        TextView statusLabelView = (TextView)viewData.view.findViewById(R.id.details);
        FontSettings.setTextFont(statusLabelView, viewData.context, details);

        TextView quantity = (TextView)viewData.view.findViewById(R.id.quantity_total);
        FontSettings.setTextFont(quantity, viewData.context, String.valueOf(combian.getQuantity()));

        TextView unitamount = (TextView)viewData.view.findViewById(R.id.amount_total);
        FontSettings.setTextFont(unitamount, viewData.context, unitPrice);

        TextView grandTotalAmount = (TextView)viewData.view.findViewById(R.id.amount_final);
        FontSettings.setTextFont(grandTotalAmount, viewData.context, grandPriceTotal);
    }

    /**
     * Static, so it needs only a database, context, button, category and invoice id; it assembles
     * the whole receipt as one string and hands it to BluetoothPrinter at the end.
     */
    public static void printInvoice(DBInitialization db, Context mContex, Button summary_print, String category,String inv_id){

        ArrayList<PosInvoiceCombian> posInvoice = new ArrayList<>();
        PosInvoiceHeadCombian posInvoiceHead;

        // Category "W" in any letter case selects the web invoice tables; anything else, including
        // the empty string, selects the local ones. If no head matches the id, get(0) throws and
        // this method does not catch it.
        if(category.equalsIgnoreCase("W")){
            posInvoiceHead = PosInvoiceHeadCombian.getPosInvoiceCombianInvoiceWeb(PosInvoiceHeadWeb.select(db, "id=" + DatabaseUtils.sqlEscapeString(inv_id))).get(0);
            posInvoice = PosInvoiceCombian.setPosInvoiceCombianWeb(PosInvoiceWeb.select(db, "invoiceID=" + DatabaseUtils.sqlEscapeString(inv_id)));
        }else{
            posInvoiceHead = PosInvoiceHeadCombian.getPosInvoiceCombianInvoice(PosInvoiceHead.select(db, "id=" + DatabaseUtils.sqlEscapeString(inv_id))).get(0);
            posInvoice = PosInvoiceCombian.setPosInvoiceCombian(PosInvoice.select(db, "invoiceID=" + DatabaseUtils.sqlEscapeString(inv_id)));
        }

        // As on the screen, a customer missing by name leaves a blank one, whose default balance
        // Previous Due then shows.
        ArrayList<PosCustomer> customers = PosCustomer.select(db, "name=" + DatabaseUtils.sqlEscapeString(posInvoiceHead.getCustomer()));
        PosCustomer cCustomer = customers.isEmpty() ? new PosCustomer() : customers.get(0);
        User cUser = new User();
        cUser = cUser.select(db, "1=1");
        // The printer object gets the context and the print button along with the text passed
        // later.
        BluetoothPrinter btp = new BluetoothPrinter(mContex,summary_print);


        String setValue = "";

        // Header lines are centred within 32 characters, the receipt width that the column widths
        // below also add up to.
        setValue += Memo_Print.getDataCentralized(cUser.getCompany_name(), 32);
        setValue += Memo_Print.getDataCentralized(cUser.getSelected_location(), 32);


        String address1 = cUser.getAddress1();
        if(!cUser.getAddress2().equals("")){
            address1 += ", " + cUser.getAddress2();
        }
        setValue += Memo_Print.getDataCentralized(address1, 32);
        String address2 = cUser.getCountry();
        if(!cUser.getAddress3().equals("")){
            address2 = cUser.getAddress3() + ", " + cUser.getCountry();
        }
        setValue += Memo_Print.getDataCentralized(address2, 32);
        setValue += Memo_Print.getDataCentralized(cUser.getPhone(), 32);
        setValue += Memo_Print.getDataCentralized("Sales Invoice", 32) + "\n";
        setValue += "VAT REG:" + cUser.getVat_reg() + "\n";
        setValue += "CODE:" + cUser.getVat_area() + "\n";
        setValue += "--------------------------------\n";
        setValue += "Invoice to\n";
        setValue += posInvoiceHead.getCus_name() + "\n";
        // Joins the selected POS, the category and invoice_id with dashes, e.g. POS "P1", empty
        // category and id 25 print "P1--25"; this differs from the order number the screen shows.
        setValue += "Invoice Number: " + cUser.getSelected_pos() + "-" + category + "-" + posInvoiceHead.getInvoice_id() + "\n";
        setValue += "Invoice Date:" + posInvoiceHead.getInvoice_date() + "\n";
        setValue += "Sale Person:" + posInvoiceHead.getAgent() + "\n";
        setValue += "Guest:" + posInvoiceHead.getGuest() + "\n";


        // A 24-character label plus an 8-character value fills one 32-character row; the summary
        // rows further down use the same split.
        setValue += Memo_Print.getDataStringString("Token:", 24, true);
        setValue += Memo_Print.getDataStringString(posInvoiceHead.getToken(), 8, true) + "\n";


        // Column widths 10 + 7 + 7 + 8 add up to 32, and every line row uses the same widths so
        // its values sit under these titles.
        setValue += Memo_Print.getDataStringString("SKU", 10, false);
        setValue += Memo_Print.getDataStringString("Qty", 7, true);
        setValue += Memo_Print.getDataStringString("U/Price", 7, true);
        setValue += Memo_Print.getDataStringString("Total", 8, true);
        setValue += "--------------------------------";
        // Running sums over the lines, printed in the Total row after the loop.
        Double grandPriceTotal = 0.0;
        int grandQuantityTotal = 0;


        for (PosInvoiceCombian data: posInvoice) {
            String productName;
            Double Nos = 0.0;
            grandQuantityTotal += data.getQuantity();
            grandPriceTotal += (data.getQuantity() * data.getUnitPrice());

            try {
                // One database query per line fetches the product title; a product missing by name
                // prints an empty SKU cell.
                productName = PosProduct.select(db, "name=" + DatabaseUtils.sqlEscapeString(data.getProductName())).get(0).getTitle();
            } catch (Exception e) {
                productName = "";
            }

            setValue += Memo_Print.getDataStringString(productName, 10, false);
            setValue += Memo_Print.getDataStringString(String.valueOf(data.getQuantity()), 7, true);
            // Values go through String.valueOf without rounding, so a unit price of 12.5 prints as
            // "12.5".
            setValue += Memo_Print.getDataStringString(String.valueOf(data.getUnitPrice()), 7, true);
            setValue += Memo_Print.getDataStringString(String.valueOf(data.getQuantity() * data.getUnitPrice()), 8, true);

            String details = "(" + data.getProductName() + ") ";
            if(data.getDiscount() > 0) {
                details += "Dis: " + data.getDiscount();
            }
            if(Nos > 0) {
                details += " Free: " + Nos;
            }


            // Details fill a full 32-character row beneath the line's columns.
            setValue += Memo_Print.getDataStringString(details, 32, false) + "\n";

        }

        setValue += "--------------------------------";
        setValue += Memo_Print.getDataStringString("Total", 10, false);
        setValue += Memo_Print.getDataStringString(String.valueOf(grandQuantityTotal), 7, true);
        // An empty unit price cell keeps the grand total aligned under the Total column.
        setValue += Memo_Print.getDataStringString("", 7, true);
        // Recomputed from the lines, so it can differ from the head's total_amount_full that the
        // screen footer shows.
        setValue += Memo_Print.getDataStringString(String.valueOf(grandPriceTotal), 8, true);


        setValue += Memo_Print.getDataStringString("(+) Tax", 24, true);
        // Tax, delivery expense, discounts, net payable, note received and refund all come
        // straight from the head, not from the line sums.
        setValue += Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getTotal_tax()), 8, true);

        setValue += Memo_Print.getDataStringString("(+) Delivery Expense", 24, true);
        setValue += Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getDelivery_expense()), 8, true);

        setValue += Memo_Print.getDataStringString("(-) Iteam Discount", 24, true);
        setValue += Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getIteam_discount()), 8, true);

        setValue += Memo_Print.getDataStringString("(-) Additional Discount", 24, true);
        setValue += Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getAdditional_discount()), 8, true);

        setValue += "--------------------------------";
        setValue += Memo_Print.getDataStringString("Net Payable", 24, true);
        setValue += Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getTotal_amount()), 8, true);

        setValue += "--------------------------------";
        setValue += Memo_Print.getDataStringString("Note Receive", 24, true);
        setValue += Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getNote_given()), 8, true);

        setValue += Memo_Print.getDataStringString("Refund", 24, true);
        setValue += Memo_Print.getDataStringString(String.valueOf(posInvoiceHead.getChange()), 8, true);

        setValue += "--------------------------------";
        // Printed whatever the amounts are; no balance check decides this label.
        setValue += Memo_Print.getDataStringString("PAID/SETTLED", 22, true);

        // Uses the customer found by name above, or the blank one when the name matched nothing.
        setValue += "\nPrevious Due: " + cCustomer.getBalance() + "\n\n";
        setValue += cUser.getPrint_message() + "\n";
        setValue += "Print by: " + cUser.getUser_name() + "\n";
        setValue += "Print time: " + DateTimeCalculation.getCurrentDateTime() + "\n";
        setValue += "--------------------------------";

        setValue += "Powered by: " + cUser.getPrint_web_name();

        // findBT receives the finished text; nothing goes to the printer before this call.
        btp.findBT(setValue,"");
    }
}
