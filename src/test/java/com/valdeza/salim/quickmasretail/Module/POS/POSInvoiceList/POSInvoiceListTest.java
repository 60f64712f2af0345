/*
 * Exercises the POS invoice list and the upload it starts, using a stub server and the app's local
 * database. Each test signs in, runs a stock-transfer sync and opens a DBInitialization handle.
 * Sales are made through TestSupport; the tests then read the list's ListView, the server's stored
 * invoices and the local tables. The upload hands over to the Loading screen, and a POS sync
 * returns to the list. An accounting sync then fills the cash statement in which the paid sales
 * are checked.
 */
package com.valdeza.salim.quickmasretail.Module.POS.POSInvoiceList;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.CashStatment;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Module.Loading.Loading;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class POSInvoiceListTest {

    private StubServer server;
    /**
     * Shared handle for reading and editing sale heads, lines and statement rows directly.
     */
    private DBInitialization db;

    @Before
    public void setUp() {
        // Started before sign-in and the sync because both talk to this server; tearDown stops it
        // after every test.
        server = TestSupport.start();
        TestSupport.signIn(true, true);
        TestSupport.sync("STOCK_TRANSFER");
        db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts sale rows only, because the adapter's count includes footer views: 2 sales plus a
     * totals footer give 3 − 1 = 2. With no adapter yet, the count is 0.
     */
    private static int rows(POSInvoiceList list) {
        ListView memos = list.findViewById(R.id.memo_list);
        return memos.getAdapter() == null ? 0 : memos.getAdapter().getCount() - memos.getFooterViewsCount();
    }

    @Test
    public void itListsTodaysSalesThenADateRangeAndASearch() {
        PosInvoiceHead older = TestSupport.sale("SUG-1KG");
        // Moves the first sale to an earlier date so the default list leaves it out and shows 1
        // row.
        PosInvoiceHead.update(db, "invoice_date='2026-12-02 18:00:00'", "id=" + older.getId());
        PosInvoiceHead today = TestSupport.sale("SOAP-100");
        POSInvoiceList list = Robolectric.buildActivity(POSInvoiceList.class).setup().get();
        assertEquals(1, rows(list));
        ListView memos = list.findViewById(R.id.memo_list);
        // The first row's if_synced marker is visible for this sale, which has not been uploaded
        // yet.
        assertEquals(View.VISIBLE, memos.getAdapter().getView(0, null, memos).findViewById(R.id.if_synced).getVisibility());

        click(list, R.id.date_selection);
        PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) dates.getContentView().findViewById(R.id.date_from)).setText("2026-12-01");
        click(dates.getContentView().findViewById(R.id.date_search));
        assertEquals(2, rows(list));

        click(list, R.id.tv_search);
        EditText search = list.findViewById(R.id.search_box);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The search narrows the widened list to the older sale alone.
        search.setText(older.getOrderNumber());
        assertEquals(1, rows(list));
        // With one sale row, position 1 is the footer, whose total is the sugar sale's 140.00.
        assertEquals("140.00", ((TextView) memos.getAdapter().getView(1, null, memos).findViewById(R.id.amount_total)).getText().toString());
        search.setText("no such sale");
        // A search that matches nothing also drops the totals footer.
        assertEquals(0, memos.getFooterViewsCount());
        assertTrue(today.getId() != older.getId());
    }

    @Test
    public void aSaleAfterTheUploadTakesANewNumberAndOnlyItsOwnLines() {
        PosInvoiceHead rice = TestSupport.sale("RICE-5KG", "RICE-5KG");
        // Uploading and syncing POS before the next sale checks that the new sale does not reuse
        // the uploaded sale's id or number.
        TestSupport.upload();
        TestSupport.sync("POS");
        PosInvoiceHead oil = TestSupport.sale("OIL-1L");
        assertTrue(oil.getId() > rice.getId());
        assertTrue(!oil.getOrderNumber().equals(rice.getOrderNumber()));
        // Only the oil line is stored under the new head; the two rice lines stay with their own
        // head.
        assertEquals(1, PosInvoice.select(db, "invoiceID=" + oil.getId()).size());
    }

    @Test
    public void anExchangedSaleSentAgainIsStoredOnceWithItsReturnAndItsPaymentOnce() {
        PosInvoiceHead dal = TestSupport.sale("DAL-1KG", "DAL-1KG");
        TestSupport.upload();
        // Exchanges in a sugar for the uploaded order at the server, then uploads again to see
        // whether the sale is added a second time.
        TestSupport.exchangeOnline(dal.getOrderNumber(), "SUG-1KG");
        TestSupport.upload();
        int stored = 0;
        // Counts the server heads for store "1" that carry the sale's automation id; that head's
        // first line must have its exchange flag at 1.
        for (JsonObject head : server.invoices("1")) {
            if (head.get("automation_id").getAsString().equals(dal.getAutomationId())) {
                stored++;
                assertEquals(1, head.getAsJsonArray("lines").get(0).getAsJsonObject().get("exchange").getAsInt());
            }
        }
        assertEquals(1, stored);
        TestSupport.sync("ACCOUNTING");
        // sqlEscapeString quotes the automation id for the SQL text; exactly one statement row
        // must carry it as voucher.
        assertEquals(1, CashStatment.select(db, "voucher=" + DatabaseUtils.sqlEscapeString(dal.getAutomationId())).size());
    }

    @Test
    public void theUploadSendsEachUnsyncedSaleWithItsOwnLinesAndReturnsHereThroughThePosSync() {
        PosInvoiceHead rice = TestSupport.sale("RICE-5KG", "RICE-5KG");
        PosInvoiceHead soap = TestSupport.sale("SOAP-100");
        POSInvoiceList list = TestSupport.upload();

        assertEquals(Loading.class.getName(), next(list));
        List<JsonObject> stored = server.invoices("1");
        // The server already held three invoices, so the two uploaded sales land at positions 3
        // and 4, rice first.
        assertEquals(5, stored.size());
        assertEquals(rice.getAutomationId(), stored.get(3).get("automation_id").getAsString());
        assertEquals("Miniket Rice 5kg", stored.get(3).getAsJsonArray("lines").get(0).getAsJsonObject().get("productName").getAsString());
        // The two RICE-5KG picks are sent as one line of quantity 2.
        assertEquals(2, stored.get(3).getAsJsonArray("lines").get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals(soap.getAutomationId(), stored.get(4).get("automation_id").getAsString());
        assertEquals(1, stored.get(4).getAsJsonArray("lines").size());
        assertEquals("Toilet Soap 100g", stored.get(4).getAsJsonArray("lines").get(0).getAsJsonObject().get("productName").getAsString());
        assertEquals(1, stored.get(4).get("if_synced").getAsInt());
        // Passes the password and the three upload endpoints to TestSupport's body-only password
        // check.
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "pos_invoice_upload.php", "pos_invoice_details_upload.php",
                "pos_invoice_co_ledger_upload.php");

        // sync returns the class name of the screen it ends on, and this shows the POS sync comes
        // back to the list.
        assertEquals(POSInvoiceList.class.getName(), TestSupport.sync("POS"));

        // the paid sales are in the cash statement of the user's POS, whose location has a space
        TestSupport.sync("ACCOUNTING");
        List<CashStatment> statement = CashStatment.select(db, "payment_mode='POS-1'");
        // Five POS-1 statement rows match the five server invoices; the rice sale's debit, 798.0,
        // covers its quantity of 2.
        assertEquals(5, statement.size());
        assertEquals(rice.getAutomationId(), statement.get(3).voucher);
        assertEquals(798.0, statement.get(3).debit_amount, 0.001);
        assertEquals(soap.getAutomationId(), statement.get(4).voucher);
        assertEquals(soap.getTotal_paid_amount(), statement.get(4).debit_amount, 0.001);
    }
}
