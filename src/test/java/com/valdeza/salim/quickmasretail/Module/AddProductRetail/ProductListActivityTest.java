/*
 * Drives the product list screen against a stub server. Each test starts the server, signs in,
 * runs the STOCK_TRANSFER sync and opens the screen, then reads three rows' checkboxes and presses
 * publish. The publish count comes back in a toast, which publish() waits for before the checkbox
 * states are compared again.
 */
package com.valdeza.salim.quickmasretail.Module.AddProductRetail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.CheckBox;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    private StubServer server;
    private ProductListActivity list;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.signIn(true, true);
        TestSupport.sync("STOCK_TRANSFER");
        list = Robolectric.buildActivity(ProductListActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp can start a fresh server.
        server.stop();
    }

    private View row(int position) {
        RecyclerView rows = list.findViewById(R.id.rv_product_list);
        // The holder may not exist yet right after the screen opens, so it is polled for before
        // use.
        TestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The rows' checkboxes, first to last: 1 checked, 0 not.
     */
    private String checked() {
        StringBuilder out = new StringBuilder();
        // Reads exactly rows 0 to 2, so the stub data must list at least three products.
        for (int i = 0; i < 3; i++) out.append(((CheckBox) row(i).findViewById(R.id.cb_publish_item)).isChecked() ? "1" : "0");
        return out.toString();
    }

    private void publish(String answer) {
        click(list, R.id.tv_publish);
        // Waits on the latest toast's text rather than a fixed delay; a different count never
        // matches.
        TestSupport.waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aChosenProductIsPublishedAndItsStatusShown() {
        assertEquals("PANJABI-01", ((TextView) row(0).findViewById(R.id.sku)).getText().toString());
        assertEquals("1850.0", ((TextView) row(0).findViewById(R.id.sell_price)).getText().toString());
        // Only the first product starts out published.
        assertEquals("100", checked());
        click(row(1).findViewById(R.id.cb_publish_item));
        // Row 1 is now checked too, so two of the three publish.
        publish("2 published, 1 unpublished");
        assertEquals("110", checked());
    }

    @Test
    public void selectNoneAndAllSendEachProductOnce() {
        click(list, R.id.tv_select_none);
        publish("0 published, 3 unpublished");
        // The checkboxes follow what was sent: none after select none, all after select all.
        assertEquals("000", checked());
        click(list, R.id.tv_select_all);
        publish("3 published, 0 unpublished");
        assertEquals("111", checked());
    }
}
