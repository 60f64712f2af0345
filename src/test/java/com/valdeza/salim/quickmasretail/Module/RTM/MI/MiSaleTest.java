/*
 * Robolectric tests drive the MI sale flow against a stub server that is started, signed into and
 * given an assignment before every test. Each test builds MiSale, chooses an outlet and adds a
 * line through TestSupport helpers. It then follows the intent MiSale started into
 * MiCurrentInvoice and confirms that screen's proceed or discard button through the latest alert
 * dialog. Results are checked on screen and in the invoice head and line tables, through the db
 * handle opened in setUp.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.MI;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.MI.MIInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.MI.MIInvoiceHead;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.MI.MIList.MiList;
import com.valdeza.salim.quickmasretail.Module.RTM.MI.MISale.MiCurrentInvoice;
import com.valdeza.salim.quickmasretail.Module.RTM.MI.MISale.MiSale;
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

import java.util.List;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiSaleTest {

    private StubServer server;
    private DBInitialization db;

    @Before
    public void setUp() {
        // The server is started before sign-in and the assignment, and tearDown stops it, so every
        // test runs against its own freshly started server.
        server = TestSupport.start();
        TestSupport.signIn(true, true);
        TestSupport.receiveAssignment();
        // This handle is used only by the assertions, which read back the rows the activities
        // wrote.
        db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * MiSale as the sub-menu opens it, with the first outlet chosen and its MI line added.
     */
    private MiCurrentInvoice addLine() {
        // setup() takes the activity through create, start and resume, so its views and adapters
        // are ready for the helpers.
        MiSale sale = Robolectric.buildActivity(MiSale.class).setup().get();
        TestSupport.chooseOutlet(sale, 1);
        TestSupport.addRouteLine(sale, 0, "Shelf is full", true);
        // MiCurrentInvoice is built from the intent MiSale actually started after the line was
        // added, so it receives whatever extras MiSale passed on.
        return Robolectric.buildActivity(MiCurrentInvoice.class, shadowOf(sale).getNextStartedActivity()).setup().get();
    }

    /**
     * Presses the positive button of the newest androidx AlertDialog, so call it right after the
     * click that shows the confirmation.
     */
    private static void yes() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void anMiLineIsAddedCommittedAndListed() {
        MiCurrentInvoice current = addLine();
        assertEquals("OUT-301 Karim Store", text(current, R.id.sell_invoice_outlet));
        ListView companies = current.findViewById(R.id.invoice_list);
        // One line of one company gives exactly one company group in the invoice list.
        assertEquals(1, companies.getAdapter().getCount());
        click(current, R.id.sell_invoice_proceed);
        yes();
        Intent list = shadowOf(current).getNextStartedActivity();
        assertEquals(MiList.class.getName(), list.getComponent().getClassName());

        // status!=0 picks only committed heads; with one line added, the head's quantity is 1.
        MIInvoiceHead head = MIInvoiceHead.select(db, "status!=0").get(0);
        assertEquals("Karim Store", head.getOutlet());
        assertEquals(1, head.getQuantity());
        MIInvoice line = MIInvoice.select(db, "invoice_id=" + head.getId()).get(0);
        assertEquals("Shelf is full", line.getComment());
        assertEquals(1, line.getStatus());
        MiList saved = Robolectric.buildActivity(MiList.class, list).setup().get();
        ListView rows = saved.findViewById(R.id.memo_list);
        // Footer rows are subtracted so that the count is the one saved invoice.
        assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
    }

    @Test
    public void theListHoldsEveryCompanysMiTheOutletsCompanyFirst() {
        MiSale sale = Robolectric.buildActivity(MiSale.class).setup().get();
        TestSupport.chooseOutlet(sale, 1);
        // Outlet 1 lists the ACM survey first and outlet 2 lists the BNG one first, so the chosen
        // outlet's company leads and the other company's MI follows.
        assertEquals(List.of("ACM-SURVEY", "BNG-SURVEY"), TestSupport.routeSkus(sale));
        TestSupport.chooseOutlet(sale, 2);
        assertEquals(List.of("BNG-SURVEY", "ACM-SURVEY"), TestSupport.routeSkus(sale));
    }

    @Test
    public void aLineNeedsACommentAndADescription() {
        MiSale sale = Robolectric.buildActivity(MiSale.class).setup().get();
        TestSupport.chooseOutlet(sale, 1);
        // An empty comment with a description ticked is refused, as is a comment with nothing
        // ticked on the next call; both cases raise the same toast.
        TestSupport.addRouteLine(sale, 0, "", true);
        assertEquals("Please Fill up Comment and Check atleast one Description", ShadowToast.getTextOfLatestToast());
        TestSupport.addRouteLine(sale, 0, "Shelf is full", false);
        assertEquals("Please Fill up Comment and Check atleast one Description", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt leaves a head row behind.
        assertTrue(MIInvoiceHead.select(db, "1=1").isEmpty());
    }

    @Test
    public void discardingDropsThePendingInvoice() {
        MiCurrentInvoice current = addLine();
        // the same product again: its line, which fills the popup, is written over
        MiSale again = Robolectric.buildActivity(MiSale.class).setup().get();
        TestSupport.chooseOutlet(again, 1);
        TestSupport.addRouteLine(again, 0, "Shelf is empty", false);
        // The second add, for the same outlet and product, replaces the pending line, so the count
        // stays at 1 and the new comment wins.
        assertEquals(1, MIInvoice.getPendingInvoices(db).size());
        assertEquals("Shelf is empty", MIInvoice.getPendingInvoices(db).get(0).getComment());
        // The discard is pressed on the first invoice screen, yet it removes the head and lines
        // written by both adds and returns to MainActivity.
        click(current, R.id.sell_invoice_discard);
        yes();
        assertEquals(MainActivity.class.getName(), next(current));
        assertTrue(MIInvoiceHead.select(db, "1=1").isEmpty());
        assertTrue(MIInvoice.select(db, "1=1").isEmpty());
    }
}
