/*
 * Builds a transfer in memory as lines, then writes it in one pass that lowers each product's
 * stock, inserts the lines and finally the head. addLine and save both reread quantity_left from
 * the database, so the stock check and the deduction use the current count, not the spinner's copy
 * loaded in onCreate. The lines list is the only state shared between them and is emptied after
 * each save. showTransfers reloads the transfer list after onCreate and after every save, and
 * ScrollListView calls transferRow by name for each row.
 */
package com.valdeza.salim.quickmasretail.Module.StockTransfer.NewStockTransfer;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferDetails;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferHead;
import com.valdeza.salim.quickmasretail.Model.POS.Warehouse;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RegularSale.StockActivity;
import com.valdeza.salim.quickmasretail.Module.StockTransfer.DeliverStockTransfer.DeliverStock;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.TypeConvertion;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.apps.Apps;

import java.util.ArrayList;
import java.util.List;

import es.dmoral.toasty.Toasty;

/**
 * Stock transfers to another location: a new one (products and quantities, taken from the stock
 * at once, as a draft) and the list of transfers, whose drafts are delivered from here.
 */
public class NewStockTransfer extends AppCompatActivity {

    private DBInitialization db;
    private User user;
    private Spinner transferTo, productSpinner;
    /**
     * Products that had stock when the screen opened. The list is not reloaded after a save, so a
     * product that has been used up stays listed, but addLine refuses it because any positive
     * quantity exceeds 0.
     */
    private List<PosProduct> products;
    /**
     * Pending lines, at most one per product; repeated adds raise that line's quantity.
     */
    private final ArrayList<StockTransferDetails> lines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_stock_transfer);
        db = new DBInitialization(this, null, null, 1);
        // The single stored user row supplies the sending location, used for the head and for both
        // location filters.
        user = new User().select(db, "1=1");

        List<String> locations = new ArrayList<>();
        // The placeholder takes position 0, which save rejects, so a real location must be chosen.
        locations.add("Select Location");
        // The sending location is left out of the destinations; sqlEscapeString quotes its name
        // for the filter.
        for (Warehouse warehouse : Warehouse.select(db, "warehouse_name!=" + DatabaseUtils.sqlEscapeString(user.getSelected_location()))) {
            locations.add(warehouse.getName());
        }
        transferTo = findViewById(R.id.sp_transfer_to);
        transferTo.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, locations));
        products = PosProduct.select(db, "quantity_left > 0");
        productSpinner = findViewById(R.id.sp_product);
        // ArrayAdapter shows each product by its toString.
        productSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, products));

        findViewById(R.id.btn_add_line).setOnClickListener(v -> addLine());
        findViewById(R.id.btn_save_transfer).setOnClickListener(v -> save());
        showTransfers();
    }

    /**
     * The chosen product and quantity as a line; refused above what is left of the product.
     */
    private void addLine() {
        if (productSpinner.getSelectedItem() == null) return;
        PosProduct product = (PosProduct) productSpinner.getSelectedItem();
        EditText quantityText = findViewById(R.id.et_quantity);
        int quantity = TypeConvertion.parseInt(quantityText.getText().toString());
        StockTransferDetails line = null;
        // Finds the line that already holds this product, so a repeat add tops it up instead of
        // adding a second line.
        for (StockTransferDetails l : lines) {
            if (l.getProduct_id() == product.getId()) line = l;
        }
        // Example: 3 already listed and 4 entered gives 7 wanted; with 6 in stock that is refused,
        // and with 8 the line becomes 7.
        int wanted = quantity + (line == null ? 0 : line.getQuantity());
        // Zero or negative entries are refused before any stock is read.
        if (quantity <= 0) {
            Toasty.error(this, "Please enter a quantity", Toast.LENGTH_LONG, true).show();
            return;
        }
        // Rereads the stock for this product, so transfers saved earlier on this screen are
        // already taken off.
        product.setQuantity_left(PosProduct.select(db, "id=" + product.getId()).get(0).getQuantity_left());
        if (wanted > product.getQuantity_left()) {
            Toasty.error(this, "Only " + product.getQuantity_left() + " " + product.getProduct_name() + " in stock", Toast.LENGTH_LONG, true).show();
            return;
        }
        if (line == null) {
            line = new StockTransferDetails();
            line.setProduct_id(product.getId());
            line.setProduct_name(product.getProduct_name());
            lines.add(line);
        }
        // The line holds the running total, not just the amount entered this time.
        line.setQuantity(wanted);
        quantityText.setText("");
        List<String> shown = new ArrayList<>();
        // The visible list is rebuilt from all lines every time.
        for (StockTransferDetails l : lines) shown.add(l.getProduct_name() + " x " + l.getQuantity());
        ((ListView) findViewById(R.id.lv_transfer_lines)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown));
    }

    /**
     * Writes the draft transfer and its lines and takes their quantities from the stock.
     */
    private void save() {
        if (transferTo.getSelectedItemPosition() <= 0) {
            Toasty.error(this, "Please select a location", Toast.LENGTH_LONG, true).show();
            return;
        }
        if (lines.isEmpty()) {
            Toasty.error(this, "Please add a product", Toast.LENGTH_LONG, true).show();
            return;
        }
        StockTransferHead head = new StockTransferHead();
        // The id is the current time in whole seconds since the epoch, cast to int; it also forms
        // the TRA- number shown and links the lines to the head.
        head.setId((int) (System.currentTimeMillis() / 1000));
        head.setDate_time(DateTimeCalculation.getCurrentDateTime());
        head.setTransfer_by(user.getSelected_location());
        head.setTransfer_to(transferTo.getSelectedItem().toString());
        int quantity = 0;
        double amount = 0;
        // Each product is deducted and saved before its line is inserted, and the head is inserted
        // only after the loop, once the totals are known.
        for (StockTransferDetails line : lines) {
            PosProduct product = PosProduct.select(db, "id=" + line.getProduct_id()).get(0);
            quantity += line.getQuantity();
            // The amount uses each product's current price; for example, 3 at 10.0 and 2 at 5.5
            // give quantity 5 and amount 41.0.
            amount += line.getQuantity() * product.getPrice();
            product.setQuantity_left(product.getQuantity_left() - line.getQuantity());
            product.update(db);
            line.transfer_id = head.getId();
            line.insert(db);
        }
        head.setTotal_quantity(quantity);
        head.setTotal_amount(amount);
        head.insert(db);
        // With the lines cleared, a second tap on save is refused with the add-a-product message.
        lines.clear();
        ((ListView) findViewById(R.id.lv_transfer_lines)).setAdapter(null);
        Toasty.success(this, "Transfer TRA-" + head.getId() + " saved", Toast.LENGTH_LONG, true).show();
        showTransfers();
    }

    private void showTransfers() {
        // Only transfers sent from the user's selected location are listed.
        ArrayList<StockTransferHead> transfers = StockTransferHead.select(db, "transfer_by=" + DatabaseUtils.sqlEscapeString(user.getSelected_location()));
        ScrollListView.loadListView(this, findViewById(R.id.lv_transfers), R.layout.pos_stock_list, transfers, "transferRow", 0, 100, true);
    }

    /**
     * Row callback named "transferRow": a draft's action delivers it.
     */
    public void transferRow(ViewData data) {
        StockTransferHead head = (StockTransferHead) data.object;
        FontSettings.setTextFont((TextView) data.view.findViewById(R.id.invoice_id), this, "TRA-" + head.getId());
        FontSettings.setTextFont((TextView) data.view.findViewById(R.id.date), this, head.getTransfer_to() + "\n" + DateTimeCalculation.getDate(head.getDate_time()));
        FontSettings.setTextFont((TextView) data.view.findViewById(R.id.quantity), this, String.valueOf(head.getTotal_quantity()));
        // The amount column shows the status instead: 0 is Draft, anything else Delivered.
        FontSettings.setTextFont((TextView) data.view.findViewById(R.id.amount), this, head.getStatus() == 0 ? "Draft" : "Delivered");
        data.view.findViewById(R.id.action).setOnClickListener(v -> {
            // Delivered transfers ignore the tap; only drafts open the delivery screen, with their
            // id.
            if (head.getStatus() != 0) return;
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(head.getId()));
            Apps.redirect(this, DeliverStock.class, true, bundle);
        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the stock screen instead of simply closing this one.
        Apps.redirect(this, StockActivity.class, true);
    }
}
