/*
 * An end-to-end Robolectric test of a CRM invoice. It signs in, receives the assignment, chooses
 * an outlet in CrmSale and adds a line for the same product twice. On the current-invoice screen
 * it attaches a photo through a faked cropper result, then proceeds and confirms. It then reads
 * the committed head and lines from the database, opens CrmList from the intent the invoice screen
 * started, and prints the row. CRMPrint must show the outlet and photo with no proceed button. The
 * server is stopped in a finally block because the class has no @After.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.CRM;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.CRMInvoiceHead;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMList.CrmList;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMPrint.CRMPrint;
import com.valdeza.salim.quickmasretail.Model.RTM.CRMInvoice;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.CRMCurrentInvoice;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.CrmSale;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrmSaleTest {

    @Test
    public void aCrmInvoiceWithAPhotoIsCommittedListedAndShownByItsPrint() throws Exception {
        // try/finally makes sure the server stops even when an assertion fails.
        StubServer server = TestSupport.start();
        try {
            TestSupport.signIn(true, true);
            TestSupport.receiveAssignment();
            CrmSale sale = Robolectric.buildActivity(CrmSale.class).setup().get();
            // Outlet index 2 is OUT-302 Nabila Mart, as the header check below confirms.
            TestSupport.chooseOutlet(sale, 2);
            TestSupport.addRouteLine(sale, 0, "Leaflets handed out", true);
            // the same product again: its line, which fills the form, is written over
            TestSupport.addRouteLine(sale, 0, "Leaflets and a poster", false);
            // The invoice screen is built from the intent CrmSale started after its lines were
            // added.
            CRMCurrentInvoice current = Robolectric.buildActivity(CRMCurrentInvoice.class, shadowOf(sale).getNextStartedActivity()).setup().get();
            assertEquals("OUT-302 Nabila Mart", text(current, R.id.sell_invoice_outlet));

            // A real 8x8 PNG is written to the cache so the screen can load an actual file from
            // the returned Uri.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            click(current, R.id.sell_invoice_add_photo);
            // The photo button starts a cropper for a result; receiveResult returns the file Uri
            // as if cropping had finished with RESULT_OK.
            Intent cropper = shadowOf(current).getNextStartedActivityForResult().intent;
            shadowOf(current).receiveResult(cropper, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // The returned photo adds one thumbnail to the image holder.
            assertEquals(1, ((LinearLayout) current.findViewById(R.id.image_list_holder)).getChildCount());
            click(current, R.id.sell_invoice_proceed);
            // Proceed asks for confirmation, and only the positive button commits the invoice.
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

            // status!=0 picks the committed head; this test commits only one.
            CRMInvoiceHead head = CRMInvoiceHead.select(new DBInitialization(current, null, null, 1), "status!=0").get(0);
            assertEquals("Nabila Mart", head.getOutlet());
            // Photo names are stored each followed by a semicolon, so the field ends in ".png;".
            assertTrue(head.getPhoto().endsWith(".png;"));
            List<CRMInvoice> lines = CRMInvoice.select(new DBInitialization(current, null, null, 1), "invoice_id=" + head.getId());
            assertEquals(1, lines.size());
            // A single line carrying the second comment shows that the repeat overwrote the first
            // line instead of adding a new one.
            assertEquals("Leaflets and a poster", lines.get(0).getComment());
            // After committing, the invoice screen starts CrmList.
            CrmList list = Robolectric.buildActivity(CrmList.class, shadowOf(current).getNextStartedActivity()).setup().get();
            ListView rows = list.findViewById(R.id.memo_list);
            // getView with a null convertView inflates a new row for position 0.
            View row = rows.getAdapter().getView(0, null, rows);
            click(row.findViewById(R.id.action));
            // The row's action button opens a popup window, and its print entry starts CRMPrint,
            // so the intent is read from the application's shadow.
            click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.print));
            Intent print = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            CRMPrint saved = Robolectric.buildActivity(CRMPrint.class, print).setup().get();
            assertEquals("Nabila Mart", text(saved, R.id.sell_invoice_outlet));
            assertEquals(1, ((LinearLayout) saved.findViewById(R.id.image_list_holder)).getChildCount());
            // The print view is read-only, so its proceed button is hidden.
            assertEquals(View.GONE, saved.findViewById(R.id.sell_invoice_proceed).getVisibility());
        } finally {
            server.stop();
        }
    }
}
