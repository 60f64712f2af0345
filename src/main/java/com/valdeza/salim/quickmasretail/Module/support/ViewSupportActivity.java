/*
 * Shows the support entries of one customer, whose details arrive as intent extras, and lets the
 * user filter them by support type. onCreate reads the stored user record from the local database,
 * binds the views and builds the footer menu from stored menu rows. It then sends two independent
 * POST requests: one fills the type spinner, whose first entry is a placeholder, and one loads
 * every entry for the customer. Picking a real type in the spinner requests the entries again,
 * filtered by that type. The complain button and the back key both leave this screen for another
 * activity and finish this one.
 */
package com.valdeza.salim.quickmasretail.Module.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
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
import com.valdeza.salim.quickmasretail.Model.support.SupportTypeInfo;
import com.valdeza.salim.quickmasretail.Module.support.adapter.SupportAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Structure.MenuNameLink;
import com.valdeza.salim.quickmasretail.Utility.CallBack;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.valdeza.salim.quickmasretail.utils.Formatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewSupportActivity extends AppCompatActivity {

    /**
     * The customer fields come from the intent extras in onCreate and are passed on unchanged by
     * onComplain. userName, dbName and company are URI-encoded copies that only the type list URL
     * uses.
     */
    private String userName,dbName,company,customerId,customerMobile,fullName,address,address2,point,route,section;
    private Context context;
    /**
     * This is static, so every instance shares it. onCreate replaces it with the record loaded
     * from the database before either request is queued. Both requests read its credentials when
     * they build their params.
     */
    private static User cSystemInfo = new User();

    /**
     * This is rebuilt on every type list response, and index 0 always holds the placeholder with
     * id 0.
     */
    private ArrayAdapter<SupportTypeInfo> adapterSupportType;

    /**
     * Both outcomes of getSupportByCustomer hide this loader, and a filtered request shows it
     * again first.
     */
    @Bind(R.id.pb_support_loader)
    ProgressBar pbSupportLoader;
    @Bind(R.id.homepage_app_company_logo)
    ImageView appLogo;
    @Bind(R.id.homepage_app_logo)
    ImageView homePageLogo;
    @Bind(R.id.footer_holder)
    LinearLayout llFooterHolder;
    @Bind(R.id.rv_support_list)
    RecyclerView rvSupportList;
    @Bind(R.id.sp_support_type_list)
    Spinner spSupportTypeList;
    @Bind(R.id.tv_customer_name)
    TextView tvCustomerName;

    /**
     * The local database helper opened in onCreate. It supplies the user record and the footer and
     * logo menu rows.
     */
    private DBInitialization db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_support);
        context = this;

        db = new DBInitialization(this, null, null, 1);

        // The "1=1" condition puts no filter on the query. The record returned becomes the shared
        // user info for the footer and both requests.
        cSystemInfo = cSystemInfo.select(db, "1=1");
        // These are encoded because getSupportTypeList joins them into a query string.
        userName = Uri.encode(cSystemInfo.getUser_name());
        dbName = Uri.encode(cSystemInfo.getDbName());
        company = Uri.encode(cSystemInfo.getCompany_id());

        // This must follow setContentView and come before any bound view is used, including the
        // RecyclerView set up just below.
        ButterKnife.bind(this);

        // The list is a vertical LinearLayoutManager list, and each response gives it a new
        // adapter.
        rvSupportList.setLayoutManager(new LinearLayoutManager(this));
        rvSupportList.setHasFixedSize(true);
        rvSupportList.setNestedScrollingEnabled(false);



        // setupBottomMenu fills appLogo, llFooterHolder and homePageLogo, so it runs after
        // binding.
        setupBottomMenu();

        if (getIntent() != null) {
            // getStringExtra returns null for any extra that is absent, and that null is carried
            // into the requests and into onComplain.
            customerId = getIntent().getStringExtra("customer_id");
            customerMobile = getIntent().getStringExtra("customer_mobile");
            fullName = getIntent().getStringExtra("full_name");
            address = getIntent().getStringExtra("address");
            address2 = getIntent().getStringExtra("address2");
            point = getIntent().getStringExtra("point");
            route = getIntent().getStringExtra("route");
            section = getIntent().getStringExtra("section");

            tvCustomerName.setText("Selected Customer : " + fullName);

            // The two requests are not ordered relative to each other. The null type selects the
            // unfiltered download URL and sends an empty support_type.
            getSupportTypeList(customerId);
            getSupportByCustomer(null);
        }

        // Position 0 is the placeholder with id 0, so selecting it sends no request. Any entry
        // with a positive id reloads the list filtered by its type string.
        spSupportTypeList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SupportTypeInfo cSupportTypeInfo = (SupportTypeInfo) adapterView.getItemAtPosition(i);
                if (cSupportTypeInfo.getId() > 0) {
                    // The loader is shown only if it is hidden. The response or error handler of
                    // the request hides it again.
                    if (pbSupportLoader.getVisibility() == View.GONE)
                        pbSupportLoader.setVisibility(View.VISIBLE);
                    getSupportByCustomer(cSupportTypeInfo.getType());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fills the footer strip with one inflated item for each 'footer' menu row. It also sets the
     * app icon, and shows the first 'logo' row's image as the page logo.
     */
    private void setupBottomMenu() {

        UIComponent.setImageView(this, appLogo, cSystemInfo.getApp_icon());

        DashboardMenu _dashboardMenu = new DashboardMenu();
        ArrayList<DashboardMenu> menuList = _dashboardMenu.select(db, "category='menu'");

        ArrayList<DashboardMenu> footerSettingList = _dashboardMenu.select(db, "category='footer'");
        for (int m = 0; m < footerSettingList.size(); m++) {

            final DashboardMenu dmT = footerSettingList.get(m);

            // The item is inflated against llFooterHolder so it takes that parent's layout params,
            // but it is not attached. addView at the end of the loop attaches it.
            ViewGroup footer_menu_item_layout = (ViewGroup) LayoutInflater.from(ViewSupportActivity.this).inflate(R.layout.dashboard_footer_iteam, llFooterHolder, false);
            LinearLayout footer_menu_item_layout_holder = footer_menu_item_layout.findViewById(R.id.layout_holder);
            ImageView footerImage = footer_menu_item_layout.findViewById(R.id.image);
            TextView footerText = footer_menu_item_layout.findViewById(R.id.text);

            footerText.setTypeface(FontSettings.getFont(this));
            footerText.setText(String.valueOf(dmT.getText()));

            // If loading the image fails, the error is only printed, and the item is still added
            // without an image.
            try {
                footerImage.setImageBitmap(FileManagerSetting.getImageFromFile(dmT.getImage(), this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The link is built by MenuNameLink from the row's text and varname. It is final so
            // the click listener can capture it.
            MenuNameLink temp = new MenuNameLink(footerSettingList.get(m).getText(), footerSettingList.get(m).getVarname());
            final String link = temp.getLink();

            footer_menu_item_layout_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap builds a CallBack from the dashboard class name and this row's link,
                    // then calls it with the row id as a string and this activity.
                    new CallBack("Module.Dashboard.MainActivity", link).call(String.valueOf(dmT.getId()), context);
                }
            });
            llFooterHolder.addView(footer_menu_item_layout);
        }

        ArrayList<DashboardMenu> pageInfoBitmapList = _dashboardMenu.select(db, "category='logo'");
        Bitmap pageInfoBitmap = null;
        // Only the first 'logo' row is used. With no such row, the home logo keeps whatever the
        // layout gives it.
        if (pageInfoBitmapList.size() > 0) {
            pageInfoBitmap = FileManagerSetting.getImageFromFile(pageInfoBitmapList.get(0).getImage(), this);
            homePageLogo.setImageBitmap(pageInfoBitmap);
        }
    }

    /**
     * A null supportType posts to the download URL for all of the customer's entries. A non-null
     * value posts to the by-customer URL with that type. Either way the response replaces the list
     * and hides the loader.
     */
    private void getSupportByCustomer(final String supportType) {

        String urlPath = ApiSettings.RTM_SUPPORT_DOWNLOAD_URL;

        if (supportType != null)
            urlPath = ApiSettings.RTM_SUPPORT_BY_CUSTOMER_URL;

        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest postRequest = new StringRequest(Request.Method.POST, urlPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            List<ProductSupport> supportList = new ArrayList<>();
                            JSONObject json = new JSONObject(response);
                            // Only code 200 builds a new list. Any other code shows the server's
                            // message, and the current adapter stays in place.
                            if (json.getInt("code") == 200) {
                                JSONArray jsonSupportArray = json.optJSONArray("support_list");
                                for (int i = 0; i < jsonSupportArray.length(); i++) {
                                    JSONObject jsonObjectSupport = jsonSupportArray.getJSONObject(i);
                                    String support = jsonObjectSupport.getString("support");
                                    String product_detail = jsonObjectSupport.getString("product_detail");
                                    String complaint_list = jsonObjectSupport.getString("complaint_list");
                                    String message = jsonObjectSupport.getString("message");
                                    String priority1 = Formatter.stringToDateTimeHalf(jsonObjectSupport.getString("priority1"));
                                    String priority2 = jsonObjectSupport.getString("priority2");
                                    // The timestamp 0000-00-00 00:00:00 becomes null instead of
                                    // being formatted, so the adapter receives null for that
                                    // priority time. priority1 and sent are always formatted.
                                    priority2 = (priority2.equalsIgnoreCase("0000-00-00 00:00:00")) ? null : Formatter.stringToDateTimeHalf(priority2);
                                    String priority3 = jsonObjectSupport.getString("priority3");
                                    priority3 = (priority3.equalsIgnoreCase("0000-00-00 00:00:00")) ? null : Formatter.stringToDateTimeHalf(priority3);
                                    String sent = Formatter.stringToDateTimeHalf(jsonObjectSupport.getString("sent"));

                                    supportList.add(new ProductSupport(support, product_detail, complaint_list, message, priority1, priority2, priority3, sent));
                                }
                                // A new adapter replaces the previous list, so a filtered response
                                // fully swaps out an unfiltered one.
                                SupportAdapter mAdapter = new SupportAdapter(context, supportList);
                                rvSupportList.setAdapter(mAdapter);
                                // The list scrolls to the last item. With 3 entries, for example,
                                // the target position is 2.
                                rvSupportList.scrollToPosition(mAdapter.getItemCount() - 1);
                            } else {
                                Toast.makeText(context.getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                        // This runs after the success path, the non-200 path and the JSON failure
                        // path. It does not run when a RuntimeException escapes the try.
                        pbSupportLoader.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pbSupportLoader.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_name", cSystemInfo.getUser_name());
                params.put("password", cSystemInfo.getPassword());
                params.put("dbName", cSystemInfo.getDbName());
                params.put("company", cSystemInfo.getCompany_id());
                params.put("customer_id", customerId);
                params.put("support_type", supportType == null ? "" : supportType);
                return params;
            }
        };
        // The first argument is the initial timeout in milliseconds. Volley's default retry count
        // and backoff multiplier apply.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(999999999,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // With caching off, Volley always goes to the network and never serves this response from
        // its cache.
        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }

    /**
     * fetching support type list
     */

    private void getSupportTypeList(final String customerId) {

        // customerId is appended as received, while user name, company and database name use the
        // encoded copies made in onCreate.
        String urlPath = ApiSettings.RTM_SUPPORT_TYPE_LIST_URL + "?user_name=" + userName + "&company=" + company + "&customer_id=" + customerId + "&dbName=" + dbName;

        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest postRequest = new StringRequest(Request.Method.POST, urlPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            List<SupportTypeInfo> supportList = new ArrayList<>();
                            // The placeholder is always at index 0 with id 0, so the spinner
                            // listener's id > 0 check ignores it.
                            SupportTypeInfo cSupportTypeInfo = new SupportTypeInfo(0, "Select Support Type");
                            supportList.add(cSupportTypeInfo);
                            spSupportTypeList.setSelection(0);

                            JSONObject json = new JSONObject(response);
                            // On a non-200 code the message is shown, but the adapter is still
                            // set, holding only the placeholder.
                            if (json.getInt("code") == 200) {
                                JSONArray jsonArray = json.optJSONArray("support_type_list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // The id arrives as a JSON string and is parsed to an int. The
                                    // label comes from the product_detail field.
                                    int supportTypeId = Integer.valueOf(jsonObject.getString("id"));
                                    String supportType = jsonObject.getString("product_detail");
                                    SupportTypeInfo supportTypeInfo = new SupportTypeInfo(supportTypeId, supportType);
                                    supportList.add(supportTypeInfo);
                                }
                            } else {
                                Toast.makeText(context.getApplicationContext(), json.getString("message"), Toast.LENGTH_LONG).show();
                            }

                            // ArrayAdapter shows each item using its toString() text. Dropdown
                            // rows use the app's item_spinner layout.
                            adapterSupportType = new ArrayAdapter<>(ViewSupportActivity.this, android.R.layout.simple_spinner_item, supportList);
                            adapterSupportType.setDropDownViewResource(R.layout.item_spinner);
                            spSupportTypeList.setAdapter(adapterSupportType);
                        } catch (JSONException e) {
                            // A malformed response is only logged, and the spinner keeps its
                            // previous adapter, or none on the first load.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only the password goes in the body, because the other values are already in the
                // URL.
                params.put("password", cSystemInfo.getPassword());
                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(999999999,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        postRequest.setShouldCache(false);
        queue.add(postRequest);
    }



    @OnClick({R.id.iv_complain})
    void onComplain() {
        Intent in = new Intent(this, ComplainActivity.class);
        in.putExtra("customer_id", customerId);
        in.putExtra("customer_mobile", customerMobile);
        in.putExtra("full_name", fullName);
        in.putExtra("address", address);
        in.putExtra("address2", address2);
        in.putExtra("point", point);
        in.putExtra("route", route);
        in.putExtra("section", section);
        startActivity(in);
        finish();
    }

    @Override
    public void onBackPressed() {

        Intent in = new Intent(this, SupportActivity.class);
        startActivity(in);
        finish();
    }
}
