/*
 * Takes a customer payment: onCreate shows the party from the "receive_data" extra, and the submit
 * button hands a party_id to send. send checks the amount, adds the stored user's credentials and
 * posts everything to the payment API. showParty and send are static and find views by id in
 * whatever activity they are given, so any screen reusing them needs the same ids (tv_party_name,
 * tv_balance, et_amount, et_remarks). The server's code decides the outcome: 200 updates the
 * balance and leaves the screen, while any other code, a bad body or a network failure keeps it
 * open with an error toast.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Model.customerSupplier.DataHelper;
import com.valdeza.salim.quickmasretail.Module.customerSupplier.customerReceivable.CustomerReceivableActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.TypeConvertion;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;
import com.valdeza.salim.quickmasretail.utils.Formatter;
import com.valdeza.salim.quickmasretail.utils.KeyConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import es.dmoral.toasty.Toasty;

/**
 * A payment received from a customer (the receivable list's row under "receive_data"): its amount
 * and remarks go to the server, which answers the customer's balance after it.
 */
public class CashPayment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_entry);
        setTitle("Receive Payment");
        // The extra's id becomes party_id, and its name and balance fill the header before
        // anything is sent.
        DataHelper.Data data = (DataHelper.Data) getIntent().getSerializableExtra("receive_data");
        showParty(this, data.getFullName(), data.getBalance());
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // A fresh map on every press keeps keys from an earlier refused or failed attempt out
            // of the next request.
            Map<String, String> params = new HashMap<>();
            params.put("party_id", String.valueOf(data.getId()));
            // After a successful receive, the screen returns to the customer receivable list.
            send(this, "receive", params, CustomerReceivableActivity.class);
        });
    }

    /**
     * Writes into the given activity's views; the balance is passed through
     * Formatter.twoDigitAfterDecimal before display.
     */
    public static void showParty(AppCompatActivity activity, String name, double balance) {
        ((TextView) activity.findViewById(R.id.tv_party_name)).setText(name);
        ((TextView) activity.findViewById(R.id.tv_balance)).setText(Formatter.twoDigitAfterDecimal(balance));
    }

    /**
     * Sends an action of invoice_receive_action.php with the amount and remarks typed and the
     * user's credentials; an empty or non-positive amount is refused. On the server's 200 its
     * message and the balance it answers (if any) are shown, and the screen goes back to the given
     * one (or just closes); otherwise its message is shown and the screen stays.
     */
    public static void send(AppCompatActivity activity, String action, Map<String, String> params, Class<? extends AppCompatActivity> back) {
        String amount = ((TextView) activity.findViewById(R.id.et_amount)).getText().toString().trim();
        // Amounts such as "0" or "-5" stop here, before any database read or request.
        if (TypeConvertion.parseDouble(amount) <= 0) {
            Toasty.error(activity, "Please enter an amount", Toast.LENGTH_LONG, true).show();
            return;
        }
        // The first user row is used, because "1=1" matches every row; the caller's map is changed
        // in place and gains these keys.
        User user = new User().select(new DBInitialization(activity, null, null, 1), "1=1");
        params.put("user_name", user.getUser_name());
        params.put("password", user.getPassword());
        params.put("company", user.getCompany_id());
        params.put("store_id", user.getStoreId());
        params.put("dbName", user.getDbName());
        params.put("pos", user.getSelected_pos());
        // The amount goes as the trimmed text typed, not the parsed number, so "12.50" is sent as
        // "12.50".
        params.put("action", action);
        params.put("amount", amount);
        params.put("remarks", ((TextView) activity.findViewById(R.id.et_remarks)).getText().toString().trim());

        // The waiting dialog is closed first on both the success and the error path, so it never
        // outlives the request.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        Common.startWaitingDialog(progressDialog, activity.getString(R.string.txt_waiting), false);
        HttpRequest.POST(activity, ApiUrl.API_INVOICE_PAYMENT, params, new HttpResponse() {
            @Override
            public void onSuccess(String body) {
                Common.stopWaitingDialog(progressDialog);
                try {
                    JSONObject answer = new JSONObject(body);
                    // A body without "code" or "message" throws a JSONException, which is shown
                    // below as a server error.
                    if (answer.getInt("code") != KeyConstant.CODE_200) {
                        Toasty.error(activity, answer.getString("message"), Toast.LENGTH_LONG, true).show();
                        return;
                    }
                    // The balance is optional; without it, the old balance stays on screen.
                    if (answer.has("balance")) {
                        ((TextView) activity.findViewById(R.id.tv_balance)).setText(Formatter.twoDigitAfterDecimal(answer.getDouble("balance")));
                    }
                    Toasty.success(activity, answer.getString("message"), Toast.LENGTH_LONG, true).show();
                    // A null target only closes this screen; otherwise Apps.redirect opens the
                    // target.
                    if (back == null) activity.finish();
                    else Apps.redirect(activity, back, true);
                } catch (JSONException e) {
                    // The server answered, but its body was not the expected JSON.
                    Toasty.error(activity, activity.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onError(String error) {
                // A transport failure gets the same generic server-error toast.
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(activity, activity.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
            }
        });
    }
}
