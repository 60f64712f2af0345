/*
 * Robolectric tests cover exchanges and voids against a stub server, after a stock sync has filled
 * the local product table. ExchangeProductSelection lets a quantity of each invoice line be chosen
 * for return. Confirming starts a PosSelectProduct replacement sale that carries
 * previous_invoice_id. Paying that sale records the return on the new head, the exchange count on
 * the old lines and the returned stock. InvoiceList's row popup opens the exchange screen,
 * VoidProductSelection voids whole invoices, and the history screen's sync sends the results to
 * the server.
 */
package com.valdeza.salim.quickmasretail.Module.Exchange;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.ExchangeDetails;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosSaleInvoiceHistoryActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static com.valdeza.salim.quickmasretail.TestSupport.pay;
import static com.valdeza.salim.quickmasretail.TestSupport.pick;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExchangeAndVoidTest {

    private StubServer server;
    private DBInitialization db;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.signIn(true, true);
        // Each test starts from synced stock, which the counts on products 3 and 4 below rely on.
        TestSupport.sync("STOCK_TRANSFER");
        db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Presses the confirm button, the Yes, of the newest SweetAlert dialog.
     */
    private static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    @Test
    public void anExchangeTakesProductsBackAndTheReplacementSaleRecordsIt() {
        // Two DAL-1KG units are sold, and then the device is put offline for the exchange.
        PosInvoiceHead old = TestSupport.sale("DAL-1KG", "DAL-1KG");
        TestSupport.offline(true);
        // The screen takes the local invoice id as a string under id and its automation id under
        // inv_no.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeProductSelection.class)
                .putExtra("id", String.valueOf(old.getId())).putExtra("inv_no", old.getAutomationId());
        ExchangeProductSelection exchange = Robolectric.buildActivity(ExchangeProductSelection.class, intent).setup().get();
        ListView list = exchange.findViewById(R.id.product_list);
        Spinner spinner = list.getAdapter().getView(0, null, list).findViewById(R.id.exchange_quantity);
        // The spinner offers three entries, consistent with returning 0, 1 or 2 of the two units;
        // the listener is called directly to pick entry 1, one unit, worth 135.00.
        assertEquals(3, spinner.getCount());
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        assertEquals("1", text(exchange, R.id.total_exchange));
        assertEquals("135.00", text(exchange, R.id.total_amount));
        click(exchange, R.id.btn_void_product);
        confirm();

        // Confirming starts the replacement sale, which is recorded rather than launched, with the
        // old automation id as previous_invoice_id.
        Intent replacement = shadowOf(exchange).getNextStartedActivity();
        assertEquals(old.getAutomationId(), replacement.getStringExtra("previous_invoice_id"));
        PosSelectProduct sale = Robolectric.buildActivity(PosSelectProduct.class, replacement).setup().get();
        pick(sale, "SUG-1KG");
        // The new sale holds one SUG-1KG at 5.00 and is paid through the print-later button.
        assertEquals("5.00", text(sale, R.id.tv_total_amount));
        pay(sale, R.id.make_payment_print_later);

        // The new head is found by previous_invoice_id, escaped because the automation id is a
        // string. It keeps the 135 returned apart from its 5 total and has one ExchangeDetails
        // row, the old line shows 1 exchanged, and product 3 ends with 45 left.
        PosInvoiceHead head = PosInvoiceHead.select(db, "previous_invoice_id=" + DatabaseUtils.sqlEscapeString(old.getAutomationId())).get(0);
        assertEquals(135, head.getTotal_return_amount(), 0.001);
        assertEquals(5, head.getTotal_amount(), 0.001);
        assertEquals(1, ExchangeDetails.getCountByInvoice(db, head.getInvoice_id()));
        assertEquals(1, PosInvoice.select(db, "invoiceID=" + old.getId()).get(0).getExchange());
        assertEquals(45, PosProduct.select(db, "id=3").get(0).getQuantity_left());
    }

    @Test
    public void onlineTheExchangeListExchangesALocalInvoiceAndTheHistorysSyncSendsTheReturn() {
        PosInvoiceHead old = TestSupport.sale("DAL-1KG", "DAL-1KG");
        // Online, the invoice is reached through InvoiceList: the row's action button opens a
        // popup whose print item starts the exchange screen with both units shown.
        InvoiceList invoices = Robolectric.buildActivity(InvoiceList.class).setup().get();
        ListView list = invoices.findViewById(R.id.memo_list);
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.action));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.print));
        ExchangeProductSelection exchange = Robolectric.buildActivity(ExchangeProductSelection.class, shadowOf(invoices).getNextStartedActivity()).setup().get();
        assertEquals("2", text(exchange, R.id.total_quantity));
        ListView lines = exchange.findViewById(R.id.product_list);
        Spinner spinner = lines.getAdapter().getView(0, null, lines).findViewById(R.id.exchange_quantity);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        click(exchange, R.id.btn_void_product);
        confirm();
        PosSelectProduct sale = Robolectric.buildActivity(PosSelectProduct.class, shadowOf(exchange).getNextStartedActivity()).setup().get();
        pick(sale, "SUG-1KG");
        pay(sale, R.id.make_payment_print_later);
        assertEquals(45, PosProduct.select(db, "id=3").get(0).getQuantity_left());

        // The history screen's sync is run offline and finishes itself. A later POS sync must not
        // change the returned stock, and on the server the first line of the old invoice must show
        // exactly one unit exchanged, summed over every head with that automation id.
        TestSupport.offline(true);
        PosSaleInvoiceHistoryActivity history = Robolectric.buildActivity(PosSaleInvoiceHistoryActivity.class).setup().get();
        click(history, R.id.ac_tv_invoice_pos_sync);
        TestSupport.waitFor(history::isFinishing);
        TestSupport.sync("POS");
        assertEquals(45, PosProduct.select(db, "id=3").get(0).getQuantity_left());
        int returned = 0;
        for (JsonObject head : server.invoices("1")) {
            if (head.get("automation_id").getAsString().equals(old.getAutomationId())) {
                returned += head.getAsJsonArray("lines").get(0).getAsJsonObject().get("exchange").getAsInt();
            }
        }
        assertEquals(1, returned);
    }

    @Test
    public void onlineAServerInvoiceIsExchangedAndTheHistorysSyncSendsTheReturnAndItsStock() {
        // A server invoice is exchanged online through a helper. After the history sync and a POS
        // sync, the head with automation id 26120502 shows one exchanged unit and product 4 rises
        // from 40 to 41.
        assertEquals(40, PosProduct.select(db, "id=4").get(0).getQuantity_left());
        TestSupport.exchangeOnline("ORD-1002", "TEA-400");
        TestSupport.offline(true);
        PosSaleInvoiceHistoryActivity history = Robolectric.buildActivity(PosSaleInvoiceHistoryActivity.class).setup().get();
        click(history, R.id.ac_tv_invoice_pos_sync);
        TestSupport.waitFor(history::isFinishing);
        TestSupport.sync("POS");
        for (JsonObject head : server.invoices("1")) {
            if (head.get("automation_id").getAsString().equals("26120502")) {
                assertEquals(1, head.getAsJsonArray("lines").get(0).getAsJsonObject().get("exchange").getAsInt());
            }
        }
        assertEquals(41, PosProduct.select(db, "id=4").get(0).getQuantity_left());
    }

    @Test
    public void anOfflineVoidOfAHeldServerInvoiceIsNotSentBackByTheHistorysSync() {
        TestSupport.exchangeOnline("ORD-1002", "TEA-400");
        PosInvoiceHead unsent = TestSupport.sale("SOAP-100", "DAL-1KG");
        TestSupport.offline(true);
        // The void is done offline from the history screen on ORD-1002 after it was exchanged
        // online, while a second sale stays unsent. Afterwards invoice 26120502 has one line with
        // status 1 and the unsent sale has two lines with status 2.
        VoidProductSelection voiding = Robolectric.buildActivity(VoidProductSelection.class, TestSupport.fromHistory("ORD-1002", R.id.btn_void)).setup().get();
        click(voiding, R.id.btn_void_product);
        confirm();
        TestSupport.waitFor(voiding::isFinishing);
        assertEquals(1, PosInvoice.select(db, "inv_no='26120502' AND status=1").size());
        assertEquals(2, PosInvoice.select(db, "status=2 AND invoiceID=" + unsent.getId()).size());

        // The history sync must still send the unsent sale, while the server's copy of 26120502
        // keeps a total of 0 and 5 exchanged on its first line.
        PosSaleInvoiceHistoryActivity history = Robolectric.buildActivity(PosSaleInvoiceHistoryActivity.class).setup().get();
        click(history, R.id.ac_tv_invoice_pos_sync);
        TestSupport.waitFor(history::isFinishing);
        boolean sent = false;
        for (JsonObject head : server.invoices("1")) {
            sent |= head.get("automation_id").getAsString().equals(unsent.getAutomationId());
            if (head.get("automation_id").getAsString().equals("26120502")) {
                assertEquals(0, head.get("total_amount").getAsDouble(), 0.001);
                assertEquals(5, head.getAsJsonArray("lines").get(0).getAsJsonObject().get("exchange").getAsInt());
            }
        }
        assertEquals(true, sent);
    }

    @Test
    public void exchangeWithoutAnInvoiceOpensEmpty() {
        // With no invoice extras the screen shows a quantity of 0 and its void button starts no
        // activity.
        ExchangeProductSelection exchange = Robolectric.buildActivity(ExchangeProductSelection.class).setup().get();
        click(exchange, R.id.btn_void_product);
        assertEquals("0", text(exchange, R.id.total_quantity));
        assertEquals(null, next(exchange));
    }

    @Test
    public void theExchangeListPicksAnInvoice() {
        PosInvoiceHead sold = TestSupport.sale("SOAP-100");
        InvoiceList invoices = Robolectric.buildActivity(InvoiceList.class).setup().get();
        ListView list = invoices.findViewById(R.id.memo_list);
        // The row shows the sale's order number, while the popup's print item passes the
        // automation id under inv_no.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(sold.getOrderNumber(), ((android.widget.TextView) row.findViewById(R.id.invoice_id)).getText().toString());
        click(row.findViewById(R.id.action));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.print));
        Intent picked = shadowOf(invoices).getNextStartedActivity();
        assertEquals(ExchangeProductSelection.class.getName(), picked.getComponent().getClassName());
        assertEquals(sold.getAutomationId(), picked.getStringExtra("inv_no"));
    }

    @Test
    public void aVoidIsSentAndTheServerTakesTheLinesBackWithTheirTax() {
        // A server invoice is voided by its automation id alone; its lines arrive asynchronously,
        // so the test waits for the total of 6 before voiding.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoidProductSelection.class).putExtra("inv_no", "26121003");
        VoidProductSelection voiding = Robolectric.buildActivity(VoidProductSelection.class, intent).setup().get();
        TestSupport.waitFor(() -> text(voiding, R.id.total_quantity).equals("6"));
        click(voiding, R.id.btn_void_product);
        confirm();
        TestSupport.waitFor(voiding::isFinishing);

        // After finishing, the screen starts the history. On the server every line of 26121003 has
        // exchange equal to its quantity and the head total is 0.
        assertEquals(PosSaleInvoiceHistoryActivity.class.getName(), next(voiding));
        for (JsonObject head : server.invoices("1")) {
            if (!head.get("automation_id").getAsString().equals("26121003")) continue;
            for (JsonElement line : head.getAsJsonArray("lines")) {
                assertEquals(line.getAsJsonObject().get("quantity").getAsInt(), line.getAsJsonObject().get("exchange").getAsInt());
            }
            assertEquals(0, head.get("total_amount").getAsDouble(), 0.001);
        }
        // The helper is given the sign-in password and the pos_invoice_details_download.php
        // endpoint.
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "pos_invoice_details_download.php");
    }
}
