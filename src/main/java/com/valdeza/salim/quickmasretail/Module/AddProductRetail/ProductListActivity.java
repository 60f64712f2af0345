/*
 * Lets a user choose which retail products to publish and sends those choices to the server.
 * onCreate builds the list from the local NewRetailProductEntryHead table and wires the select
 * all, select none and publish buttons. publish posts the user's credentials with the adapter's
 * statuses as JSON. On a 200 code it replaces the local new_retail_product table with the answer's
 * list and rebuilds the adapter. Any other code shows the server's message and leaves local data
 * unchanged.
 */
package com.valdeza.salim.quickmasretail.Module.AddProductRetail;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.NewRetailProduct;
import com.valdeza.salim.quickmasretail.Model.POS.NewRetailProductEntryHead;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.AddProductRetail.adapter.ProductListAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;
import com.valdeza.salim.quickmasretail.utils.KeyConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import es.dmoral.toasty.Toasty;

/**
 * The retail product entries of the product download, each with its publish checkbox, select all
 * and none; publishes the chosen statuses and then shows the statuses the server keeps.
 */
public class ProductListActivity extends AppCompatActivity implements ProductListAdapter.SingleCheckBoxSelectedListener, ProductListAdapter.ActionListener {

    /**
     * Opened once in onCreate and shared by the list, the adapter and the publish callback.
     */
    private DBInitialization db;
    private RecyclerView rvProductList;
    /**
     * Each showList call replaces this. The button lambdas read the field at click time, so they
     * always reach the current adapter.
     */
    private ProductListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        setTitle("Product Publish");
        db = new DBInitialization(this, null, null, 1);
        rvProductList = findViewById(R.id.rv_product_list);
        rvProductList.setLayoutManager(new LinearLayoutManager(this));
        // Must run before the buttons are usable, since the select and publish handlers
        // dereference adapter.
        showList();
        findViewById(R.id.tv_select_all).setOnClickListener(v -> adapter.selectAll());
        findViewById(R.id.tv_select_none).setOnClickListener(v -> adapter.unSelectAll());
        findViewById(R.id.tv_publish).setOnClickListener(v -> publish());
    }

    private void showList() {
        // The activity is passed twice, once as each listener type the adapter takes.
        adapter = new ProductListAdapter(this, NewRetailProductEntryHead.select(db, "1=1"), db, this, this);
        rvProductList.setAdapter(adapter);
    }

    /**
     * Sends each product's chosen status (sku, msStatus); the answer's products, with the statuses
     * the server now keeps, replace those stored.
     */
    private void publish() {
        // The stored user row supplies the credentials and store that identify the caller to the
        // server.
        User user = new User().select(db, "1=1");
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user.getUser_name());
        params.put("password", user.getPassword());
        params.put("company", user.getCompany_id());
        params.put("store_id", user.getStoreId());
        params.put("dbName", user.getDbName());
        // The whole status list goes as one form field holding a JSON array from Gson, not as one
        // parameter per product.
        params.put("products", new Gson().toJson(adapter.getProductStatus()));

        ProgressDialog progressDialog = new ProgressDialog(this);
        // Started before the request and stopped first in both callbacks, so every outcome closes
        // it.
        Common.startWaitingDialog(progressDialog, getString(R.string.txt_waiting), false);
        HttpRequest.POST(this, ApiUrl.API_PRODUCT_PUBLISH, params, new HttpResponse() {
            @Override
            public void onSuccess(String body) {
                Common.stopWaitingDialog(progressDialog);
                try {
                    JSONObject answer = new JSONObject(body);
                    // getInt throws JSONException if code is absent or not a number, which lands
                    // in the catch below with the generic server error.
                    if (answer.getInt("code") != KeyConstant.CODE_200) {
                        Toasty.error(ProductListActivity.this, answer.getString("message"), Toast.LENGTH_LONG, true).show();
                        return;
                    }
                    // The table is cleared before the answer's list is read. If
                    // new_retail_product_list is missing, the catch runs with the table already
                    // empty.
                    db.deleteAllData("new_retail_product");
                    // Gson maps the array to NewRetailProduct objects by field name, and each one
                    // is inserted separately.
                    for (NewRetailProduct product : new Gson().fromJson(answer.getJSONArray("new_retail_product_list").toString(), NewRetailProduct[].class)) product.insert(db);
                    // Builds a fresh adapter over the database after the insert, so the rows come
                    // from the newly stored data.
                    showList();
                    Toasty.success(ProductListActivity.this, answer.getString("message"), Toast.LENGTH_LONG, true).show();
                } catch (JSONException e) {
                    Toasty.error(ProductListActivity.this, getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onError(String error) {
                // A network error changes nothing locally, and the user's ticks stay in the
                // current adapter.
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(ProductListActivity.this, getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
            }
        });
    }

    /**
     * The adapter keeps the clicked status itself; nothing more to do until publishing.
     */
    @Override
    public void onSingleCheckBoxSelect() {
    }

    /**
     * A row's action has no job of its own in publishing.
     */
    @Override
    public void onAction(int entryId, View view) {
    }
}
