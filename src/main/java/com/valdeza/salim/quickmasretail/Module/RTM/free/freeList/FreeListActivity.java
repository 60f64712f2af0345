/*
 * Builds the list from every FreeInvoiceHead whose status is not 0, hands the heads to
 * FreeListAdapter and adds a footer with the invoice count and the summed quantity. Header texts
 * and fonts come from the database, and the home button goes back to MainActivity.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.free.freeList;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.free.FreeInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.free.adapter.FreeListAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.apps.Apps;

import java.util.ArrayList;

/**
 * The free product list, the twin of CrmList: the saved free invoices with their count and the
 * total quantity given.
 */
public class FreeListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_product_sale_list);
        DBInitialization db = new DBInitialization(this, null, null, 1);
        ((TextView) findViewById(R.id.text1)).setText(DashboardSubMenu.getMenuText(db, "rtm_activity_list_1_1"));
        FontSettings.setTextFont((TextView) findViewById(R.id.invoice_id), this, db, "memo_invoice_id");
        FontSettings.setTextFont((TextView) findViewById(R.id.quantity), this, db, "Outlet");
        FontSettings.setTextFont((TextView) findViewById(R.id.amount), this, db, "Quantity");
        FontSettings.setTextFont((TextView) findViewById(R.id.action), this, db, "memo_action");
        FontSettings.setTextFont((TextView) findViewById(R.id.sell_invoice_home), this, db, "datadownload_backToHome")
                .setOnClickListener(v -> Apps.redirect(this, MainActivity.class, true));
        ListView list = findViewById(R.id.memo_list);
        // Heads with status 0 are pending invoices, so they are left out of both the list and the
        // totals.
        ArrayList<FreeInvoiceHead> invoices = FreeInvoiceHead.select(db, "status!=0");
        int quantity = 0;
        // Three heads with 2, 0 and 6 give a footer total of 8; no heads give 0 and a count of 0.
        for (FreeInvoiceHead head : invoices) quantity += head.getQuantity();
        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.memo_list_footer, list, false);
        // The count label is the memo_total_count text followed by a space and the number of
        // listed invoices.
        FontSettings.setTextFont((TextView) footer.findViewById(R.id.invoice_id_total), this, TextString.textSelectByVarname(db, "memo_total_count").getText() + " " + invoices.size());
        FontSettings.setTextFont((TextView) footer.findViewById(R.id.amount_total), this, String.valueOf(quantity));
        // The adapter is given the application context rather than this activity.
        list.setAdapter(new FreeListAdapter(getApplicationContext(), invoices));
        list.addFooterView(footer);
    }
}
