/*
 * Fetches the signed-in user's customer list from the server and lets them pick one customer to
 * open OutletStockAdjustmentActivity with. onCreate reads the stored user from the local database
 * and URL-encodes the user name, database name and company. It then draws the header and footer
 * from dashboard menu rows, and only then sends a Volley POST for the list. The response becomes
 * ProductSupport rows shown through RtmSupportAdapter, and the progress bar is hidden however the
 * request ends.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.outletStock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Model.support.ProductSupport;
import com.valdeza.salim.quickmasretail.Module.support.adapter.RtmSupportAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Structure.MenuNameLink;
import com.valdeza.salim.quickmasretail.Utility.CallBack;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use to display salse person customer list(RTM)
 */
public class OutletStockUpdateActivity extends AppCompatActivity {

    private Context context;
    /**
     * Static, so every instance shares it. onCreate replaces it with the row read from the
     * database, and the footer and the request body read it later.
     */
    private static User cSystemInfo = new User();
    private DBInitialization db;

    /*Component*/
    ListView lvCustomerList;
    /**
     * Hidden in both the success and the error callbacks, so it stays visible only while the
     * request is in flight.
     */
    ProgressBar pbCustomerLoader;
    ImageView appLogo;
    LinearLayout llFooterHolder;
    TextView llHeaderText;
    LinearLayout llHeaderImage;
    TextView tvCusMsg;
    ImageView homePageLogo;

    /* Variable Declaration */
    private String userName, dbName, company;


    /**
     * The order matters: db must exist before the user lookup and the header/footer queries, and
     * the encoded fields must be set before getRtmListByUser builds its URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlet_stock_update);
        context = this;

        //connecting with db class and create db
        db = new DBInitialization(this, null, null, 1);

        //System user authentication Information
        cSystemInfo = cSystemInfo.select(db, "1=1");
        // The name, database and company id returned here go into the request query string. The
        // password is read separately in getParams and sent in the POST body.
        String cName = cSystemInfo.getUser_name();
        String cDbName = cSystemInfo.getDbName();
        String cCompanyId = cSystemInfo.getCompany_id();

        // Uri.encode percent-escapes reserved characters so a value cannot break the query string;
        // for example "a b&c" becomes "a%20b%26c".
        userName = Uri.encode(cName);
        dbName = Uri.encode(cDbName);
        company = Uri.encode(cCompanyId);

        //Register view
        ButterKnife.bind(this);

        setupTopHeader();
        setupBottomMenu();
        //getting RTM list from server call service api
        getRtmListByUser();

    }

    /**
     * Use to setup menu header
     */
    private void setupTopHeader() {
        // Fills the header: a fixed "Customer List" caption, the background image of the
        // dashboard_sell_rtm menu row, and the caption text stored for rtm_activity_6.
        tvCusMsg.setTypeface(FontSettings.getFont(this));
        tvCusMsg.setText("Customer List");

        /** Header Image */
        DashboardMenu dashboardMenu = DashboardMenu.selectByVarname(db, "dashboard_sell_rtm");
        UIComponent.setLinearLayoutBackground(llHeaderImage, dashboardMenu.getImage(), this);

        llHeaderText.setTypeface(FontSettings.getFont(this));
        llHeaderText.setText(DashboardSubMenu.getMenuText(db, "rtm_activity_6"));
    }

    /**
     * Use to setup Footer
     */
    private void setupBottomMenu() {
        /** Footer Application Company Logo */
        UIComponent.setImageView(this, appLogo, cSystemInfo.getApp_icon());

        // Builds the footer: one inflated item per row in category 'footer', followed by the first
        // 'logo' row's image.
        DashboardMenu dm = new DashboardMenu();
        ArrayList<DashboardMenu> menuList = dm.select(db, "category='menu'");

        /** Footer Menu */
        ArrayList<DashboardMenu> dBottomMenuList = dm.select(db, "category='footer'");
        for (int i = 0; i < dBottomMenuList.size(); i++) {
            final DashboardMenu dmT = dBottomMenuList.get(i);
            // Inflated with attachToRoot false so the layout params come from llFooterHolder, and
            // the view is added explicitly at the end of the iteration.
            View view = LayoutInflater.from(this).inflate(R.layout.dashboard_footer_iteam, llFooterHolder, false);
            LinearLayout llFooter = (LinearLayout) view.findViewById(R.id.layout_holder);
            ImageView footerImage = (ImageView) view.findViewById(R.id.image);
            TextView footerText = (TextView) view.findViewById(R.id.text);

            /** Footer Text Properties Apply */
            footerText.setTypeface(FontSettings.getFont(this));
            footerText.setText(String.valueOf(dmT.getText()));

            // The image load is wrapped so that one missing or unreadable image file leaves that
            // item without an icon while the loop goes on to the remaining items.
            try {
                footerImage.setImageBitmap(FileManagerSetting.getImageFromFile(dmT.getImage(), this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            MenuNameLink mnl = new MenuNameLink(dBottomMenuList.get(i).getText(), dBottomMenuList.get(i).getVarname());
            // link and dmT are captured as finals, so each footer item's listener keeps its own
            // row's link and id rather than the last iteration's.
            final String link = mnl.getLink();
            llFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CallBack("Module.Dashboard.MainActivity", link).call(String.valueOf(dmT.getId()), context);
                }
            });
            llFooterHolder.addView(view);
        }

        /** Footer Bottom Application Logo */
        ArrayList<DashboardMenu> logoList = dm.select(db, "category='logo'");
        // Only the first logo row is used. With no logo rows, homePageLogo keeps whatever its
        // layout set.
        if (logoList.size() > 0) {
            homePageLogo.setImageBitmap(FileManagerSetting.getImageFromFile(logoList.get(0).getImage(), this));
        }
    }

