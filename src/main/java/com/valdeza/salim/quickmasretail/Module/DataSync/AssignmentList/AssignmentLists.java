/*
 * On start it requests the assignment once, then sends the user on to AssignmentList in every
 * handled case. On code 200 it places the product list in AssignmentList's static
 * pendingProductLists, inserts the text strings and sets pending_status in the bundle. A refused
 * code, a JSON error or a network error shows a toast and redirects with an empty bundle instead.
 */
package com.valdeza.salim.quickmasretail.Module.DataSync.AssignmentList;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.Module.RTM.Assignment.AssignmentList;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.KeyConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import es.dmoral.toasty.Toasty;

/**
 * The route sync: asks the server for the user's pending assignment and shows it in
 * AssignmentList, with the answer's texts, to be received there. With nothing pending it says so
 * and shows the assignment already stored.
 */
public class AssignmentLists extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // The always-true filter "1=1" lets select return the stored user without naming a key.
        DBInitialization db = new DBInitialization(this, null, null, 1);
        User user = new User().select(db, "1=1");
        HttpRequest.POST(this, ApiSettings.RTM_ASSIGNMENT_DOWNLOAD_URL, PosSelectProduct.userParams(user), new HttpResponse() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject answer = new JSONObject(body);
                    if (answer.getInt("code") == KeyConstant.CODE_200) {
                        // The products travel through a static field, not the bundle, so
                        // AssignmentList has to read them after this assignment; the bundle
                        // carries only the flag.
                        AssignmentList.pendingProductLists = new ArrayList<>(Arrays.asList(new Gson().fromJson(answer.getJSONArray("product_list").toString(), Product[].class)));
                        for (TextString text : new Gson().fromJson(answer.getJSONArray("text_string").toString(), TextString[].class)) text.insert(db);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("pending_status", true);
                        open(bundle);
                        // Returning here skips the fallback redirect below, so success redirects
                        // exactly once.
                        return;
                    }
                    // For any code other than 200, the server's own message is shown, and control
                    // falls through to the empty-bundle redirect.
                    Toasty.info(AssignmentLists.this, answer.getString("message"), Toast.LENGTH_LONG, true).show();
                } catch (JSONException e) {
                    // A non-JSON body or a missing key lands here; the toast is generic and the
                    // fallback redirect still runs.
                    Toasty.error(AssignmentLists.this, getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                }
                open(new Bundle());
            }

            @Override
            public void onError(String error) {
                Toasty.error(AssignmentLists.this, getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                open(new Bundle());
            }
        });
    }

    /**
     * Every handled outcome ends here; only the bundle differs between them.
     */
    private void open(Bundle bundle) {
        Apps.redirect(this, AssignmentList.class, true, bundle);
    }
}
