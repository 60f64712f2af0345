/*
 * Drives a pay-later settlement from start to finish against a stub server. After sign-in and a
 * POS sync, it opens InvoicePayment for downloaded invoice id 1 and pays the full cash amount. It
 * then checks the local web head, the toast, the server's stored invoice and the screen that opens
 * next.
 */
package com.valdeza.salim.quickmasretail.Module.POS.POSInvoiceList;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosSaleInvoiceHistoryActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InvoicePaymentTest {

    @Test
    public void aCashPaymentSettlesTheInvoiceHereAndOnTheServer() {
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // the next test.
        StubServer server = TestSupport.start();
        try {
            TestSupport.signIn(true, true);
            TestSupport.sync("POS");
            // The payment screen finds its invoice through the "id" and "category" extras, so both
            // must be set before setup().
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoicePayment.class).putExtra("id", "1").putExtra("category", "W");
            InvoicePayment payment = Robolectric.buildActivity(InvoicePayment.class, intent).setup().get();
            assertEquals("1338.00", text(payment, R.id.payable_cash));
            click(payment, R.id.make_payment);
            // The checks below need the payment's reply, so the test waits until the activity
            // finishes.
            TestSupport.waitFor(payment::isFinishing);

            PosInvoiceHeadWeb head = PosInvoiceHeadWeb.select(new DBInitialization(payment, null, null, 1), "id=1").get(0);
            assertEquals(1, head.getStatus());
            // Nothing is left due: total minus paid must be exactly 0, for example 1338.00 −
            // 1338.00.
            assertEquals(0, head.getTotal_amount() - head.getTotal_paid_amount(), 0);
            assertEquals("Payment received", ShadowToast.getTextOfLatestToast());
            JsonObject stored = server.invoices("1").get(0);
            assertEquals("26120101", stored.get("automation_id").getAsString());
            assertEquals(1, stored.get("status").getAsInt());
            assertEquals(PosSaleInvoiceHistoryActivity.class.getName(), next(payment));
            // Passes the signed-in password and the payment endpoint to TestSupport's body-only
            // password check.
            TestSupport.assertPasswordOnlyInBody(server, "pass123", "pos_invoice_pay_later_payment.php");
        } finally {
            server.stop();
        }
    }
}
