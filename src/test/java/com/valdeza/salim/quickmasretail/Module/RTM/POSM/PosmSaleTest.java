/*
 * Robolectric tests run the POSM flow: choose an outlet on PosmProductSelect, add a poster line,
 * then commit or discard it on PosmCurrentInvoice. Each test starts a stub server, signs in and
 * receives an assignment first. Commits also attach a photo, returned as a cropper result, and are
 * checked against the poster's stock count and the head and line tables. The listed invoice is
 * then opened through its row's action popup and printed. NATIVE graphics mode lets
 * Bitmap.compress write a real PNG file for the photo step.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.POSM;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.POSM.POSMInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.POSM.POSMInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMList.POSMList;
import com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMPrint.POSMPrint;
import com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMSale.PosmCurrentInvoice;
import com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMSale.PosmProductSelect;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosmSaleTest {

    private StubServer server;
    private DBInitialization db;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.signIn(true, true);
        TestSupport.receiveAssignment();
        db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens a fresh database handle on each call and reads the poster's remaining stock: 30 before
     * any commit and 27 after a commit of 3.
     */
    private static int left() {
        return Product.select(new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1), "sku='ACM-POSTER'").get(0).getSku_qty();
    }

    /**
     * The first outlet's poster, 3 of them with a remark and a box, from the select screen.
     */
    private PosmCurrentInvoice addPosters(String remark, boolean tick) {
        PosmProductSelect select = Robolectric.buildActivity(PosmProductSelect.class).setup().get();
        TestSupport.chooseOutlet(select, 1);
        // The trailing 2 is extra plus taps on a popup that starts at 1, giving the 3 posters the
        // Javadoc names.
        TestSupport.addRouteLine(select, 0, remark, tick, 2);
        Intent current = shadowOf(select).getNextStartedActivity();
        // When the line is refused no activity is started, so this returns null rather than
        // building a screen.
        return current == null ? null : Robolectric.buildActivity(PosmCurrentInvoice.class, current).setup().get();
    }

    private static void yes() {
        // This screen shows a framework android.app.AlertDialog, unlike the androidx one in the MI
        // test, so the cast has to match that dialog class.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aPosmLineIsCommittedWithItsPhotoLowersTheStockAndIsListedAndPrinted() throws Exception {
        PosmCurrentInvoice current = addPosters("Put up at the door", true);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "door.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(current, R.id.sell_invoice_add_photo);
        // The add-photo click starts an activity for a result; replying RESULT_OK with the file's
        // Uri stands in for the cropper returning the picture.
        Intent cropper = shadowOf(current).getNextStartedActivityForResult().intent;
        shadowOf(current).receiveResult(cropper, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(current, R.id.sell_invoice_proceed);
        yes();
        // The commit completes asynchronously, so the test waits until the screen is finishing
        // before it reads the database.
        TestSupport.waitFor(current::isFinishing);

        // Stock of 30 less the 3 committed posters leaves 27.
        assertEquals(27, left());
        POSMInvoiceHead head = POSMInvoiceHead.select(db, "status!=0").get(0);
        assertEquals("Karim Store", head.getOutlet());
        assertEquals(3, head.getQuantity());
        // The photo field stores file names, each ending in a semicolon.
        assertTrue(head.getPhoto().endsWith(".png;"));
        POSMList list = Robolectric.buildActivity(POSMList.class, shadowOf(current).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.memo_list);
        // The row's action button opens a popup window, and its print item starts POSMPrint from
        // the list activity.
        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.action));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.print));
        POSMPrint print = Robolectric.buildActivity(POSMPrint.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Karim Store", text(print, R.id.sell_invoice_outlet));
    }

    @Test
    public void theCurrentInvoiceAndItsDiscardQuestionShowTheirTexts() {
        PosmCurrentInvoice current = addPosters("Put up at the door", true);
        assertEquals("Date", text(current, R.id.sell_invoice_date_txt));
        assertEquals("Outlet", text(current, R.id.sell_invoice_outlet_txt));
        assertEquals("Proceed", text(current, R.id.sell_invoice_proceed));
        click(current, R.id.sell_invoice_discard);
        assertEquals("Yes", ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aLineWithoutARemarkIsRefused() {
        // A blank remark is refused: no screen is started, a toast is raised and no POSM line is
        // stored.
        assertEquals(null, addPosters("", true));
        assertEquals("Please Fill up Comment and Check atleast one Description", ShadowToast.getTextOfLatestToast());
        assertTrue(POSMInvoice.select(db, "1=1").isEmpty());
    }

    @Test
    public void discardingLeavesTheStockAsItWas() {
        addPosters("Put up at the door", true);
        // the same product again: its line, which fills the popup, is written over
        PosmCurrentInvoice current = addPosters("Put up at the door", false);
        assertEquals(1, POSMInvoice.getPendingInvoices(db).size());
        assertEquals(5, POSMInvoice.getPendingInvoices(db).get(0).getProduct_quantity());
        click(current, R.id.sell_invoice_discard);
        yes();
        assertEquals(MainActivity.class.getName(), next(current));
        // After the discard the stock reads 30 again, not the 27 a commit leaves, and no head row
        // remains.
        assertEquals(30, left());
        assertTrue(POSMInvoiceHead.select(db, "1=1").isEmpty());
    }
}
