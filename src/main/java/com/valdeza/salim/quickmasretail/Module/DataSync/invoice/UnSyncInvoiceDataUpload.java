/*
 * Collects the lines of every given head from pos_invoice by invoiceID and posts heads and lines
 * as two JSON strings alongside the user parameters. Only a readable answer with code 200 sets the
 * sync flags, and only for exactly the heads passed in. An unreadable body, another code or a
 * network error changes nothing locally and reports an error. The heads' ids link the sent lines
 * to their heads and tie the later flag updates to the same lines.
 */
package com.valdeza.salim.quickmasretail.Module.DataSync.invoice;

import android.content.Context;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.listeners.DataSyncListener;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.KeyConstant;

import java.util.ArrayList;
import java.util.Map;

/**
 * Uploads invoice heads that are not synced yet, with their lines, in one request; on the server's
 * 200 the heads and lines are marked synced. The listener hears once, either way.
 */
public class UnSyncInvoiceDataUpload {

    /**
     * The second and third arguments are passed by the callers as "" and "0" and are not used.
     */
    public static void uploadInvoiceData(Context context, String message, String status, User user, DBInitialization db, ArrayList<PosInvoiceHead> heads, DataSyncListener listener) {
        ArrayList<PosInvoice> lines = new ArrayList<>();
        // Lines are gathered head by head in the order of heads. With an empty heads list, both
        // parameters go out as empty JSON arrays.
        for (PosInvoiceHead head : heads) lines.addAll(PosInvoice.select(db, "invoiceID=" + head.getId()));
        Gson gson = new Gson();
        Map<String, String> params = PosSelectProduct.userParams(user);
        params.put("invoice_head_list_data", gson.toJson(heads));
        params.put("invoice_details_list_data", gson.toJson(lines));
        HttpRequest.POST(context, ApiUrl.API_INVOICING, params, new HttpResponse() {
            @Override
            public void onSuccess(String body) {
                ApiStatus answer;
                // A body Gson cannot read throws a RuntimeException and becomes null here; an
                // empty body also gives null, so both take the error path below.
                try {
                    answer = gson.fromJson(body, ApiStatus.class);
                } catch (RuntimeException e) {
                    answer = null;
                }
                if (answer == null || answer.getResponseCode() != KeyConstant.CODE_200) {
                    // With a parsed answer the server's own message is passed on; otherwise the
                    // generic server error string is.
                    listener.onError(answer == null ? context.getString(R.string.server_error) : answer.getResponseMessage());
                    return;
                }
                // Each head is flagged on its object and in its row, then its lines are set to "1"
                // under the same id, so a head and its lines change together.
                for (PosInvoiceHead head : heads) {
                    head.setIf_synced(1);
                    head.update(db);
                    PosInvoice.updateSyncStatus(db, head.getId(), "1");
                }
                listener.onSuccess(answer.getResponseMessage());
            }

            @Override
            public void onError(String error) {
                // Network failures report only the generic string; the error text from the request
                // is not passed on.
                listener.onError(context.getString(R.string.server_error));
            }
        });
    }
}
