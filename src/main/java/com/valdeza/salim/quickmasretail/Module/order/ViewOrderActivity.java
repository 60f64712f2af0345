/*
 * Shows orders downloaded from the server, one entry per order number. The user can switch between
 * pending, canceled and completed lists and filter by city. onCreate reads the stored login
 * details from the local database, binds the views and fetches pending orders. Each status tab
 * restyles the tab row and posts to the order download endpoint with its order_type code. A 200
 * reply is parsed into ProductOrder objects: every row goes to Apps, the first row of each run of
 * equal order numbers goes to a new OrderAdapter, and cities feed the spinner. Choosing a city
 * refetches pending orders and swaps the adapter's data in place. Tapping a phone number opens the
 * dialer, asking for CALL_PHONE first when it is not granted.
 */
package com.valdeza.salim.quickmasretail.Module.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Model.order.PoliceStation;
import com.valdeza.salim.quickmasretail.Model.order.ProductOrder;
import com.valdeza.salim.quickmasretail.Module.Dashboard.AccountActivity;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.order.adapter.OrderAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.OnItemClickListener;
import com.valdeza.salim.quickmasretail.listeners.PhoneCall;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Formatter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles clicks for all six tab views itself through onClick. Every bound view field
 * is null until ButterKnife.bind runs in onCreate.
 */
