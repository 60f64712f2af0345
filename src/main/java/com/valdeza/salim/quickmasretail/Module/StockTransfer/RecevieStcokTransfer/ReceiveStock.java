/*
 * Loads the lines and head of one stock transfer and shows each line with a spinner of how many to
 * receive now. After a confirmed Receive, the chosen counts are added to the lines, to the head's
 * receive total and to each product's stock, and the lines are then uploaded. dataShow fills the
 * chosen map as rows are bound and receive reads it, so a line that was never bound counts as 0.
 * The server's callback leads back to the screen named by route.
 */
package com.valdeza.salim.quickmasretail.Module.StockTransfer.RecevieStcokTransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferDetails;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferHead;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RegularSale.StockActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Service.UploadData;
import com.valdeza.salim.quickmasretail.Structure.GoodsTransferAPI;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.valdeza.salim.quickmasretail.apps.Apps;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The receiving twin of DeliverStock: the lines of transfer id with how much of what was delivered
 * comes in now (up to what is not received yet). Receiving raises the lines, the transfer and the
 * stock, sends the lines to the server and goes back to the screen named by route.
 */
public class ReceiveStock extends AppCompatActivity {

    private DBInitialization db;
    /**
     * id selects the transfer's head and lines; route picks where back goes.
     */
    private String id = "", route = "";
    /**
     * Loaded once in onCreate; the same objects are shown in the list, used as keys in chosen and
     * updated in receive.
     */
    private ArrayList<StockTransferDetails> lines;
    /**
     * Quantity to receive per line; set to the maximum when a row is bound and changed by that
     * row's spinner.
     */
    private final Map<StockTransferDetails, Integer> chosen = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_stock);
        db = new DBInitialization(this, null, null, 1);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id", "");
            route = extras.getString("route", "");
        }
        lines = StockTransferDetails.select(db, "transfer_id=" + id);
        // If more than one head row matched, the last one's sender name is the one left showing.
        for (StockTransferHead head : StockTransferHead.select(db, "id=" + id)) {
            FontSettings.setTextFont((TextView) findViewById(R.id.transfer_from), this, head.getTransfer_by());
        }
        ScrollListView.loadListView(this, findViewById(R.id.product_list), R.layout.adaptar_exchange_product_list, lines, "dataShow", 0, 100, true);
        Button receive = FontSettings.setTextFont((Button) findViewById(R.id.exchange_btn), this, db, "Receive");
        // Nothing changes until the confirmation's yes button, which dismisses the dialog and then
        // receives.
        receive.setOnClickListener(v -> new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation").getText())
                .setConfirmText(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation_yes").getText())
                .setCancelText(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation_no").getText())
                .setConfirmClickListener(dialog -> {
                    dialog.dismiss();
                    receive();
                })
                .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                .show());
    }

    /**
     * Row callback named "dataShow": 0 up to what was delivered and not received yet, the most by
     * default.
     */
    public void dataShow(ViewData data) {
        StockTransferDetails line = (StockTransferDetails) data.object;
        // With 10 delivered and 4 received, open is 6: the spinner offers 0 to 6, starts at 6, and
        // 6 is stored in chosen.
        int open = line.getDelivered_qty() - line.getReceived_qty();
        FontSettings.setTextFont((TextView) data.view.findViewById(R.id.product_name), this, line.getProduct_name());
        FontSettings.setTextFont((TextView) data.view.findViewById(R.id.product_quantity), this, String.valueOf(open));
        List<String> quantities = new ArrayList<>();
        for (int i = 0; i <= open; i++) quantities.add(String.valueOf(i));
        Spinner spinner = data.view.findViewById(R.id.exchange_quantity);
        spinner.setAdapter(UIComponent.spinnerDataLoad(this, quantities));
        spinner.setSelection(open);
        // Stored here as well as in the listener, so rows the user leaves alone still get the
        // default; a negative open is stored as 0.
        chosen.put(line, Math.max(open, 0));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // The spinner list starts at 0, so the position is the quantity itself.
                chosen.put(line, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * For each head with this id, adds each line's chosen count to the line and to its product's
     * quantity_left and adds the total to the head. One GoodsTransferAPI per line is queued for
     * upload, zero lines included. If no head matches, nothing changes and an empty list is
     * uploaded.
     */
    private void receive() {
        ArrayList<GoodsTransferAPI> upload = new ArrayList<>();
        for (StockTransferHead head : StockTransferHead.select(db, "id=" + id)) {
            int received = 0;
            for (StockTransferDetails line : lines) {
                // A line that dataShow never bound has no entry and receives 0.
                int quantity = chosen.containsKey(line) ? chosen.get(line) : 0;
                received += quantity;
                line.setReceived_qty(line.getReceived_qty() + quantity);
                line.update(db);
                for (PosProduct product : PosProduct.select(db, "id=" + line.getProduct_id())) {
                    product.setQuantity_left(product.getQuantity_left() + quantity);
                    product.update(db);
                }
                upload.add(new GoodsTransferAPI(head, line));
            }
            // Counts of 6 and 2 raise the head's receive quantity by 8.
            head.setReceiveQty(head.getReceiveQty() + received);
            head.update(db);
        }
        // Clearing stops the same counts from being applied again before rows are bound anew.
        chosen.clear();
        UploadData uploadData = new UploadData();
        uploadData.data = upload;
        User user = new User().select(db, "1=1");
        uploadData.map.put("password", user.getPassword());
        // Name and place go in the query and the password in the map.
        uploadData.url = ApiSettings.url_stock_transfer_upload + ApiSettings.getUserDetailsPar(user);
        // The last argument names the public method called back with the reply, so it must match
        // uploadData.
        uploadData.uploaddata(this, this, "", this, "uploadData");
    }

    /**
     * Called back by name once the server has the lines.
     */
    public void uploadData(ArrayList<String> answer) {
        Toasty.success(this, TextString.textSelectByVarname(db, "Product Receive Sucessful").getText(), Toast.LENGTH_LONG).show();
        back();
    }

    private void back() {
        // Any route other than "StockActivity", empty included, leads to MainActivity.
        Apps.redirect(this, "StockActivity".equals(route) ? StockActivity.class : MainActivity.class, true);
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
