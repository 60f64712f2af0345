/*
 * Robolectric tests of the route-assignment sync and list screen, each run against a fresh stub
 * server with a signed-in session. The sync activity is left to finish on its own, and the list
 * screen is then built from the intent it started, so extras pass along as they do in the app. The
 * tests check the pending assignment's header, per-company and per-section totals, headings and
 * tab visibility. The last test receives the assignment through Dataloading, checks the stored
 * rows, and then syncs again to see that nothing is pending. One test edits the static
 * AssignmentList.pendingProductLists and rebuilds the screen, which reads the shortened list.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.Assignment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.DataSync.AssignmentList.AssignmentLists;
import com.valdeza.salim.quickmasretail.Module.DataSync.DataDownload.Dataloading;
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

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssignmentListTest {

    /**
     * Started before every test and stopped after it, so each test talks to its own server.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.start();
        // Every test starts from a signed-in session, created only after the stub server is up.
        TestSupport.signIn(true, true);
    }

    @After
    public void tearDown() {
        // @After runs even when an assertion fails, so a failing test still stops the server.
        server.stop();
    }

    /**
     * The route sync as the dashboard starts it; returns the list screen it opens.
     */
    private static AssignmentList sync() {
        // setup() drives the activity through create, start and resume; the sync itself completes
        // later, so waitFor polls until the activity finishes itself.
        AssignmentLists sync = Robolectric.buildActivity(AssignmentLists.class).setup().get();
        TestSupport.waitFor(sync::isFinishing);
        // Building from the exact intent the sync started carries its extras, such as the pending
        // flag, into the list screen.
        AssignmentList list = Robolectric.buildActivity(AssignmentList.class, shadowOf(sync).getNextStartedActivity()).setup().get();
        // Idling the main looper runs the posted RecyclerView layout, so view holders exist before
        // companyText looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
     * positions already bound after sync() can be read.
     */
    private static String companyText(AssignmentList list, int position, int id) {
        RecyclerView companies = list.findViewById(R.id.rv_product);
        return ((android.widget.TextView) companies.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theSyncShowsThePendingAssignmentBySectionWithItsTotals() {
        AssignmentList list = sync();
        assertEquals("Receive", text(list, R.id.tv_data_receive));
        // The route label is compared exactly as served, separators included.
        assertEquals("R-12/,3,/Weekly", text(list, R.id.tv_data_receive_route));
        assertEquals("2026-12-01 to 2026-12-31", text(list, R.id.tv_data_receive_period));
        // Two companies in the pending assignment give two rows in the companies list.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_product)).getAdapter().getItemCount());
        assertEquals("Acme Foods", companyText(list, 0, R.id.tv_company_name));
        // With no sales recorded, the closing total equals the opening total of 200.
        assertEquals("200", companyText(list, 0, R.id.tv_opening_total));
        assertEquals("200", companyText(list, 0, R.id.tv_closing_total));
        // Section totals sit in the activity's own views rather than in recycler rows, so text()
        // reads them directly.
        assertEquals("36", text(list, R.id.tv_free_opening_total));
        assertEquals("25", text(list, R.id.tv_gift_opening_total));
        assertEquals("30", text(list, R.id.tv_posm_opening_total));
        assertEquals("40", text(list, R.id.tv_crm_opening_total));
        assertEquals("18", text(list, R.id.tv_mi_opening_total));
    }

    @Test
    public void thePendingViewShowsTheAnswersHeadings() {
        AssignmentList list = sync();
        assertEquals("Products", text(list, R.id.tv_product_titles));
        assertEquals("Opening", companyText(list, 0, R.id.tv_opening_title));
        assertEquals("Sold", companyText(list, 0, R.id.tv_sell_title));
        assertEquals("Closing", companyText(list, 0, R.id.tv_closing_title));
        assertEquals("SKU", companyText(list, 0, R.id.tv_code_title));
    }

    @Test
    public void aTabShowsOnlyItsSectionAndAllOnlyTheSectionsWithItems() {
        AssignmentList list = sync();
        // The list is static, so removing every mi item here is also seen by the new screen built
        // on the next line with the pending flag.
        AssignmentList.pendingProductLists.removeIf(p -> p.getCategory().equals("mi"));
        list = Robolectric.buildActivity(AssignmentList.class, new Intent().putExtra("pending_status", true)).setup().get();
        // With no mi items the mi section is hidden, while crm, which still has items, stays
        // visible.
        assertEquals(View.GONE, list.findViewById(R.id.ll_mi_container).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_crm_container).getVisibility());

        // A section tab shows its own container and hides every other one.
        click(list, R.id.tv_product_free);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_free_container).getVisibility());
        for (int other : new int[]{R.id.ll_product_container, R.id.ll_gift_container, R.id.ll_posm_container, R.id.ll_crm_container}) {
            assertEquals(View.GONE, list.findViewById(other).getVisibility());
        }
        // The mi tab has no items, so nothing is shown and the free section is hidden as well.
        click(list, R.id.tv_product_mi);
        assertEquals(View.GONE, list.findViewById(R.id.ll_free_container).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_mi_container).getVisibility());
        // All brings back only the sections that still have items, so mi stays hidden.
        click(list, R.id.tv_product_all);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_free_container).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_mi_container).getVisibility());
    }

    @Test
    public void receivingStoresTheAssignmentWhichTheListThenShowsAndNothingIsPendingAnyMore() {
        AssignmentList pending = sync();
        // While the assignment is pending, tapping Receive starts Dataloading.
        click(pending, R.id.tv_data_receive);
        Intent receive = shadowOf(pending).getNextStartedActivity();
        assertEquals(Dataloading.class.getName(), receive.getComponent().getClassName());
        Dataloading loading = Robolectric.buildActivity(Dataloading.class, receive).setup().get();
        TestSupport.waitFor(loading::isFinishing);
        // When loading is done it returns to the dashboard.
        assertEquals(MainActivity.class.getName(), next(loading));

        // A new DBInitialization on the application context reads the same database that
        // Dataloading wrote.
        DBInitialization db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
        assertEquals(11, Product.select(db, "order_permission='cashier1'").size());
        assertEquals("Karim Store", Outlet.select(db, "outlet_id='OUT-301'").get(0).getOutlet_name());
        assertEquals("Opening", TextString.textSelectByVarname(db, "stock_opening").getText());

        // A second sync finds nothing pending, says so in a toast, and the list shows the stored
        // data under a Received label.
        AssignmentList stored = sync();
        assertEquals("No pending assignment", ShadowToast.getTextOfLatestToast());
        assertEquals("Received", text(stored, R.id.tv_data_receive));
        assertEquals("Opening", companyText(stored, 0, R.id.tv_opening_title));
        assertEquals("36", text(stored, R.id.tv_free_opening_total));
        // Tapping Received again only shows a toast; the screen stays open.
        click(stored, R.id.tv_data_receive);
        assertEquals("Assignment List Already Received", ShadowToast.getTextOfLatestToast());
        assertFalse(stored.isFinishing());
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "rtm_assignment_download.php");
    }
}
