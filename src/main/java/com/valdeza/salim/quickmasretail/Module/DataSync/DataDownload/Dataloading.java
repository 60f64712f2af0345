/*
 * Posts the stored user's parameters plus receive=1 to the assignment download address. On code
 * 200 it rewrites the local product and outlet tables from the answer and adds its text strings.
 * Success, a refused code, a JSON error and a network failure all end in a toast and a redirect to
 * the dashboard.
 */
package com.valdeza.salim.quickmasretail.Module.DataSync.DataDownload;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.KeyConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import es.dmoral.toasty.Toasty;

/**
 * Receives the pending assignment: the server hands it over and marks it received, and its
 * products, outlets and text strings replace those stored. Then the dashboard.
 */
public class Dataloading extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        DBInitialization db = new DBInitialization(this, null, null, 1);
        // This builds the same request as AssignmentLists, with the same helper and address; the
        // receive flag is the only difference.
        Map<String, String> params = PosSelectProduct.userParams(new User().select(db, "1=1"));
        params.put("receive", "1");
        HttpRequest.POST(this, ApiSettings.RTM_ASSIGNMENT_DOWNLOAD_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject answer = new JSONObject(body);
                    if (answer.getInt("code") == KeyConstant.CODE_200) {
                        Gson gson = new Gson();
                        // All three arrays are parsed before anything is deleted, so a missing key
                        // throws JSONException while the stored products and outlets are still
                        // intact.
                        Product[] products = gson.fromJson(answer.getJSONArray("product_list").toString(), Product[].class);
                        Outlet[] outlets = gson.fromJson(answer.getJSONArray("outlet_list").toString(), Outlet[].class);
                        TextString[] texts = gson.fromJson(answer.getJSONArray("text_string").toString(), TextString[].class);
                        // Products and outlets are replaced wholesale; text strings are only
                        // inserted, so existing ones are not cleared first.
                        db.deleteAllData("product");
                        for (Product product : products) product.insert(db);
                        db.deleteAllData("outlet");
                        for (Outlet outlet : outlets) outlet.insert(db);
                        for (TextString text : texts) text.insert(db);
                        // On success the server's own message is shown, not a fixed string.
                        Toasty.success(Dataloading.this, answer.getString("message"), Toast.LENGTH_LONG, true).show();
                    } else {
                        Toasty.error(Dataloading.this, answer.getString("message"), Toast.LENGTH_LONG, true).show();
                    }
                } catch (JSONException e) {
                    Toasty.error(Dataloading.this, getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                }
                // Reached after success, a refused code or a JSON error alike, so the dashboard
                // opens in each case.
                Apps.redirect(Dataloading.this, MainActivity.class, true);
            }

            @Override
            public void onError(String error) {
                Toasty.error(Dataloading.this, getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                Apps.redirect(Dataloading.this, MainActivity.class, true);
            }
        });
    }
}
