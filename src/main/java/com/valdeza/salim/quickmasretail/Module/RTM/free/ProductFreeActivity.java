/*
 * Screen where the user picks an outlet from a dropdown and then sees, in a two-column grid, the
 * free products that apply to that outlet. onCreate sets the layout, binds the views, opens the
 * database and loads the user record, then builds the header, the footer menu and the data, in
 * that order. The later steps read db, cSystemInfo and the bound fields, so those must be set
 * first. Choosing an outlet filters products by the outlet's route and section and by the user's
 * name. It moves products of the outlet's own companies to the front, groups them by company and
 * passes every company's free list, with the chosen outlet id, to ProductFreeAdapter.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.free;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.free.adapter.ProductFreeAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Structure.MenuNameLink;
import com.valdeza.salim.quickmasretail.Utility.CallBack;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;

import java.util.ArrayList;
import java.util.List;

public class ProductFreeActivity extends AppCompatActivity {

    private DBInitialization db;
    private Context context;
    private User cSystemInfo;
    /**
     * Id of the chosen outlet as a string, empty until the user picks one; it is handed to each
     * new ProductFreeAdapter.
     */
    private String invoiceOutlet = "";

    // bound by ProductFreeActivity$$ViewBinder
    RecyclerView rvProductSelection;
    LinearLayout llHeaderImage;
    TextView llHeaderText;
    ImageView appLogo;
    ImageView homePageLogo;
    LinearLayout llFooterHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_product_selection);

        context = this;

        // Must follow setContentView, because binding looks the views up in the content layout,
        // and must precede the setup methods, which use the bound fields.
        ButterKnife.bind(this);

        db = new DBInitialization(this, null, null, 1);
        cSystemInfo = new User();
        // The always-true condition selects without a filter; this record supplies the app icon
        // and the user name used in the product query.
        cSystemInfo.select(db, "1=1");

        setupTopHeader();
        setupBottomMenu();
        setupData();
    }

    private void setupTopHeader(){
        DashboardMenu cDashboardMenu = DashboardMenu.selectByVarname(db, "dashboard_sell_rtm");
        UIComponent.setLinearLayoutBackground(llHeaderImage, cDashboardMenu.getImage(), this);
        llHeaderText.setTypeface(FontSettings.getFont(this));
        llHeaderText.setText(DashboardSubMenu.getMenuText(db, "rtm_activity_1_1"));
    }

    private void setupBottomMenu() {
        UIComponent.setImageView(this, appLogo, cSystemInfo.getApp_icon());
        DashboardMenu cDashboardMenu = new DashboardMenu();
        ArrayList<DashboardMenu> allMenu = cDashboardMenu.select(db, "category='menu'");
        ArrayList<DashboardMenu> allFooterItems = cDashboardMenu.select(db, "category='footer'");
        // One footer item is inflated for each footer-category menu row, in the order select
        // returns them.
        for (int i = 0; i < allFooterItems.size(); i++) {
            final DashboardMenu ifm = allFooterItems.get(i);
            // attachToRoot is false, so the item gets layout params from llFooterHolder but is
            // added only by the explicit addView below.
            ViewGroup placeHolder = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dashboard_footer_iteam, llFooterHolder, false);
            LinearLayout layout_holder = placeHolder.findViewById(R.id.layout_holder);
            ImageView image = (ImageView) placeHolder.findViewById(R.id.image);
            TextView text = (TextView) placeHolder.findViewById(R.id.text);
            text.setTypeface(FontSettings.getFont(this));
            text.setText(String.valueOf(ifm.getText()));
            // An image that cannot be loaded leaves this item without a picture instead of
            // stopping the loop.
            try {
                image.setImageBitmap(FileManagerSetting.getImageFromFile(ifm.getImage(), this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String link = new MenuNameLink(allFooterItems.get(i).getText(), allFooterItems.get(i).getVarname()).getLink();
            layout_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallBack callBack = new CallBack("Module.Dashboard.MainActivity", link);
                    callBack.call(String.valueOf(ifm.getId()), context);
                }
            });
            llFooterHolder.addView(placeHolder);
        }

        //footer logo holder
        ArrayList<DashboardMenu> logo = cDashboardMenu.select(db, "category='logo'");
        // Only the first logo row is used; with none, homePageLogo keeps its layout image.
        if (logo.size() > 0) {
            homePageLogo.setImageBitmap(FileManagerSetting.getImageFromFile(logo.get(0).getImage(), this));
        }
    }

    private void setupData(){
        Spinner dropdown = (Spinner) findViewById(R.id.sell_dashboardSpinner);
        rvProductSelection.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvProductSelection.setHasFixedSize(true);
        rvProductSelection.setNestedScrollingEnabled(false);

        final ArrayList<Outlet> outlets = Outlet.select(db, "1=1");

        // Index into outlets of the outlet passed in by the caller, or -1 when none matches.
        int selectedPosition = -1;
        int tmpOutletId = -1;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra must be a String holding an integer: another type throws
            // ClassCastException, and a missing key yields null, which parseInt rejects with
            // NumberFormatException.
            tmpOutletId = Integer.parseInt((String)extras.get("invoiceOutlet"));
        }

        // Because this flag is true, a preselected outlet disables the spinner, so the user cannot
        // change the outlet.
        boolean selectEnableFlag = true;

        final List<String> items = new ArrayList<>();

        // Entry 0 is a prompt text, so outlet k sits at spinner position k + 1. This offset
        // explains the +1 when preselecting and the -1 when reading a selection.
        TextString cItemString = TextString.textSelectByVarname(db, "sellDashboard_selectOutlet");
        items.add(cItemString.getText());
        int i = 0;
        for (Outlet o : outlets) {
            // If several outlets share the id, the last one wins.
            if(o.getId() == tmpOutletId){
                selectedPosition = i;
            }
            items.add(o.getOutlet_name());
            i++;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropdown.setAdapter(adapter);

        if (selectedPosition > -1){
            // Example: a match at outlets index 2 selects spinner position 3; setting the
            // selection also fires onItemSelected, which loads that outlet's products.
            dropdown.setSelection(selectedPosition + 1);
            dropdown.setEnabled(!selectEnableFlag);
        }

        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the prompt at position 0 does nothing, so the grid keeps whatever it
                // showed before.
                if (position > 0) {
                    int tmpPosition = position - 1;
                    invoiceOutlet = String.valueOf(outlets.get(tmpPosition).getId());
                    String outletRoute = String.valueOf(outlets.get(tmpPosition).getRoute());
                    String outletSection = String.valueOf(outlets.get(tmpPosition).getSection());

                    // Route and user name must match exactly. Section is matched with LIKE against
                    // ",section,", which expects the product's sections as a comma list with
                    // commas at both ends. For example, section 4 matches ",2,4,7," but not "14".
                    // sqlEscapeString quotes and escapes each value.
                    ArrayList<Product> allProduct = Product.select(db, "route=" + DatabaseUtils.sqlEscapeString(outletRoute)
                            + " AND section LIKE " + DatabaseUtils.sqlEscapeString("%," + outletSection + ",%")
                            + " AND order_permission=" + DatabaseUtils.sqlEscapeString(String.valueOf(cSystemInfo.getUser_name())));
                    ArrayList<Product> allProductCompanyFiltered = new ArrayList<>();

                    // The case-insensitive substring test puts products of companies named in
                    // outlet_for at the front. Each goes in at index 0, so their order reverses,
                    // while the rest keep their order. Example: A(X), B(Y), C(X) with outlet_for
                    // "X" gives C, A, B.
                    for (Product p : allProduct) {
                        if (outlets.get(tmpPosition).getOutlet_for().toUpperCase().contains(p.getCompany().toUpperCase()))
                            allProductCompanyFiltered.add(0, p);
                        else
                            allProductCompanyFiltered.add(p);
                    }
                    // Company order, and so the order of the free lists below, is whatever
                    // getCompanyStruct builds from this list.
                    ArrayList<Company> tmpCompany = Company.getCompanyStruct(allProductCompanyFiltered);

                    ArrayList<Product> free = new ArrayList<>();

                    // Every company's free list is shown, in the companies' order.
                    for (Company company : tmpCompany) {

                        if (!company.getFree().isEmpty()) {
                            free.addAll(company.getFree());
                        }
                    }

                    // A new adapter is made on every selection and replaces the previous grid
                    // content.
                    ProductFreeAdapter cProductFreeAdapter = new ProductFreeAdapter(ProductFreeActivity.this, free, invoiceOutlet);
                    rvProductSelection.setAdapter(cProductFreeAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
