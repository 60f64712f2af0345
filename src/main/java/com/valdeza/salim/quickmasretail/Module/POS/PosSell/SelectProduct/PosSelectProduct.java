/*
 * Builds the cart in memory from the product list loaded once in onCreate; every quantity change
 * goes through setQuantity, which checks stock and refreshes the totals. Totals are recomputed
 * from the cart each time: quantity times unit price, less line discounts, plus tax, and then less
 * any exchange credit to give the net payable. The payment button opens the shared popup from
 * bindPayment with that net, and its callback saveInvoice writes everything and leaves the screen.
 * Exchange data arrives through the static ExchangeProductSelection.exchangeProductQuantities,
 * which saveInvoice empties once it has used it.
 */
package com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct;

import android.app.Activity;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.ExchangeDetails;
import com.valdeza.salim.quickmasretail.Model.POS.PosCustomer;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoicePayLaterUser;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.POS.PosToken;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Model.order.ProductOrder;
import com.valdeza.salim.quickmasretail.Module.Exchange.ExchangeProductSelection;
import com.valdeza.salim.quickmasretail.Module.POS.PosInvoicePrint.PosInvoicePrint;
import com.valdeza.salim.quickmasretail.Module.POS.automation.KitchenAutomationPrintActivity;
import com.valdeza.salim.quickmasretail.Module.POS.adapter.POSProductAdapter;
import com.valdeza.salim.quickmasretail.Module.POS.adapter.PosCustomerAdapter;
import com.valdeza.salim.quickmasretail.Module.POS.adapter.SearchAdapter;
import com.valdeza.salim.quickmasretail.Module.POS.adapter.SearchOption;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosSaleInvoiceHistoryActivity;
import com.valdeza.salim.quickmasretail.Module.order.SalesOrderActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.ExchangeProductQuantity;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.TypeConvertion;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.OnItemClickListener;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.KeyConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import es.dmoral.toasty.Toasty;

/**
 * The POS sale: products picked by code (search) or by image (grid) into the cart, a customer
 * (Walk-In-Customer unless another is picked or added) and the payment. Saving writes the invoice
 * head and its lines, lowers the stock and opens the memo. With activity_status "exchange" the sale
 * replaces what ExchangeProductSelection took back from the invoice previous_invoice_id.
 */
public class PosSelectProduct extends AppCompatActivity {

    /**
     * Matched against each customer's name to pick the default; when no row has it, a customer
     * with this name and full name is built in memory and used without being saved.
     */
    public static final String WALK_IN_CUSTOMER = "Walk-In-Customer";

