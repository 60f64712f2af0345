/*
 * Robolectric tests cover the regular-sale screens reached after the stock-transfer sync.
 * StockActivity lists the synced stock with a totals footer, prints it over Bluetooth and links to
 * the invoice list and the assignment screen. InvoiceAssignmentActivity syncs assignment rows and
 * moves cash from an open one through a popup with bank and amount checks. RegularInvoiceList
 * shows today's sales, finds others by order number and syncs them to the server. Each test starts
 * the stub server and signs in, and most then run the stock-transfer sync before opening a screen.
 */
package com.valdeza.salim.quickmasretail.Module.RegularSale;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.Module.RegularSale.RegularSaleInvoice.RegularInvoiceList;
import com.valdeza.salim.quickmasretail.Module.RegularSale.assignment.InvoiceAssignmentActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.signIn(true, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStockSyncOpensTheStockInHandWithItsTotalsAndItsPrint() {
        // The receive route tells the sync which screen to open, and the sync returns that
        // screen's class name.
        Common.setReceiveRoute("StockActivity");
        assertEquals(StockActivity.class.getName(), TestSupport.sync("STOCK_TRANSFER"));
        StockActivity stock = Robolectric.buildActivity(StockActivity.class).setup().get();
        ListView list = stock.findViewById(R.id.stock_list);
        // Header and footer rows are excluded, so 8 is the count of stock rows alone.
        assertEquals(8, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The footer shows the summed totals: 383 in the sell column and 5 in the second column.
        assertEquals("383", ((TextView) footer.findViewById(R.id.product_sell)).getText().toString());
        assertEquals("5", ((TextView) footer.findViewById(R.id.tv_vqt)).getText().toString());

        // The Bluetooth permission and an enabled adapter are both set up so the print click goes
        // through, and BluetoothPrinter.lastPrinted records the printed text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(footer.findViewById(R.id.stock_print));
        assertTrue(BluetoothPrinter.lastPrinted.contains("Stock in Hand\n"));
        // Each printed row is padded into columns of 12, 10, 5 and 5 characters: name
        // left-aligned, the rest right-aligned.
        assertTrue(BluetoothPrinter.lastPrinted.contains(String.format("%-12s%10s%5s%5s", "Sugar 1kg", "SUG-1KG", "40", "0")));
        // The total line uses the same column layout, with an empty code column.
        assertTrue(BluetoothPrinter.lastPrinted.contains(String.format("%-12s%10s%5s%5s", "Total", "", "383", "5")));

        click(stock, R.id.tv_invoices);
        assertEquals(RegularInvoiceList.class.getName(), next(stock));
        click(stock, R.id.tv_assignment);
        assertEquals(InvoiceAssignmentActivity.class.getName(), next(stock));
    }

    private static View row(InvoiceAssignmentActivity assignments, int position) {
        // Throws if the row's holder is not laid out, which is why the test waits before each
        // call.
        RecyclerView rows = assignments.findViewById(R.id.rv_invoice_assignment);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theAssignmentSyncShowsOpenAndClosedRowsAndMovesCashOfOne() {
        TestSupport.sync("STOCK_TRANSFER");
        InvoiceAssignmentActivity assignments = Robolectric.buildActivity(InvoiceAssignmentActivity.class).setup().get();
        click(assignments, R.id.ac_tv_invoice_assignment_sync);
        RecyclerView rows = assignments.findViewById(R.id.rv_invoice_assignment);
        // The assignment sync is asynchronous, so the test waits until both rows have arrived.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        View open = row(assignments, 0);
        assertEquals("Open", ((TextView) open.findViewById(R.id.ac_tv_open_close)).getText().toString());
        assertEquals("In Hand : 1250.5", ((TextView) open.findViewById(R.id.ac_tv_in_hand)).getText().toString());
        // A row off screen has no holder until the list lays it out, so each scroll is followed by
        // a wait.
        rows.scrollToPosition(1);
        TestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Closed", ((TextView) row(assignments, 1).findViewById(R.id.ac_tv_open_close)).getText().toString());
        rows.scrollToPosition(0);
        TestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // Row 0 is fetched again after scrolling back, since its earlier view may have been
        // rebound.
        open = row(assignments, 0);

        click(open.findViewById(R.id.ac_tv_back_title));
        PopupWindow transfer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popup = transfer.getContentView();
        click(popup.findViewById(R.id.btn_submit));
        // The bank is checked before the amount: submitting empty names the bank first, and then
        // the amount once a bank is chosen.
        assertEquals("Please Select Bank Name", ShadowToast.getTextOfLatestToast());
        Spinner account = popup.findViewById(R.id.bank_selection);
        // Position 2 of the account spinner is the Main Cash account.
        account.setSelection(2);
        assertEquals("Main Cash", account.getSelectedItem().toString());
        click(popup.findViewById(R.id.btn_submit));
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());

        ((EditText) popup.findViewById(R.id.amount_given)).setText("500");
        click(popup.findViewById(R.id.btn_submit));
        // A submit with both fields filled raises an androidx confirmation dialog; the transfer is
        // saved only after its positive button is pressed.
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The save is asynchronous and finishes when the success toast appears.
        TestSupport.waitFor(() -> "Cash transfer saved".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "invoice_assignment_download.php");
    }

    @Test
    public void regularInvoicesListTodaysSalesFindOthersAndSyncThem() {
        TestSupport.sync("STOCK_TRANSFER");
        PosInvoiceHead older = TestSupport.sale("SUG-1KG");
        DBInitialization db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
        // The first sale's date is moved back so that it is no longer one of today's sales.
        PosInvoiceHead.update(db, "invoice_date='2026-11-30 12:00:00'", "id=" + older.getId());
        TestSupport.sale("SOAP-100");
        RegularInvoiceList invoices = Robolectric.buildActivity(RegularInvoiceList.class).setup().get();
        ListView list = invoices.findViewById(R.id.lv_invoice_regular);
        // Only the second sale, made today, is listed at first.
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) invoices.findViewById(R.id.et_invoice_regular_search_box)).setText(older.getOrderNumber());
        assertEquals(older.getOrderNumber(), ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.invoice_id)).getText().toString());

        click(invoices, R.id.tv_invoice_regular_sync);
        // The sync counts as done once no head row is left with if_synced=0.
        TestSupport.waitFor(() -> PosInvoiceHead.select(db, "if_synced=0").isEmpty());
        // Checks the number of invoices the stub server recorded under key "1".
        assertEquals(5, server.invoices("1").size());
        click(invoices, R.id.ac_tv_create_new_pos_by_img);
        assertEquals(PosSelectProduct.class.getName(), next(invoices));
    }
}
