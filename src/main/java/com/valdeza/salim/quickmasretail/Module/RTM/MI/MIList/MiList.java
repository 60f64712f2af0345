/*
 * Lists the MI invoice heads whose status is not 0, with column headings, a footer that counts
 * them and a button back to the dashboard. The screen is fixed to portrait and reuses the
 * free-product sale list layout. The heading, labels and header background are read from the
 * database through FontSettings, DashboardSubMenu, TextString and DashboardMenu. The rows are
 * drawn by Adaptar_crm_product_list, which receives the filtered list.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.MI.MIList;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.MI.MIInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;

import java.util.ArrayList;

public class MiList extends AppCompatActivity {

    private DBInitialization db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is set before super.onCreate so the activity is not created in another
        // orientation first.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_free_product_sale_list);

        db = new DBInitialization(this, null, null, 1);
        // This dashboard menu row supplies the image used as the header background below.
        DashboardMenu dashboardMenu=DashboardMenu.selectByVarname(db,"dashboard_sell_rtm_list");

        LinearLayout backgroundImage = (LinearLayout) findViewById(R.id.image1);
        UIComponent.setLinearLayoutBackground(backgroundImage, dashboardMenu.getImage(), this);
        TextView activityTitle = ((TextView) findViewById(R.id.text1));
        activityTitle.setTypeface(FontSettings.getFont(this));
        activityTitle.setText(DashboardSubMenu.getMenuText(db,"rtm_activity_list_5"));

        FontSettings.setTextFont((TextView) findViewById(R.id.invoice_id), this,db,"memo_invoice_id");
        FontSettings.setTextFont((TextView) findViewById(R.id.quantity), this,db,"Outlet");
        FontSettings.setTextFont((TextView) findViewById(R.id.amount), this,db,"Quantity");
        FontSettings.setTextFont((TextView) findViewById(R.id.action), this,db,"memo_action");

        final ListView memoList = (ListView) findViewById(R.id.memo_list);
        Button btnPrint = (Button) findViewById(R.id.memo_print);
        FontSettings.setTextFont(btnPrint, this,db,"memopopup_print");
        final Button btnHome = (Button)FontSettings.setTextFont((Button) findViewById(R.id.sell_invoice_home), this,db,"datadownload_backToHome");

        // Heads with status 0 are left out; invoiceLists is the same list under a second name.
        ArrayList<MIInvoiceHead> invoiceList=MIInvoiceHead.select(db,"status!=0");
        ArrayList<MIInvoiceHead> invoiceLists=invoiceList;

        int memoListCount= invoiceLists.size();
        final ViewGroup footer = (ViewGroup)getLayoutInflater().inflate(R.layout.memo_list_footer, memoList, false);
        // The footer shows the stored label text, a space and the count, so 5 heads give the label
        // followed by " 5".
        String totalCount = (TextString.textSelectByVarname(db, "memo_total_count"))
                .getText() + " " + memoListCount;
        FontSettings.setTextFont((TextView) footer.findViewById(R.id.invoice_id_total), this, totalCount);
        // The other two footer cells are set to empty text so that only the count shows.
        FontSettings.setTextFont((TextView) footer.findViewById(R.id.quantity_total), this, "");
        FontSettings.setTextFont((TextView) footer.findViewById(R.id.amount_total), this, "");

        // The adapter is built with the application context rather than this activity.
        Adaptar_crm_product_list adapter = new Adaptar_crm_product_list(getApplicationContext(), invoiceLists);
        memoList.setAdapter(adapter);
        memoList.addFooterView(footer);


        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MiList.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK removes this screen and the rest of the task, so Back
                // from the dashboard does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
