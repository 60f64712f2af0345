/*
 * Drives a cash payment of a shipped online order through the order list, then checks the payment
 * memo it opens, both on screen and as the text sent to the Bluetooth printer. Each test starts a
 * fresh stub server and signs in, and stops the server afterwards, so the order data and its
 * payment state begin the same every time. The memo is reached only through the list's payment
 * flow, because the list passes the paid order to the memo in the intent it starts.
 */
package com.valdeza.salim.quickmasretail.Module.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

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

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineOrderPrintActivityTest {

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

    /**
     * Pays the shipped order WEB-1003 (payable 521.50) in cash with 600 given, with print, as the
     * order list does; returns the memo it opens.
     */
    private static OnlineOrderPrintActivity paidInCash() {
        // The list downloads orders in the background. Until the loader hides, the cards are not
        // there to tap.
        ViewOrderActivity orders = Robolectric.buildActivity(ViewOrderActivity.class).setup().get();
        ProgressBar loader = orders.findViewById(R.id.pb_order_loader);
        TestSupport.waitFor(() -> loader.getVisibility() == View.GONE);
        RecyclerView list = orders.findViewById(R.id.rv_order_list);
        // Adapter position 2 is the third card, the shipped order. The list only offers a payment
        // popup for shipped orders.
        click(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_order_payment_cash));
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pay.findViewById(R.id.note_given_cash)).setText("600");
        click(pay.findViewById(R.id.make_payment));
        // The YES on the confirmation sheet sends the payment. The list then finishes itself and
        // starts the memo.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_modal_yes));
        TestSupport.waitFor(orders::isFinishing);
        // The memo is built from the very intent the list started, so it gets the paid amounts and
        // payment type the list put in it.
        Intent memo = shadowOf(orders).getNextStartedActivity();
        return Robolectric.buildActivity(OnlineOrderPrintActivity.class, memo).setup().get();
    }

    @Test
    public void theMemoOfAPaidOrderOnScreenAndIn32Columns() {
        OnlineOrderPrintActivity memo = paidInCash();
        assertEquals("Dhanmondi Outlet", text(memo, R.id.tv_invoice_warehouse));
        assertEquals("Customer Name : Farhana Akter", text(memo, R.id.tv_invoice_to));
        assertEquals("Invoice Number : WEB-1003", text(memo, R.id.tv_invoice_number));
        assertEquals("Delivery Date : 12 Dec 2026", text(memo, R.id.tv_invoice_delivery_date));
        assertEquals(4, ((ListView) memo.findViewById(R.id.lv_invoice_product)).getCount());
        // Worked totals: the lines come to 410.00, and VAT of 15% on 410 is 61.50. Adding 50.00
        // shipping gives 521.50 payable, and 600 given less 521.50 leaves the 78.50 refund.
        assertEquals("410.00", text(memo, R.id.total_amount));
        assertEquals("( + ) Vat/Tax 15%", text(memo, R.id.tv_vat_tax_title));
        assertEquals("61.50", text(memo, R.id.tv_tax_amount));
        assertEquals("50.00", text(memo, R.id.tv_shipping_charge));
        assertEquals("521.50", text(memo, R.id.tv_net_payable_amount));
        assertEquals("PAID BY CASH", text(memo, R.id.tv_invoice_paid_type));
        assertEquals(View.VISIBLE, memo.findViewById(R.id.ll_refund_given_note_holder).getVisibility());
        assertEquals("600.00", text(memo, R.id.tv_note_receive));
        assertEquals("78.50", text(memo, R.id.tv_refund_amount));

        // Printing records the text sent to the printer in BluetoothPrinter.lastPrinted, which the
        // checks below read back.
        click(memo, R.id.ac_btn_invoice_print);
        String printed = BluetoothPrinter.lastPrinted;
        // The 32-column layout centres the warehouse name: its 16 characters with 8 spaces on each
        // side make exactly 32.
        assertTrue(printed.contains("        Dhanmondi Outlet        "));
        assertTrue(printed.contains("Invoice Number : WEB-1003\n"));
        assertTrue(printed.contains("SKU           QtyU/Price   Total"));
        // A product row holds the SKU, the quantity, the unit price and the total (2 × 135.0 =
        // 270.0), then the product name padded out, then a line break.
        assertTrue(printed.contains("DAL-1KG         2  135.0   270.0(Red Lentil 1kg)                \n"));
        assertTrue(printed.contains("Total           3         410.00"));
        assertTrue(printed.contains("             Net Payable  521.50"));
        // The note received and the refund are checked as one run of text, because no line break
        // comes between them.
        assertTrue(printed.contains("           Note Received  600.00                  Refund   78.50"));
        assertTrue(printed.contains("          PAID BY CASH"));
    }
}
