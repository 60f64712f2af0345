/*
 * Shows the invoice for one online order and sends a plain-text copy to a Bluetooth printer.
 * onCreate sets the layout, binds the view fields, then runs onInit. onInit reads the user record
 * from the local database and the order from the intent. It gathers every line item with the same
 * order number from the app-wide order list, computes totals and VAT, and fills the views. The
 * computed strings and totals stay in fields so that invoicePrint, run from the print button,
 * builds a 32-column receipt from the same values. viewProductList fills each product row and is
 * named to ScrollListView when the list is loaded.
 */
package com.valdeza.salim.quickmasretail.Module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Model.order.ProductOrder;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.RTM.RTMInvoiceList.PrintView.Memo_Print;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.BluetoothPrinter;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.apps.AppsSingleton;
import com.valdeza.salim.quickmasretail.utils.Formatter;

import java.util.ArrayList;

public class OnlineOrderPrintActivity extends AppCompatActivity {

    /**
     * Holds this activity itself, assigned in onCreate before onInit needs it for the database
     * helper, Glide and navigation.
     */
    private AppCompatActivity context;
    // Views below are bound by OnlineOrderPrintActivity$$ViewBinder
    ImageView ivInvoiceCompanyLogo;
    TextView tvInvoiceCompanyName;
    TextView tvInvoiceWarehouse;
    TextView tvFirstAddress;
    TextView tvSecondAddress;
    TextView tvPhone;
    TextView tvVatReg;
    TextView tvVatArea;
    TextView tvInvoiceTo;
    TextView tvInvoiceNumber;
    TextView tvInvoiceDeliveryDate;
    TextView tvSalesPerson;
    TextView tvVatTaxTile;
    TextView tvTaxAmount;
    TextView tvShippingCharge;
    TextView tvItemDiscount;
    TextView tvTotalAmount;
    TextView tvNetPayableAmount;
    TextView tvNoteReceive;
    TextView tvRefundAmount;
    TextView tvInvoicePaidType;
    TextView tvPrintMessage;
    TextView tvPrintBy;
    TextView tvPrintTime;
    TextView tvPoweredBy;
    AppCompatButton acBtnInvoicePrint;
    AppCompatButton acBtnSellInvoiceHome;
    ListView lvInvoiceProduct;
    /**
     * Display strings shared by onInit and invoicePrint; they stay null until onInit assigns them.
     * noteGiven and refundAmount are assigned only for cash payments.
     */
    private String companyName, warehouse, firstAddress, secondAddress, phoneNumber, vatReg, vatArea, printMessage,
            printBy, printWebName, customerName, deliveryDate, salesPerson, shippingCharge, itemDiscount, orderNumber,
            refundAmount, noteGiven, invoicePaidType, itemVat;
    /**
     * totalAmount is the sum of quantity × price over the matched items. netPayableAmount adds the
     * rounded VAT and the shipping charge to it.
     */
    private double totalAmount, netPayableAmount;
    private int totalQuantity;
    /**
     * A single fixed VAT rate drives both the on-screen label and the computed tax amount.
     */
    private final double vatPercentage = 15.00;
    /**
     * Filled only by appending in onInit, so it relies on onInit running once per activity
     * instance; a second run would duplicate every item.
     */
    private final ArrayList<ProductOrder> orderList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before ButterKnife.bind looks up views, and onInit
        // writes to the bound fields.
        setContentView(R.layout.activity_online_order_print);
        context = this;
        ButterKnife.bind(this);
        onInit();
    }

    private void onInit() {
        DBInitialization db = new DBInitialization(context, null, null, 1);
        // The condition '1=1' places no restriction on the row, so the user settings come from
        // whichever record select returns.
        User user = new User().select(db, "1=1");
        // The intent must carry extras with invoice_paid_type and order_info. Without extras,
        // getExtras returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        invoicePaidType = bundle.getString("invoice_paid_type");
        // The serialized order supplies the customer, delivery and charge details; its line items
        // are collected from the singleton list below.
        ProductOrder productOrder = (ProductOrder) bundle.getSerializable("order_info");
        orderNumber = productOrder.getOrderNumber();
        // Matching ignores case. Example: items for order "A1" with qty 2 at 10.0 and qty 1 at 5.0
        // give totalQuantity 3 and totalAmount 25.0.
        for (ProductOrder p : AppsSingleton.getAppsSingletonInstance().getAllOrderList()) {
            if (p.getOrderNumber().equalsIgnoreCase(orderNumber)) {
                totalQuantity += p.getQuantity();
                totalAmount += p.getQuantity() * p.getPrice();
                orderList.add(p);
            }
        }
        // Glide shows the no_photo drawable while the logo loads.
        Glide.with(context).load(user.getLogo())
                .apply(new RequestOptions().placeholder(R.drawable.no_photo))
                .into(ivInvoiceCompanyLogo);
        companyName = user.getCompany_name();
        warehouse = user.getSelected_location();
        firstAddress = user.getAddress1();
        secondAddress = user.getCountry();
        phoneNumber = user.getPhone();
        vatReg = user.getVat_reg();
        vatArea = user.getVat_area();
        printMessage = user.getPrint_message();
        printBy = user.getUser_name();
        printWebName = user.getPrint_web_name();

        tvInvoiceCompanyName.setText(companyName);
        tvInvoiceWarehouse.setText(warehouse);
        // Address parts are compared with equals(""), so getAddress2 and getAddress3 must not
        // return null. A non-empty second part is appended to the first line with a comma.
        if (!user.getAddress2().equals(""))
            firstAddress = firstAddress + ", " + user.getAddress2();
        tvFirstAddress.setText(firstAddress);
        // With a third address part, the second line becomes that part plus the country; otherwise
        // it stays as the country alone.
        if (!user.getAddress3().equals(""))
            secondAddress = user.getAddress3() + ", " + user.getCountry();
        tvSecondAddress.setText(secondAddress);
        tvPhone.setText(phoneNumber);
        // An empty registration or area code is shown as "Applied For". invoicePrint repeats the
        // same rule.
        tvVatReg.setText("VAT REG : " + (vatReg.equals("") ? "Applied For" : vatReg));
        tvVatArea.setText("CODE : " + (vatArea.equals("") ? "Applied For" : vatArea));


        customerName = productOrder.getCustomerName();
        deliveryDate = productOrder.getDeliveryDate();
        salesPerson = productOrder.getSalesPerson();
        // Charges are kept as formatted strings because they are both displayed and printed;
        // shippingCharge is parsed back to a number for the net total.
        shippingCharge = Formatter.twoDigitAfterDecimal(productOrder.getShippingCharge());
        itemDiscount = Formatter.twoDigitAfterDecimal(productOrder.getItemDiscount());

        tvInvoiceTo.setText("Customer Name : " + customerName);
        tvInvoiceNumber.setText("Invoice Number : " + orderNumber);
        tvInvoiceDeliveryDate.setText("Delivery Date : " + deliveryDate);
        tvSalesPerson.setText("Sales Person : " + salesPerson);
        tvVatTaxTile.setText("( + ) Vat/Tax " + Formatter.rounded(vatPercentage) + "%");
        // VAT is rounded to two decimals before it is added. Example: totalAmount 25.0 gives
        // "3.75", and shipping "10.00" makes netPayableAmount 38.75.
        itemVat = Formatter.twoDigitAfterDecimal((totalAmount * vatPercentage) / 100);
        netPayableAmount = totalAmount + Double.parseDouble(itemVat) + Double.parseDouble(shippingCharge);
        tvTaxAmount.setText(itemVat);
        tvShippingCharge.setText(String.valueOf(shippingCharge));
        tvItemDiscount.setText(itemDiscount);
        tvTotalAmount.setText(Formatter.twoDigitAfterDecimal(totalAmount));
        tvNetPayableAmount.setText(Formatter.twoDigitAfterDecimal(netPayableAmount));
        tvInvoicePaidType.setText(invoicePaidType);

        // Only the exact text "PAID BY CASH" shows the note-received and refund section and fills
        // those fields. getNoteGiven and getRefund must parse as numbers, or parseDouble throws
        // NumberFormatException.
        if (invoicePaidType.equals("PAID BY CASH")) {
            findViewById(R.id.ll_refund_given_note_holder).setVisibility(View.VISIBLE);
            noteGiven = Formatter.twoDigitAfterDecimal(Double.parseDouble(productOrder.getNoteGiven()));
            refundAmount = Formatter.twoDigitAfterDecimal(Double.parseDouble(productOrder.getRefund()));

            tvNoteReceive.setText(noteGiven);
            tvRefundAmount.setText(refundAmount);
        }

        tvPrintMessage.setText(printMessage);
        tvPrintBy.setText("Print by : " + printBy);
        // The print time is taken now; invoicePrint reads the clock again, so the printed time can
        // differ from the one on screen.
        tvPrintTime.setText("Print time : " + DateTimeCalculation.getCurrentDateTime());
        tvPoweredBy.setText("Powered by : " + printWebName);

        LayoutInflater inflater = getLayoutInflater();
        // The memo_list_footer layout is reused as a column-heading row by overwriting its four
        // text fields with labels.
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.memo_list_footer, lvInvoiceProduct, false);
        ((TextView) header.findViewById(R.id.invoice_id_total)).setText("SKU");
        ((TextView) header.findViewById(R.id.quantity_total)).setText("Qnty");
        ((TextView) header.findViewById(R.id.amount_total)).setText("u/price");
        ((TextView) header.findViewById(R.id.amount_final)).setText("Total");

        // A second instance of the same layout becomes the totals row: total quantity and the item
        // total, with the unit-price column left blank.
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.memo_list_footer, lvInvoiceProduct, false);
        ((TextView) footer.findViewById(R.id.invoice_id_total)).setText("Total : ");
        ((TextView) footer.findViewById(R.id.quantity_total)).setText(String.valueOf(totalQuantity));
        ((TextView) footer.findViewById(R.id.amount_total)).setText("");
        ((TextView) footer.findViewById(R.id.amount_final)).setText(Formatter.twoDigitAfterDecimal(totalAmount));

        // Header and footer are added before any adapter is set, which older ListView versions
        // require.
        lvInvoiceProduct.addHeaderView(header);
        lvInvoiceProduct.addFooterView(footer);
        // The string names viewProductList, the method here that fills each row, and the range 0
        // to size covers every matched item.
        if (orderList.size() > 0) {
            ScrollListView.loadListViewUpdateHeight(this, lvInvoiceProduct, R.layout.pos_invoice_item_list,
                    orderList, "viewProductList", 0, orderList.size(), false);
        } else {
            // With no matching items, no adapter is set, so no product rows are shown.
            lvInvoiceProduct.setAdapter(null);
        }

        acBtnInvoicePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoicePrint();
            }
        });

        acBtnSellInvoiceHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Apps.redirect(context, MainActivity.class, true);
            }
        });
    }

    /**
     * Fills one product row. data.object is a ProductOrder from orderList. Example: price 10.0 and
     * quantity 2 show "10.00" and "20.00". String.format uses the default locale, so the decimal
     * separator follows the device settings.
     */
    public void viewProductList(ViewData data) {
        ProductOrder pqv = (ProductOrder) data.object;
        double total = (pqv.getPrice() * pqv.getQuantity());
        String finalTotalPrice = String.format("%.2f", total);
        Double free = 0.0;
        // The product name in brackets is always shown; the discount text is added only when the
        // item discount is positive.
        String details = "(" + pqv.getProductName() + ") ";
        if(pqv.getItemDiscount() > 0)
            details += "Discount : " + pqv.getItemDiscount();
        if (free > 0)
            details += " Free: " + free;
        ((TextView) data.view.findViewById(R.id.invoice_id_total)).setText(pqv.getProductCode());
        ((TextView) data.view.findViewById(R.id.details)).setText(details);
        ((TextView) data.view.findViewById(R.id.quantity_total)).setText(String.valueOf(pqv.getQuantity()));
        ((TextView) data.view.findViewById(R.id.amount_total)).setText(String.format("%.2f", pqv.getPrice()));
        ((TextView) data.view.findViewById(R.id.amount_final)).setText(finalTotalPrice);
    }

    /**
     * Builds the receipt as one string from the fields onInit set, then hands it to the Bluetooth
     * printer. Calling it before onInit finishes would print null values.
     */
    private void invoicePrint() {
        BluetoothPrinter bp = new BluetoothPrinter(context, acBtnInvoicePrint);
        String invoiceItem = "";
        // Header lines use width 32, the same as the 32-dash rule lines, so the centred text and
        // the rules share one paper width.
        invoiceItem += Memo_Print.getDataCentralized(companyName, 32);
        invoiceItem += Memo_Print.getDataCentralized(warehouse, 32);
        invoiceItem += Memo_Print.getDataCentralized(firstAddress, 32);
        invoiceItem += Memo_Print.getDataCentralized(secondAddress, 32);
        invoiceItem += Memo_Print.getDataCentralized(phoneNumber, 32);
        invoiceItem += Memo_Print.getDataCentralized("Sales Invoice", 32) + "\n";
        invoiceItem += "VAT REG : " + (vatReg.equals("") ? "Applied For" : vatReg) + "\n";
        invoiceItem += "CODE : " + (vatArea.equals("") ? "Applied For" : vatArea) + "\n";
        invoiceItem += "--------------------------------\n";
        invoiceItem += "Invoice to\n";
        invoiceItem += customerName + "\n";
        invoiceItem += "Invoice Number : " + orderNumber + "\n";
        invoiceItem += "Delivery Date : " + deliveryDate + "\n";
        invoiceItem += "Sale Person : " + salesPerson + "\n";
        // The column widths 10 + 7 + 7 + 8 add up to 32. The header, every item row and the totals
        // row use the same widths so the columns line up.
        invoiceItem += Memo_Print.getDataStringString("SKU", 10, false);
        invoiceItem += Memo_Print.getDataStringString("Qty", 7, true);
        invoiceItem += Memo_Print.getDataStringString("U/Price", 7, true);
        invoiceItem += Memo_Print.getDataStringString("Total", 8, true);
        invoiceItem += "--------------------------------";
        if (orderList != null && orderList.size() > 0) {
            for (ProductOrder pqv : orderList) {
                invoiceItem += Memo_Print.getDataStringString(pqv.getProductCode(), 10, false);
                invoiceItem += Memo_Print.getDataStringString(String.valueOf(pqv.getQuantity()), 7, true);
                // Unit price and line total use String.valueOf, not the two-decimal format shown
                // on screen. For example, 10.0 × 2 prints as "20.0".
                invoiceItem += Memo_Print.getDataStringString(String.valueOf(pqv.getPrice()), 7, true);
                invoiceItem += Memo_Print.getDataStringString(String.valueOf(pqv.getQuantity() * pqv.getPrice()), 8, true);
                String details = "(" + pqv.getProductName() + ") ";
                if(pqv.getItemDiscount() > 0)
                    details += "Discount : " + pqv.getItemDiscount();
                Double free = 0.0;
                if (free > 0)
                    details += " Free: " + free;
                // The name and discount detail take a full 32-character line under each item's
                // figures.
                invoiceItem += Memo_Print.getDataStringString(details, 32, false) + "\n";
            }
        }
        invoiceItem += "--------------------------------";
        invoiceItem += Memo_Print.getDataStringString("Total", 10, false);
        invoiceItem += Memo_Print.getDataStringString(String.valueOf(totalQuantity), 7, true);
        invoiceItem += Memo_Print.getDataStringString("", 7, true);
        invoiceItem += Memo_Print.getDataStringString(Formatter.twoDigitAfterDecimal(totalAmount), 8, true);

        // Each summary row pairs a 24-wide label with an 8-wide value, again 32 in total. The
        // values are the strings already formatted in onInit.
        invoiceItem += Memo_Print.getDataStringString("(+) Tax", 24, true);
        invoiceItem += Memo_Print.getDataStringString(itemVat, 8, true);
        invoiceItem += Memo_Print.getDataStringString("(+) Shipping Charge", 24, true);
        invoiceItem += Memo_Print.getDataStringString(shippingCharge, 8, true);
        invoiceItem += Memo_Print.getDataStringString("(-) Item Discount", 24, true);
        invoiceItem += Memo_Print.getDataStringString(itemDiscount, 8, true);
        invoiceItem += "--------------------------------";
        invoiceItem += Memo_Print.getDataStringString("Net Payable", 24, true);
        invoiceItem += Memo_Print.getDataStringString(Formatter.twoDigitAfterDecimal(netPayableAmount), 8, true);
        invoiceItem += "--------------------------------";
        // Uses the same exact-match test as onInit, which sets noteGiven and refundAmount under
        // that condition, so they are assigned whenever this block runs.
        if (invoicePaidType.equals("PAID BY CASH")) {
            invoiceItem += Memo_Print.getDataStringString("Note Received", 24, true);
            invoiceItem += Memo_Print.getDataStringString(noteGiven, 8, true);
            invoiceItem += Memo_Print.getDataStringString("Refund", 24, true);
            invoiceItem += Memo_Print.getDataStringString(refundAmount, 8, true);
            invoiceItem += "--------------------------------";
        }
        invoiceItem += Memo_Print.getDataStringString(invoicePaidType, 22, true);
        invoiceItem += printMessage + "\n";
        invoiceItem += "Print by : " + printBy + "\n";
        invoiceItem += "Print time : " + DateTimeCalculation.getCurrentDateTime() + "\n";
        invoiceItem += "--------------------------------";
        invoiceItem += "Powered by : " + printWebName;
        // The whole receipt goes to the printer in one findBT call.
        bp.findBT(invoiceItem, "");
    }
}
