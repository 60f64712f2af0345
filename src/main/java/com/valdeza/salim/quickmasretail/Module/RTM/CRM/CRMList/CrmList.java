/*
 * Lists the committed CRM invoice heads from the local database, with column labels and a footer
 * count. Labels are set through FontSettings, looked up by text variable names, so the column
 * views reuse keys such as "Outlet" and "Quantity" even where a view's id differs. The home button
 * goes back to MainActivity and passes true to Apps.redirect.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMList;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.CRMInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.adapter.CRMListAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.apps.Apps;

import java.util.ArrayList;

/**
 * The CRM list screen, the twin of MiList: the saved CRM invoices with their count.
 */
public class CrmList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_product_sale_list);
        DBInitialization db = new DBInitialization(this, null, null, 1);
        ((TextView) findViewById(R.id.text1)).setText(DashboardSubMenu.getMenuText(db, "rtm_activity_list_3"));
        FontSettings.setTextFont((TextView) findViewById(R.id.invoice_id), this, db, "memo_invoice_id");
        FontSettings.setTextFont((TextView) findViewById(R.id.quantity), this, db, "Outlet");
        FontSettings.setTextFont((TextView) findViewById(R.id.amount), this, db, "Quantity");
        FontSettings.setTextFont((TextView) findViewById(R.id.action), this, db, "memo_action");
        FontSettings.setTextFont((TextView) findViewById(R.id.sell_invoice_home), this, db, "datadownload_backToHome")
                .setOnClickListener(v -> Apps.redirect(this, MainActivity.class, true));
        ListView list = findViewById(R.id.memo_list);
        // Only heads whose status is not 0 are listed; CRMCurrentInvoice.commit saves heads with
        // status 1.
        ArrayList<CRMInvoiceHead> invoices = CRMInvoiceHead.select(db, "status!=0");
        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.memo_list_footer, list, false);
        // The footer shows the "memo_total_count" text, a space and the number of heads, so three
        // invoices end in " 3".
        FontSettings.setTextFont((TextView) footer.findViewById(R.id.invoice_id_total), this, TextString.textSelectByVarname(db, "memo_total_count").getText() + " " + invoices.size());
        // The adapter is given the application context, not this activity.
        list.setAdapter(new CRMListAdapter(getApplicationContext(), invoices));
        list.addFooterView(footer);
    }
}
