/*
 * Shows the stored user's RTM customers, fetched from a server, together with a footer menu and
 * logo built from local menu rows and three selectable header tabs. onCreate loads the single
 * stored User row, URL-encodes its name, company and database for the request query, binds the
 * views, wires the tabs, builds the header and footer, and only then starts the network call. A
 * successful response fills the ListView, and tapping a row opens ViewSupportActivity with that
 * customer's fields and closes this screen. The loaded User sits in a static field that the
 * request body later reads for the password.
 */
package com.valdeza.salim.quickmasretail.Module.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Handles clicks for the three header tabs itself; onClick dispatches on the view id.
 */
public class SupportActivity extends AppCompatActivity implements View.OnClickListener {
    public SupportActivity() {
    }


    // Views are bound by SupportActivity$$ViewBinder
    ImageView appLogo;
    ImageView homePageLogo;
    LinearLayout llFooterHolder;

    ListView lvRtmSupportList;
    ProgressBar pbRtmLoader;
    TextView tvCustomerAndSupport;
    TextView tvOpenedTickets;
    TextView tvClosedTickets;
    TextView tvCusMsg;


    /**
     * Opened in onCreate and reused by setupBottomMenu for the menu queries, so it must be set
     * before the footer is built.
     */
    private DBInitialization db;
    /**
     * Set to this activity in onCreate so the footer click listeners can pass it to CallBack.
     */
    private Context context;
    
    /**
     * Static, so the value is shared across instances; onCreate replaces it with the row read from
     * the database before any field is used.
     */
    private  static User cSystemInfo = new User();
    /**
     * Already URL-encoded with Uri.encode, so they can be appended to the query string as they
     * are.
     */
    private String userName,company,dbName;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        context=this;

        //Load the stored user credentials
        db = new DBInitialization(this, null, null, 1);
        String where = "1=1";
        // The always-true "1=1" condition asks select for the stored user without filtering on any
        // column.
        cSystemInfo = cSystemInfo.select(db,where);
        userName = Uri.encode(cSystemInfo.getUser_name());
        company = Uri.encode(cSystemInfo.getCompany_id());
        dbName = Uri.encode(cSystemInfo.getDbName());

        //ButterKnife Bind
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind, since the TextView fields are only filled by the binding.
        tvCustomerAndSupport.setOnClickListener(this);
        tvOpenedTickets.setOnClickListener(this);
        tvClosedTickets.setOnClickListener(this);

        //Setup needed functional
        setupTopHeader();
        setupBottomMenu();


