/*
 * Lists every free-product invoice head whose status is not 0. Header texts and column labels come
 * from the database, a footer shows the invoice count and the summed product quantity, and a home
 * button returns to the dashboard.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSaleList;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.FreeProductInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;

import java.util.ArrayList;

public class FreeProductSaleList extends AppCompatActivity {
    private DBInitialization db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_free_product_sale_list);

        // Database helper opened with version 1, used for the menu image, the label texts and the
        // invoice heads.
        db = new DBInitialization(this,null,null,1);

        DashboardMenu menu = DashboardMenu.selectByVarname(db,"dashboard_sell_rtm_list");
        UIComponent.setLinearLayoutBackground((LinearLayout)findViewById(R.id.image1),menu.getImage(),this);
        TextView tv = (TextView) findViewById(R.id.text1);
        tv.setTypeface(FontSettings.getFont(this));
        tv.setText(DashboardSubMenu.getMenuText(db, "rtm_activity_list_2"));

        TextView invoice_id = (TextView) findViewById(R.id.invoice_id);
        FontSettings.setTextFont(invoice_id, this, db, "memo_invoice_id");

        // The view with id quantity gets the Outlet label and the one with id amount gets the
        // Quantity label, matching the footer, where amount_total holds the quantity sum.
        TextView quantity = (TextView) findViewById(R.id.quantity);
        FontSettings.setTextFont(quantity, this, db, "Outlet");

        TextView amount = (TextView) findViewById(R.id.amount);
        FontSettings.setTextFont(amount, this, db, "Quantity");

        TextView action = (TextView) findViewById(R.id.action);
        FontSettings.setTextFont(action, this, db, "memo_action");

        ListView list = (ListView) findViewById(R.id.memo_list);

        Button print = (Button) findViewById(R.id.memo_print);
        print = FontSettings.setTextFont(print, this, db, "memopopup_print");

        Button sellInvoiceHome = (Button) findViewById(R.id.sell_invoice_home);
        sellInvoiceHome = FontSettings.setTextFont(sellInvoiceHome, this, db, "datadownload_backToHome");
        // Only heads with a status other than 0 are listed and counted.
        ArrayList<FreeProductInvoiceHead> memos = FreeProductInvoiceHead.select(db,"status!=0");
        int size = memos.size();
        int c_1=0;

        // Sums each head's product quantity; e.g. heads of 2, 4 and 6 units give a footer count of
        // 3 and a total of 12.
        for (FreeProductInvoiceHead mMemo : memos) {
            c_1 += mMemo.getProduct_quantity();
        }

        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.memo_list_footer, list, false);

        // Footer text is the stored count label, a space, then the number of listed heads.
        String total_entry = TextString.textSelectByVarname(db,"memo_total_count").getText() + " " +size;
        TextView invoice_id_total = (TextView) footer.findViewById(R.id.invoice_id_total);
        FontSettings.setTextFont(invoice_id_total, this, total_entry);

        TextView quantity_total = (TextView) footer.findViewById(R.id.quantity_total);
        // The outlet column has no total, so its footer cell is set to an empty string.
        FontSettings.setTextFont(quantity_total, this, "");

        TextView amount_total = (TextView) footer.findViewById(R.id.amount_total);
        FontSettings.setTextFont(amount_total, this, String.valueOf(c_1));

        ListAdapter adapter = new Adaptar_free_product_list(getApplicationContext(), memos );
        list.setAdapter(adapter);
        // The footer is added after the adapter is set; it stays below the rows and counts as an
        // extra list position.
        list.addFooterView(footer);

        sellInvoiceHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FreeProductSaleList.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK clears the existing task so the dashboard becomes its
                // only activity and back does not return to this list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
