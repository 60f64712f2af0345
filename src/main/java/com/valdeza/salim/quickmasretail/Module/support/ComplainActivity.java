/*
 * Lets a user file a support complaint about one product of one customer. onCreate loads the
 * stored user row from the local database, shows the customer details passed in the intent, builds
 * the footer menu and requests the customer's products for the spinner. Picking a product fetches
 * a semicolon-separated list of support topics, which become check boxes. Checking or unchecking a
 * box edits complainList, a shared field that, like product, productDetails and comments, is
 * filled by listeners and read later when the submit request builds its form. Submitting posts
 * everything to the upload URL. On success, and also on back, the screen opens ViewSupportActivity
 * with the same customer extras and closes.
 */
package com.valdeza.salim.quickmasretail.Module.support;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Structure.MenuNameLink;
import com.valdeza.salim.quickmasretail.Utility.CallBack;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the last row loaded is shared by every instance; onCreate replaces it before any
     * request reads the user name, database name, company or password from it.
     */
    private static User cSystemInfo=new User();
    private DBInitialization db;

    /**
     * Rebuilt from scratch on every product response, so the spinner always shows the two fixed
     * entries followed by the latest server list.
     */
    private ArrayAdapter<ProductSupport> adapterProduct;
    private Context context;
    @Bind(R.id.pb_complain)
    ProgressBar pbComplain;
    @Bind(R.id.sp_product_list)
    Spinner spProductList;
    @Bind(R.id.homepage_app_company_logo) ImageView appLogo;
    @Bind(R.id.homepage_app_logo) ImageView homePageLogo;
    @Bind(R.id.footer_holder) LinearLayout llFooterHolder;
    @Bind(R.id.ll_complain_list)
    LinearLayout llComplain;
    @Bind(R.id.tv_date)
    TextView tvDate;
    private Calendar calendarDate;
    @Bind(R.id.et_comments)
    EditText etComments;
    @Bind(R.id.tv_complain_submit)
    TextView tvComplainSubmit;
    @Bind(R.id.tv_customer_details) TextView tvCustomerDetails;
    /**
     * The customer fields come from intent extras and are passed on unchanged to
     * ViewSupportActivity. userName, dbName and company hold URI-encoded copies that are used only
     * in query strings.
     */
    private String userName,dbName,company,customerId,customerMobile,fullName,address,address2,point,route,section;

    /**
     * product stays null until a real item is picked, and that blocks submit. complainList holds
     * the checked topic labels joined by ";", or null when none is checked. Both are cleared on
     * every spinner change.
     */
    private String complainList=null,dates,product=null,productDetails = null,comments;
    /**
     * Set by onSupportSubmit and reused by doneMsg, so doneMsg must only run after a submit has
     * started.
     */
    private LinearLayout.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        context = this;
        db = new DBInitialization(this, null, null, 1);
        // The credentials are URI-encoded here for the query strings; the POST forms take the
        // plain values (the password only there), since Volley encodes form values itself.
        cSystemInfo = cSystemInfo.select(db, "1=1");
        userName = Uri.encode(cSystemInfo.getUser_name());
        dbName = Uri.encode(cSystemInfo.getDbName());
        company = Uri.encode(cSystemInfo.getCompany_id());
        // Binding has to come before setupBottomMenu and the listener setup below, because both
        // dereference the bound view fields.
        ButterKnife.bind(this);
        setupBottomMenu();
        if (getIntent()!=null){
            customerId = getIntent().getStringExtra("customer_id");
            customerMobile = getIntent().getStringExtra("customer_mobile");
            fullName = getIntent().getStringExtra("full_name");
            address = getIntent().getStringExtra("address");
            address2 = getIntent().getStringExtra("address2");
            point = getIntent().getStringExtra("point");
            route = getIntent().getStringExtra("route");
            section = getIntent().getStringExtra("section");
            // Each non-empty part is followed by ", ", and section always ends the line. For
            // example, full name "A", empty mobile, address "B", other parts empty and section "S"
            // give "A, B, S".
            tvCustomerDetails.setText((fullName.equals("")?"":fullName+", ")+(customerMobile.equals("")?"":customerMobile+", ")+(address.equals("")?"":address+", ")+(address2.equals("")?"":address2+", ")+(point.equals("")?"":point+", ")+(route.equals("")?"":route+", ")+section);
            // The spinner stays empty until this asynchronous request answers.
            getProductByCustomer(customerId);
        }

        spProductList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every selection first drops the previous product, the checked topics and their
                // boxes, so stale choices from another product can never be submitted.
                product = null;
                complainList = null;
                llComplain.removeAllViews();
                ProductSupport spProduct = (ProductSupport) adapterView.getItemAtPosition(i);
                String iD=spProduct.getProductId();
                // The "Select Product" placeholder has an empty id, so choosing it leaves product
                // null and loads no topics.
                if (!iD.equals("")) {
                    product=spProduct.getProductId();
                    // Non-empty parts are joined with ",", and each part except the last keeps a
                    // trailing comma. Name "X", code "X", batch "B1" and every other part empty
                    // give "X,X,B1,".
                    productDetails = (spProduct.getProductName().equals("")?"":spProduct.getProductName()+",")
                            +(spProduct.getProductCode().equals("")?"":spProduct.getProductCode()+",")
                            +(spProduct.getPurchaseDate().equals("")?"":spProduct.getPurchaseDate()+",")
                            +(spProduct.getDescription().equals("")?"":spProduct.getDescription()+",")
                            +(spProduct.getBatch().equals("")?"":spProduct.getBatch()+",")
                            +(spProduct.getWarranty().equals("")?"":spProduct.getWarranty()+",")
                            +(spProduct.getValidity().equals("")?"":spProduct.getValidity()+",")
                            +(spProduct.getNextServiceDate().equals("")?"":spProduct.getNextServiceDate());
                    // Stays visible until the topic request's success or error listener hides it.
                    pbComplain.setVisibility(View.VISIBLE);
                    getSupportByProduct();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvDate.setOnClickListener(this);
        tvComplainSubmit.setOnClickListener(this);
    }

    /**
     * Sets the company logo and adds one footer item per 'footer' menu row. Tapping an item calls
     * the dashboard through CallBack with that row's link and id. The first 'logo' row, when there
     * is one, supplies the home page image.
     */
    private void setupBottomMenu() {
        UIComponent.setImageView(this, appLogo, cSystemInfo.getApp_icon());
        new DashboardMenu().select(db, "category='menu'");
        final ArrayList<DashboardMenu> footerMenuList = new DashboardMenu().select(db, "category='footer'");
        for (int i = 0; i <footerMenuList.size() ; i++) {
            final DashboardMenu dmT=footerMenuList.get(i);
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dashboard_footer_iteam, llFooterHolder, false);
            LinearLayout llIteamHolder = viewGroup.findViewById(R.id.layout_holder);
            ImageView ivIcon = viewGroup.findViewById(R.id.image);
            TextView tvText = viewGroup.findViewById(R.id.text);
            tvText.setTypeface(FontSettings.getFont(this));
            tvText.setText(String.valueOf(dmT.getText()));
            // A failed icon load is only logged; the item is still added with its text.
            try {
                Bitmap bitmap = FileManagerSetting.getImageFromFile(dmT.getImage(), this);
                ivIcon.setImageBitmap(bitmap);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Both the link and dmT are captured per item, so each footer entry opens its own
            // target.
            final String link = new MenuNameLink(footerMenuList.get(i).getText(), footerMenuList.get(i).getVarname()).getLink();
            llIteamHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallBack callBack = new CallBack("Module.Dashboard.MainActivity", link);
                    callBack.call(String.valueOf(dmT.getId()), context);
                }
            });
            llFooterHolder.addView(viewGroup);
        }
        ArrayList<DashboardMenu> logoList = new DashboardMenu().select(db, "category='logo'");
        if (logoList.size()>0)
            homePageLogo.setImageBitmap(FileManagerSetting.getImageFromFile(logoList.get(0).getImage(), this));
    }

    /**
     * Sends the user name, database name, company and customer id in the query string; the
     * password travels only in the POST body from getParams.
     */
    private void getProductByCustomer(final String cId) {
        String url = ApiSettings.RTM_BY_CUSTOMER_URL
                + "?user_name=" + userName
                + "&dbName=" + dbName
                + "&company=" + company
                + "&customer_id=" + cId;
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The list always starts with two fixed entries: "Select Product" with an
                    // empty id, and "General Query", whose id is its name so that a complaint can
                    // be filed without choosing a real product.
                    List<ProductSupport> product_list = new ArrayList<>();
                    ProductSupport productSupport = new ProductSupport();
                    productSupport.setProductId("");
                    productSupport.setProductCode("");
                    productSupport.setProductName("Select Product");
                    productSupport.setBatch("");
                    productSupport.setWarranty("");
                    productSupport.setDescription("");
                    productSupport.setPurchaseDate("");
                    productSupport.setValidity("");
                    productSupport.setNextServiceDate("");
                    ProductSupport productSupport2 = new ProductSupport();
                    productSupport2.setProductId("General Query");
                    productSupport2.setProductCode("");
                    productSupport2.setProductName("General Query");
                    productSupport2.setBatch("");
                    productSupport2.setWarranty("");
                    productSupport2.setDescription("");
                    productSupport2.setPurchaseDate("");
                    productSupport2.setValidity("");
                    productSupport2.setNextServiceDate("");
                    product_list.add(productSupport);
                    product_list.add(productSupport2);
                    spProductList.setSelection(0);
                    JSONObject jo = new JSONObject(response);
                    int statusCode=jo.getInt("code");
                    JSONArray ja = null;
                    // For any code other than 200 the server message is shown, but the two fixed
                    // entries are still installed below.
                    if (statusCode == 200) {
                        ja = jo.optJSONArray("product_list");

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject item = ja.getJSONObject(i);
                            String product = item.getString("product");
                            String product_code = item.getString("product");
                            String product_name = item.getString("product");
                            String batch = item.getString("batch");
                            String warranty = item.getString("warranty");
                            String description = item.getString("description");
                            String service_duration = item.getString("item_service");
                            // An item_service of "12" becomes "Validity 12 months", while an empty
                            // value keeps validity empty. service_date is handled the same way
                            // with the "Next Service " prefix.
                            String validity = "";
                            if (!service_duration.equalsIgnoreCase(""))
                                validity = "Validity "+service_duration+" months";
                            String service_date = item.getString("service_date");
                            String next_service_date = "";
                            if (!service_date.equalsIgnoreCase(""))
                                next_service_date = "Next Service "+service_date;

                            ProductSupport productSupport3 = new ProductSupport();
                            productSupport3.setProductId(product);
                            productSupport3.setProductCode(product_code);
                            productSupport3.setProductName(product_name);
                            productSupport3.setBatch(batch);
                            productSupport3.setWarranty(warranty);
                            productSupport3.setDescription(description);
                            // Server items get an empty purchase date, so productDetails never
                            // includes one for them.
                            productSupport3.setPurchaseDate("");
                            productSupport3.setValidity(validity);
                            productSupport3.setNextServiceDate(next_service_date);
                            product_list.add(productSupport3);
                        }
                    }else {
                        Toast.makeText(context.getApplicationContext(),jo.getString("message"),Toast.LENGTH_LONG).show();
                    }
                    // The spinner rows show each item's toString(), since that is what a plain
                    // ArrayAdapter displays.
                    adapterProduct = new ArrayAdapter<ProductSupport>(ComplainActivity.this, android.R.layout.simple_spinner_item, product_list);
                    adapterProduct.setDropDownViewResource(R.layout.item_spinner);
                    spProductList.setAdapter(adapterProduct);
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                // Reached both after a parse and after a JSONException; the error listener hides
                // the bar separately.
                pbComplain.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbComplain.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("password", cSystemInfo.getPassword());
                return params;
            }
        };
        // Arguments are the initial timeout in milliseconds, the retry count of one and a backoff
        // multiplier of 1.0. Caching is off, so every call asks the server again.
        request.setRetryPolicy(new DefaultRetryPolicy(999999999, 1, 1.0f));
        request.setShouldCache(false);
        queue.add(request);
    }

    //for support//
    private void getSupportByProduct() {
        String url = ApiSettings.RTM_SUPPORT_LIST_URL
                + "?user_name=" + userName
                + "&company=" + company
                + "&dbName=" + dbName;
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    int statusCode=jo.getInt("code");
                    if (statusCode == 200) {
                        // "Noise;Leak" yields two boxes, "Noise" and "Leak". An empty string still
                        // yields one box with empty text, because split returns a single empty
                        // element.
                        String supportList = jo.getString("support_list");
                        String[] spliteList=supportList.split(";");
                        for (int i = 0; i <spliteList.length ; i++) {
                            CheckBox checkBox = new CheckBox(context);
                            checkBox.setText(String.valueOf(spliteList[i]));
                            checkBox.setTypeface(FontSettings.getFont(ComplainActivity.this));
                            checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    // Checked labels are prepended, so checking "Noise" and then
                                    // "Leak" gives "Leak;Noise".
                                    if (b)
                                        complainList = compoundButton.getText().toString() + (complainList == null ? "" : (";" + complainList));
                                    else {
                                        // drop the unchecked item from the list
                                        List<String> items = new ArrayList<>(Arrays.asList(complainList == null ? new String[0] : complainList.split(";")));
                                        // Only the first equal label is removed, so two boxes with
                                        // the same text each account for one entry.
                                        items.remove(compoundButton.getText().toString());
                                        // Resetting to null when the list is empty lets the submit
                                        // check treat "nothing checked" the same way as before any
                                        // box was touched.
                                        complainList = items.isEmpty() ? null : TextUtils.join(";", items);
                                    }
                                }
                            });
                            if (llComplain!=null)
                                llComplain.addView(checkBox);
                        }
                    }else {
                        Toast.makeText(context.getApplicationContext(),jo.getString("message"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                pbComplain.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbComplain.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("password", cSystemInfo.getPassword());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(999999999, 1, 1.0f));
        request.setShouldCache(false);
        queue.add(request);
    }

    @Override
    public void onClick(View view) {
        // Submitting needs a product and at least one of a comment or a checked topic. An empty
        // comment with no boxes checked is refused with a toast.
        if (view.getId()==R.id.tv_complain_submit){
            comments = etComments.getText().toString();
            if (product!=null) {
                if (comments.equals("") && complainList == null) {
                    Toast.makeText(context.getApplicationContext(), "Please select a check box or put your comment", Toast.LENGTH_SHORT).show();
                } else {
                    onSupportSubmit();
                }
            }else {
                Toast.makeText(context.getApplicationContext(), "Please select a product", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId()==R.id.tv_date) {
            showDateTimePicker();
        }
    }

    //for time picker//
    private void showDateTimePicker() {
        // currentDate only seeds the dialogs. calendarDate is recreated on every open, so a
        // previous pick is discarded.
        final Calendar currentDate = Calendar.getInstance();
        calendarDate = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                // The time dialog opens only after a date is set. The month is zero-based here,
                // which matches what Calendar.set expects.
                calendarDate.set(year, monthOfYear, dayOfMonth);
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
                        calendarDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarDate.set(Calendar.MINUTE, minute);
                        // Uses a 12-hour clock, matching the false is24Hour flag passed below.
                        // Seconds are not picked and keep the value from the moment calendarDate
                        // was created, so 2:05 PM shows as "02:05:ss PM" with those seconds.
                        String myFormat = "MM-dd-yyyy hh:mm:ss aa";
                        SimpleDateFormat sdformat = new SimpleDateFormat(myFormat, Locale.ENGLISH);
                        String formatted = sdformat.format(calendarDate.getTime());
                        tvDate.setText(formatted);
                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false).show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE)).show();
    }
    /**
     * Makes the button unclickable and shows a loading state before the request is sent, so
     * repeated taps cannot post twice; doneMsg restores the button afterwards.
     */
    private void onSupportSubmit(){
        params = (LinearLayout.LayoutParams) tvComplainSubmit.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.tv_width);
        tvComplainSubmit.setBackgroundResource(R.drawable.bg_round_red);
        tvComplainSubmit.setClickable(false);
        tvComplainSubmit.setText("Loading...");
        tvComplainSubmit.setLayoutParams(params);
        pbComplain.setVisibility(View.VISIBLE);

        // All values go in the form body as plain strings, unlike the lookups, which put
        // URI-encoded values in the URL.
        String url = ApiSettings.RTM_SUPPORT_UPLOAD_URL;
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    int statusCode=jo.getInt("code");
                    if (statusCode == 200) {
                        Toast.makeText(context.getApplicationContext(),jo.getString("message"),Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ComplainActivity.this,ViewSupportActivity.class);
                        intent.putExtra("customer_id",customerId);
                        intent.putExtra("customer_mobile",customerMobile);
                        intent.putExtra("full_name",fullName);
                        intent.putExtra("address",address);
                        intent.putExtra("address2",address2);
                        intent.putExtra("point",point);
                        intent.putExtra("route",route);
                        intent.putExtra("section",section);
                        startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(context.getApplicationContext(),jo.getString("message"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context.getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                // Runs on failure codes and on parse errors, and also after a successful finish()
                // has been called.
                doneMsg();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                doneMsg();
                Toast.makeText(context.getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", cSystemInfo.getUser_name());
                params.put("password", cSystemInfo.getPassword());
                params.put("dbName", cSystemInfo.getDbName());
                params.put("company", cSystemInfo.getCompany_id());
                // Null fields are sent as empty strings. customer is sent exactly as it came from
                // the intent.
                params.put("product", product==null?"":product);
                params.put("product_details", productDetails==null?"":productDetails);
                params.put("customer",customerId);
                params.put("mobile",customerMobile==null?"":customerMobile);
                params.put("complaint_list",complainList==null?"":complainList);
                params.put("comments",comments!=null?comments:"");
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(999999999, 1, 1.0f));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Reuses the params object taken in onSupportSubmit, putting the button back to its narrow
     * send icon and making it clickable again.
     */
    private void doneMsg() {
        params.width = getResources().getDimensionPixelSize(R.dimen.tv_width2);
        tvComplainSubmit.setBackgroundResource(R.drawable.ic_send);
        tvComplainSubmit.setClickable(true);
        tvComplainSubmit.setText("");
        tvComplainSubmit.setLayoutParams(params);
        pbComplain.setVisibility(View.GONE);
    }

    /**
     * Back does not simply pop the screen: it opens ViewSupportActivity with the same customer
     * extras and closes this activity, just as a successful submit does.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ComplainActivity.this,ViewSupportActivity.class);
        intent.putExtra("customer_id",customerId);
        intent.putExtra("customer_mobile",customerMobile);
        intent.putExtra("full_name",fullName);
        intent.putExtra("address",address);
        intent.putExtra("address2",address2);
        intent.putExtra("point",point);
        intent.putExtra("route",route);
        intent.putExtra("section",section);
        startActivity(intent);
        finish();
    }
}
