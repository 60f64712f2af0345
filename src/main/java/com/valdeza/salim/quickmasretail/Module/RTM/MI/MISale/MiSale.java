/*
 * Screen where the user picks an outlet and then sees a two-column grid of that outlet's products.
 * onCreate first builds the page chrome from dashboard menu rows: footer buttons, the logo, the
 * header background and the title. It then fills the outlet spinner from the outlet table.
 * Choosing an outlet queries products by the outlet's route and section and by the user's order
 * permission, and moves products of the outlet's companies to the front. It then collects each
 * company's getMi list through Company.getCompanyStruct. Those products and the chosen outlet id
 * go to a new MiSaleAdapter, which handles taps on the grid.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.MI.MISale;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.MainActivity;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.MI.MISale.adapter.MiSaleAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Structure.MenuNameLink;
import com.valdeza.salim.quickmasretail.Utility.CallBack;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;

import java.util.ArrayList;

public class MiSale extends AppCompatActivity {

    /**
     * Kept so the footer click listeners can pass this activity to CallBack.
     */
    private Context context;
    /**
     * Id of the outlet chosen in the spinner, as a string. It stays empty until a real outlet (not
     * the prompt) is picked, and it is handed to each new adapter.
     */
    private String invoiceOutlet = "";

    // bound by MiSale$$ViewBinder
    RecyclerView rvProductSelection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_free_product_selection);
        context = this;
        // Must follow setContentView, because the binder looks up rv_product_selection in the
        // inflated layout, and rvProductSelection is used further down.
        ButterKnife.bind(this);
        // One database helper serves every query below and is captured by the spinner listener.
        final DBInitialization db = new DBInitialization(this, null, null, 1);

        //Set Image View.
        UIComponent.setImageView(this, (ImageView) findViewById(R.id.homepage_app_company_logo), MainActivity.global_user.getApp_icon());

        DashboardMenu dashboardMenu = new DashboardMenu();
        ArrayList<DashboardMenu> menuList;
        menuList = dashboardMenu.select(db, "category='menu'");


        ////////////////////FOOTER//////////////////////////////
        ArrayList<DashboardMenu> footerMenuList;
        // Each row with category 'footer' becomes one button in footer_holder, in the order select
        // returns the rows.
        footerMenuList = dashboardMenu.select(db, "category='footer'");


        final LinearLayout yourLayout = (LinearLayout) findViewById(R.id.footer_holder);
        for (int i = 0; i < footerMenuList.size(); i++) {

            // Inflated with attachToRoot false so layout params come from footer_holder; the item
            // is added explicitly at the end of the loop.
            ViewGroup item = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dashboard_footer_iteam, yourLayout, false);
            LinearLayout linearLayout = (LinearLayout) item.findViewById(R.id.layout_holder);

            ImageView iv;
            iv = (ImageView) item.findViewById(R.id.image);


            TextView tv;
            tv = (TextView) item.findViewById(R.id.text);
            tv.setTypeface(FontSettings.getFont(this));

            tv.setText(String.valueOf(footerMenuList.get(i).getText()));


            // A missing or unreadable icon is ignored, leaving the footer item with its text only.
            try {
                iv.setImageBitmap(FileManagerSetting.getImageFromFile(footerMenuList.get(i).getImage(), this));
            } catch (Exception e) {
            }


            // link and dmT are captured per iteration, so each footer item calls CallBack with its
            // own link and passes its own row id as a string.
            String link = new MenuNameLink(footerMenuList.get(i).getText(), footerMenuList.get(i).getVarname()).getLink();
            final DashboardMenu dmT = footerMenuList.get(i);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CallBack("Module.Dashboard.MainActivity", link).call(String.valueOf(dmT.getId()), context);


                }
            });

            yourLayout.addView(item);
        }
        ////////////////////////////////////////////////////////


        ////////////////LOGO////////////////////////////////
        ArrayList<DashboardMenu> logoMenuList;
        logoMenuList = dashboardMenu.select(db, "category='logo'");
        // Only the first logo row is used; with none, homepage_app_logo keeps the image from the
        // layout.
        if (logoMenuList.size() > 0) {
            ((ImageView) findViewById(R.id.homepage_app_logo)).setImageBitmap(FileManagerSetting.getImageFromFile(logoMenuList.get(0).getImage(), this));
        }


        // dashboardMenu is replaced by the row with varname dashboard_sell_rtm, whose image
        // becomes the header background.
        dashboardMenu = dashboardMenu.selectByVarname(db, "dashboard_sell_rtm");


        // set header background
        String backImage = dashboardMenu.getImage();


        UIComponent.setLinearLayoutBackground((LinearLayout) findViewById(R.id.ll_header_image_holder), backImage, this);

        // Select Static Text
        TextView tvHeaderText;
        tvHeaderText = findViewById(R.id.tv_header_text);
        tvHeaderText.setTypeface(FontSettings.getFont(this));
        tvHeaderText.setText(DashboardSubMenu.getMenuText(db, "rtm_activity_5"));

        final Spinner spinner = (Spinner) findViewById(R.id.sell_dashboardSpinner);
        // Two columns scrolling vertically, with nested scrolling turned off for the grid.
        rvProductSelection.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvProductSelection.setHasFixedSize(true);
        rvProductSelection.setNestedScrollingEnabled(false);

        ListView stockList = (ListView) findViewById(R.id.stock_list);


        // The condition 1=1 matches every outlet row.
        final ArrayList<Outlet> outlets = Outlet.select(db, "1=1");
        Bundle extras = getIntent().getExtras();
        int invoiceOutletId = -1;
        if (extras != null) {
            // When extras are present, invoiceOutlet must hold an outlet id as a decimal string.
            // Without extras the id stays -1 and no outlet is preselected.
            invoiceOutletId = Integer.parseInt((String) extras.get("invoiceOutlet"));
        }
        ArrayList<String> categories = new ArrayList<String>();
        // Spinner index 0 is this prompt text, so outlet k of outlets sits at spinner position
        // k+1.
        categories.add(TextString.textSelectByVarname(db, "sellDashboard_selectOutlet").getText());
        int selectedOutletPosition = -1;
        int i = 0;
        for (Outlet outlet : outlets) {
            // Records the list index of the outlet passed in; if ids repeat, the last match wins.
            if (outlet.getId() == invoiceOutletId)
                selectedOutletPosition = i;
            categories.add(outlet.getOutlet_name());
            i++;
        }
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(categoryAdapter);

        // Example: invoiceOutletId 12 found at index 2 selects spinner position 3 and disables the
        // spinner, so the user cannot switch to another outlet.
        if (selectedOutletPosition > -1) {
            spinner.setSelection(selectedOutletPosition + 1);
            spinner.setEnabled(false);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long id) {
                // Position 0 is the prompt and loads nothing; any other position minus one indexes
                // outlets.
                if (position > 0) {

                    invoiceOutlet = String.valueOf(outlets.get(position - 1).getId());
                    String outletRoute = String.valueOf(outlets.get(position - 1).getRoute());
                    String outletSection = String.valueOf(outlets.get(position - 1).getSection());


                    User user = new User();
                    // user is filled with no filter; its user name restricts products by
                    // order_permission below.
                    user.select(db, "1=1");

                    // sqlEscapeString quotes each value and doubles embedded single quotes. The
                    // section test expects product sections stored with commas around each entry.
                    // For outletSection 7 the pattern is %,7,%, which matches ',3,7,' but not
                    // ',17,'.
                    ArrayList<Product> skuList = Product.select(db, "route=" + DatabaseUtils.sqlEscapeString(outletRoute)
                            + " AND section LIKE " + DatabaseUtils.sqlEscapeString("%," + outletSection + ",%")
                            + " AND order_permission=" + DatabaseUtils.sqlEscapeString(String.valueOf(user.getUser_name())));

                    ArrayList<Product> skuListNew = new ArrayList<Product>();
                    for (Product product : skuList) {
                        // Products whose company name appears, ignoring case, anywhere in the
                        // outlet's outlet_for text are inserted at index 0, so they lead the list
                        // in reverse query order; the rest follow in query order. Example: query
                        // order A, B, C with only A and C matching gives C, A, B.
                        String companyList = outlets.get(position - 1).getOutlet_for();

                        if (companyList.toUpperCase().contains(product.getCompany().toUpperCase()))
                            skuListNew.add(0, product);
                        else
                            skuListNew.add(product);
                    }

                    skuList = skuListNew;

                    // The reordered list is grouped by Company.getCompanyStruct, and only each
                    // company's getMi entries reach the grid.
                    ArrayList<Company> companyList = Company.getCompanyStruct(skuList);
                    ArrayList<Product> miArrayList = new ArrayList<Product>();
                    // Every company's MI list is added, in the companies' order.
                    for (Company company : companyList) {
                        if (!company.getMi().isEmpty()) {
                            miArrayList.addAll(company.getMi());
                        }
                    }


                    // A new adapter is built on every outlet change, carrying that outlet's id for
                    // any invoice head it creates and for the next screen.
                    MiSaleAdapter miAdapter = new MiSaleAdapter(MiSale.this, miArrayList, invoiceOutlet);
                    rvProductSelection.setAdapter(miAdapter);


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
}
