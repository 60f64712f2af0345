/*
 * Robolectric tests of the online order screen against a stub server. They cover the pending,
 * canceled and completed tabs, what each card shows and whether it survives a re-layout, and the
 * dialer, map and details links. They also cover cancel and ship with confirmation, cash and bank
 * payments, the city filter, and requests the server refuses. `loaded` waits for the loader to
 * hide and then idles the main looper, so the cards are bound before `card`, `numbers` and `lines`
 * read them. `confirm` presses YES without idling, so a test can see a card's waiting state before
 * the server's answer lands.
 */
package com.valdeza.salim.quickmasretail.Module.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.mapView.MapsActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewOrderActivityTest {

    /**
     * Started per test and stopped in tearDown; `cancelElsewhere` posts to it directly on its
     * port.
     */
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
     * Opens the online orders (the pending ones) and waits for the download.
     */
    private static ViewOrderActivity open() {
        return loaded(Robolectric.buildActivity(ViewOrderActivity.class).setup().get());
    }

    private static ViewOrderActivity loaded(ViewOrderActivity orders) {
        ProgressBar loader = orders.findViewById(R.id.pb_order_loader);
        // The loader is hidden once the download finishes; idling afterwards runs any work the
        // screen has posted to the main thread, so the list is bound.
        TestSupport.waitFor(() -> loader.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return orders;
    }

    /**
     * Taps one of the status tabs and waits for its list.
     */
    private static ViewOrderActivity tab(ViewOrderActivity orders, int tab) {
        click(orders, tab);
        return loaded(orders);
    }

    private static View card(ViewOrderActivity orders, int position) {
        RecyclerView list = orders.findViewById(R.id.rv_order_list);
        // Only positions that have been laid out have a view holder; others give null here and
        // fail at `itemView`.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The order numbers of the cards shown.
     */
    private static String numbers(ViewOrderActivity orders) {
        RecyclerView list = orders.findViewById(R.id.rv_order_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Drops the "Order No : " prefix and joins the numbers with spaces, trimming the last
            // one, e.g. "WEB-1001 WEB-1002".
            out.append(text(card(orders, i), R.id.tv_order_no).replace("Order No : ", "")).append(' ');
        }
        return out.toString().trim();
    }

    /**
     * The product lines of a card: name, quantity and amount of each.
     */
    private static String lines(View card) {
        RecyclerView lines = card.findViewById(R.id.recycler_view_product);
        StringBuilder out = new StringBuilder();
        // Walks the attached child views rather than the adapter, so it reports exactly the lines
        // that were laid out on the card.
        for (int i = 0; i < lines.getChildCount(); i++) {
            View line = lines.getChildAt(i);
            out.append(text(line, R.id.tv_product_names)).append(' ').append(text(line, R.id.tv_order_quantity))
                    .append(' ').append(text(line, R.id.tv_item_total)).append("; ");
        }
        // Trimming removes only the trailing space, so the result keeps its final ";".
        return out.toString().trim();
    }

    /**
     * Lays the window out again at another width, as turning the device does.
     */
    private static void turn(ViewOrderActivity orders) {
        View decor = orders.getWindow().getDecorView();
        // Widens the window by 160 pixels at the same height; the layout call that follows
        // re-positions every child at the new size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth() + 160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
    }

    /**
     * Presses YES on the confirmation sheet without running the looper, so the waiting state shows.
     */
    private static View confirm(String title) {
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title).getRootView();
        // Checking the title first makes sure YES is pressed on the intended confirmation and not
        // on an older one.
        assertEquals(title, text(sheet, R.id.tv_alert_title));
        sheet.findViewById(R.id.tv_modal_yes).performClick();
        return sheet;
    }

    /**
     * Opens a card's payment popup (cash or bank).
     */
    private static View payment(View card, int button) {
        click(card.findViewById(button));
        // The pop-up is found through the application's latest pop-up window, not through the
        // card.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void thePendingOrdersShowAsCards() {
        ViewOrderActivity orders = open();
        // Four pending orders, in server order.
        assertEquals("WEB-1001 WEB-1002 WEB-1003 WEB-1004", numbers(orders));
        View first = card(orders, 0);
        assertEquals("Date : 10 Dec 2026", text(first, R.id.tv_order_date));
        assertEquals("Recipient : Nusrat Jahan", text(first, R.id.tv_order_recipient));
        assertEquals("Address : House 4, Road 2, Dhanmondi, Dhaka, Bangladesh", text(first, R.id.tv_recipient_address));
        assertEquals("Miniket Rice 5kg 1 420.00; Soybean Oil 1L 2 370.00;", lines(first));
        assertEquals("3", text(first, R.id.tv_quantity_total));
        assertEquals("790.00", text(first, R.id.tv_order_total));
        assertEquals("VAT 15%", text(first, R.id.tv_order_vat_percentage));
        assertEquals("118.50", text(first, R.id.tv_order_total_vat));
        assertEquals("60.00", text(first, R.id.tv_order_shipping_charge));
        // 1 + 2 = 3 items; 420.00 + 370.00 = 790.00; 15% VAT is 118.50; with 60.00 shipping the
        // payable is 790 + 118.50 + 60 = 968.50.
        assertEquals("968.50", text(first, R.id.tv_order_total_payable));
        turn(orders);
        // The lines read the same after the wider layout, and the third card, read only after it,
        // shows its own lines.
        assertEquals("Miniket Rice 5kg 1 420.00; Soybean Oil 1L 2 370.00;", lines(first));
        assertEquals("Red Lentil 1kg 2 270.00; Sugar 1kg 1 140.00;", lines(card(orders, 2)));
        assertEquals("Shipped", text(card(orders, 2), R.id.tv_item_shipping));

        assertEquals("WEB-0999", numbers(tab(orders, R.id.tv_order_cancels)));
        // On the canceled tab the city filter is hidden, and so are a card's options.
        assertEquals(View.GONE, orders.findViewById(R.id.ll_sp_container).getVisibility());
        assertEquals(View.GONE, card(orders, 0).findViewById(R.id.ll_order_option_holder).getVisibility());
        assertEquals("WEB-0998", numbers(tab(orders, R.id.tv_order_completed)));
    }

    @Test
    public void aCardLeadsToTheDialerTheMapAndTheOrderDetails() {
        ViewOrderActivity orders = open();
        View first = card(orders, 0);
        click(first.findViewById(R.id.rl_phone_call));
        // The first tap only asks for the call permission; the dial intent comes once the answer
        // is handled.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(orders).getLastRequestedPermission().requestedPermissions[0]);
        // denied: the dialer, which needs no permission, opens all the same
        orders.onRequestPermissionsResult(shadowOf(orders).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("tel:01711000101", shadowOf(orders).getNextStartedActivity().getDataString());
        // Once the permission is granted, a tap sends ACTION_DIAL to the same number at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(first.findViewById(R.id.rl_phone_call));
        Intent dial = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01711000101", dial.getDataString());

        click(first.findViewById(R.id.rl_see_map));
        assertEquals(MapsActivity.class.getName(), next(orders));
        // Built with no intent; the screen shows a text notice as its only content instead of a
        // map.
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertEquals("Map", map.getTitle().toString());
        TextView unavailable = (TextView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("The map is not available on this device", unavailable.getText().toString());

        click(first);
        assertEquals(OrderDetailsActivity.class.getName(), next(orders));
        // Opening the details closes the list, so the back press from details has to start the
        // list again.
        assertTrue(orders.isFinishing());
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class).setup().get();
        assertEquals("Order Details", TestSupport.text(details, R.id.tv_header_text));
        details.onBackPressed();
        assertEquals(ViewOrderActivity.class.getName(), next(details));
    }

    @Test
    public void aCancelAndAShipAreConfirmedAndTheListComesBack() {
        ViewOrderActivity orders = open();
        View second = card(orders, 1);
        click(second.findViewById(R.id.tv_order_cancel));
        confirm("Cancel Order ?");
        // Only the tapped card shows "Waiting..." and its loader; the fourth card still reads
        // "Cancel".
        assertEquals("Waiting...", text(second, R.id.tv_order_cancel));
        assertEquals(View.VISIBLE, second.findViewById(R.id.pb_loader).getVisibility());
        assertEquals("Cancel", text(card(orders, 3), R.id.tv_order_cancel));
        TestSupport.waitFor(() -> "Order canceled".equals(toast()));
        assertEquals("Cancel", text(second, R.id.tv_order_cancel));
        // After the cancel the screen restarts itself and finishes the current instance.
        assertEquals(ViewOrderActivity.class.getName(), next(orders));
        assertTrue(orders.isFinishing());

        orders = open();
        // The canceled WEB-1002 no longer appears among the pending orders.
        assertEquals("WEB-1001 WEB-1003 WEB-1004", numbers(orders));
        click(card(orders, 0).findViewById(R.id.tv_item_shipping));
        confirm("Ship Order ?");
        assertEquals("Waiting...", text(card(orders, 0), R.id.tv_item_shipping));
        TestSupport.waitFor(() -> "Order shipped".equals(toast()));
        assertEquals(ViewOrderActivity.class.getName(), next(orders));
        orders = open();
        assertEquals("Shipped", text(card(orders, 0), R.id.tv_item_shipping));
        // The canceled tab now lists WEB-1002 before the older WEB-0999.
        assertEquals("WEB-1002 WEB-0999", numbers(tab(orders, R.id.tv_order_cancels)));
    }

    @Test
    public void aCashPaymentCompletesAShippedOrderIntoTheCashStatement() {
        TestSupport.sync("ACCOUNTING");
        DBInitialization db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
        // The cash balance is read after an accounting sync, so the later sync's figure differs
        // only by this payment.
        double cash = new User().select(db, "1=1").getCash_cu_balance();
        ViewOrderActivity orders = open();
        View pay = payment(card(orders, 2), R.id.tv_order_payment_cash);
        assertEquals("521.5", text(pay, R.id.payable_cash));
        // a lone decimal point, typed before its digits, counts as nothing given
        ((EditText) pay.findViewById(R.id.note_given_cash)).setText(".");
        // "." is taken as 0 given, so the change is 0 − 521.5 = −521.5.
        assertEquals("-521.5", text(pay, R.id.change_cash));
        ((EditText) pay.findViewById(R.id.note_given_cash)).setText("600");
        // 600 − 521.5 = 78.5.
        assertEquals("78.5", text(pay, R.id.change_cash));
        click(pay.findViewById(R.id.make_payment_print_later));
        confirm("Order Payment ?");
        TestSupport.waitFor(() -> "Payment received".equals(toast()));
        assertEquals(ViewOrderActivity.class.getName(), next(orders));
        assertTrue(orders.isFinishing());

        // The paid order moves to the completed tab ahead of WEB-0998.
        assertEquals("WEB-1003 WEB-0998", numbers(tab(open(), R.id.tv_order_completed)));
        TestSupport.sync("ACCOUNTING");
        // The cash balance grows by exactly the payable, 521.5, to within 0.001.
        assertEquals(cash + 521.5, new User().select(db, "1=1").getCash_cu_balance(), 0.001);
    }

    @Test
    public void aBankPaymentIsRefusedWithoutItsNumberOrABank() {
        // A STOCK_TRANSFER sync runs before the screen opens; afterwards the bank spinner holds
        // City Bank at position 1.
        TestSupport.sync("STOCK_TRANSFER");
        ViewOrderActivity orders = open();
        View pay = payment(card(orders, 3), R.id.tv_order_payment_bank);
        click(pay.findViewById(R.id.make_payment));
        assertEquals("Please Enter Card/Cheque/Ref. No", toast());
        ((EditText) pay.findViewById(R.id.cheque_no)).setText("CHQ-5521");
        click(pay.findViewById(R.id.make_payment));
        assertEquals("Please Select Bank", toast());
        // Both refusals happen before any confirmation sheet is shown.
        assertEquals(null, ShadowDialog.getLatestDialog());

        Spinner banks = pay.findViewById(R.id.banklist);
        banks.setSelection(1);
        // The listener is called directly as well as setting the selection, so the screen records
        // City Bank before the payment is made.
        banks.getOnItemSelectedListener().onItemSelected(banks, null, 1, 1);
        assertEquals("City Bank", banks.getSelectedItem());
        click(pay.findViewById(R.id.make_payment));
        confirm("Order Payment ?");
        TestSupport.waitFor(orders::isFinishing);
        Intent memo = shadowOf(orders).getNextStartedActivity();
        assertEquals(OnlineOrderPrintActivity.class.getName(), memo.getComponent().getClassName());
        // A bank payment closes the list and opens the order memo marked as paid in bank.
        assertEquals("PAID IN BANK", memo.getStringExtra("invoice_paid_type"));
    }

    @Test
    public void thePendingOrdersAreFilteredByCity() {
        ViewOrderActivity orders = open();
        Spinner cities = orders.findViewById(R.id.sp_order_police_station);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < cities.getCount(); i++) names.append(cities.getItemAtPosition(i)).append(", ");
        // The spinner lists a prompt, then All, then each card's area in order, so Dhanmondi
        // appears twice.
        assertEquals("Select City/Thana, All, Dhanmondi, Gulshan, Dhanmondi, Mirpur, ", names.toString());
        cities.setSelection(2);
        // Position 2 (Dhanmondi) keeps two orders, position 5 (Mirpur) keeps one, and position 1
        // (All) brings back all four; each result arrives asynchronously, hence the waits.
        TestSupport.waitFor(() -> numbers(orders).equals("WEB-1001 WEB-1003"));
        cities.setSelection(5);
        TestSupport.waitFor(() -> numbers(orders).equals("WEB-1004"));
        cities.setSelection(1);
        TestSupport.waitFor(() -> numbers(orders).equals("WEB-1001 WEB-1002 WEB-1003 WEB-1004"));
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "order_download.php");
    }

    /**
     * Another device's cancel of an order, sent straight to the server.
     */
    private void cancelElsewhere(String order) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/update_order.php").openConnection();
        post.setDoOutput(true);
        // Sends the signed-in user's credentials with the order number, as a form body, like a
        // second device would.
        post.getOutputStream().write(("user_name=cashier1&password=pass123&company=C100&dbName=shop_c100&update_type=4&order_number="
                + order).getBytes(StandardCharsets.UTF_8));
        // Reading the whole response makes sure the server has handled the post before the test
        // goes on.
        post.getInputStream().readAllBytes();
    }

    @Test
    public void unshippedOrdersAreNotPaidAndStaleOnesAreRefused() throws Exception {
        ViewOrderActivity orders = open();
        click(card(orders, 1).findViewById(R.id.tv_order_payment_cash));
        TextView snack = orders.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // WEB-1002 has not been shipped, so paying it is blocked with the ship message in a
        // snackbar.
        assertEquals(orders.getString(R.string.ship_msg), snack.getText().toString());

        cancelElsewhere("WEB-1002");
        click(card(orders, 1).findViewById(R.id.tv_item_shipping));
        confirm("Ship Order ?");
        TestSupport.waitFor(() -> "The order is already canceled".equals(toast()));
        // The server refuses shipping an order canceled on the other device; the label returns to
        // "Ship", nothing is started and the screen stays open.
        assertEquals("Ship", text(card(orders, 1), R.id.tv_item_shipping));
        assertEquals(null, next(orders));
        assertFalse(orders.isFinishing());

        DBInitialization db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
        // A stored password that no longer matches the server's makes the next download fail.
        db.updateData("password = 'old'", "1=1", "user_info");
        orders = open();
        assertEquals("Wrong company ID, user ID or password", toast());
        // On that refusal the order list stays hidden.
        assertEquals(View.GONE, orders.findViewById(R.id.rv_order_list).getVisibility());
    }
}
