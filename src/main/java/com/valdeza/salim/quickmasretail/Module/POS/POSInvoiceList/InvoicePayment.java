/*
 * Turns the invoice named by the extras into an amount due and lets the shared payment popup take
 * a payment against it. The payment is added to the invoice head and posted to the server, and the
 * server's reply picks the message shown before the history screen comes back. onCreate sets at
 * most one of head or webHead, and pay is handed to the popup only when one was found. served
 * marks a head that came from the server itself, so pay leaves the local database alone for it but
 * still uploads it.
 */
package com.valdeza.salim.quickmasretail.Module.POS.POSInvoiceList;

import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosSaleInvoiceHistoryActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Service.UploadData;
import com.valdeza.salim.quickmasretail.Structure.PosInvoiceHeadCombian;
import com.valdeza.salim.quickmasretail.apps.Apps;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import es.dmoral.toasty.Toasty;

/**
 * Pays what is still due on an invoice (extras id and category: "W" for a downloaded invoice; or
 * posInvoiceHead, a server invoice of the online history, which is paid on the server only)
 * through the payment popup, raises the head's paid amount (settled when nothing is left), sends
 * the payment to the server and goes back to the history.
 */
public class InvoicePayment extends AppCompatActivity {

    /**
     * Opened in onCreate and used by every lookup and update in this screen.
     */
    private DBInitialization db;
    /**
     * The user row read with a where clause that matches every row; its name, store, company,
     * location and POS go into the payment URL and its password into the upload map.
     */
    private User user;
    /**
     * Set for a local invoice or a served one; webHead is set for a downloaded one, and at most
     * one of the two is non-null.
     */
    private PosInvoiceHead head;
    private PosInvoiceHeadWeb webHead;
    /**
     * True only when head came from the posInvoiceHead extra, which keeps pay from writing that
     * head to the local table.
     */
    private boolean served;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_pos_sale_payment);
        db = new DBInitialization(this, null, null, 1);
        user = new User().select(db, "1=1");
        Bundle extras = getIntent().getExtras();
        // A missing id becomes "0"; sqlEscapeString below quotes it as a string literal, so the id
        // cannot change the shape of the where clause.
        String id = extras == null ? "0" : extras.getString("id", "0");
        String where = "id=" + DatabaseUtils.sqlEscapeString(id);
        ArrayList<PosInvoiceHead> heads = new ArrayList<>();
        // A serialized posInvoiceHead takes precedence over category and id, so neither table is
        // read for it.
        if (extras != null && extras.getSerializable("posInvoiceHead") != null) {
            head = (PosInvoiceHead) extras.getSerializable("posInvoiceHead");
            served = true;
        } else if (extras != null && "W".equalsIgnoreCase(extras.getString("category"))) {
            ArrayList<PosInvoiceHeadWeb> webHeads = PosInvoiceHeadWeb.select(db, where);
            if (!webHeads.isEmpty()) webHead = webHeads.get(0);
        } else {
            heads = PosInvoiceHead.select(db, where);
            if (!heads.isEmpty()) head = heads.get(0);
        }
        // The close button is wired before the not-found check so the user can still leave when
        // nothing was found.
        findViewById(R.id.close_tab).setOnClickListener(v -> onBackPressed());
        if (head == null && webHead == null) {
            Toasty.error(this, "Invoice not found", Toast.LENGTH_LONG, true).show();
            // Returning here leaves the payment popup unbound, so pay never runs with both heads
            // null.
            return;
        }
        // Due is total minus what is paid so far; 500 total with 200 paid shows 300.
        double due = head != null ? head.getTotal_amount() - head.getTotal_paid_amount() : webHead.getTotal_amount() - webHead.getTotal_paid_amount();
        // bindPayment gets pay as the callback that receives the entered Payment and a print flag.
        PosSelectProduct.bindPayment(this, findViewById(android.R.id.content), db, due, this::pay);
    }

    /**
     * Adds payment.paid to whichever head is set, marks it settled when what remains is within one
     * ulp of the total, and uploads that single head in the combined structure.
     */
    private void pay(PosSelectProduct.Payment payment, boolean print) {
        ArrayList<PosInvoiceHeadCombian> upload;
        String paymentType;
        if (head != null) {
            head.setTotal_paid_amount(head.getTotal_paid_amount() + payment.paid);
            head.setPayment_mode(payment.mode);
            // Math.ulp allows one floating-point step at the total: 100.0 total, 60.0 paid and
            // 40.0 now leaves 0 and settles (status 1, paid "100.0"); 30.0 now leaves 10.0 and
            // stays open; overpaying leaves a negative remainder and also settles.
            if (head.getTotal_amount() - head.getTotal_paid_amount() <= Math.ulp(head.getTotal_amount())) {
                head.setStatus(1);
                head.setPaid(String.valueOf(head.getTotal_amount()));
            }
            // A served head is not written locally; it is only sent to the server below.
            if (!served) head.update(db);
            ArrayList<PosInvoiceHead> heads = new ArrayList<>();
            heads.add(head);
            upload = PosInvoiceHeadCombian.setPosInvoiceHead(heads);
        } else {
            webHead.setTotal_paid_amount(webHead.getTotal_paid_amount() + payment.paid);
            webHead.setPayment_mode(payment.mode);
            if (webHead.getTotal_amount() - webHead.getTotal_paid_amount() <= Math.ulp(webHead.getTotal_amount())) {
                webHead.setStatus(1);
                webHead.setPaid(String.valueOf(webHead.getTotal_amount()));
            }
            // A downloaded head is always written back locally before the upload.
            webHead.update(db);
            ArrayList<PosInvoiceHeadWeb> heads = new ArrayList<>();
            heads.add(webHead);
            upload = PosInvoiceHeadCombian.getPosInvoiceCombianInvoiceWeb(heads);
        }
        // "Pay Later" is sent as credit_sale; any other mode is sent as its lowercased name.
        paymentType = payment.mode.equals("Pay Later") ? "credit_sale" : payment.mode.toLowerCase();
        UploadData uploadData = new UploadData();
        uploadData.data = upload;
        uploadData.map.put("password", user.getPassword());
        // The base already ends in "?" and every pair here ends in "&". Each value is Uri-encoded,
        // so spaces or "&" in a name or cheque number cannot split the query, and the password
        // stays out of the URL.
        uploadData.url = ApiSettings.url_pos_invoice_pay_later_payment + "user_name=" + Uri.encode(user.getUser_name())
                + "&cardType=" + Uri.encode(payment.cardType) + "&bankName=" + Uri.encode(payment.bankName) + "&chequeNo=" + Uri.encode(payment.chequeNo)
                + "&store_id=" + Uri.encode(user.getStoreId()) + "&dbName=" + Uri.encode(user.getDbName()) + "&paymentType=" + Uri.encode(paymentType)
                + "&company=" + Uri.encode(user.getCompany_id()) + "&location=" + Uri.encode(user.getSelected_location()) + "&pos=" + Uri.encode(user.getSelected_pos()) + "&";
        // The last argument names the public method that gets the reply, so renaming
        // uploadComplete breaks this flow.
        uploadData.uploaddata(this, this, "", this, "uploadComplete");
    }

    /**
     * The server's answer to the payment: status 1 is taken; the head is paid here either way.
     */
    public void uploadComplete(ArrayList<String> answer) {
        try {
            // Only the first reply string is parsed; a null or non-JSON reply, or one without
            // status or message, falls to the generic error toast.
            JSONObject response = new JSONObject(answer.get(0));
            if (response.getInt("status") == 1) {
                Toasty.success(this, response.getString("message"), Toast.LENGTH_LONG, true).show();
            } else {
                Toasty.error(this, response.getString("message"), Toast.LENGTH_LONG, true).show();
            }
        } catch (JSONException | NullPointerException e) {
            Toasty.error(this, getString(R.string.error_msg), Toast.LENGTH_LONG, true).show();
        }
        // The history screen is shown whatever the server answered, and the local change made in
        // pay stays in place.
        Apps.redirect(this, PosSaleInvoiceHistoryActivity.class, true);
    }

    @Override
    public void onBackPressed() {
        // Back and every finished payment lead to the same history screen.
        Apps.redirect(this, PosSaleInvoiceHistoryActivity.class, true);
    }
}
