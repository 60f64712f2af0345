/*
 * Robolectric tests that run the stock transfer screens against a stub server: drafting a transfer
 * to the kitchen, delivering it, receiving it on the kitchen's side, voiding a draft and printing
 * it. They check local quantities, the Stock screen and what reaches the server. Each test first
 * starts the server, signs in and runs a STOCK_TRANSFER sync. That sync leaves rice (product 1) at
 * 38 and tea (product 5) at 29. The `db` handle opened afterwards reads the same tables the
 * screens write, through `left()` and the model `select` calls.
 */
package com.valdeza.salim.quickmasretail.Module.StockTransfer;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferDetails;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferHead;
import com.valdeza.salim.quickmasretail.Module.RegularSale.StockActivity;
import com.valdeza.salim.quickmasretail.Module.StockTransfer.DeliverStockTransfer.DeliverStock;
import com.valdeza.salim.quickmasretail.Module.StockTransfer.NewStockTransfer.NewStockTransfer;
import com.valdeza.salim.quickmasretail.Module.StockTransfer.RecevieStcokTransfer.ReceiveStock;
import com.valdeza.salim.quickmasretail.Module.StockTransfer.stockTransferPrint.StockTransferPrint;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;
import com.valdeza.salim.quickmasretail.Utility.BluetoothPrinter;
import com.valdeza.salim.quickmasretail.utils.Common;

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
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockTransferTest {

    /**
     * Started fresh for each test in setUp and stopped in tearDown, so no request log or stub
     * state carries from one test to the next.
     */
    private StubServer server;
    /**
     * Opened only after the first sync, so the rows that sync wrote are already there to read.
     */
    private DBInitialization db;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.signIn(true, true);
        Common.setReceiveRoute("StockActivity");
        TestSupport.sync("STOCK_TRANSFER");
        db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads `quantity_left` of the one product row with this id; an unknown id leaves an empty
     * list, and `get(0)` then throws. For example, rice starts at 38 and reads 35 once a 3-unit
     * draft is saved.
     */
    private int left(int productId) {
        return PosProduct.select(db, "id=" + productId).get(0).getQuantity_left();
    }

    /**
     * The rice's stock in hand as the Stock screen shows it after a Stock sync.
     */
    private static String riceInHand() {
        // Syncs again before opening the screen, so the figure is what the server now reports
        // rather than only what this device changed locally.
        TestSupport.sync("STOCK_TRANSFER");
        ListView stock = Robolectric.buildActivity(StockActivity.class).setup().get().findViewById(R.id.stock_list);
        // With header views present the adapter counts them first, so position
        // `getHeaderViewsCount()` is the first product row, which these tests take to be the rice.
        return ((TextView) stock.getAdapter().getView(stock.getHeaderViewsCount(), null, stock).findViewById(R.id.product_sell)).getText().toString();
    }

    private static void choose(Spinner spinner, String item) {
        // Scans every item and selects each one whose text matches, so the last match wins; if
        // none match, the spinner keeps its current selection.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) spinner.setSelection(i);
        }
    }

    /**
     * A new transfer of some rice to the kitchen, through the new transfer screen.
     */
    private NewStockTransfer newTransfer(int rice) {
        NewStockTransfer transfer = Robolectric.buildActivity(NewStockTransfer.class).setup().get();
        choose(transfer.findViewById(R.id.sp_transfer_to), "Gulshan Kitchen");
        choose(transfer.findViewById(R.id.sp_product), "Miniket Rice 5kg");
        ((EditText) transfer.findViewById(R.id.et_quantity)).setText(String.valueOf(rice));
        // The line must be added before saving; saving with no lines is refused with "Please add a
        // product".
        click(transfer, R.id.btn_add_line);
        click(transfer, R.id.btn_save_transfer);
        return transfer;
    }

    private static void confirm() {
        // Presses the confirm button of whichever dialog was shown last, so it must be called only
        // once the intended dialog is up.
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    @Test
    public void aTransferTakesTheStockIsDeliveredAndTheKitchenReceivesIt() {
        NewStockTransfer transfer = newTransfer(3);
        StockTransferHead draft = StockTransferHead.select(db, "1=1").get(0);
        assertEquals(0, draft.getStatus());
        assertEquals("Gulshan Kitchen", draft.getTransfer_to());
        // The draft already takes the rice out of stock: 38 − 3 = 35, while its status is still 0.
        assertEquals(35, left(1));

        ListView transfers = transfer.findViewById(R.id.lv_transfers);
        click(transfers.getAdapter().getView(0, null, transfers).findViewById(R.id.action));
        // Robolectric only records the started intent, so the delivery screen is built by hand
        // from that intent.
        DeliverStock deliver = Robolectric.buildActivity(DeliverStock.class, shadowOf(transfer).getNextStartedActivity()).setup().get();
        ListView lines = deliver.findViewById(R.id.product_list);
        Spinner quantity = lines.getAdapter().getView(0, null, lines).findViewById(R.id.exchange_quantity);
        // Calls the listener directly with position 3; the check below shows this records a
        // delivered quantity of 3.
        quantity.getOnItemSelectedListener().onItemSelected(quantity, null, 3, 3);
        click(deliver, R.id.exchange_btn);
        // Keeps the question dialog so the wait below can tell when a different dialog with a
        // confirm button, the result, has replaced it.
        Dialog question = ShadowDialog.getLatestDialog();
        confirm();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != question
                && ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button) != null);
        confirm();
        assertEquals(NewStockTransfer.class.getName(), next(deliver));
        assertEquals(3, StockTransferDetails.select(db, "1=1").get(0).getDelivered_qty());
        assertEquals(1, StockTransferHead.select(db, "1=1").get(0).getStatus());
        // After delivery the server still reports 35, the same figure the draft left behind.
        assertEquals("35", riceInHand());
        // The password must appear only in the request body of the upload, never elsewhere in it.
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "stock_transfer_upload.php");

        // Wiping the tables and signing in as the waiter stands in for the kitchen's device; its
        // sync brings 38 rice and the incoming transfer with 3 billed.
        db.clearAllTables();
        TestSupport.signInWaiter();
        TestSupport.sync("STOCK_TRANSFER");
        assertEquals(38, left(1));
        StockTransferHead incoming = StockTransferHead.select(db, "1=1").get(0);
        assertEquals(3, incoming.getBilledQty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveStock.class)
                .putExtra("id", String.valueOf(incoming.getId())).putExtra("route", "StockActivity");
        ReceiveStock receive = Robolectric.buildActivity(ReceiveStock.class, intent).setup().get();
        assertEquals("Dhanmondi Outlet", text(receive, R.id.transfer_from));
        click(receive, R.id.exchange_btn);
        confirm();
        // Receiving finishes asynchronously, so the test waits for the screen to close before
        // reading the stock.
        TestSupport.waitFor(receive::isFinishing);
        assertEquals(StockActivity.class.getName(), next(receive));
        // Receiving adds the 3 billed units: 38 + 3 = 41.
        assertEquals(41, left(1));
        assertEquals(3, StockTransferHead.select(db, "1=1").get(0).getReceiveQty());
        assertEquals("41", riceInHand());
        // A further sync reports 41 and local stock stays 41, so the received units are not added
        // a second time.
        assertEquals(41, left(1));
    }

    @Test
    public void aTransferNeedsAPlaceAndProductsWithinTheStock() {
        NewStockTransfer transfer = Robolectric.buildActivity(NewStockTransfer.class).setup().get();
        click(transfer, R.id.btn_save_transfer);
        // Nothing chosen yet, so the location check comes first, before any product check.
        assertEquals("Please select a location", ShadowToast.getTextOfLatestToast());
        choose(transfer.findViewById(R.id.sp_transfer_to), "Central Warehouse");
        click(transfer, R.id.btn_save_transfer);
        assertEquals("Please add a product", ShadowToast.getTextOfLatestToast());
        choose(transfer.findViewById(R.id.sp_product), "Tea Leaves 400g");
        ((EditText) transfer.findViewById(R.id.et_quantity)).setText("30");
        click(transfer, R.id.btn_add_line);
        // Asking for 30 against 29 in stock is refused, and the toast quotes the available count.
        assertEquals("Only 29 Tea Leaves 400g in stock", ShadowToast.getTextOfLatestToast());
        click(transfer, R.id.btn_save_transfer);
        // The refused line was never added, so saving writes no transfer and the stock stays at
        // 29.
        assertTrue(StockTransferHead.select(db, "1=1").isEmpty());
        assertEquals(29, left(5));
        // a second transfer on the same screen is checked against the stock that the first left
        ((EditText) transfer.findViewById(R.id.et_quantity)).setText("20");
        click(transfer, R.id.btn_add_line);
        // This 20-unit transfer is saved, leaving 29 − 20 = 9.
        click(transfer, R.id.btn_save_transfer);
        ((EditText) transfer.findViewById(R.id.et_quantity)).setText("20");
        click(transfer, R.id.btn_add_line);
        assertEquals("Only 9 Tea Leaves 400g in stock", ShadowToast.getTextOfLatestToast());
        click(transfer, R.id.btn_save_transfer);
        assertEquals(9, left(5));
    }

    @Test
    public void aStockSyncKeepsWhatAnUnsentSaleTookUntilItIsSent() {
        // The sale takes one jar before the first sync; product 8 reads 49 both before and after
        // the sale is uploaded, so it is counted exactly once.
        TestSupport.sale("JAR-20L");
        TestSupport.sync("STOCK_TRANSFER");
        assertEquals(49, left(8));
        TestSupport.upload();
        TestSupport.sync("POS");
        assertEquals(49, left(8));
    }

    @Test
    public void voidingADraftAfterAStockSyncGivesTheStockBack() {
        newTransfer(4);
        // A sync after saving the draft keeps its hold: 38 − 4 = 34.
        TestSupport.sync("STOCK_TRANSFER");
        assertEquals(34, left(1));
        StockActivity stock = Robolectric.buildActivity(StockActivity.class).setup().get();
        ListView transfers = stock.findViewById(R.id.memo_list);
        click(transfers.getAdapter().getView(0, null, transfers).findViewById(R.id.action));
        // Voiding from the action pop-up of the first memo row gives the 4 back (34 + 4 = 38) and
        // deletes both the head and its detail rows.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.make_void));
        assertEquals(38, left(1));
        assertTrue(StockTransferHead.select(db, "1=1").isEmpty());
        assertTrue(StockTransferDetails.select(db, "1=1").isEmpty());
    }

    @Test
    public void theTransferPrintShowsAndPrintsItsLines() {
        newTransfer(3);
        StockTransferHead head = StockTransferHead.select(db, "1=1").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockTransferPrint.class).putExtra("id", String.valueOf(head.getId()));
        StockTransferPrint print = Robolectric.buildActivity(StockTransferPrint.class, intent).setup().get();
        assertEquals("To : Gulshan Kitchen", text(print, R.id.tv_transfer_to));
        // Both the permission and an enabled adapter are set up here; `lastPrinted` is read right
        // after the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(print, R.id.btn_print);
        String printed = BluetoothPrinter.lastPrinted;
        assertTrue(printed.contains("Transfer : TRA-" + head.getId() + "\n"));
        // The product name is cut to 14 characters ("Miniket Rice 5"), followed by columns for 3,
        // 0 and 0, with the dashed rule printed straight after.
        assertTrue(printed.contains("Miniket Rice 5     3     0     0--------------------------------"));
        // "Total" is left-justified in 14 characters and "3" right-justified in 6, the same column
        // widths as the product lines.
        assertTrue(printed.contains(String.format("%-14s%6s", "Total", "3")));
    }
}
