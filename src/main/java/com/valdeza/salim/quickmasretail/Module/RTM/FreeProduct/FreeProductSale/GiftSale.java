/*
 * Lets the user pick an outlet and shows, in a two-column grid, the gifts that match its route and
 * section and the current user's order permission. The screen carries the rtm_activity_2 title,
 * which FreeProductCurrentInvoice also uses. Outlets are read once. Each pick queries products
 * again, groups them by company through Company.getCompanyStruct and keeps only each company's
 * gifts. FreeProductAdapter gets the outlet id as a string, the form the current-invoice screen
 * sends back as invoiceOutlet.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSale;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.adapter.FreeProductAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;

import java.util.ArrayList;

/**
 * The gift select screen, the twin of CrmSale: an outlet (or the one passed as invoiceOutlet, then
 * fixed) and the gifts of its route and section, whose popups add pending gift lines.
 */
public class GiftSale extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_product_selection);
        DBInitialization db = new DBInitialization(this, null, null, 1);
        ((TextView) findViewById(R.id.tv_header_text)).setText(DashboardSubMenu.getMenuText(db, "rtm_activity_2"));
        RecyclerView grid = findViewById(R.id.rv_product_selection);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        ArrayList<Outlet> outlets = Outlet.select(db, "1=1");
        String passed = getIntent().getStringExtra("invoiceOutlet");
        ArrayList<String> names = new ArrayList<>();
        // Slot 0 is a prompt, so every outlet sits one place after its index in outlets.
        names.add(TextString.textSelectByVarname(db, "sellDashboard_selectOutlet").getText());
        int selected = 0;
        for (Outlet outlet : outlets) {
            names.add(outlet.getOutlet_name());
            // With no extra passed, equals(null) is false and selected stays 0. E.g. passed "4",
            // with the id-4 outlet first in outlets, gives selected 1.
            if (String.valueOf(outlet.getId()).equals(passed)) selected = names.size() - 1;
        }
        Spinner spinner = findViewById(R.id.sell_dashboardSpinner);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the prompt loads nothing and leaves the grid as it was.
                if (position == 0) return;
                Outlet outlet = outlets.get(position - 1);
                // sqlEscapeString quotes each value. The pattern "%,S,%" only matches where S
                // stands between two commas in the stored section list.
                ArrayList<Product> products = Product.select(db, "route=" + DatabaseUtils.sqlEscapeString(outlet.getRoute())
                        + " AND section LIKE " + DatabaseUtils.sqlEscapeString("%," + outlet.getSection() + ",%")
                        + " AND order_permission=" + DatabaseUtils.sqlEscapeString(new User().select(db, "1=1").getUser_name()));
                ArrayList<Product> gifts = new ArrayList<>();
                for (Company company : Company.getCompanyStruct(products)) gifts.addAll(company.getGifts());
                // Each pick swaps in a new adapter, so the grid never mixes gifts of two outlets.
                grid.setAdapter(new FreeProductAdapter(GiftSale.this, gifts, String.valueOf(outlet.getId())));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A passed outlet is preselected and locked, so gift lines from this visit stay with one
        // outlet. setSelection fires onItemSelected, which loads that outlet's gifts.
        if (selected > 0) {
            spinner.setSelection(selected);
            spinner.setEnabled(false);
        }
    }
}
