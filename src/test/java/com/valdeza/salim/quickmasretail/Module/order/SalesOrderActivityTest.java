/*
 * Covers orders kept on the device: creating one through the sale screen, listing it with a totals
 * footer and search, syncing it to the server, then approving, packing, printing, paying and
 * delivering it, and deleting an unsynced one. A new order lives in PosInvoiceHead with approve
 * status 0. The ORDER sync moves it off that table into PosInvoiceHeadWeb, where each row action
 * raises the status: 1 for approve, 2 for pack and 3 for deliver, as read back from the database
 * and the stub server. Every row action goes through the same popup menu on the first list row.
 */
package com.valdeza.salim.quickmasretail.Module.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Module.Loading.Loading;
import com.valdeza.salim.quickmasretail.Module.POS.POSInvoiceList.InvoicePayment;
import com.valdeza.salim.quickmasretail.Module.POS.PosInvoicePrint.PosInvoicePrint;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalesOrderActivityTest {

    private StubServer server;
    private DBInitialization db;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.signIn(true, true);
        // Products and their stock come from this sync. Without it there is nothing to pick on the
        // sale screen.
        TestSupport.sync("STOCK_TRANSFER");
        // A second handle on the app's database, used to read and change the tables the activities
        // write.
        db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A new order from the orders' button through the sale screen; returns the orders screen it
     * goes back to.
     */
    private static SalesOrderActivity order(String... codes) {
        SalesOrderActivity orders = Robolectric.buildActivity(SalesOrderActivity.class).setup().get();
        click(orders, R.id.tv_invoice_regular);
        // The sale screen is built from the intent the order button started, so it runs with
        // whatever extras that button put in.
        Intent intent = shadowOf(orders).getNextStartedActivity();
        PosSelectProduct sale = Robolectric.buildActivity(PosSelectProduct.class, intent).setup().get();
        for (String code : codes) TestSupport.pick(sale, code);
        // Paying with print later goes back to the orders screen rather than a print screen, which
        // the next check relies on.
        TestSupport.pay(sale, R.id.make_payment_print_later);
        assertEquals(SalesOrderActivity.class.getName(), next(sale));
        // The sale finished by starting the orders screen, so a fresh one is built to show the new
        // order.
        return Robolectric.buildActivity(SalesOrderActivity.class).setup().get();
    }

    private static int rows(SalesOrderActivity orders) {
        ListView list = orders.findViewById(R.id.lv_invoice_regular);
        // The adapter count includes the footer views, so they are subtracted to leave only order
        // rows. One order plus its footer gives 1.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Presses a row's action in the row menu and, where it asks, YES.
     */
    private static void act(SalesOrderActivity orders, int action, boolean confirm) {
        ListView list = orders.findViewById(R.id.lv_invoice_regular);
        // The first row's view is built afresh from the adapter, so the action always targets row
        // 0, the only order in these tests.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.action));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action));
        // Only actions that ask before acting show an AlertDialog. Print and payment open their
        // screens at once, so callers pass false for them.
        if (confirm) click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aNewOrderIsListedWithItsTotals() {
        SalesOrderActivity orders = order("SUG-1KG", "SUG-1KG", "TEA-400");
        PosInvoiceHead head = PosInvoiceHead.select(db, "1=1").get(0);
        assertEquals("Order", head.getSale_type());
        assertEquals(0, head.getApproveStatus());
        assertEquals(1, rows(orders));
        ListView list = orders.findViewById(R.id.lv_invoice_regular);
        View footer = list.getAdapter().getView(1, null, list);
        // The footer counts one order and 3 units: two sugar picks plus one tea.
        assertEquals("1", ((TextView) footer.findViewById(R.id.invoice_id_total)).getText().toString());
        assertEquals("3", ((TextView) footer.findViewById(R.id.quantity_total)).getText().toString());
        // the footer follows the search: none for no match, this one's totals again after
        EditText search = orders.findViewById(R.id.et_invoice_regular_search_box);
        search.setText("nothing like it");
        // A search that matches nothing removes the footer altogether rather than showing zero
        // totals.
        assertEquals(0, list.getFooterViewsCount());
        search.setText(head.getOrderNumber());
        assertEquals(1, rows(orders));
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void approvePackAndDeliverMoveTheSyncedOrderOn() {
        SalesOrderActivity created = order("SUG-1KG", "SUG-1KG");
        // the server knows no order before it is synced
        act(created, R.id.btn_approve, true);
        // Approving before the order is synced is refused by the server with a toast, and the
        // order stays in the local table.
        TestSupport.waitFor(() -> "Order not found".equals(ShadowToast.getTextOfLatestToast()));
        click(created, R.id.tv_invoice_regular_sync);
        TestSupport.waitFor(created::isFinishing);
        assertEquals(Loading.class.getName(), next(created));
        // The ORDER sync ends back on the orders screen and leaves the local order table empty, as
        // the next check shows.
        assertEquals(SalesOrderActivity.class.getName(), TestSupport.sync("ORDER"));
        assertTrue(PosInvoiceHead.select(db, "1=1").isEmpty());
        // The synced order's automation id is kept so the same order can be found on the server
        // after delivery.
        String po = PosInvoiceHeadWeb.select(db, "sale_type='Order'").get(0).getAutomationId();

        SalesOrderActivity orders = Robolectric.buildActivity(SalesOrderActivity.class).setup().get();
        act(orders, R.id.btn_approve, true);
        TestSupport.waitFor(() -> PosInvoiceHeadWeb.select(db, "approve_status=1").size() == 1);
        // the sync brought the ordered product back with its stock
        act(orders, R.id.btn_pack, true);
        TestSupport.waitFor(() -> PosInvoiceHeadWeb.select(db, "approve_status=2").size() == 1);
        act(orders, R.id.print, false);
        Intent print = shadowOf(orders).getNextStartedActivity();
        assertEquals("W", print.getStringExtra("category"));
        Robolectric.buildActivity(PosInvoicePrint.class, print).setup();
        // payment is offered while something is owed, and opens the invoice's payment
        db.getWritableDatabase().execSQL("UPDATE pos_invoice_head_web SET total_paid_amount=0");
        act(orders, R.id.payment, false);
        assertEquals(InvoicePayment.class.getName(), next(orders));
        act(orders, R.id.btn_delivery, true);
        TestSupport.waitFor(() -> rows(orders) == 0);
        // The fourth invoice the stub holds under "1" is the delivered order. Its billed quantity
        // of 2 matches the two sugar picks.
        JsonObject stored = server.invoices("1").get(3);
        assertEquals(po, stored.get("automation_id").getAsString());
        assertEquals(3, stored.get("approve_status").getAsInt());
        assertEquals("2", stored.get("billed_qty").getAsString());
    }

    @Test
    public void deletingANewOrderGivesItsStockBack() {
        SalesOrderActivity orders = order("SUG-1KG", "SUG-1KG");
        // Product 4 stands at 38 after two units are ordered. Deleting the order and syncing stock
        // again shows it back at 40.
        assertEquals(38, PosProduct.select(db, "id=4").get(0).getQuantity_left());
        act(orders, R.id.btn_delete, true);
        assertEquals(0, rows(orders));
        assertTrue(PosInvoiceHead.select(db, "1=1").isEmpty());
        // Deleting also removes the local product row, so the stock is only seen again after the
        // next stock sync.
        assertTrue(PosProduct.select(db, "id=4").isEmpty());
        TestSupport.sync("STOCK_TRANSFER");
        assertEquals(40, PosProduct.select(db, "id=4").get(0).getQuantity_left());
    }
}