    private DBInitialization db;
    private User user;
    /**
     * Stays empty unless the extras give activity_status; "exchange" turns on the exchange credit,
     * and "sales_order" changes the sale type and where the screen returns.
     */
    private String activityStatus = "";
    /**
     * Loaded once; stock checks, the search labels and the grid use these objects, and saveInvoice
     * lowers quantity_left on them as well as in the table.
     */
    private final ArrayList<PosProduct> products = new ArrayList<>();
    /**
     * Holds at most one line per product id, because addToCart raises an existing line instead of
     * adding another.
     */
    private final ArrayList<PosInvoice> cart = new ArrayList<>();
    private POSProductAdapter cartAdapter;
    /**
     * Never null once setUpCustomers has run; saveInvoice reads its name and full name.
     */
    private PosCustomer customer;
    private TextView tvCustomerName, tvTotalQuantity, tvTotalAmount;
    /**
     * Kept only so saveInvoice can dismiss it; null until the payment button first opens it.
     */
    private Dialog paymentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_select_product);
        db = new DBInitialization(this, null, null, 1);
        user = new User().select(db, "1=1");
        // The product search by code is the default when the extras give no pos_by.
        String posBy = "code";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            activityStatus = extras.getString("activity_status", "");
            posBy = extras.getString("pos_by", posBy);
        }
        // Must be filled before the search list or the grid is built, since both are built from
        // it.
        products.addAll(PosProduct.select(db, "1=1"));

        ((TextView) findViewById(R.id.sku)).setText("Product");
        ((TextView) findViewById(R.id.quantity)).setText("Qty");
        ((TextView) findViewById(R.id.price)).setText("Price");
        ((TextView) findViewById(R.id.amount)).setText("Amount");
        // Assigned before setUpCustomers and showTotals, which write to these views.
        tvCustomerName = findViewById(R.id.tv_customer_name);
        tvTotalQuantity = findViewById(R.id.tv_total_quantity);
        tvTotalAmount = findViewById(R.id.tv_total_amount);

        setUpCustomers();
        // Only "img" switches to the image grid; any other value uses the code search.
        if (posBy.equals("img")) {
            findViewById(R.id.ac_tv_product_search).setVisibility(View.GONE);
            GridView grid = findViewById(R.id.gv_product_image);
            grid.setVisibility(View.VISIBLE);
            // ArrayAdapter labels each cell with the product's toString.
            grid.setAdapter(new ArrayAdapter<>(this, R.layout.search_items, R.id.tv_display_option, products));
            grid.setOnItemClickListener((parent, view, position, id) -> addToCart(products.get(position)));
        } else {
            setUpProductSearch();
        }

        RecyclerView rvCart = findViewById(R.id.rv_cart);
        rvCart.setLayoutManager(new LinearLayoutManager(this));
        // Only the PosInvoice overload acts: tapping a cart line opens the quantity editor.
        cartAdapter = new POSProductAdapter(this, cart, new OnItemClickListener() {
            @Override
            public void onClick(ProductOrder productOrder) {
            }

            @Override
            public void onClick(PosInvoice posInvoice) {
                changeQuantity(posInvoice);
            }
        });
        rvCart.setAdapter(cartAdapter);
        // With an empty cart this shows "Qty : 0" and 0.00, even during an exchange, since
        // netPayable never goes below 0.
        showTotals();

        findViewById(R.id.btn_payment).setOnClickListener(v -> {
            // An empty cart never reaches the payment popup.
            if (cart.isEmpty()) {
                Toasty.error(this, "Please add a product", Toast.LENGTH_LONG, true).show();
                return;
            }
            // A new dialog is built on every press, replacing the previous reference.
            paymentDialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.pop_up_pos_sale_payment, null);
            paymentDialog.setContentView(view);
            // The net payable is computed once, at the moment the popup opens, and becomes the
            // amount the popup offers.
            bindPayment(this, view, db, netPayable(), this::saveInvoice);
            view.findViewById(R.id.close_tab).setOnClickListener(c -> paymentDialog.dismiss());
            paymentDialog.show();
        });
    }

    private void setUpCustomers() {
        // Sorted by full name ascending; the loop does not stop at a match, so if several rows are
        // named Walk-In-Customer the last one in that order is picked.
        ArrayList<PosCustomer> customers = PosCustomer.select(db, "1=1", "full_name", "asc");
        for (PosCustomer c : customers) {
            if (WALK_IN_CUSTOMER.equals(c.getName())) customer = c;
        }
        if (customer == null) {
            customer = new PosCustomer();
            customer.setName(WALK_IN_CUSTOMER);
            customer.setFull_name(WALK_IN_CUSTOMER);
        }
        tvCustomerName.setText(customer.getFull_name());
        AutoCompleteTextView search = findViewById(R.id.ac_tv_customer_search);
        PosCustomerAdapter adapter = new PosCustomerAdapter(this, customers);
        search.setAdapter(adapter);
        search.setOnItemClickListener((parent, view, position, id) -> {
            customer = adapter.getItem(position);
            tvCustomerName.setText(customer.getFull_name());
            // Passing false clears the box without filtering again, so the suggestion list does
            // not reopen.
            search.setText("", false);
        });
        findViewById(R.id.btn_add_customer).setOnClickListener(v -> addCustomer(adapter));
    }

    private void setUpProductSearch() {
        ArrayList<SearchOption> options = new ArrayList<>();
        for (PosProduct p : products) {
            // The title is the unique option matched on selection; the label shows title, name and
            // stock left, e.g. "A12 - Soap (7)".
            options.add(new SearchOption(p.getTitle(), p.getTitle() + " - " + p.getProduct_name() + " (" + p.getQuantity_left() + ")", p.getProduct_name(), p.getProduct_name()));
        }
        AutoCompleteTextView search = findViewById(R.id.ac_tv_product_search);
        SearchAdapter adapter = new SearchAdapter(this, options);
        search.setAdapter(adapter);
        search.setOnItemClickListener((parent, view, position, id) -> {
            String code = adapter.getItem(position).getUniqueOption();
            for (PosProduct p : products) {
                // The loop does not stop at a match, so every product with that title gets one
                // added.
                if (p.getTitle().equals(code)) addToCart(p);
            }
            search.setText("", false);
        });
    }

    /**
     * Linear search of the loaded list; returns null when no loaded product has the id.
     */
    private PosProduct product(int productId) {
        for (PosProduct p : products) {
            if (p.getId() == productId) return p;
        }
        return null;
    }

    /**
     * One more of the product: a new cart line, or the line of that product raised by one.
     */
    void addToCart(PosProduct product) {
        for (PosInvoice line : cart) {
            if (line.getProductId() == product.getId()) {
                // An existing line only goes up through setQuantity, so the stock limit applies to
                // it as well.
                setQuantity(line, line.getQuantity() + 1);
                return;
            }
        }
        // The new line copies price, discount, tax, discount type and the discount's date range
        // from the product.
        PosInvoice line = new PosInvoice();
        line.setProductId(product.getId());
        line.setProductName(product.getProduct_name());
        line.setUnitPrice(product.getPrice());
        line.setPrice(product.getPrice());
        line.setPosDiscount(product.getDiscount());
        line.setPosTax(product.getTax());
        line.setDiscountType(product.getDiscount_type());
        line.setFromDate(product.getDate_from());
        line.setToDate(product.getDate_to());
        line.setStatus(2);
        // The line joins the cart only if one unit is in stock; a product with nothing left shows
        // the stock message and no line is created.
        if (setQuantity(line, 1)) cart.add(line);
        cartAdapter.notifyDataSetChanged();
        showTotals();
    }

    /**
     * Refused, with a message, above the product's stock; 0 takes the line out of the cart.
     */
    private boolean setQuantity(PosInvoice line, int quantity) {
        // The stock check comes before the removal branch, so 0 is always accepted: with 5 left,
        // asking for 6 shows "Only 5 Soap in stock" and the line keeps its old quantity.
        PosProduct product = product(line.getProductId());
        if (quantity > product.getQuantity_left()) {
            Toasty.error(this, "Only " + product.getQuantity_left() + " " + product.getProduct_name() + " in stock", Toast.LENGTH_LONG, true).show();
            return false;
        }
        // A negative quantity also removes the line.
        if (quantity <= 0) {
            cart.remove(line);
        } else {
            line.setQuantity(quantity);
            // The discount is recomputed from the product for the new quantity, so discount()
            // always sums current values.
            line.setDiscount(PosProduct.calDis(product, quantity));
        }
        cartAdapter.notifyDataSetChanged();
        showTotals();
        return true;
    }

    private void changeQuantity(PosInvoice line) {
        EditText quantity = new EditText(this);
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        quantity.setText(String.valueOf(line.getQuantity()));
        // Set applies the typed number through setQuantity, with the same stock check; Remove
        // passes 0.
        new AlertDialog.Builder(this).setTitle(line.getProductName()).setView(quantity)
                .setPositiveButton("Set", (d, w) -> setQuantity(line, TypeConvertion.parseInt(quantity.getText().toString())))
                .setNegativeButton("Remove", (d, w) -> setQuantity(line, 0))
                .show();
    }

    /**
     * Before discount and tax: 2 at 50 plus 1 at 30 gives 130.
     */
    private double subTotal() {
        double total = 0;
        for (PosInvoice line : cart) total += line.getQuantity() * line.getUnitPrice();
        return total;
    }

    private double discount() {
        double total = 0;
        for (PosInvoice line : cart) total += line.getDiscount();
        return total;
    }

    private double tax() {
        double total = 0;
        // Tax is recomputed from each line's product and quantity on every call rather than stored
        // on the line.
        for (PosInvoice line : cart) total += PosProduct.calTax(product(line.getProductId()), line.getQuantity());
        return total;
    }

    private double total() {
        // Subtotal 130, discount 10 and tax 6 give 126.
        return subTotal() - discount() + tax();
    }

    /**
     * The total less what was taken back in an exchange; never below 0.
     */
    private double netPayable() {
        // Total 126 with an exchange credit of 40 gives 86; a credit of 200 gives 0, so a larger
        // return never makes the payable negative.
        return Math.max(0, total() - ExchangeProductQuantity.getExchangeTotalAmount(exchanged()));
    }

    private ArrayList<ExchangeProductQuantity> exchanged() {
        // Outside an exchange the static list is ignored, even if it still holds entries.
        return activityStatus.equals("exchange") ? ExchangeProductSelection.exchangeProductQuantities : new ArrayList<>();
    }

    private void showTotals() {
        int quantity = 0;
        for (PosInvoice line : cart) quantity += line.getQuantity();
        tvTotalQuantity.setText("Qty : " + quantity);
        // Shows the net payable, so during an exchange the amount on screen is already after the
        // credit.
        tvTotalAmount.setText(String.format("%.2f", netPayable()));
    }

    /**
     * The customer is saved on the server first; only a code-200 answer inserts the returned
     * customer locally, selects it and closes the dialog, so on any error the dialog stays open
     * with its input.
     */
    private void addCustomer(PosCustomerAdapter adapter) {
        Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.pop_up_pos_customer_add, null);
        dialog.setContentView(view);
        FontSettings.setTextFont((TextView) view.findViewById(R.id.customer_cutomer_title_pop), this, db, "pos_sale_customer_add_title_invoice");
        Button submit = FontSettings.setTextFont((Button) view.findViewById(R.id.customer_submit_pop), this, db, "pos_sale_customer_add_submit_invoice");
        EditText name = view.findViewById(R.id.customer_name_pop_edit);
        EditText contact = view.findViewById(R.id.et_customer_contact_person);
        EditText phone = view.findViewById(R.id.customer_phone_pop_edit);
        view.findViewById(R.id.close_tab).setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            // The name is checked before the phone, so only one message shows at a time.
            if (name.getText().toString().trim().isEmpty()) {
                Toasty.error(this, "Please enter the customer name", Toast.LENGTH_LONG, true).show();
                return;
            }
            // Only the length after trimming is checked: exactly 11 characters, with no check that
            // they are digits.
            if (phone.getText().toString().trim().length() != 11) {
                Toasty.error(this, "Mobile Number Should be in 11 characters", Toast.LENGTH_LONG, true).show();
                return;
            }
            // Starts from the signed-in user's account and shop fields, then adds the new
            // customer's fields.
            Map<String, String> params = userParams(user);
            params.put("full_name", name.getText().toString().trim());
            params.put("contact_person", contact.getText().toString().trim());
            params.put("phone", phone.getText().toString().trim());
            HttpRequest.POST(this, ApiUrl.API_POS_CUSTOMER_SAVE, params, new HttpResponse() {
                @Override
                public void onSuccess(String body) {
                    try {
                        JSONObject answer = new JSONObject(body);
                        if (answer.getInt("code") != KeyConstant.CODE_200) {
                            Toasty.error(PosSelectProduct.this, answer.getString("message"), Toast.LENGTH_LONG, true).show();
                            return;
                        }
                        // The server's version of the customer, not the typed values, is stored
                        // locally and becomes the current customer.
                        customer = new Gson().fromJson(answer.getJSONObject("customer").toString(), PosCustomer.class);
                        customer.insert(db);
                        adapter.setSearchResult(customer);
                        tvCustomerName.setText(customer.getFull_name());
                        dialog.dismiss();
                    } catch (JSONException e) {
                        Toasty.error(PosSelectProduct.this, getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                    }
                }

                @Override
                public void onError(String error) {
                    Toasty.error(PosSelectProduct.this, getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                }
            });
        });
        dialog.show();
    }

    /**
     * The parameter set that identifies the signed-in user, company, store, database and selected
     * location and pos; callers add their own fields to the returned map.
     */
    public static Map<String, String> userParams(User user) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user.getUser_name());
        params.put("password", user.getPassword());
        params.put("company", user.getCompany_id());
        params.put("store_id", user.getStoreId());
        params.put("dbName", user.getDbName());
        params.put("location", user.getSelected_location());
        params.put("pos", user.getSelected_pos());
        return params;
    }

    /**
     * Writes the head and its lines, lowers the stock, records what an exchange took back, and
     * opens the memo (the kitchen's memo for a sale with a table token; without print, the
     * history); a sales order goes back to the orders.
     */
    private void saveInvoice(Payment payment, boolean print) {
        // The id is taken before anything is written, and it is also used for the invoice number
        // and each line's invoice id.
        int id = nextHeadId();
        // The current time in milliseconds becomes the automation id and each line's inv_no; an
        // exchange later finds these lines by inv_no and their head by automation_id.
        String automationId = String.valueOf(System.currentTimeMillis());
        double returned = ExchangeProductQuantity.getExchangeTotalAmount(exchanged());
        PosInvoiceHead head = new PosInvoiceHead();
        head.setId(id);
        head.setInvoice_id(String.valueOf(id));
        head.setAutomationId(automationId);
        // A selected pos of P1 and id 42 give order number "P1-42".
        head.setOrderNumber(user.getSelected_pos() + "-" + id);
        head.setSale_type(activityStatus.equals("sales_order") ? "Order" : "POS");
        head.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
        head.setCustomer(customer.getName());
        head.setCus_name(customer.getFull_name());
        head.setAgent(user.getLoggedUserName());
        int quantity = 0;
        for (PosInvoice line : cart) quantity += line.getQuantity();
        head.setTotal_quantity(quantity);
        // Three totals are kept: the subtotal before discount, the total after discount and tax
        // before the exchange credit, and the net after it; e.g. 130, 126 and 86 with a credit of
        // 40.
        head.setTotal_amount_full(subTotal());
        head.setIteam_discount(discount());
        head.setTotal_tax(tax());
        head.setTotal_paid_after_return(total());
        head.setTotal_return_amount(returned);
        head.setTotal_amount(netPayable());
        head.setTotal_paid_amount(payment.paid);
        head.setPayment_mode(payment.mode);
        head.setNote_given(payment.noteGiven);
        head.setChange(payment.change);
        head.setCheque_no(payment.chequeNo);
        // Settled means paid at least the net: cash pays at most the payable, so a note of 100 on
        // 86 pays 86 and settles; Pay Later pays 0 and settles only when the net is 0.
        boolean settled = payment.paid >= head.getTotal_amount();
        head.setStatus(settled ? 1 : 0);
        head.setPaid(settled ? String.valueOf(head.getTotal_amount()) : "0");
        // getExtras is non-null here, since activityStatus can only be "exchange" when it came
        // from the extras.
        head.setPrevious_invoice_id(activityStatus.equals("exchange") ? getIntent().getExtras().getString("previous_invoice_id", "0") : "0");
        // For FnB users the first token with status 0 is marked 1 and put on the head; when none
        // has status 0 the head gets no token.
        if (user.getUserType().equalsIgnoreCase("FnB")) {
            head.setPrintStatus("1");
            ArrayList<PosToken> tokens = PosToken.select(db, "status=0");
            if (!tokens.isEmpty()) {
                tokens.get(0).setStatus(1);
                tokens.get(0).update(db);
                head.setToken(tokens.get(0).getName());
            }
        }
        // The head is written before its lines, which carry its id.
        head.insert(db);
        for (PosInvoice line : cart) {
            line.setInvoiceID(id);
            line.setInv_no(automationId);
            line.insert(db);
            PosProduct product = product(line.getProductId());
            // Stock is lowered on the loaded product and written back, so later sales in this
            // session see the new stock.
            product.setQuantity_left(product.getQuantity_left() - line.getQuantity());
            product.update(db);
        }
        // Must run before the exchange loop: the loop finds the previous lines by id and inv_no,
        // and holdHere gives those lines new local rows and ids.
        holdHere((PosInvoiceHead) getIntent().getSerializableExtra("posInvoiceHead"));
        for (ExchangeProductQuantity e : exchanged()) {
            // Lines with nothing taken back create no details and change no stock.
            if (e.exchange <= 0) continue;
            ExchangeDetails details = new ExchangeDetails();
            details.setInvoice_id(head.getInvoice_id());
            details.setProduct_name(e.name);
            details.setQuantity(e.exchange);
            details.setAmount(e.amount);
            details.insert(db);
            for (PosInvoice old : PosInvoice.select(db, "id=" + e.posInvoice.getId() + " AND inv_no=" + DatabaseUtils.sqlEscapeString(e.posInvoice.getInv_no()))) {
                old.setExchange(old.getExchange() + e.exchange);
                // Unsynced with its head, so that the next sync sends the return.
                old.setIf_synced(0);
                old.update(db);
                PosInvoiceHead.update(db, "if_synced=0", "automation_id=" + DatabaseUtils.sqlEscapeString(old.getInv_no()));
            }
            // What was taken back returns to stock in the table.
            for (PosProduct back : PosProduct.select(db, "id=" + e.posInvoice.getProductId())) {
                back.setQuantity_left(back.getQuantity_left() + e.exchange);
                back.update(db);
            }
        }
        // Emptied once used, so the next exchange starts from an empty list.
        ExchangeProductSelection.exchangeProductQuantities = new ArrayList<>();
        if (paymentDialog != null) paymentDialog.dismiss();
        // A sales order always returns to the orders, whatever the print choice; only after that
        // do the print flag and the token choose between the kitchen memo, the memo and the
        // history.
        if (activityStatus.equals("sales_order")) {
            Apps.redirect(this, SalesOrderActivity.class, true);
        } else if (print && head.getToken() != null && !head.getToken().isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("invoice_id", String.valueOf(id));
            Apps.redirect(this, KitchenAutomationPrintActivity.class, true, bundle);
        } else if (print) {
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(id));
            bundle.putString("category", "P");
            bundle.putString("view_type", "view");
            Apps.redirect(this, PosInvoicePrint.class, true, bundle);
        } else {
            Apps.redirect(this, PosSaleInvoiceHistoryActivity.class, true);
        }
    }

    /**
     * The next head id never used on this device: the uploads empty pos_invoice_head, but its
     * AUTOINCREMENT counter keeps the largest id it has held.
     */
    private int nextHeadId() {
        // A sequence value of 57 gives 58, even when pos_invoice_head is empty at the time.
        return db.getMax("sqlite_sequence", "seq", "name='pos_invoice_head'") + 1;
    }

    /**
     * Holds here the server invoice (not held yet) that an exchange takes from: its head and its
     * lines, still to upload (status 2), under new ids, so that the exchange marks them and the next
     * sync sends the return.
     */
    private void holdHere(PosInvoiceHead previous) {
        // Nothing to do without a previous head, or when a head with its automation id is already
        // stored locally.
        if (previous == null || !PosInvoiceHead.select(db, "automation_id=" + DatabaseUtils.sqlEscapeString(previous.getAutomationId())).isEmpty()) return;
        // The held head takes the next unused id, so it cannot reuse an id already given to a head
        // on this device.
        previous.setId(nextHeadId());
        previous.insert(db);
        for (ExchangeProductQuantity e : exchanged()) {
            // Each taken-back line is written as a new row under the held head; its id is then
            // read back as the largest pos_invoice id, which is the id saveInvoice uses to find it
            // again.
            e.posInvoice.setId(0);
            e.posInvoice.setInvoiceID(previous.getId());
            e.posInvoice.setStatus(2);
            e.posInvoice.insert(db);
            e.posInvoice.setId(db.getMax("pos_invoice", "id", "1=1"));
        }
    }

    @Override
    public void onBackPressed() {
        // A sales order returns to the orders, and any other sale returns to the history.
        Apps.redirect(this, activityStatus.equals("sales_order") ? SalesOrderActivity.class : PosSaleInvoiceHistoryActivity.class, true);
    }

    /**
     * What the payment popup took: the mode, the amount paid towards the invoice, the note given
     * and its change, and the card's details.
     */
    public static class Payment {
        /**
         * Only the cash path leaves the mode at "Cash"; the other modes overwrite it, and credit
         * sale keeps paid at 0.
         */
        public String mode = "Cash";
        public double paid, noteGiven, change;
        public String cardType = "", bankName = "", chequeNo = "";
    }

    public interface OnPayment {
        /**
         * print is true for the done button and false for the no-print button.
         */
        void onPayment(Payment payment, boolean print);
    }

    /**
     * Binds the payment popup (pop_up_pos_sale_payment) for an amount due: cash (note given and
     * change), card (card type, bank and number required), credit sale (a pay-later user's name
     * and password; nothing paid) and multi (cash, the balance by card). Done and no-print hand the
     * payment on.
     */
    public static void bindPayment(Activity activity, View view, DBInitialization db, double payable, OnPayment onPayment) {
        // Held in a one-element array so the click lambdas can change it.
        String[] mode = {"cash"};
        Button cash = FontSettings.setTextFont((Button) view.findViewById(R.id.cash_btn), activity, db, "pos_sale_payment_popbox_cash_invoice");
        Button card = FontSettings.setTextFont((Button) view.findViewById(R.id.card_btn), activity, db, "pos_sale_payment_popbox_card_invoice");
        Button credit = FontSettings.setTextFont((Button) view.findViewById(R.id.pay_late_btn), activity, db, "Credit Sale");
        Button multi = FontSettings.setTextFont((Button) view.findViewById(R.id.multi_btn), activity, db, "pos_sale_payment_popbox_multi_invoice");
        View cashLayout = view.findViewById(R.id.cash_layout);
        View cardLayout = view.findViewById(R.id.card_layout);
        View payLaterLayout = view.findViewById(R.id.pay_later_layout);
        View multiLayout = view.findViewById(R.id.multi_pay_layout);
        TextView noteGiven = view.findViewById(R.id.note_given_cash);
        TextView change = view.findViewById(R.id.change_cash);
        TextView balance = view.findViewById(R.id.multi_balance);
        TextView payLaterUser = view.findViewById(R.id.pay_later_user_name);
        TextView payLaterPassword = view.findViewById(R.id.pay_later_password);
        EditText chequeNo = view.findViewById(R.id.cheque_no);
        Spinner cardType = view.findViewById(R.id.card_type);
        Spinner bank = view.findViewById(R.id.banklist);
        // The spinners' first position is treated by the done check as nothing chosen.
        cardType.setAdapter(UIComponent.spinnerDataLoad(activity, db, "card_name", "card_list", "1=1", "", TextString.textSelectByVarname(db, "pos_sale_payment_popbox_card_invoice_cardtype").getText()));
        bank.setAdapter(UIComponent.spinnerDataLoad(activity, db, "bank_name", "bank_list", "1=1", "", TextString.textSelectByVarname(db, "pos_sale_payment_popbox_card_invoice_bank").getText()));
        ((TextView) view.findViewById(R.id.payable_cash)).setText(String.format("%.2f", payable));
        // The note starts at the payable, so a cash sale taken at once pays exactly the amount
        // due.
        noteGiven.setText(String.format("%.2f", payable));
        noteGiven.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double note = TypeConvertion.parseDouble(s.toString());
                // Payable 86 with a note of 100 shows change 14.00 and balance 0.00; a note of 50
                // shows change 0.00 and balance 36.00.
                change.setText(String.format("%.2f", Math.max(0, note - payable)));
                balance.setText(String.format("%.2f", Math.max(0, payable - note)));
            }
        });
        View.OnClickListener choose = v -> {
            // The mode is chosen by which button was clicked, and the layouts follow: multi shows
            // both the cash and card parts.
            mode[0] = v == card ? "card" : v == credit ? "credit_sale" : v == multi ? "multi" : "cash";
            cashLayout.setVisibility(v == cash || v == multi ? View.VISIBLE : View.GONE);
            cardLayout.setVisibility(v == card || v == multi ? View.VISIBLE : View.GONE);
            payLaterLayout.setVisibility(v == credit ? View.VISIBLE : View.GONE);
            multiLayout.setVisibility(v == multi ? View.VISIBLE : View.GONE);
            for (Button b : new Button[]{cash, card, credit, multi}) b.setSelected(b == v);
        };
        for (Button b : new Button[]{cash, card, credit, multi}) b.setOnClickListener(choose);
        // The popup always opens in cash mode.
        choose.onClick(cash);

        View.OnClickListener done = v -> {
            Payment payment = new Payment();
            double note = TypeConvertion.parseDouble(noteGiven.getText().toString());
            // Card details are needed for card mode, or for multi when the note covers less than
            // the payable, leaving a balance for the card.
            boolean cardNeeded = mode[0].equals("card") || (mode[0].equals("multi") && note < payable);
            if (cardNeeded && (cardType.getSelectedItemPosition() == 0 || bank.getSelectedItemPosition() == 0 || chequeNo.getText().toString().trim().isEmpty())) {
                Toasty.error(activity, TextString.textSelectByVarname(db, "pos_sale_payment_popbox_card_validation").getText(), Toast.LENGTH_LONG).show();
                return;
            }
            if (cardNeeded) {
                payment.cardType = cardType.getSelectedItem().toString();
                payment.bankName = bank.getSelectedItem().toString();
                payment.chequeNo = chequeNo.getText().toString().trim();
            }
            switch (mode[0]) {
                case "card":
                    payment.mode = "Card";
                    // Card is taken as paying the whole amount due.
                    payment.paid = payable;
                    break;
                case "credit_sale":
                    // A credit sale needs a pay-later user found locally with that name and
                    // password; on success nothing is recorded as paid.
                    if (!PosInvoicePayLaterUser.checkIfUserExists(db, payLaterUser.getText().toString().trim(), payLaterPassword.getText().toString())) {
                        Toasty.error(activity, "Wrong pay later user name or password", Toast.LENGTH_LONG).show();
                        return;
                    }
                    payment.mode = "Pay Later";
                    break;
                case "multi":
                    payment.mode = "Multi";
                    // Multi records the full amount as paid, with the note capped at the payable:
                    // payable 86 with a note of 50 gives paid 86, note 50 and 36 on the card.
                    payment.paid = payable;
                    payment.noteGiven = Math.min(note, payable);
                    break;
                default:
                    // Cash pays at most the payable: a note of 100 on 86 pays 86 with change 14; a
                    // note of 50 pays 50 with no change and leaves 36 due.
                    payment.paid = Math.min(note, payable);
                    payment.noteGiven = note;
                    payment.change = Math.max(0, note - payable);
            }
            // Both buttons share this handler; print is true only when the click came from the
            // done button.
            onPayment.onPayment(payment, v.getId() == R.id.make_payment);
        };
        FontSettings.setTextFont((Button) view.findViewById(R.id.make_payment), activity, db, "pos_sale_payment_popbox_invoice_done").setOnClickListener(done);
        FontSettings.setTextFont((Button) view.findViewById(R.id.make_payment_print_later), activity, db, "pos_sale_payment_popbox_invoice_done_noprint").setOnClickListener(done);
    }
}