    /**
     * Use to get customer list from server using volley api request method
     * This process invoke when this activity open
     */
    private void getRtmListByUser() {
        // Parameters are appended to the URL, while getParams supplies the form body of the same
        // POST.
        String url = ApiSettings.RTM_CUSTOMER_LIST_DOWNLOAD_URL + "?user_name=" + userName + "&company=" + company + "&dbName=" + dbName;
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    List<ProductSupport> customerList = new ArrayList<>();
                    JSONObject rtmJOBj = new JSONObject(response);
                    // Any code other than 200 shows the server's own message and leaves the list
                    // empty.
                    if (rtmJOBj.getInt("code") == 200) {
                        JSONArray customerJArr = rtmJOBj.optJSONArray("rtm_list");

                        String rtmId, rtmName, rtmMobile, rtmAddress, rtmAddress2, rtmPoint, rtmRoute, rtmSection, rtmSup; //customer variable

                        // getString throws JSONException when a key is absent. The catch then
                        // discards the rows collected so far, because the adapter is only set
                        // after the loop completes.
                        for (int i = 0; i < customerJArr.length(); i++) {
                            JSONObject customerJObj = customerJArr.getJSONObject(i);
                            rtmId = customerJObj.getString("name");
                            rtmName = customerJObj.getString("full_name");
                            rtmMobile = customerJObj.getString("mobile");
                            rtmAddress = customerJObj.getString("address");
                            rtmAddress2 = customerJObj.getString("address2");
                            rtmPoint = customerJObj.getString("point");
                            rtmRoute = customerJObj.getString("route");
                            rtmSection = customerJObj.getString("section");
                            rtmSup = customerJObj.getString("sup");

                            //new sup(id,name,address.....) create with given variable
                            final ProductSupport support = new ProductSupport(rtmId, rtmName, rtmMobile, rtmAddress, rtmAddress2, rtmPoint, rtmRoute, rtmSection, rtmSup);

                            customerList.add(support);
                        }

                        // The adapter and click listener are installed only on a successful parse,
                        // so before that, taps on the list do nothing.
                        final RtmSupportAdapter rtmListAdapter = new RtmSupportAdapter(OutletStockUpdateActivity.this, customerList);
                        lvCustomerList.setAdapter(rtmListAdapter);
                        lvCustomerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                // The clicked row's fields are copied into extras under the keys
                                // OutletStockAdjustmentActivity reads: eight values, leaving out
                                // the sup field.
                                ProductSupport support = (ProductSupport) adapterView.getItemAtPosition(position);
                                Intent intent = new Intent(OutletStockUpdateActivity.this, OutletStockAdjustmentActivity.class);
                                intent.putExtra("customer_id", support.getRtmId());
                                intent.putExtra("full_name", support.getRtmName());
                                intent.putExtra("customer_mobile", support.getRtmMobile());
                                intent.putExtra("address", support.getRtmAddress());
                                intent.putExtra("address2", support.getRtmAddress2());
                                intent.putExtra("point", support.getRtmPoint());
                                intent.putExtra("route", support.getRtmRoute());
                                intent.putExtra("section", support.getRtmSection());
                                startActivity(intent);
                                // Finishing removes this list from the back stack, so leaving the
                                // adjustment screen does not return here.
                                finish();
                            }
                        });

                    } else {
                        Toast.makeText(getApplicationContext(), rtmJOBj.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON, or a missing code, message or customer field, lands here
                    // with the generic server error text.
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                // Runs after both the success and the non-200 branches, as well as after a parse
                // failure, because it sits outside the try.
                pbCustomerLoader.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbCustomerLoader.setVisibility(View.GONE);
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

        // The first argument is Volley's initial socket timeout in milliseconds, which here is
        // about 11.5 days, with the library's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(999999999, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With caching off, every opening of the screen fetches a fresh list.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

}
