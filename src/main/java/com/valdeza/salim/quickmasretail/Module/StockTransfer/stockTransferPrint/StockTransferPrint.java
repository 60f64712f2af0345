/*
 * Loads one transfer head and its lines from the local database in onCreate, fills the header
 * texts, and has ScrollListView bind each line through lineRow by name. The print button builds
 * the receipt with text, from the same head and lines plus the stored user row read at the moment
 * of printing, and passes it to BluetoothPrinter. head and lines are set once and shared by the
 * screen and the receipt.
 */
package com.valdeza.salim.quickmasretail.Module.StockTransfer.stockTransferPrint;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferDetails;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferHead;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.RTM.RTMInvoiceList.PrintView.Memo_Print;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.BluetoothPrinter;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;

import java.util.ArrayList;

/**
 * One stock transfer (extra id) on screen, its head and lines, and printed as 32-column text.
 */
public class StockTransferPrint extends AppCompatActivity {

    /**
     * Starts as an empty head, which stays in place when no row matches the id.
     */
    private StockTransferHead head = new StockTransferHead();
    private ArrayList<StockTransferDetails> lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_transfer_print);
        DBInitialization db = new DBInitialization(this, null, null, 1);
        String id = getIntent().getStringExtra("id");
        // If several rows matched, the last one would be kept.
        for (StockTransferHead h : StockTransferHead.select(db, "id=" + id)) head = h;
        // Lines are looked up by the loaded head's id, not by the raw extra.
        lines = StockTransferDetails.select(db, "transfer_id=" + head.getId());
        ((TextView) findViewById(R.id.tv_transfer_no)).setText("Transfer : TRA-" + head.getId());
        ((TextView) findViewById(R.id.tv_transfer_from)).setText("From : " + head.getTransfer_by());
        ((TextView) findViewById(R.id.tv_transfer_to)).setText("To : " + head.getTransfer_to());
        ((TextView) findViewById(R.id.tv_transfer_date)).setText("Date : " + head.getDate_time());
        ((TextView) findViewById(R.id.tv_total_quantity)).setText("Total : " + head.getTotal_quantity());
        ScrollListView.loadListView(this, findViewById(R.id.lv_transfer_lines), R.layout.stock_transfer_line, lines, "lineRow", 0, lines.size(), false);
        Button print = findViewById(R.id.btn_print);
        // The receipt is built on each tap, so the print time is the time of the tap.
        print.setOnClickListener(v -> new BluetoothPrinter(this, print).findBT(text(new User().select(db, "1=1")), ""));
    }

    /**
     * Fills one line row with the product and its sent, delivered and received quantities.
     */
    public void lineRow(ViewData data) {
        StockTransferDetails line = (StockTransferDetails) data.object;
        ((TextView) data.view.findViewById(R.id.tv_product)).setText(line.getProduct_name());
        ((TextView) data.view.findViewById(R.id.tv_quantity)).setText(String.valueOf(line.getQuantity()));
        ((TextView) data.view.findViewById(R.id.tv_delivered)).setText(String.valueOf(line.getDelivered_qty()));
        ((TextView) data.view.findViewById(R.id.tv_received)).setText(String.valueOf(line.getReceived_qty()));
    }

    /**
     * The receipt: 14 + 6 + 6 + 6 = 32 columns a line.
     */
    private String text(User user) {
        StringBuilder p = new StringBuilder();
        // The company name and the title are centred across 32 columns.
        p.append(Memo_Print.getDataCentralized(user.getCompany_name(), 32));
        p.append(Memo_Print.getDataCentralized("Stock Transfer", 32));
        p.append("Transfer : TRA-").append(head.getId()).append("\n");
        p.append("From : ").append(head.getTransfer_by()).append("\n");
        p.append("To : ").append(head.getTransfer_to()).append("\n");
        p.append("Date : ").append(head.getDate_time()).append("\n");
        // 32 dashes, one full printed line, with no line break appended.
        p.append("--------------------------------");
        // Header row: Product in 14 columns, then Qty, Dlvd and Rcvd in 6 columns each.
        p.append(Memo_Print.getDataStringString("Product", 14, false)).append(Memo_Print.getDataStringString("Qty", 6, true))
                .append(Memo_Print.getDataStringString("Dlvd", 6, true)).append(Memo_Print.getDataStringString("Rcvd", 6, true));
        for (StockTransferDetails line : lines) {
            p.append(Memo_Print.getDataStringString(line.getProduct_name(), 14, false))
                    .append(Memo_Print.getDataStringString(String.valueOf(line.getQuantity()), 6, true))
                    .append(Memo_Print.getDataStringString(String.valueOf(line.getDelivered_qty()), 6, true))
                    .append(Memo_Print.getDataStringString(String.valueOf(line.getReceived_qty()), 6, true));
        }
        p.append("--------------------------------");
        // The total row fills only the product and quantity columns, 20 of the 32, and ends with a
        // line break.
        p.append(Memo_Print.getDataStringString("Total", 14, false)).append(Memo_Print.getDataStringString(String.valueOf(head.getTotal_quantity()), 6, true)).append("\n");
        p.append("Print by : ").append(user.getUser_name()).append("\n");
        p.append("Print time : ").append(DateTimeCalculation.getCurrentDateTime()).append("\n");
        return p.toString();
    }
}
