/*
 * Tests the restaurant kitchen board and the sales that feed it, signed in as a waiter against a
 * stub server. The board's row actions move orders through print statuses: ready sets "3", serve
 * "4" and complete "5". Each action is confirmed in a SweetAlert dialog, and the test waits for
 * the change in the local or downloaded head. Completing an order sets its table token's status to
 * 0, and a later stock-transfer sync shows the same value. Further tests pay a pay-later order
 * from the board, uploaded or not, and check the kitchen memo a sale opens and the text it prints
 * over Bluetooth.
 */
package com.valdeza.salim.quickmasretail.Module.POS.automation;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosToken;
import com.valdeza.salim.quickmasretail.Module.POS.PosInvoicePrint.PosInvoicePrint;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;
import com.valdeza.salim.quickmasretail.Utility.BluetoothPrinter;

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
import static com.valdeza.salim.quickmasretail.TestSupport.pick;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KitchenActivityTest {

    private StubServer server;
    /**
     * Local database handle, read through the model classes' select helpers.
     */
    private DBInitialization db;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.signInWaiter();
        TestSupport.sync("STOCK_TRANSFER");
        db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The "selected_tab" extra picks the board's starting list; in these tests 1 is the kitchen
     * list, 2 serving and 3 the list with the payment action.
     */
    private static KitchenActivity board(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenActivity.class).putExtra("selected_tab", tab);
        KitchenActivity kitchen = Robolectric.buildActivity(KitchenActivity.class, intent).setup().get();
        // Runs the main looper's pending tasks so the RecyclerView has bound its rows before any
        // row lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return kitchen;
    }

    /**
     * Taps the board's first row (or the row at a position) and then one action of its sheet.
     */
    private static void act(KitchenActivity kitchen, int action) {
        act(kitchen, 0, action);
    }

    /**
     * The row must already be bound, or findViewHolderForAdapterPosition returns null and the
     * click fails. The action id is looked up in the dialog that the row tap opened.
     */
    private static void act(KitchenActivity kitchen, int row, int action) {
        RecyclerView rows = kitchen.findViewById(R.id.rv_automation);
        click(rows.findViewHolderForAdapterPosition(row).itemView);
        click(ShadowDialog.getLatestDialog().findViewById(action));
    }

    private static void confirm() {
        // Presses the confirm button of the latest SweetAlert dialog, which every status action
        // asks for.
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    private PosInvoiceHeadWeb webHead(String automationId) {
        // Returns the first downloaded head with this automation id; if there is none, get(0)
        // throws.
        return PosInvoiceHeadWeb.select(db, "automation_id='" + automationId + "'").get(0);
    }

    private PosInvoiceHead head() {
        // "1=1" selects every local head; each test that calls this makes a single local sale, so
        // the first head is that sale.
        return PosInvoiceHead.select(db, "1=1").get(0);
    }

    /** The board's row of an order, by its order number. */
    private static int row(KitchenActivity kitchen, String orderNumber) {
        RecyclerView rows = kitchen.findViewById(R.id.rv_automation);
        // Scans the bound rows for the text "Order : " followed by the number; an order missing
        // from the list ends in an AssertionError.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (shown(rows.findViewHolderForAdapterPosition(i).itemView, R.id.ac_tv_order).equals("Order : " + orderNumber)) return i;
        }
        throw new AssertionError("no order " + orderNumber);
    }

    private static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The Invoice List's upload, then the POS sync it hands over to. */
    private static void upload() {
        // The upload stops at its Loading handover, so the POS sync runs next to download the
        // heads back.
        TestSupport.upload();
        TestSupport.sync("POS");
    }

    /** A restaurant sale of one sugar on credit (pay later), saved without printing. */
    private static void payLaterSale() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosSelectProduct.class);
        PosSelectProduct sale = Robolectric.buildActivity(PosSelectProduct.class, intent).setup().get();
        pick(sale, "SUG-1KG");
        click(sale, R.id.btn_payment);
        Dialog payment = ShadowDialog.getLatestDialog();
        // The pay-later path needs an approving user name and password typed into the dialog
        // before the save-without-print button is pressed.
        click(payment.findViewById(R.id.pay_late_btn));
        ((EditText) payment.findViewById(R.id.pay_later_user_name)).setText("manager1");
        ((EditText) payment.findViewById(R.id.pay_later_password)).setText("credit789");
        click(payment.findViewById(R.id.make_payment_print_later));
    }

    @Test
    public void anOrderMovesFromTheKitchenToServedAndCompleteFreesItsToken() {
        TestSupport.sync("POS");
        PosInvoiceHead order = TestSupport.sale("DAL-1KG");
        // A fresh restaurant sale starts at print status "1" with table token T3.
        assertEquals("1", order.getPrintStatus());
        assertEquals("T3", order.getToken());
        KitchenActivity kitchen = board(1);
        // One local order is counted as waiting in the kitchen.
        assertEquals("1", text(kitchen, R.id.tv_kitchen_left));
        // the local order and the server's order 26121204, both new
        assertEquals(2, ((RecyclerView) kitchen.findViewById(R.id.rv_automation)).getAdapter().getItemCount());

        // Ready moves the first row to status "3", and the serving count becomes 1.
        act(kitchen, R.id.ac_tv_ready);
        confirm();
        TestSupport.waitFor(() -> "3".equals(head().getPrintStatus()));
        assertEquals("1", text(kitchen, R.id.tv_serving_left));

        // Switches to the serving list, where serve and then complete act on the same order.
        click(kitchen, R.id.tv_serving);
        act(kitchen, R.id.ac_tv_serve);
        confirm();
        TestSupport.waitFor(() -> "4".equals(head().getPrintStatus()));
        act(kitchen, R.id.ac_tv_complete);
        confirm();
        TestSupport.waitFor(() -> "5".equals(head().getPrintStatus()));
        // Completion leaves token T3 at status 0 in the local table.
        assertEquals(0, PosToken.select(db, "name='T3'").get(0).getStatus());
    }

    @Test
    public void completeFreesTheOrdersOwnTokenAtTheServerAndTheBoardKeepsTheStatesAfterAPosSync() {
        // Works only on the two downloaded orders; no local sale is made.
        TestSupport.sync("POS");
        KitchenActivity kitchen = board(2);
        act(kitchen, R.id.ac_tv_serve); // ORD-2002, T2
        confirm();
        // Waits on the downloaded head, found by automation id, because no local head exists.
        TestSupport.waitFor(() -> "4".equals(webHead("26121205").getPrintStatus()));
        click(kitchen, R.id.tv_kitchen);
        act(kitchen, R.id.ac_tv_ready); // ORD-2001, T1
        confirm();
        TestSupport.waitFor(() -> "3".equals(webHead("26121204").getPrintStatus()));
        click(kitchen, R.id.tv_serving);
        // After the ready step the serving list holds both orders, with ORD-2002 at position 1.
        act(kitchen, 1, R.id.ac_tv_complete); // ORD-2002
        confirm();
        TestSupport.waitFor(() -> "5".equals(webHead("26121205").getPrintStatus()));

        // The stock-transfer sync downloads the tokens: T2, whose order is complete, is 0, while
        // T1, whose order is only ready, stays 1.
        TestSupport.sync("STOCK_TRANSFER");
        assertEquals(0, PosToken.select(db, "name='T2'").get(0).getStatus());
        assertEquals(1, PosToken.select(db, "name='T1'").get(0).getStatus());
        TestSupport.sync("POS");
        // After a POS sync, the serving board opened again lists one order, and both downloaded
        // statuses are kept.
        RecyclerView rows = board(2).findViewById(R.id.rv_automation);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("5", webHead("26121205").getPrintStatus());
        assertEquals("3", webHead("26121204").getPrintStatus());
    }

    @Test
    public void aTableTokenSentWithItsOrderStaysTakenAfterASyncUntilTheOrderIsComplete() {
        PosInvoiceHead order = TestSupport.sale("DAL-1KG");
        // Once the order is uploaded, its token T3 reads 1 even after the POS sync.
        upload();
        assertEquals(1, PosToken.select(db, "name='T3'").get(0).getStatus());

        KitchenActivity kitchen = board(1);
        // Rows are found by order number because the uploaded order shares the board with the
        // server's own orders.
        act(kitchen, row(kitchen, order.getOrderNumber()), R.id.ac_tv_ready);
        confirm();
        TestSupport.waitFor(() -> "3".equals(webHead(order.getAutomationId()).getPrintStatus()));
        click(kitchen, R.id.tv_serving);
        act(kitchen, row(kitchen, order.getOrderNumber()), R.id.ac_tv_serve);
        confirm();
        TestSupport.waitFor(() -> "4".equals(webHead(order.getAutomationId()).getPrintStatus()));
        act(kitchen, row(kitchen, order.getOrderNumber()), R.id.ac_tv_complete);
        confirm();
        TestSupport.waitFor(() -> "5".equals(webHead(order.getAutomationId()).getPrintStatus()));
        TestSupport.sync("STOCK_TRANSFER");
        // The downloaded token reads 0 only once the order is complete.
        assertEquals(0, PosToken.select(db, "name='T3'").get(0).getStatus());
    }

    @Test
    public void anUploadedPayLaterOrderIsPaidFromTheBoard() {
        payLaterSale();
        PosInvoiceHead order = head();
        // After the upload, the board shows the downloaded copy of the sale, so the payment and
        // the waits use the web head.
        upload();
        KitchenActivity kitchen = board(3);
        act(kitchen, row(kitchen, order.getOrderNumber()), R.id.ac_tv_payment);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_payment_cash));
        // The payment dialog's payable cash is the single sugar's 140.0.
        assertEquals("140.0", shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.payable_cash));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.make_payment));
        TestSupport.waitFor(() -> webHead(order.getAutomationId()).getStatus() == 1);

        assertEquals("Payment received", ShadowToast.getTextOfLatestToast());
        // The server's third invoice for store "2" is this sale, now stored with status 1.
        assertEquals(1, server.invoices("2").get(2).get("status").getAsInt());
        // The memo opened after payment carries category "W" and the downloaded head's id.
        Intent memo = shadowOf(kitchen).getNextStartedActivity();
        assertEquals("W", memo.getStringExtra("category"));
        assertEquals(String.valueOf(webHead(order.getAutomationId()).getId()), memo.getStringExtra("id"));
        // Passes the signed-in password and the payment endpoint to TestSupport's body-only
        // password check.
        TestSupport.assertPasswordOnlyInBody(server, "pass456", "pos_invoice_pay_later_payment.php");
    }

    @Test
    public void aPayLaterOrderIsPaidAndItsMemoOpens() {
        payLaterSale();
        // Before payment, the local head's paid amount is "0".
        assertEquals("0", head().getPaid());

        // not uploaded yet: the payment hands the server the head
        KitchenActivity kitchen = board(3);
        act(kitchen, R.id.ac_tv_payment);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_payment_cash));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.make_payment));
        TestSupport.waitFor(() -> head().getStatus() == 1);

        assertEquals("Payment received", ShadowToast.getTextOfLatestToast());
        // After payment, the local head's paid amount is "140.0".
        assertEquals("140.0", head().getPaid());
        assertEquals(1, server.invoices("2").get(2).get("status").getAsInt());
        Intent memo = shadowOf(kitchen).getNextStartedActivity();
        // Because the sale was paid locally, the memo opened is PosInvoicePrint with the local
        // head's id.
        assertEquals(PosInvoicePrint.class.getName(), memo.getComponent().getClassName());
        assertEquals(String.valueOf(head().getId()), memo.getStringExtra("id"));

        // the invoice list's upload of the same sale stores it once
        TestSupport.upload();
        // The count of three for store "2" shows that no new invoice was added, and the single
        // sugar line is not doubled.
        assertEquals(3, server.invoices("2").size());
        assertEquals(1, server.invoices("2").get(2).getAsJsonArray("lines").size());
    }

    @Test
    public void aRestaurantSaleOpensTheKitchenMemoWhichPrintsIt() {
        // The "pos_by" extra set to "code" makes the sale screen take products by code, as pick
        // supplies them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosSelectProduct.class).putExtra("pos_by", "code");
        PosSelectProduct sale = Robolectric.buildActivity(PosSelectProduct.class, intent).setup().get();
        for (String code : new String[] {"DAL-1KG", "DAL-1KG", "SUG-1KG"}) pick(sale, code);
        TestSupport.pay(sale, R.id.make_payment);
        PosInvoiceHead order = head();
        // Paying a restaurant sale starts KitchenAutomationPrintActivity, which gets the head's id
        // as "invoice_id".
        Intent opened = shadowOf(sale).getNextStartedActivity();
        assertEquals(KitchenAutomationPrintActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(order.getId()), opened.getStringExtra("invoice_id"));
        KitchenAutomationPrintActivity memo = Robolectric.buildActivity(KitchenAutomationPrintActivity.class, opened).setup().get();
        assertEquals("Invoice Number: " + order.getOrderNumber(), text(memo, R.id.inv_number));
        assertEquals("Token : T3", text(memo, R.id.tv_token));
        // Net payable is 2 × 135.00 + 140.00 = 410.00.
        assertEquals("410.00", text(memo, R.id.net_payable_amount));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // With the permission granted and the shadow adapter enabled, printing builds its text
        // into BluetoothPrinter.lastPrinted, although the final toast reports that no printer was
        // found.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        db.deleteAllData("pos_customer"); // the sale's customer is kept by name only
        click(memo, R.id.summary_print);
        String printed = BluetoothPrinter.lastPrinted;
        // With the customer table emptied, the printed previous due is 0.0.
        assertTrue(printed.contains("Previous Due: 0.0"));
        assertTrue(printed.contains(String.format("%24s%8s", "Token:", "T3")));
        // Columns are padded to 10, 7, 7 and 8 characters; the DAL line's amount is 2 × 135.0 =
        // 270.0.
        assertTrue(printed.contains(String.format("%-10s%7s%7s%8s", "DAL-1KG", "2", "135.0", "270.0")));
        assertTrue(printed.contains(String.format("%-10s%7s%7s%8s", "SUG-1KG", "1", "140.0", "140.0")));
        assertTrue(printed.contains(String.format("%24s%8s", "Net Payable", "410.0")));
        // The printed invoice number is "POS-2--" plus the head's invoice_id, followed by a
        // newline.
        assertTrue(printed.contains("Invoice Number: POS-2--" + order.getInvoice_id() + "\n"));
        assertEquals("Printer not found", ShadowToast.getTextOfLatestToast());
    }
}
