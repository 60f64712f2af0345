/*
 * Activity screen that shows one outlet's current stock as the basis for an adjustment. onCreate
 * loads the stored user from the local database, binds the views, builds the header and the footer
 * menu from DashboardMenu rows, and reads the outlet's details from the launching intent. It then
 * calls getStock, which POSTs to the stock adjustment endpoint. On code 200 it turns stock_list
 * into StockInfo items, sums their balances into the total label and hands the list to
 * StockAdjustmentAdapter. The save button shows only an info toast.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.outletStock;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Model.stock.StockInfo;
import com.valdeza.salim.quickmasretail.Module.RTM.outletStock.adapter.StockAdjustmentAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Structure.MenuNameLink;
import com.valdeza.salim.quickmasretail.Utility.CallBack;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutletStockAdjustmentActivity extends AppCompatActivity implements View.OnClickListener {

    private DBInitialization db;
    private Context context;
    /**
     * Static, so every instance of this activity shares it; onCreate replaces it with the row read
     * from the database, and getParams later reads its password.
     */
    private static User cSystemInfo = new User();

    /**
     * These three are Uri-encoded once in onCreate so getStock can put them straight into the
     * query string.
     */
    private String userName;
    private String dbName;
    private String company;
    /**
     * Filled from intent extras in onCreate; in this class customerId goes into the request URL
     * and fullName into the outlet name label.
     */
    private String customerId, customerMobile, fullName, address, address2, section, route, point;

    @Bind(R.id.homepage_app_company_logo)
    ImageView appLogo;
    @Bind(R.id.homepage_app_logo)
    ImageView homePageLogo;
    @Bind(R.id.footer_holder)
    LinearLayout llFooterHolder;
    @Bind(R.id.ll_header_image_holder)
    LinearLayout llHeaderImage;
    @Bind(R.id.tv_header_text)
    TextView llHeaderText;
    @Bind(R.id.pb_stock_ad_loader)
    ProgressBar pbStockAdLoader;
    @Bind(R.id.tv_outlet_name)
    TextView tvOutletName;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_save_change)
    TextView tvSaveChange;
    @Bind(R.id.rv_stock_adjustment)
    RecyclerView rvStockAdjustment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlet_stock_adjustment);

        context = this;

        db = new DBInitialization(this, null, null, 1);

        // The "1=1" condition places no filter on the select; the returned User becomes the shared
        // static instance for the rest of the screen.
        cSystemInfo = cSystemInfo.select(db,"1=1");
        userName = Uri.encode(cSystemInfo.getUser_name());
        dbName = Uri.encode(cSystemInfo.getDbName());
        company = Uri.encode(cSystemInfo.getCompany_id());

        // Must run before setupTopHeader, setupBottomMenu and the listener setup, because they all
        // use the annotated view fields, which are unset until binding.
        ButterKnife.bind(this);
        setupTopHeader();
        setupBottomMenu();
        tvSaveChange.setOnClickListener(this);

        rvStockAdjustment.setLayoutManager(new LinearLayoutManager(this));
        rvStockAdjustment.setHasFixedSize(true);
        rvStockAdjustment.setNestedScrollingEnabled(false);

        // getStock below runs whether or not this block does, so the request always uses whatever
        // customerId holds at that point.
        if (getIntent() != null){
            customerId = getIntent().getStringExtra("customer_id");
            customerMobile = getIntent().getStringExtra("customer_mobile");
            fullName = getIntent().getStringExtra("full_name");
            address = getIntent().getStringExtra("address");
            address2 = getIntent().getStringExtra("address2");
            point = getIntent().getStringExtra("point");
            route = getIntent().getStringExtra("route");
            section = getIntent().getStringExtra("section");

            tvOutletName.setTypeface(FontSettings.getFont(this));
            tvDate.setTypeface(FontSettings.getFont(this));

            tvOutletName.setText(fullName);

            // Pattern gives a two-digit day, the full month name in the device locale, and a
            // four-digit year, joined by hyphens.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault());
            tvDate.setText(sdf.format(new Date()));
        }
        getStock();

    }

    private void setupTopHeader(){

        // The header image comes from the "dashboard_sell_rtm" menu row, while the header text is
        // a fixed string.
        DashboardMenu dmT = DashboardMenu.selectByVarname(db,"dashboard_sell_rtm");

        // Header image
        UIComponent.setLinearLayoutBackground(llHeaderImage, dmT.getImage(),this);

        // Header text
        llHeaderText.setTypeface(FontSettings.getFont(this));
        llHeaderText.setText("Stock Adjustment");

    }

    private void setupBottomMenu(){
        UIComponent.setImageView(this,appLogo, cSystemInfo.getApp_icon());

        // Dashboard menu
        DashboardMenu cDashboardMenu = new DashboardMenu();
        ArrayList<DashboardMenu> dashboardMenuList = cDashboardMenu.select(db,"category='menu'");

        ArrayList<DashboardMenu> footerMenu = cDashboardMenu.select(db,"category='footer'");

        int lengthFooter = footerMenu.size();
        int i;
        // Each footer row is inflated, filled with its text and image, wired to a click handler
        // and appended, in the order select returned them.
        for (i=0; i < lengthFooter;i++){

            // Declared final so the anonymous click listener below can capture this row for its
            // id.
            final DashboardMenu dmT = footerMenu.get(i);

            // Footer Menu
            ViewGroup layoutFooter = (ViewGroup) LayoutInflater.from(this)
                    .inflate(R.layout.dashboard_footer_iteam, llFooterHolder, false);

            LinearLayout layoutHolder = (LinearLayout) layoutFooter.findViewById(R.id.layout_holder);

            ImageView logo = (ImageView) layoutFooter.findViewById(R.id.image);
            TextView text = (TextView) layoutFooter.findViewById(R.id.text);

            text.setTypeface(FontSettings.getFont(this));
            text.setText(String.valueOf(footerMenu.get(i).getText()));

            // A failed image load is only logged, so the row is still added with its text and a
            // blank icon.
            try {
                logo.setImageBitmap(FileManagerSetting.getImageFromFile(footerMenu.get(i).getImage(),this));
            }catch (Exception e){
                e.printStackTrace();
            }

            // The link is derived from the row's text and varname and captured by the listener, so
            // every footer item routes through the same CallBack target with its own link.
            MenuNameLink mnl = new MenuNameLink(footerMenu.get(i).getText(),footerMenu.get(i).getVarname());
            String link = mnl.getLink();

            layoutHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallBack cb = new CallBack("Module.Dashboard.MainActivity", link);
                    cb.call(String.valueOf(dmT.getId()),context);
                }
            });
            llFooterHolder.addView(layoutFooter);
        }

        ArrayList<DashboardMenu> logoList = cDashboardMenu.select(db,"category='logo'");
        // Only the first row of category 'logo' is used; with none, the home page logo is left as
        // the layout set it.
        if (logoList.size() > 0){
            DashboardMenu logoDm = logoList.get(0);
            homePageLogo.setImageBitmap(FileManagerSetting.getImageFromFile(logoDm.getImage(),this));
        }
        // End Dashboard Menu
    }

    private void getStock(){

        // userName, company and dbName are already encoded, so only customerId is encoded here;
        // the password is not in the URL but goes in the POST body through getParams.
        String url = ApiSettings.STOCK_ADJUSTMENT_URL + "?user_name=" +userName+ "&company=" +company+ "&customer_id=" +Uri.encode(customerId) +"&dbName="+ dbName;

        // A new request queue is created on each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<StockInfo> stockInfoList = new ArrayList<>();
                        try {
                            JSONObject obj = new JSONObject(response);

                            int total = 0;

                            // A missing or non-integer "code" throws JSONException, which lands in
                            // the catch below and shows the server error toast.
                            int code = obj.getInt("code");
                            if (code == 200) {

                                // Each element must carry qty_balance, id, product, names, inv_no,
                                // quantity and unit_price as strings, which are parsed to numbers
                                // below.
                                JSONArray array = obj.optJSONArray("stock_list");
                                for (int i=0; i < array.length(); i++) {

                                    JSONObject arrayObj = array.getJSONObject(i);
                                    // Balances are summed as they are read; for example, rows with
                                    // qty_balance "5" and "12" give total 17, shown in tvTotal
                                    // after the loop.
                                    int qtyBalance = Integer.valueOf(arrayObj.getString("qty_balance"));
                                    total = total + qtyBalance;
                                    int productId = Integer.valueOf(arrayObj.getString("id"));
                                    String productName = arrayObj.getString("product");
                                    String category = arrayObj.getString("names");
                                    String invNo = arrayObj.getString("inv_no");
                                    double quantity = Double.valueOf(arrayObj.getString("quantity"));
                                    double unitPrice = Double.valueOf(arrayObj.getString("unit_price"));

                                    stockInfoList.add(
                                            new StockInfo(
                                                    productId,
                                                    productName,
                                                    category,
                                                    invNo,
                                                    qtyBalance,
                                                    quantity,
                                                    unitPrice
                                            )
                                    );
                                }

                                // End loop
                                tvTotal.setText(String.valueOf(total));
                                // Set Adapter
                                StockAdjustmentAdapter stockAdjustmentAdapter = new StockAdjustmentAdapter(getApplicationContext(), stockInfoList);
                                rvStockAdjustment.setAdapter(stockAdjustmentAdapter);
                            }else {
                                // Response message
                                Toast.makeText(context.getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // Any JSON parse failure ends the whole parse, so no adapter is set
                            // and no partial list is shown.
                            Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                        // Runs after the success branch, the message branch and the JSON error
                        // branch alike, so the loader is hidden once a response arrives.
                        pbStockAdLoader.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures also hide the loader, so it never stays visible
                        // after the request ends.
                        pbStockAdLoader.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("password", cSystemInfo.getPassword());
                return params;
            }
        };
        // Arguments are the initial timeout in milliseconds, the number of retries (one), and the
        // backoff multiplier (1), which leaves the timeout unchanged between attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                999999999, 1, 1));
        // With caching off, each time the screen opens it fetches fresh stock from the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    @Override
    public void onClick(View view) {
        // Only tv_save_change is registered with this listener; it shows a toast and does not send
        // the adjusted stock anywhere.
        if (view.getId() == R.id.tv_save_change) {
            Toasty.info(getApplicationContext(), "Coming soon", Toast.LENGTH_SHORT,true).show();
        }
    }
}
