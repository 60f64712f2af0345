/*
 * Robolectric tests drive the outlet stock screens against the stub server alone, with no local
 * database or assignment. OutletStockUpdateActivity loads the outlet list from the server and
 * colours each name by the outlet's status. A tap opens OutletStockAdjustmentActivity with that
 * outlet's details as extras, and that screen fetches the outlet's per-product stock and total.
 * The stock helper waits for the loader to hide before any test reads the result. Requests are
 * also checked to carry the password only in the body.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.outletStock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutletStockTest {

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

    /** The stock screen for an outlet, once the server has answered. */
    private static OutletStockAdjustmentActivity stock(Intent intent) {
        OutletStockAdjustmentActivity stock = Robolectric.buildActivity(OutletStockAdjustmentActivity.class, intent).setup().get();
        // The loader spinner is hidden once the server has answered, whether with stock rows or
        // with a message.
        TestSupport.waitFor(() -> stock.findViewById(R.id.pb_stock_ad_loader).getVisibility() == View.GONE);
        return stock;
    }

    private static TextView row(ListAdapter adapter, int position, View convertView, ListView list) {
        // Binds one row through the adapter, reusing convertView when given, and returns its name
        // TextView.
        return adapter.getView(position, convertView, list).findViewById(R.id.tv_rtm_support_name);
    }

    @Test
    public void theOutletListComesFromTheServerColouredByStatusAndATapOpensThatOutletsStock() {
        OutletStockUpdateActivity outlets = Robolectric.buildActivity(OutletStockUpdateActivity.class).setup().get();
        ListView list = outlets.findViewById(R.id.lv_customer_list);
        // The adapter is set only after the download completes, so the test waits for it to
        // appear.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals("Customer List", text(outlets, R.id.tv_cus_msg));
        assertEquals(View.GONE, outlets.findViewById(R.id.pb_customer_loader).getVisibility());

        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        TextView first = row(adapter, 0, null, list);
        assertEquals("Karim Store", first.getText().toString());
        assertEquals(Color.RED, first.getCurrentTextColor());
        // Row 0's view is passed back as convertView for row 1, so this checks that a recycled red
        // row is recoloured blue with the second outlet's name.
        TextView recycled = row(adapter, 1, (View) first.getParent(), list);
        assertEquals("Nabila Mart", recycled.getText().toString());
        assertEquals(Color.BLUE, recycled.getCurrentTextColor());

        // Clicking position 1 selects the second outlet; idling the looper lets the click's work
        // run before the started activity is read.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(outlets).getNextStartedActivity();
        assertEquals(OutletStockAdjustmentActivity.class.getName(), opened.getComponent().getClassName());
        // Every extra comes from the clicked outlet's server record; the section is passed on as a
        // string.
        assertEquals("OUT-302", opened.getStringExtra("customer_id"));
        assertEquals("Nabila Mart", opened.getStringExtra("full_name"));
        assertEquals("01711300302", opened.getStringExtra("customer_mobile"));
        assertEquals("45 Lake Road", opened.getStringExtra("address"));
        assertEquals("Dhanmondi", opened.getStringExtra("address2"));
        assertEquals("Dhanmondi 27", opened.getStringExtra("point"));
        assertEquals("R-12", opened.getStringExtra("route"));
        assertEquals("3", opened.getStringExtra("section"));
        // The list closes itself once it has opened the stock screen.
        assertTrue(outlets.isFinishing());
        // Asserts that the password reached the customer list endpoint in the request body only.
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "rtm_customer_list_download.php");
    }

    @Test
    public void anOutletsStockShowsEachProductsBalanceAndTheirTotal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutletStockAdjustmentActivity.class)
                .putExtra("customer_id", "OUT-301").putExtra("full_name", "Karim Store");
        OutletStockAdjustmentActivity stock = stock(intent);
        // Idling after the loader hides lets the RecyclerView bind its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Stock Adjustment", text(stock, R.id.tv_header_text));
        assertEquals("Karim Store", text(stock, R.id.tv_outlet_name));
        // The total is the sum of the row balances: 14 + 9 + 6 = 29.
        assertEquals("29", text(stock, R.id.tv_total));
        RecyclerView rows = stock.findViewById(R.id.rv_stock_adjustment);
        assertEquals(3, rows.getAdapter().getItemCount());
        String[][] expected = {{"ACM-NOODLE", "14"}, {"ACM-BISCUIT", "9"}, {"BNG-COLA", "6"}};
        for (int i = 0; i < expected.length; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.tv_product_code)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.et_present_stock)).getText().toString());
        }
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "stock_adjustment.php");
    }

    @Test
    public void anOutletWithoutStockShowsTheServersMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutletStockAdjustmentActivity.class)
                .putExtra("customer_id", "OUT-999").putExtra("full_name", "Unknown");
        OutletStockAdjustmentActivity stock = stock(intent);

        // With no stock for the outlet, the server's own message is shown as a toast, the total
        // stays empty and no adapter is set.
        assertEquals("No stock for this outlet", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(stock, R.id.tv_total));
        assertNull(((RecyclerView) stock.findViewById(R.id.rv_stock_adjustment)).getAdapter());
    }
}