public class ViewOrderActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the CALL_PHONE prompt. onRequestPermissionsResult matches on it to know
     * that the answer belongs to a waiting dial.
     */
    private static final int REQUEST_PHONE_CALL = 200;
    /**
     * Static, so every instance of the screen shares it and each onCreate replaces it. Only its
     * credential fields are read here.
     */
    private static User cSystemInfo;
    /**
     * Copied from the stored user once in onCreate and sent with every order request. A later
     * change in the database is seen only on the next onCreate.
     */
    private String userName, password, dbName, company;
    private DBInitialization db;
    /**
     * Created anew by each successful getOrder. getOrderByPS only swaps its data, so it depends on
     * an earlier getOrder having succeeded.
     */
    private OrderAdapter adapter;
    /** The dialer that waits for the answer to the CALL_PHONE request. */
    private Intent dialIntent;

    // Views are bound by ViewOrderActivity$$ViewBinder
    ProgressBar pbOrderLoader;

    TextView tvOrderPending;
    TextView tvOrderCancel;
    TextView tvOrderCompleted;

    RecyclerView rvOrderList;

    Spinner spOrderPoliceStation;
    LinearLayoutCompat llSpContainer;

    TextView tvOrdersFromOwn;
    TextView tvFromMarketplaces;
    TextView tvMarketplaceAC;

    /**
     * Returns false for every item, which tells BottomNavigationView not to mark the tapped item
     * as selected. The screen is left through a redirect instead. Ids other than home and account
     * fall through and do nothing.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    Apps.redirect(ViewOrderActivity.this, MainActivity.class, true);
                    return false;
                case R.id.navigation_account:
                    Apps.redirect(ViewOrderActivity.this, AccountActivity.class, true);
                    return false;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_order);

        // The fresh User only serves to call select, and the result replaces it. The condition
        // "1=1" filters nothing, so which stored user comes back is up to select.
        cSystemInfo = new User();
        db = new DBInitialization(ViewOrderActivity.this, null, null, 1);
        cSystemInfo = cSystemInfo.select(db, "1=1");
        userName = cSystemInfo.getUser_name();
        password = cSystemInfo.getPassword();
        dbName = cSystemInfo.getDbName();
        company = cSystemInfo.getCompany_id();

        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout. It must also come before setupTopHeader, which uses the bound fields
        // straight away.
        ButterKnife.bind(this);
        setupTopHeader();
        bottomNavigationView();

        // Loads pending orders, code "1", on start, matching the pending tab. The loader is not
        // shown here and no tab is highlighted until the user taps one.
        getOrder("1");
    }

    private void setupTopHeader() {
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it need not re-measure itself when the data is swapped.
        rvOrderList.setLayoutManager(new LinearLayoutManager(ViewOrderActivity.this));
        rvOrderList.setHasFixedSize(true);
        rvOrderList.setNestedScrollingEnabled(false);

        // All six tabs route to this activity's onClick, which tells them apart by view id.
        tvOrderPending.setOnClickListener(this);
        tvOrderCancel.setOnClickListener(this);
        tvOrderCompleted.setOnClickListener(this);

        tvOrdersFromOwn.setOnClickListener(this);
        tvFromMarketplaces.setOnClickListener(this);
        tvMarketplaceAC.setOnClickListener(this);

        tvOrderPending.setTypeface(FontSettings.getFont(this));
        tvOrderPending.setText("Pending");

        tvOrderCancel.setTypeface(FontSettings.getFont(this));
        tvOrderCancel.setText("Canceled");

        tvOrderCompleted.setTypeface(FontSettings.getFont(this));
        tvOrderCompleted.setText("Completed");
    }

    private void bottomNavigationView() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
    }

    @Override
    public void onClick(View view) {
        // Status tabs map to order_type codes: pending "1", canceled "4", completed "3". Only
        // pending passes true, which shows the city filter. The three source tabs below only
        // change styling and fetch nothing.
        switch (view.getId()) {
            case R.id.tv_order_pending:
                actions(true, tvOrderPending, "1");
                break;
            case R.id.tv_order_cancels:
                actions(false, tvOrderCancel, "4");
                break;
            case R.id.tv_order_completed:
                actions(false, tvOrderCompleted, "3");
                break;
            case R.id.tv_orders_from_own:
                actions(tvOrdersFromOwn);
                break;
            case R.id.tv_from_marketplaces:
                actions(tvFromMarketplaces);
                break;
            case R.id.tv_marketplace_ac:
                actions(tvMarketplaceAC);
                break;
        }
    }

    /**
     * Restyles the three source tabs. Each goes back to black text on its own background colour,
     * then the tapped one turns white on colors5. The reset has to come first, or it would
     * overwrite the highlight on the chosen tab, which is always one of the three.
     */
    private void actions(TextView tvActionName) {

        //Order from own actions
        tvOrdersFromOwn.setTextColor(Color.BLACK);
        tvOrdersFromOwn.setBackgroundResource(R.color.bg_view_deep);

        // Order from Marketplaces
        tvFromMarketplaces.setTextColor(Color.BLACK);
        tvFromMarketplaces.setBackgroundResource(R.color.bg_screen2);

        // Order from MarketplaceAC
        tvMarketplaceAC.setTextColor(Color.BLACK);
        tvMarketplaceAC.setBackgroundResource(R.color.bg_screen4);

        tvActionName.setTextColor(Color.WHITE);
        tvActionName.setBackgroundResource(R.color.colors5);
    }

    /**
     * Shows the loader, shows the city filter only when flag is true, highlights the tapped status
     * tab and then fetches orderType. The loader is hidden again in getOrder's callbacks, on a
     * parsed reply, a parse failure and a request error alike.
     */
    private void actions(boolean flag, TextView textView, String orderType) {
        pbOrderLoader.setVisibility(View.VISIBLE);
        if (flag) {
            // Checking the current state first skips a visibility change when the container is
            // already as wanted.
            if (llSpContainer.getVisibility() != View.VISIBLE) {
                llSpContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (llSpContainer.getVisibility() == View.VISIBLE) {
                llSpContainer.setVisibility(View.GONE);
            }
        }

        // All three status tabs are reset before the chosen one is highlighted, so exactly one
        // stays orange.
        tvOrderPending.setTextColor(Color.BLACK);
        tvOrderPending.setBackgroundResource(R.drawable.tv_round2);

        tvOrderCancel.setTextColor(Color.BLACK);
        tvOrderCancel.setBackgroundResource(R.drawable.tv_round2);

        tvOrderCompleted.setTextColor(Color.BLACK);
        tvOrderCompleted.setBackgroundResource(R.drawable.tv_round2);

        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.bg_round_orange);

        getOrder(orderType);
    }

    /**
     * Posts the stored credentials and orderType to the order download endpoint. On a code of 200
     * it rebuilds everything: new spinner entries, a new row list in Apps and a new adapter. Any
     * other code hides the list and shows the server's own message. A reply that fails to parse as
     * JSON, or lacks a key, shows the generic server error instead.
     */
    private void getOrder(@NonNull String orderType) {

        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("company", company);
        params.put("order_type", orderType);
        params.put("dbName", dbName);

        HttpRequest.POST(this, ApiUrl.API_ORDER_DOWNLOAD, params, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                try {
                    List<ProductOrder> orders = new ArrayList<>();
                    List<ProductOrder> allOrders = new ArrayList<>();
                    List<PoliceStation> policeStations = new ArrayList<>();
                    // Positions 0 and 1 are fixed. Position 0 is a placeholder the spinner
                    // listener ignores, and position 1 is All, which shows every grouped order
                    // without a city filter.
                    policeStations.add(new PoliceStation(0, "Select City/Thana"));
                    policeStations.add(new PoliceStation(1, "All"));

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        if (rvOrderList.getVisibility() == View.GONE) {
                            rvOrderList.setVisibility(View.VISIBLE);
                        }
                        JSONArray orderList = jsonObject.optJSONArray("order_list");
                        // idx starts at 1 so the first city gets id 2, after the placeholder's 0
                        // and All's 1. It grows for every qualifying row, whether or not that
                        // row's city is kept, so ids can skip numbers.
                        int idx = 1;
                        for (int i = 0; i < orderList.length(); i++) {
                            JSONObject obj = orderList.getJSONObject(i);
                            String orderNumber = obj.getString("orderno");
                            String product_code = obj.getString("product_code");
                            // Numeric fields arrive as strings and are parsed here. getString
                            // throws JSONException when a key is missing, which abandons the whole
                            // reply and lands in the catch below.
                            Double shipping_charge = Double.valueOf(obj.getString("shipping_charge"));
                            Double total = Double.valueOf(obj.getString("total"));
                            String reportName = obj.getString("recipient");
                            String rrPhone = obj.getString("recipient_phone");
                            String delivarySpot = obj.getString("address1");
                            String district = obj.getString("district");
                            String country = obj.getString("country");
                            Float item_vat = Float.valueOf(obj.getString("item_vat"));
                            String customerName = obj.getString("cus_name");
                            String salesPerson = obj.getString("sales_person");
                            String itemRefund = obj.getString("refund");
                            String noteGiven = obj.getString("note_given");
                            Double item_discount = Double.valueOf(obj.getString("item_discount"));
                            String city = obj.getString("city");

                            String isComplete = obj.getString("complete");

                            // Only rows whose complete flag is 0, 1 or 2 offer their city. A city
                            // is dropped only when it equals the last entry exactly, case
                            // included, so only adjacent repeats merge. For example, qualifying
                            // rows with cities A, A, B, A give A (id 2), B (id 4) and A (id 5).
                            if (isComplete.equalsIgnoreCase("0") || isComplete.equalsIgnoreCase("1") ||
                                    isComplete.equalsIgnoreCase("2")) {
                                idx++;
                                PoliceStation policeStation = new PoliceStation(idx, city);
                                if (!policeStations.get(policeStations.size() - 1).getPsName().equals(policeStation.getPsName())) {
                                    policeStations.add(policeStation);
                                }

                            }

                            Integer qty = Integer.valueOf(obj.getString("qty"));
                            String itemName = obj.getString("product_name");
                            double itemPrice = Double.valueOf(obj.getString("price"));
                            double priceTotal = Double.valueOf(obj.getString("amount"));

                            String entry_time = obj.getString("entry_time");
                            // The all-zero timestamp marks an unset time and becomes null. Any
                            // other value goes through Formatter.stringToMonth. The same rule
                            // applies to dalivery_date below.
                            if (!entry_time.equalsIgnoreCase("0000-00-00 00:00:00")) {
                                entry_time = Formatter.stringToMonth(entry_time);
                            } else {
                                entry_time = null;
                            }

                            String dalivery_date = obj.getString("dalivery_date");
                            if (!dalivery_date.equalsIgnoreCase("0000-00-00 00:00:00")) {
                                dalivery_date = Formatter.stringToMonth(dalivery_date);
                            } else {
                                dalivery_date = null;
                            }

                            // Every row becomes its own ProductOrder. It carries the order-level
                            // fields, such as recipient and totals, alongside that row's product,
                            // quantity and price.
                            ProductOrder productOrder = new ProductOrder();
                            productOrder.setProductCode(product_code);
                            productOrder.setProductName(itemName);
                            productOrder.setQuantity(qty);
                            productOrder.setPrice(itemPrice);
                            productOrder.setAmount(priceTotal);
                            productOrder.setTotal(total);
                            productOrder.setItemVat(item_vat);
                            productOrder.setShippingCharge(shipping_charge);
                            productOrder.setEntryTime(entry_time);
                            productOrder.setOrderNumber(orderNumber);
                            productOrder.setRecipient(reportName);
                            productOrder.setRecipientPhone(rrPhone);
                            productOrder.setAddress(delivarySpot);
                            productOrder.setCity(city);
                            productOrder.setDistrict(district);
                            productOrder.setCountry(country);
                            productOrder.setComplete(isComplete);
                            productOrder.setCustomerName(customerName);
                            productOrder.setSalesPerson(salesPerson);
                            productOrder.setRefund(itemRefund);
                            productOrder.setNoteGiven(noteGiven);
                            productOrder.setItemDiscount(item_discount);
                            productOrder.setDeliveryDate(dalivery_date);

                            // Rows of one order are expected to arrive together, and only the
                            // first row of each run is listed. Rows with numbers A, A, B show two
                            // entries: A's first product and B. A later A that is not next to the
                            // earlier ones would show again.
                            if (!orders.isEmpty()) {
                                ProductOrder previousOrder = orders.get(orders.size() - 1);

                                if (!previousOrder.getOrderNumber().equals(productOrder.getOrderNumber())) {
                                    orders.add(productOrder);
                                }
                            } else {
                                orders.add(productOrder);
                            }

                            // allOrders keeps every row, so in the A, A, B example it holds all
                            // three.
                            allOrders.add(productOrder);
                        }

                        // On the first load the spinner gets its list before the adapter exists.
                        // Its listener only reaches the adapter once the user picks a city, by
                        // which time the adapter is set.
                        setDropDownList(policeStations);

                        // Hands Apps the full row list, including every product line of each
                        // order, not just the grouped entries shown here.
                        Apps.setAllOrderList(allOrders);

                        adapter = new OrderAdapter(ViewOrderActivity.this, orders, new OnItemClickListener() {
                            @Override
                            public void onClick(ProductOrder position) {
                                Apps.redirect(ViewOrderActivity.this, OrderDetailsActivity.class, true);
                            }

                            @Override
                            public void onClick(PosInvoice invoice) {

                            }
                        }, new PhoneCall() {
                            @Override
                            public void onPhoneCall(String phoneNumber) {
                                // ACTION_DIAL only opens the dialer with the number filled in. Without
                                // CALL_PHONE the permission is asked for first, and the dialer
                                // opens when the answer comes, whatever it is.
                                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                                phoneIntent.setData(Uri.parse("tel:" + phoneNumber));

                                if (ActivityCompat.checkSelfPermission(ViewOrderActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    dialIntent = phoneIntent;
                                    ActivityCompat.requestPermissions(ViewOrderActivity.this,
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            REQUEST_PHONE_CALL);
                                } else {
                                    startActivity(phoneIntent);
                                }
                            }
                        });
                        rvOrderList.setAdapter(adapter);
                    } else {
                        if (rvOrderList.getVisibility() == View.VISIBLE) {
                            rvOrderList.setVisibility(View.GONE);
                        }
                        // getString throws when the reply has no message key, which sends control
                        // to the catch and its generic error toast.
                        Toasty.error(ViewOrderActivity.this.getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    Toasty.error(ViewOrderActivity.this.getApplicationContext(), ViewOrderActivity.this.getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
                // Runs after both the parsed path and the caught JSONException, so the loader is
                // hidden whether or not the JSON parsed.
                pbOrderLoader.setVisibility(View.GONE);
            }

            @Override
            public void onError(String e) {
                // A failed request leaves the current list, adapter and spinner as they were. Only
                // the loader and a toast change.
                pbOrderLoader.setVisibility(View.GONE);
                Toasty.error(ViewOrderActivity.this.getApplicationContext(), ViewOrderActivity.this.getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a spinner over the given list, where ArrayAdapter shows each PoliceStation through
     * its toString. It also sets a listener that reloads by city. Each call replaces both the
     * adapter and the listener, so only the newest list is used.
     */
    private void setDropDownList(List<PoliceStation> policeStationList) {
        ArrayAdapter<PoliceStation> dataAdapter = new ArrayAdapter<>(ViewOrderActivity.this,
                android.R.layout.simple_spinner_item, policeStationList);
        dataAdapter.setDropDownViewResource(R.layout.item_spinner);
        spOrderPoliceStation.setAdapter(dataAdapter);

        spOrderPoliceStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and does nothing. Position 1, All, refetches and
                // shows every grouped order. Any pick clears the status tab highlight, since the
                // list no longer follows a single tab.
                if (position > 0) {
                    PoliceStation policeStationName = (PoliceStation) parent.getItemAtPosition(position);
                    getOrderByPS(policeStationName.getPsName());

                    tvOrderPending.setTextColor(Color.BLACK);
                    tvOrderPending.setBackgroundResource(R.drawable.tv_round2);

                    tvOrderCancel.setTextColor(Color.BLACK);
                    tvOrderCancel.setBackgroundResource(R.drawable.tv_round2);

                    tvOrderCompleted.setTextColor(Color.BLACK);
                    tvOrderCompleted.setBackgroundResource(R.drawable.tv_round2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Always asks for order_type 1, whatever tab was last chosen. It then groups rows by order
     * number as getOrder does and filters the groups by city. Unlike getOrder it keeps the
     * existing adapter and spinner and only swaps the adapter's data. It also neither rebuilds the
     * city list nor shows the loader itself.
     */
    private void getOrderByPS(String psName) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("dbName", dbName);
        params.put("company", company);
        params.put("order_type", "1");

        HttpRequest.POST(this, ApiUrl.API_ORDER_DOWNLOAD, params, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                try {
                    List<ProductOrder> orders = new ArrayList<>();
                    // Filled only when a specific city is chosen rather than All.
                    List<ProductOrder> orderCityPartial = new ArrayList<>();
                    List<ProductOrder> allOrders = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        if (rvOrderList.getVisibility() == View.GONE) {
                            rvOrderList.setVisibility(View.VISIBLE);
                        }
                        JSONArray orderList = jsonObject.optJSONArray("order_list");
                        for (int i = 0; i < orderList.length(); i++) {
                            JSONObject obj = orderList.getJSONObject(i);
                            String orderNumber = obj.getString("orderno");
                            String product_code = obj.getString("product_code");
                            Double shipping_charge = Double.valueOf(obj.getString("shipping_charge"));
                            Double total = Double.valueOf(obj.getString("total"));
                            String reportName = obj.getString("recipient");
                            String rrPhone = obj.getString("recipient_phone");
                            String delivarySpot = obj.getString("address1");
                            String district = obj.getString("district");
                            String country = obj.getString("country");
                            Float item_vat = Float.valueOf(obj.getString("item_vat"));
                            String customerName = obj.getString("cus_name");
                            String salesPerson = obj.getString("sales_person");
                            String itemRefund = obj.getString("refund");
                            String noteGiven = obj.getString("note_given");
                            Double item_discount = Double.valueOf(obj.getString("item_discount"));
                            String city = obj.getString("city");

                            String isComplete = obj.getString("complete");

                            Integer qty = Integer.valueOf(obj.getString("qty"));
                            String itemName = obj.getString("product_name");
                            double itemPrice = Double.valueOf(obj.getString("price"));
                            double priceTotal = Double.valueOf(obj.getString("amount"));

                            String entry_time = obj.getString("entry_time");
                            if (!entry_time.equalsIgnoreCase("0000-00-00 00:00:00")) {
                                entry_time = Formatter.stringToMonth(entry_time);
                            } else {
                                entry_time = null;
                            }

                            String dalivery_date = obj.getString("dalivery_date");
                            if (!dalivery_date.equalsIgnoreCase("0000-00-00 00:00:00")) {
                                dalivery_date = Formatter.stringToMonth(dalivery_date);
                            } else {
                                dalivery_date = null;
                            }

                            ProductOrder productOrder = new ProductOrder();
                            productOrder.setProductCode(product_code);
                            productOrder.setProductName(itemName);
                            productOrder.setQuantity(qty);
                            productOrder.setPrice(itemPrice);
                            productOrder.setAmount(priceTotal);
                            productOrder.setTotal(total);
                            productOrder.setItemVat(item_vat);
                            productOrder.setShippingCharge(shipping_charge);
                            productOrder.setEntryTime(entry_time);
                            productOrder.setOrderNumber(orderNumber);
                            productOrder.setRecipient(reportName);
                            productOrder.setRecipientPhone(rrPhone);
                            productOrder.setAddress(delivarySpot);
                            productOrder.setCity(city);
                            productOrder.setDistrict(district);
                            productOrder.setCountry(country);
                            productOrder.setComplete(isComplete);
                            productOrder.setCustomerName(customerName);
                            productOrder.setSalesPerson(salesPerson);
                            productOrder.setRefund(itemRefund);
                            productOrder.setNoteGiven(noteGiven);
                            productOrder.setItemDiscount(item_discount);
                            productOrder.setDeliveryDate(dalivery_date);

                            if (!orders.isEmpty()) {
                                ProductOrder previousOrder = orders.get(orders.size() - 1);
                                if (!previousOrder.getOrderNumber().equals(productOrder.getOrderNumber())) {
                                    orders.add(productOrder);
                                }
                            } else {
                                orders.add(productOrder);
                            }

                            allOrders.add(productOrder);
                        }

                        // Apps gets every row of the fetch, even when the list shown below is
                        // narrowed to one city.
                        Apps.setAllOrderList(allOrders);

                        // All is matched by the fixed entry's name, ignoring case. For any other
                        // name, a grouped order is kept when the city of its first row equals
                        // psName ignoring case. For example, picking B keeps only the orders whose
                        // first row lies in B.
                        if (psName.equalsIgnoreCase("All")) {
                            adapter.updateData(orders);
                        } else {
                            for (ProductOrder order : orders) {
                                if (order.getCity().equalsIgnoreCase(psName)) {
                                    orderCityPartial.add(order);
                                }
                            }
                            adapter.updateData(orderCityPartial);
                        }
                    } else {
                        // The list is hidden but the adapter keeps its old data, so it reappears
                        // unchanged after the next successful fetch.
                        if (rvOrderList.getVisibility() == View.VISIBLE) {
                            rvOrderList.setVisibility(View.GONE);
                        }
                        Toasty.error(ViewOrderActivity.this.getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    Toasty.error(ViewOrderActivity.this.getApplicationContext(), ViewOrderActivity.this.getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
                // Hidden here as in getOrder, although this method never shows the loader. It is
                // visible only if a status tab showed it and that fetch has not yet answered.
                pbOrderLoader.setVisibility(View.GONE);
            }

            @Override
            public void onError(String e) {
                pbOrderLoader.setVisibility(View.GONE);
                Toasty.error(ViewOrderActivity.this.getApplicationContext(), ViewOrderActivity.this.getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * dialIntent stays set after the dialer starts, holding the last number asked for until the
     * next phone tap replaces it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialer needs no permission, so it opens after a denial too.
        if (requestCode == REQUEST_PHONE_CALL && dialIntent != null) startActivity(dialIntent);
    }
}
