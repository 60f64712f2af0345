/*
 * Runs a one-time jar invoice screen that loads non-monthly customers into a shared searchable
 * adapter and every product into a spinner headed by a placeholder. Picking a customer in the
 * search popup fills the cap and product counts, builds 0..N choices for the return and cap
 * spinners, and selects the product whose name matches the customer's appointment target. The
 * route popup swaps the shared adapter for one district and city, and the add-customer popup
 * inserts a new customer and makes it the current one. Fields carry the chosen customer and route
 * between the popups and their handlers. onInit must finish before any popup opens.
 */
package com.valdeza.salim.quickmasretail.Module.POS.jarInvoice;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import com.valdeza.salim.quickmasretail.BaseActivity;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Database.entity.CustomerCity;
import com.valdeza.salim.quickmasretail.Database.entity.CustomerDistrict;
import com.valdeza.salim.quickmasretail.Model.POS.PosCustomer;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.POS.adapter.PosCustomerAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.utils.Common;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class JarInvoiceOneTimeActivity extends BaseActivity {

    /**
     * Holds this activity so lambdas and anonymous listeners can pass it as the Context for
     * inflaters, adapters and toasts.
     */
    private JarInvoiceOneTimeActivity context;
    /**
     * Copied from BaseActivity in onInit; every customer, product, district and city query here
     * goes through it.
     */
    private DBInitialization db;
    private User user;

    /**
     * Built in onInit and replaced by the route popup; the search popup binds whatever instance
     * this holds when it opens, so a route choice shows up on the next search.
     */
    private PosCustomerAdapter posCustomerAdapter;

    private AppCompatTextView acTvSearchCustomer;
    private AppCompatTextView acTvCap1;
    private AppCompatTextView acTvCap2;
    private AppCompatTextView acTvProducts;
    private AppCompatSpinner acSpReturn;
    private AppCompatSpinner acSpCap1;
    private AppCompatSpinner acSpCap2;
    private AppCompatSpinner acSpProducts;

    /**
     * Index 0 is the "Select Product" placeholder added in loadProducts, so list indexes equal
     * spinner positions.
     */
    private List<PosProduct> products;

    /**
     * Set by a search pick or by a new customer; on the add-customer path it receives the phone
     * rather than the name field.
     */
    private String customerName = "";
    private String customerFullName = "";
    /**
     * Shared by the route spinner listeners and the create-route button; empty means nothing is
     * chosen, which the button rejects.
     */
    private String districtName = "";
    private String cityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jar_invoice_one_time);
        onInit();
    }

    /**
     * Wires the views, builds the default customer adapter and loads products; the click handlers
     * read posCustomerAdapter, products and acSpProducts, so all of this must be done first.
     */
    private void onInit() {
        this.context = this;
        // initialized in BaseActivity
        this.db = dbInitialization;
        this.user = userInitialization;

        findViewById(R.id.ac_ib_customer_route).setOnClickListener(v -> customerRoutePopup());

        findViewById(R.id.ac_ib_add_customer).setOnClickListener(v -> addCustomerPopup());

        acTvCap1 = findViewById(R.id.ac_tv_cap_1);
        acTvCap2 = findViewById(R.id.ac_tv_cap_2);
        acTvProducts = findViewById(R.id.ac_tv_products);
        acSpReturn = findViewById(R.id.ac_sp_return);
        acSpCap1 = findViewById(R.id.ac_sp_cap_1);
        acSpCap2 = findViewById(R.id.ac_sp_cap_2);
        acTvSearchCustomer = findViewById(R.id.ac_tv_search_customer);
        AppCompatImageView acIvClearSearchCustomer = findViewById(R.id.ac_iv_clear_search_customer);
        // Clearing the text also runs the watcher below, which hides this icon again.
        acIvClearSearchCustomer.setOnClickListener(v -> acTvSearchCustomer.setText(""));
        acTvSearchCustomer.setOnClickListener(v -> searchCustomerPopup());
        acTvSearchCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only once the text has at least two characters; one or zero
                // characters hide it.
                if (s.length() > 1) {
                    if (acIvClearSearchCustomer.getVisibility() != View.VISIBLE) {
                        acIvClearSearchCustomer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (acIvClearSearchCustomer.getVisibility() == View.VISIBLE) {
                        acIvClearSearchCustomer.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Leaves out customers whose appoint_from is Monthly or Repeat Monthly, and the walk-in
        // customer, so only one-time candidates are listed.
        String where = "appoint_from NOT IN ('Monthly', 'Repeat Monthly') AND name <>'Walk-In-Customer'";

        String sortColumn = "full_name";
        String orderBy = "asc";

        ArrayList<PosCustomer> customer = PosCustomer.select(db, where, sortColumn, orderBy);

        posCustomerAdapter = new PosCustomerAdapter(context, customer);

        // Runs last so the products spinner exists before a customer pick tries to select a
        // product in it.
        loadProducts();
    }

    /**
     * Opens a full-screen list over the shared adapter with a filter box; picking a row copies
     * that customer into the invoice form and closes the popup.
     */
    private void searchCustomerPopup() {
        @SuppressLint("InflateParams") View view = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_popup, null);
        PopupWindow popUpWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView listViewSearch = view.findViewById(R.id.list_view_search);

        listViewSearch.setAdapter(posCustomerAdapter);

        EditText etSearch = view.findViewById(R.id.et_search);

        // A freshly inflated box is always empty, so this clears any filter left on the shared
        // adapter and lists every customer.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            posCustomerAdapter.getFilter().filter("");
        }

        ImageView ivSearchClear = view.findViewById(R.id.iv_search_clear);
        ivSearchClear.setOnClickListener(v -> etSearch.setText(""));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters this edit inserted, so the clear icon shows
                // after typing and hides after a deletion even when text remains.
                if (count > 0)
                    ivSearchClear.setVisibility(View.VISIBLE);
                else
                    ivSearchClear.setVisibility(View.GONE);

                if (!s.toString().equals("")) {
                    posCustomerAdapter.getFilter().filter(s);
                } else {
                    posCustomerAdapter.getFilter().filter("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        listViewSearch.setOnItemClickListener((adapterView, view1, position, aLong) -> {
            PosCustomer item = (PosCustomer) adapterView.getItemAtPosition(position);

            customerName = item.getName();
            customerFullName = item.getFull_name();
            // Compared below with product names to preselect the customer's product.
            String appointTo = item.getAppointTo();

            acTvSearchCustomer.setText(customerFullName);

            acTvCap1.setText(item.getCap1());
            acTvCap2.setText(item.getCap2());

            String productNumber = item.getProducts();
            acTvProducts.setText(productNumber);

            // Example: products "3" gives "", 0, 1, 2, 3, five entries with the blank at position
            // 0. One adapter serves the return spinner and both cap spinners. With no product
            // count, the spinners keep their previous adapter.
            if (!TextUtils.isEmpty(productNumber)) {
                List<String> spReturnNumberList = new ArrayList<>();
                spReturnNumberList.add("");

                for (int returnItemUpperBound = Integer.parseInt(productNumber), i = 0; i <= returnItemUpperBound; i++) {
                    spReturnNumberList.add(String.valueOf(i));
                }

                ArrayAdapter<String> areAdapter = new ArrayAdapter<>(context,
                        android.R.layout.simple_spinner_item, spReturnNumberList);

                areAdapter.setDropDownViewResource(R.layout.item_spinner);

                acSpReturn.setAdapter(areAdapter);
                acSpCap1.setAdapter(areAdapter);
                acSpCap2.setAdapter(areAdapter);
            }

            // Matches case-insensitively against every entry, the placeholder included; i is also
            // the spinner position because the placeholder sits at index 0 in both. With no match
            // the selection stays as it was.
            PosProduct posProduct;
            for (int i = 0; i < products.size(); i++) {
                posProduct = products.get(i);
                if (posProduct.getProduct_name().equalsIgnoreCase(appointTo)) {
                    acSpProducts.setSelection(i);
                    break;
                }
            }
            // Resets the filter so the next search popup starts with the full list.
            posCustomerAdapter.getFilter().filter("");
            popUpWindow.dismiss();
        });

        // Focus goes to the filter box so typing can start at once; focusable is set below so it
        // can take keyboard input.
        etSearch.requestFocus();
        popUpWindow.setOutsideTouchable(true);
        popUpWindow.setFocusable(true);
        // this is to make sure if u touch outside of the pop up it will be closed
        popUpWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUpWindow.showAtLocation(acTvSearchCustomer, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Lets the user pick a district and city; on confirm it rebuilds the shared customer adapter
     * for that route.
     */
    private void customerRoutePopup() {
        @SuppressLint("InflateParams") View view = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customer_route, null);
        PopupWindow popUpWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AppCompatSpinner acSpDistrict = view.findViewById(R.id.ac_sp_customer_district);
        AppCompatSpinner acSpCity = view.findViewById(R.id.ac_sp_customer_city);

        // Fills both spinners and attaches listeners that write districtName and cityName, which
        // the create button reads.
        loadCustomerRouteDistrictCityData(acSpDistrict, acSpCity);

        view.findViewById(R.id.ac_ib_cus_route_popup_close).setOnClickListener(v -> popUpWindow.dismiss());

        view.findViewById(R.id.ac_btn_create_route).setOnClickListener(v -> {
            if (TextUtils.isEmpty(districtName)) {
                Toasty.error(context, "Please select a district.", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(cityName)) {
                Toasty.error(context, "Please select a city.", Toast.LENGTH_LONG).show();
            } else {

                // Single quotes are doubled so a district or city name containing an apostrophe
                // stays inside its SQL string literal.
                String where = "district_name = '" + districtName.replace("'", "''") + "' AND city_name = '" + cityName.replace("'", "''") + "'";
                String sortColumn = "full_name";
                String orderBy = "asc";

                ArrayList<PosCustomer> customer = PosCustomer.select(db, where, sortColumn, orderBy);
                // Only the adapter is replaced; the search field and current customer are left as
                // they are until the next search pick.
                posCustomerAdapter = new PosCustomerAdapter(context, customer);

                popUpWindow.dismiss();
            }

        });

        popUpWindow.setOutsideTouchable(true);
        popUpWindow.setFocusable(true);
        // this is to make sure if u touch outside of the pop up it will be closed
        popUpWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUpWindow.showAtLocation(acTvSearchCustomer, Gravity.CENTER, 0, 0);
    }

    /**
     * Collects the phone, outlet name and contact person for a new customer, blocks phones already
     * on file, and on submit inserts the customer and selects it.
     */
    private void addCustomerPopup() {
        @SuppressLint("InflateParams") View view = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_up_pos_customer_add, null);
        PopupWindow popUpWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button customer_submit_pop = view.findViewById(R.id.customer_submit_pop);
        // setTextFont returns the view it styles, and the result is reassigned to the same local.
        customer_submit_pop = FontSettings.setTextFont(customer_submit_pop, context, db, "pos_sale_customer_add_submit_invoice");
        FontSettings.setTextFont((TextView) view.findViewById(R.id.customer_cutomer_title_pop), context, db, "pos_sale_customer_add_title_invoice");

        EditText customer_name_pop_edit = view.findViewById(R.id.customer_name_pop_edit);
        customer_name_pop_edit = FontSettings.setTextFont(customer_name_pop_edit, context, "");

        EditText etCustomerContactPerson = view.findViewById(R.id.et_customer_contact_person);
        etCustomerContactPerson = FontSettings.setTextFont(etCustomerContactPerson, context, "");

        // Final copies let the anonymous watchers and the submit lambda capture these reassigned
        // locals.
        EditText finalCustomer_name_pop_edit = customer_name_pop_edit;
        EditText finalEtCustomerContactPerson = etCustomerContactPerson;
        Button finalCustomer_submit_pop = customer_submit_pop;
        customer_name_pop_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the name into the contact person field, so editing the name overwrites
                // anything typed there.
                finalEtCustomerContactPerson.setText(s.toString());
            }
        });

        EditText etCustomerPhone = view.findViewById(R.id.customer_phone_pop_edit);
        etCustomerPhone = FontSettings.setTextFont(etCustomerPhone, context, "");
        EditText finalEtCustomerPhone = etCustomerPhone;

        etCustomerPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs only at exactly 11 characters. A match fills and locks both name
                // fields and disables submit; a miss or any other length unlocks them.
                if (s.length() == 11) {
                    String where = "phone='" + s.toString().replace("'", "''") + "'";
                    ArrayList<PosCustomer> customer = PosCustomer.select(db, where);
                    if (customer.size() > 0) {
                        finalCustomer_name_pop_edit.setText(customer.get(0).getName());
                        finalEtCustomerContactPerson.setText(customer.get(0).getFull_name());
                        finalCustomer_name_pop_edit.setEnabled(false);
                        finalEtCustomerContactPerson.setEnabled(false);
                        finalCustomer_submit_pop.setEnabled(false);
                        Toasty.error(context, "Mobile Number Already Exist", Toast.LENGTH_LONG).show();
                    } else {
                        finalCustomer_name_pop_edit.setEnabled(true);
                        finalEtCustomerContactPerson.setEnabled(true);
                        finalCustomer_submit_pop.setEnabled(true);
                    }
                } else {
                    finalCustomer_name_pop_edit.setEnabled(true);
                    finalEtCustomerContactPerson.setEnabled(true);
                    finalCustomer_submit_pop.setEnabled(true);
                }
            }
        });

        ImageView close_tab = view.findViewById(R.id.close_tab);
        close_tab.setOnClickListener(v -> popUpWindow.dismiss());

        // Submit stays enabled for lengths other than 11, so the length is checked again here
        // before anything is saved.
        customer_submit_pop.setOnClickListener(v -> {
            String customerPhone = finalEtCustomerPhone.getText().toString();
            String customerOutletName = finalCustomer_name_pop_edit.getText().toString().trim();
            String customerContactPerson = finalEtCustomerContactPerson.getText().toString().trim();

            if (customerPhone.length() == 11) {
                String customerID = Common.getCustomerId();

                // The new id is the current maximum plus one, for example 41 becomes 42; the name
                // field gets Common.getCustomerId(), not the typed text.
                int customer_id_max = PosCustomer.getMaxCustomerId(db);
                customer_id_max = customer_id_max + 1;

                PosCustomer customer = new PosCustomer();
                customer.setId(customer_id_max);
                customer.setName(customerID);
                customer.setFull_name(customerOutletName);
                customer.setPhone(customerPhone);
                customer.setBalance(0.00);
                customer.insert(db);

                // Shown as phone followed by the full name in parentheses, for example
                // "01700000000 (Shop)".
                String display_text = customer.getPhone() + " (" + customer.getFull_name() + ")";
                // Hands the new customer to the shared adapter so it appears in the search list
                // without a reload.
                posCustomerAdapter.setSearchResult(customer);

                // On this path customerName receives the phone, unlike a search pick, which stores
                // the name field.
                customerName = customer.getPhone();
                customerFullName = customer.getFull_name();
                acTvSearchCustomer.setText(display_text);
                popUpWindow.dismiss();
            } else {
                Toasty.error(context, "Mobile Number Should be in 11 characters", Toast.LENGTH_LONG).show();
            }
        });

        popUpWindow.setOutsideTouchable(true);
        popUpWindow.setFocusable(true);
        // this is to make sure if u touch outside of the pop up it will be closed
        popUpWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUpWindow.showAtLocation(acTvSearchCustomer, Gravity.CENTER, 0, 0);
    }

    /**
     * Binds the district list from the database and a placeholder city list, then keeps the city
     * list in step with the chosen district.
     */
    private void loadCustomerRouteDistrictCityData(AppCompatSpinner acSpDistrict, AppCompatSpinner acSpCity) {

        //Load District Data
        List<String> districtNames = CustomerDistrict.getCustomerDistrictNameList(db, "1=1");

        ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, districtNames);

        districtAdapter.setDropDownViewResource(R.layout.item_spinner);

        acSpDistrict.setAdapter(districtAdapter);

        // Until a district is picked, the city spinner holds only this single placeholder.
        List<String> defCityList = new ArrayList<>();
        defCityList.add("Select District");

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, defCityList);

        cityAdapter.setDropDownViewResource(R.layout.item_spinner);

        acSpCity.setAdapter(cityAdapter);

        //Set Customer District
        acSpDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 counts as no district, so districtName goes back to empty and the
                // create button rejects the route.
                if (position != 0) {
                    districtName = (String) adapterView.getItemAtPosition(position);
                    // The district name is quote-doubled so it stays inside the SQL literal.
                    List<String> cityNames = CustomerCity.getCustomerCityNameList(db, "district_name='" + districtName.replace("'", "''") + "'");

                    // Refills the same adapter in place, so the city spinner keeps its adapter and
                    // listener.
                    cityAdapter.clear();
                    cityAdapter.addAll(cityNames);
                    cityAdapter.notifyDataSetChanged();

                    // Moves back to the first city entry, which the city listener treats as no
                    // city, so a city from the old district is not kept.
                    acSpCity.setSelection(0, true);
                } else {
                    districtName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Set Customer City
        acSpCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 counts as no city, so cityName stays empty until a real city is
                // picked.
                if (position != 0) {
                    cityName = (String) adapterView.getItemAtPosition(position);
                } else {
                    cityName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads all products into the products spinner with a placeholder at the top; the search pick
     * later selects from this list.
     */
    private void loadProducts() {
        acSpProducts = findViewById(R.id.ac_sp_products);
        products = PosProduct.select(db, "1=1");


        PosProduct defProduct = new PosProduct();
        defProduct.setProduct_name("Select Product");
        // The placeholder at index 0 keeps spinner positions equal to list indexes and gives the
        // spinner a neutral first choice.
        products.add(0, defProduct);

        ArrayAdapter<PosProduct> areAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, products);

        areAdapter.setDropDownViewResource(R.layout.item_spinner);
        acSpProducts.setAdapter(areAdapter);

        acSpProducts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Picking a real product only logs its name; the placeholder is ignored.
                if (position != 0) {
                    PosProduct posProduct = (PosProduct) adapterView.getItemAtPosition(position);
                    Log.i("TAG", "Product_Name " + posProduct.product_name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
