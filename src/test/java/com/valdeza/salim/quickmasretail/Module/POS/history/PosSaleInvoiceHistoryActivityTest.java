/*
 * Tests the POS sale history screen in two modes. Offline, it lists local sales; online, it lists
 * the stub server's invoices with a footer showing count and amount. In both modes the list is
 * filtered by a date popup and a search box. An online row's popup opens InvoicePayment for that
 * server invoice. The sync button uploads unsynced sales, removes the products on uploaded lines
 * ahead of the download, sets the POS data sync and hands over to Loading; the POS sync then
 * returns here.
 */
package com.valdeza.salim.quickmasretail.Module.POS.history;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Module.Loading.Loading;
import com.valdeza.salim.quickmasretail.Module.POS.POSInvoiceList.InvoicePayment;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;
import com.valdeza.salim.quickmasretail.utils.Common;

import org.junit.After;
import org.junit.Before;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosSaleInvoiceHistoryActivityTest {

    private StubServer server;
    private DBInitialization db;

    @Before
    public void setUp() {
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
     * Counts invoice rows only: the adapter count minus its footer views, or 0 before an adapter
     * is set.
     */
    private static int rows(PosSaleInvoiceHistoryActivity history) {
        ListView list = history.findViewById(R.id.lv_pos_invoice);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void offlineItListsTodaysSalesThenADateRangeAndASearch() {
        PosInvoiceHead older = TestSupport.sale("SUG-1KG");
        // Moves the first sale to an earlier date so the default list leaves it out.
        PosInvoiceHead.update(db, "invoice_date='2026-12-01 09:30:00'", "id=" + older.getId());
        PosInvoiceHead today = TestSupport.sale("SOAP-100");
        // Offline, the screen lists the local sales rather than the server's.
        TestSupport.offline(true);
        PosSaleInvoiceHistoryActivity history = Robolectric.buildActivity(PosSaleInvoiceHistoryActivity.class).setup().get();
        assertEquals(1, rows(history));

        click(history, R.id.tv_invoice_pos_date_selection);
        PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) dates.getContentView().findViewById(R.id.date_from)).setText("2026-12-01");
        click(dates.getContentView().findViewById(R.id.date_search));
        assertEquals(2, rows(history));

        ((EditText) history.findViewById(R.id.et_invoice_search_box)).setText(today.getOrderNumber());
        // Searching by today's order number within the widened range leaves one row.
        assertEquals(1, rows(history));
    }

    /** The footer's count and amount. */
    private static String totals(PosSaleInvoiceHistoryActivity history) {
        ListView list = history.findViewById(R.id.lv_pos_invoice);
        // With no footer there are no totals, and this returns "", as it does after a search is
        // cleared online.
        if (list.getFooterViewsCount() == 0) return "";
        // The footer is the adapter's last item; its count and amount are joined with " / ".
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return ((TextView) footer.findViewById(R.id.invoice_id_total)).getText() + " / " + ((TextView) footer.findViewById(R.id.amount_total)).getText();
    }

    @Test
    public void onlineItListsTheServersInvoicesThenASearchAndADateRangeWithTheirTotals() {
        PosSaleInvoiceHistoryActivity history = Robolectric.buildActivity(PosSaleInvoiceHistoryActivity.class).setup().get();
        // The server's three invoices arrive after setup, so the test waits for them; together
        // they total 2805.55.
        TestSupport.waitFor(() -> rows(history) == 3);
        assertEquals("3 / 2805.55", totals(history));

        EditText search = history.findViewById(R.id.et_invoice_search_box);
        search.setText("ord-1002");
        // A search for one order number leaves one row of 700.00.
        assertEquals(1, rows(history));
        assertEquals("1 / 700.00", totals(history));
        search.setText("");
        // Online, clearing the search shows no rows and no footer rather than the full list.
        assertEquals(0, rows(history));
        assertEquals("", totals(history));

        click(history, R.id.tv_invoice_pos_date_selection);
        View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) dates.findViewById(R.id.date_from)).setText("2026-12-05");
        ((EditText) dates.findViewById(R.id.date_to)).setText("2026-12-10");
        click(dates.findViewById(R.id.date_search));
        assertEquals(2, rows(history));
        // The two invoices in the range total 1467.55, so the one outside it is 2805.55 − 1467.55
        // = 1338.00.
        assertEquals("2 / 1467.55", totals(history));
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "pos_invoice_download.php");
    }

    @Test
    public void onlineARowsPaymentPaysThatServerInvoice() {
        PosSaleInvoiceHistoryActivity history = Robolectric.buildActivity(PosSaleInvoiceHistoryActivity.class).setup().get();
        TestSupport.waitFor(() -> rows(history) == 3);
        ((EditText) history.findViewById(R.id.et_invoice_search_box)).setText("ORD-1001");
        ListView list = history.findViewById(R.id.lv_pos_invoice);
        // Tapping the row's holder opens a popup whose payment item starts InvoicePayment.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.layout_holder));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.payment));

        // Builds the intent that history started into a real activity, so the payment screen
        // receives the row's extras.
        InvoicePayment payment = Robolectric.buildActivity(InvoicePayment.class, shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("1338.00", text(payment, R.id.payable_cash));
        click(payment, R.id.make_payment);
        TestSupport.waitFor(payment::isFinishing);
        assertEquals("Payment received", ShadowToast.getTextOfLatestToast());
        // The server's first invoice for store "1" is now the paid one, with 1338 paid.
        JsonObject paid = server.invoices("1").get(0);
        assertEquals("26120101", paid.get("automation_id").getAsString());
        assertEquals(1338, paid.get("total_paid_amount").getAsDouble(), 0.001);
    }

    @Test
    public void itsSyncUploadsTheUnsyncedSalesAndHandsOverToThePosSync() {
        PosInvoiceHead first = TestSupport.sale("DAL-1KG", "RICE-5KG");
        TestSupport.sale("SUG-1KG");
        // Offline, so the history lists local sales and its sync button uploads them.
        TestSupport.offline(true);
        PosSaleInvoiceHistoryActivity history = Robolectric.buildActivity(PosSaleInvoiceHistoryActivity.class).setup().get();
        click(history, R.id.ac_tv_invoice_pos_sync);
        // The sync ends by finishing the history screen.
        TestSupport.waitFor(history::isFinishing);

        assertTrue(PosInvoiceHead.select(db, "if_synced=0").isEmpty());
        assertTrue(PosInvoice.select(db, "if_synced=0").isEmpty());
        // The two uploads, added to the server's three invoices, make five.
        assertEquals(5, server.invoices("1").size());
        // the products on the first sale's lines make way for the download
        assertTrue(PosProduct.select(db, "id=1 OR id=3").isEmpty());
        assertEquals(1, PosProduct.select(db, "id=4").size());
        assertEquals(Loading.class.getName(), next(history));
        // The data sync to run next is set to "POS" for the Loading screen.
        assertEquals("POS", Common.getDataSync());
        assertEquals(first.getAutomationId(), server.invoices("1").get(3).get("automation_id").getAsString());

        // the POS sync: each sale listed once, and every product back with its stock
        assertEquals(PosSaleInvoiceHistoryActivity.class.getName(), TestSupport.sync("POS"));
        PosSaleInvoiceHistoryActivity after = Robolectric.buildActivity(PosSaleInvoiceHistoryActivity.class).setup().get();
        assertEquals(2, rows(after));
        assertEquals(8, PosProduct.select(db, "1=1").size());
        // After the download, product 1 has a quantity_left of 37.
        assertEquals(37, PosProduct.select(db, "id=1").get(0).getQuantity_left());
    }
}