        // Called last because the request URL needs the encoded credentials and the response
        // handler needs the bound list and loader views.
        getRtmListByUser();
    }


    private void setupTopHeader(){
        tvCusMsg.setTypeface(FontSettings.getFont(SupportActivity.this));
        tvCusMsg.setText("Customer List");
    }


    private void setupBottomMenu(){

        UIComponent.setImageView(this,appLogo,cSystemInfo.getApp_icon());

        new DashboardMenu();
        DashboardMenu.select(db,"category='menu'");
        ArrayList<DashboardMenu> footerMenuList = DashboardMenu.select(db,"category='footer'");




        // Each footer row is inflated from its own layout, given its label, icon and click target,
        // then added to llFooterHolder in query order.
        for (int i=0;i<footerMenuList.size();i++){
            // Declared final because the anonymous click listener below captures it.
            final DashboardMenu dashboardMenu = footerMenuList.get(i);
            // attachToRoot is false so the row gets layout params from llFooterHolder yet is
            // returned itself, not the holder; it is added explicitly further down.
            ViewGroup parent = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dashboard_footer_iteam, llFooterHolder, false);
            LinearLayout linearLayout = (LinearLayout) parent.findViewById(R.id.layout_holder);
            ImageView imageView = (ImageView) parent.findViewById(R.id.image);
            TextView textView = (TextView) parent.findViewById(R.id.text);
            textView.setTypeface(FontSettings.getFont(SupportActivity.this));
            textView.setText(String.valueOf(dashboardMenu.getText()));


            Bitmap imageBitmap;
            // A failed icon load is only logged, so the row is still added with its text and click
            // handler but no image.
            try {
                imageBitmap = FileManagerSetting.getImageFromFile(dashboardMenu.getImage(),SupportActivity.this);
                imageView.setImageBitmap(imageBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String link = (new MenuNameLink(footerMenuList.get(i).getText(),footerMenuList.get(i).getVarname())).getLink();
            final String finalLink = link;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tap, the row id (as a string) and the activity context are passed to a
                    // CallBack built from the dashboard activity name and the link derived from
                    // the row's text and varname.
                    CallBack callBack = new CallBack("Module.Dashboard.MainActivity", finalLink);
                    callBack.call(String.valueOf(dashboardMenu.getId()), context);
                }
            });

            llFooterHolder.addView(parent);
        }

        //Set Logo
        ArrayList<DashboardMenu> logoMenuList = DashboardMenu.select(db,"category='logo'");
        // Only the first logo row is used; with no logo rows homePageLogo keeps its layout image.
        if(logoMenuList.size()>0) {
            homePageLogo.setImageBitmap(FileManagerSetting.getImageFromFile(logoMenuList.get(0).getImage(), this));
        }

    }


    //Get RTM customer list
    private void getRtmListByUser(){

        // User, company and database go in the query string, while the password is sent separately
        // in the POST body through getParams.
        String url = ApiSettings.RTM_CUSTOMER_LIST_DOWNLOAD_URL+"?user_name=" + userName+"&company=" + company+"&dbName=" + dbName;

        // A new Volley queue is created for every call to this method.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            List<ProductSupport> checkoutSupportList = new ArrayList<ProductSupport>();

                            JSONObject obj = new JSONObject(response);
                            // Success is judged by the "code" field inside the JSON body, not by
                            // the HTTP status; any other value shows the server's "message" text
                            // instead.
                            if (obj.getInt("code") == 200) {

                                JSONArray rtmlistArray = obj.optJSONArray("rtm_list");

                                // Every listed field is read with getString, so an entry missing
                                // any of them throws JSONException, which abandons the whole list
                                // and shows the server error toast.
                                for(int i = 0 ; i < rtmlistArray.length() ; i++){

                                    JSONObject productSupportOBJ = rtmlistArray.getJSONObject(i);
                                    String rtmId = productSupportOBJ.getString("name");
                                    String rtmName = productSupportOBJ.getString("full_name");
                                    String rtmMobile = productSupportOBJ.getString("mobile");
                                    String rtmAddress = productSupportOBJ.getString("address");
                                    String rtmAddress2 = productSupportOBJ.getString("address2");
                                    String rtmPoint = productSupportOBJ.getString("point");
                                    String rtmRoute = productSupportOBJ.getString("route");
                                    String rtmSection = productSupportOBJ.getString("section");
                                    String sup = productSupportOBJ.getString("sup");

                                    checkoutSupportList.add(new ProductSupport(
                                            rtmId,rtmName,rtmMobile,rtmAddress, rtmAddress2, rtmPoint, rtmRoute, rtmSection, sup));
                                }

                                RtmSupportAdapter rtmSupportAdapter = new RtmSupportAdapter(SupportActivity.this,checkoutSupportList);
                                lvRtmSupportList.setAdapter(rtmSupportAdapter);

                                // The click listener is installed only after a successful
                                // response, so the list is not clickable before data arrives.
                                lvRtmSupportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The cast assumes the adapter's getItem returns the
                                        // ProductSupport at that position.
                                        ProductSupport productSupport = (ProductSupport) adapterView.getItemAtPosition(i);

                                        Intent viewIntent = new Intent(SupportActivity.this,ViewSupportActivity.class);
                                        viewIntent.putExtra("customer_id", productSupport.getRtmId());
                                        viewIntent.putExtra("full_name", productSupport.getRtmName());
                                        viewIntent.putExtra("customer_mobile", productSupport.getRtmMobile());
                                        viewIntent.putExtra("address", productSupport.getRtmAddress());
                                        viewIntent.putExtra("address2", productSupport.getRtmAddress2());
                                        viewIntent.putExtra("point", productSupport.getRtmPoint());
                                        viewIntent.putExtra("route", productSupport.getRtmRoute());
                                        viewIntent.putExtra("section", productSupport.getRtmSection());
                                        startActivity(viewIntent);
                                        // Finishing here removes this screen from the back stack,
                                        // so returning from ViewSupportActivity does not land on
                                        // this list.
                                        finish();
                                    }
                                });

                            } else {
                                Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.server_error), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                        // Runs after both the success and the JSON-failure paths, so the loader is
                        // hidden whichever way parsing ends.
                        pbRtmLoader.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The network-error path hides the loader itself, because the success
                        // listener's final line is never reached here.
                        pbRtmLoader.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley sends this map as form-encoded POST body parameters.
                params.put("password", cSystemInfo.getPassword());
                return params;
            }
        };
        // The timeout is 999999999 ms, with one retry and a backoff multiplier of 1.0, so the
        // retry keeps the same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(999999999, 1, 1.0f));
        // Turns off Volley's response cache, so each call goes to the network instead of reusing a
        // stored result.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through the switch without effect.
        switch (view.getId()){
            case R.id.tv_customer_and_support:{
                actions(tvCustomerAndSupport);
                break;
            }
            case R.id.tv_opened_tickets:{
                actions(tvOpenedTickets);
                break;
            }
            case R.id.tv_closed_tickets:{
                actions(tvClosedTickets);
                break;
            }
        }
    }

    /**
     * Resets all three tabs to black text on their own default backgrounds, then highlights the
     * chosen one. The reset must come first because b is one of the three. Example: tapping
     * tvOpenedTickets leaves customer-and-support on bg_view_deep and closed on bg_screen4, while
     * opened turns white on colors5.
     */
    private void actions(TextView b) {
        tvCustomerAndSupport.setTextColor(Color.BLACK);
        tvCustomerAndSupport.setBackgroundResource(R.color.bg_view_deep);

        tvOpenedTickets.setTextColor(Color.BLACK);
        tvOpenedTickets.setBackgroundResource(R.color.bg_screen2);

        tvClosedTickets.setTextColor(Color.BLACK);
        tvClosedTickets.setBackgroundResource(R.color.bg_screen4);

        b.setTextColor(Color.WHITE);
        b.setBackgroundResource(R.color.colors5);
    }
}
