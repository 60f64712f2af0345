package com.valdeza.salim.quickmasretail.Module.POS.automation;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosToken;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.DataSync.invoice.UnSyncInvoiceDataUpload;
import com.valdeza.salim.quickmasretail.Module.POS.PosInvoicePrint.PosInvoicePrint;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;
import com.valdeza.salim.quickmasretail.Utility.BluetoothPrinter;
import com.valdeza.salim.quickmasretail.listeners.DataSyncListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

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

    private static KitchenActivity board(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenActivity.class).putExtra("selected_tab", tab);
        KitchenActivity kitchen = Robolectric.buildActivity(KitchenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return kitchen;
    }

    /**
     * Taps the board's first row and then one action of its sheet.
     */
    private static void act(KitchenActivity kitchen, int action) {
        RecyclerView rows = kitchen.findViewById(R.id.rv_automation);
        click(rows.findViewHolderForAdapterPosition(0).itemView);
        click(ShadowDialog.getLatestDialog().findViewById(action));
    }

    private static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    private PosInvoiceHead head() {
        return PosInvoiceHead.select(db, "1=1").get(0);
    }

    @Test
    public void anOrderMovesFromTheKitchenToServedAndCompleteFreesItsToken() {
        TestSupport.sync("POS");
        PosInvoiceHead order = TestSupport.sale("DAL-1KG");
        assertEquals("1", order.getPrintStatus());
        assertEquals("T3", order.getToken());
        KitchenActivity kitchen = board(1);
        assertEquals("1", text(kitchen, R.id.tv_kitchen_left));
        // the local order and the server's order 26121204, both new
        assertEquals(2, ((RecyclerView) kitchen.findViewById(R.id.rv_automation)).getAdapter().getItemCount());

        act(kitchen, R.id.ac_tv_ready);
        confirm();
        TestSupport.waitFor(() -> "3".equals(head().getPrintStatus()));
        assertEquals("1", text(kitchen, R.id.tv_serving_left));

        click(kitchen, R.id.tv_serving);
        act(kitchen, R.id.ac_tv_serve);
        confirm();
        TestSupport.waitFor(() -> "4".equals(head().getPrintStatus()));
        act(kitchen, R.id.ac_tv_complete);
        confirm();
        TestSupport.waitFor(() -> "5".equals(head().getPrintStatus()));
        assertEquals(0, PosToken.select(db, "name='T3'").get(0).getStatus());
    }

    @Test
    public void aPayLaterOrderIsPaidAndItsMemoOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosSelectProduct.class);
        PosSelectProduct sale = Robolectric.buildActivity(PosSelectProduct.class, intent).setup().get();
        pick(sale, "SUG-1KG");
        click(sale, R.id.btn_payment);
        Dialog payment = ShadowDialog.getLatestDialog();
        click(payment.findViewById(R.id.pay_late_btn));
        ((EditText) payment.findViewById(R.id.pay_later_user_name)).setText("manager1");
        ((EditText) payment.findViewById(R.id.pay_later_password)).setText("credit789");
        click(payment.findViewById(R.id.make_payment_print_later));
        assertEquals("0", head().getPaid());
        ArrayList<PosInvoiceHead> unsynced = PosInvoiceHead.select(db, "if_synced=0");
        boolean[] uploaded = {false};
        UnSyncInvoiceDataUpload.uploadInvoiceData(sale, "", "0", new User().select(db, "1=1"), db, unsynced, new DataSyncListener() {
            @Override
            public void onSuccess(String message) {
                uploaded[0] = true;
            }

            @Override
            public void onError(String message) {
            }
        });
        TestSupport.waitFor(() -> uploaded[0]);

        KitchenActivity kitchen = board(3);
        act(kitchen, R.id.ac_tv_payment);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_payment_cash));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.make_payment));
        TestSupport.waitFor(() -> head().getStatus() == 1);

        assertEquals("140.0", head().getPaid());
        assertEquals(1, server.invoices("2").get(2).get("status").getAsInt());
        Intent memo = shadowOf(kitchen).getNextStartedActivity();
        assertEquals(PosInvoicePrint.class.getName(), memo.getComponent().getClassName());
        assertEquals(String.valueOf(head().getId()), memo.getStringExtra("id"));
    }

    @Test
    public void theKitchenMemoShowsTheOrderAndPrintsIt() {
        PosInvoiceHead order = TestSupport.sale("DAL-1KG", "DAL-1KG", "SUG-1KG");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenAutomationPrintActivity.class).putExtra("invoice_id", String.valueOf(order.getId()));
        KitchenAutomationPrintActivity memo = Robolectric.buildActivity(KitchenAutomationPrintActivity.class, intent).setup().get();
        assertEquals("Invoice Number: " + order.getOrderNumber(), text(memo, R.id.inv_number));
        assertEquals("Token : T3", text(memo, R.id.tv_token));
        assertEquals("410.00", text(memo, R.id.net_payable_amount));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(memo, R.id.summary_print);
        String printed = BluetoothPrinter.lastPrinted;
        assertTrue(printed.contains(String.format("%24s%8s", "Token:", "T3")));
        assertTrue(printed.contains(String.format("%-10s%7s%7s%8s", "DAL-1KG", "2", "135.0", "270.0")));
        assertTrue(printed.contains(String.format("%-10s%7s%7s%8s", "SUG-1KG", "1", "140.0", "140.0")));
        assertTrue(printed.contains(String.format("%24s%8s", "Net Payable", "410.0")));
        assertTrue(printed.contains("Invoice Number: POS-2--" + order.getInvoice_id() + "\n"));
    }
}
