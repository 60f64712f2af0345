/*
 * Robolectric tests cover giving free products to an outlet, from ProductFreeActivity through
 * FreeCurrentInvoiceActivity to the free invoice list and its print. addLine works the product
 * popup by hand: it reads the SKU and available count, sets the quantity, adds a remark, ticks a
 * description and adds the line. The tests then attach a photo and commit, and check stock, sold
 * count, head and line rows and list totals. Each test runs against a stub server started, signed
 * into and given an assignment in setUp. NATIVE graphics mode lets the test bitmap be written out
 * as a real PNG.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.RTM.free.FreeInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.free.FreeInvoiceHead;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.free.freeList.FreeListActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.free.print.FreePrintActivity;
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
import java.util.List;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductFreeTest {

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
     * ProductFreeActivity as the sub-menu opens it, Karim Store chosen and its free product added
     * through the popup: 3 given (plus three times, minus once), a remark and "Shelf" ticked.
     */
    private FreeCurrentInvoiceActivity addLine() {
        ProductFreeActivity sale = Robolectric.buildActivity(ProductFreeActivity.class).setup().get();
        TestSupport.chooseOutlet(sale, 1);
        RecyclerView grid = sale.findViewById(R.id.rv_product_selection);
        // The main looper is idled so the RecyclerView lays out its rows; otherwise
        // findViewHolderForAdapterPosition below would return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("ACM-NOODLE-FREE", ((TextView) popup.findViewById(R.id.sku)).getText().toString());
        // The popup shows the product's available stock, 24, which the commit test later lowers to
        // 21.
        assertEquals("24", ((TextView) popup.findViewById(R.id.av_quantity)).getText().toString());
        // The quantity starts at 1, so three plus taps and one minus tap give 1 + 3 - 1 = 3.
        for (int i = 0; i < 3; i++) click(popup.findViewById(R.id.plus));
        click(popup.findViewById(R.id.minus));
        assertEquals("3", ((TextView) popup.findViewById(R.id.quantity)).getText().toString());
        ((TextView) popup.findViewById(R.id.comment)).setText("Given with a carton");
        // Ticking the first description child is what later saves the details as "Shelf;".
        click(((ViewGroup) popup.findViewById(R.id.description_holder)).getChildAt(0));
        click(popup.findViewById(R.id.add));
        Intent current = shadowOf(sale).getNextStartedActivity();
        // The outlet extra carries the outlet's chosen index, "1", as a string, not the outlet
        // code shown on the next screen.
        assertEquals("1", current.getStringExtra("invoiceOutlet"));
        return Robolectric.buildActivity(FreeCurrentInvoiceActivity.class, current).setup().get();
    }

    private static void yes() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aFreeLineWithAPhotoIsCommittedListedPrintedAndItsPhotoShown() throws Exception {
        FreeCurrentInvoiceActivity current = addLine();
        // This screen shows the outlet code, whereas the MI invoice screen shows code and name.
        assertEquals("OUT-301", text(current, R.id.sell_invoice_outlet));
        ListView companies = current.findViewById(R.id.invoice_list);
        View company = companies.getAdapter().getView(0, null, companies);
        ListView lines = company.findViewById(R.id.product_list);
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("3", ((TextView) line.findViewById(R.id.qnty)).getText().toString());
        ViewGroup details = line.findViewById(R.id.details_holder);
        // The line row's details holder has two children for the one remark and one description.
        assertEquals(2, details.getChildCount());
        // A recycled row shows its own details only.
        lines.getAdapter().getView(0, line, lines);
        assertEquals(2, details.getChildCount());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(current, R.id.sell_invoice_add_photo);
        Intent cropper = shadowOf(current).getNextStartedActivityForResult().intent;
        shadowOf(current).receiveResult(cropper, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Each returned photo adds one view to the image holder.
        assertEquals(1, ((LinearLayout) current.findViewById(R.id.image_list_holder)).getChildCount());
        click(current, R.id.sell_invoice_proceed);
        yes();
        // The commit runs on a worker thread that waits 3 s before it posts back.
        TestSupport.waitFor(current::isFinishing);
        // No text row holds the key, so the key itself is shown.
        assertEquals("Product Entry Successful", ShadowToast.getTextOfLatestToast());

        // Product 6 had 24 in stock; committing 3 leaves 21 and raises its sold count to 3.
        Product product = Product.select(db, "id=6").get(0);
        assertEquals(21, product.getSku_qty());
        assertEquals(3, product.getSold_sku());
        // Both pending queries come back empty after the commit, so nothing is left awaiting
        // proceed.
        assertTrue(FreeInvoiceHead.getPendingInvoices(db).isEmpty());
        assertTrue(FreeInvoice.getPendingInvoices(db).isEmpty());
        FreeInvoiceHead head = FreeInvoiceHead.select(db, "status!=0").get(0);
        assertEquals("Karim Store", head.getOutlet());
        assertEquals(3, head.getQuantity());
        assertTrue(head.getPhoto().endsWith(".png;"));
        FreeInvoice saved = FreeInvoice.select(db, "invoice_id=" + head.getId()).get(0);
        assertEquals("Given with a carton", saved.getRemark());
        assertEquals("Shelf;", saved.getDetails());
        assertEquals(1, saved.getStatus());

        Intent listed = shadowOf(current).getNextStartedActivity();
        assertEquals(FreeListActivity.class.getName(), listed.getComponent().getClassName());
        FreeListActivity list = Robolectric.buildActivity(FreeListActivity.class, listed).setup().get();
        ListView rows = list.findViewById(R.id.memo_list);
        // One saved invoice plus the footer; the footer at position 1 totals the quantity, 3.
        assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        View footer = rows.getAdapter().getView(1, null, rows);
        assertEquals("3", ((TextView) footer.findViewById(R.id.amount_total)).getText().toString());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("RTM-" + head.getId(), ((TextView) row.findViewById(R.id.invoice_id)).getText().toString());
        // The quantity field in the list row holds the outlet name cut to five letters followed by
        // two dots.
        assertEquals("Karim..", ((TextView) row.findViewById(R.id.quantity)).getText().toString());

        click(row.findViewById(R.id.action));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.print));
        // The print intent is read from the application's shadow rather than from the list
        // activity's.
        FreePrintActivity print = Robolectric.buildActivity(FreePrintActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("Karim Store", text(print, R.id.sell_invoice_outlet));
        assertEquals("RTM-" + head.getId(), text(print, R.id.sell_invoice_invoice));
        assertEquals(1, ((LinearLayout) print.findViewById(R.id.image_list_holder)).getChildCount());
        // The proceed button is hidden on the print screen, which only views a committed invoice.
        assertEquals(View.GONE, print.findViewById(R.id.sell_invoice_proceed).getVisibility());
        ListView printed = print.findViewById(R.id.lv_free_print);
        assertEquals(1, printed.getAdapter().getCount() - printed.getFooterViewsCount());

        // The row's action popup is opened a second time, and its delivery button brings up a
        // popup with the invoice's photos; the last image must have a drawable loaded.
        click(row.findViewById(R.id.action));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delivery));
        LinearLayout photos = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.image_holder);
        ImageView shown = (ImageView) photos.getChildAt(photos.getChildCount() - 1);
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void theListHoldsEveryCompanysFreeProductsTheOutletsCompanyFirst() {
        ProductFreeActivity sale = Robolectric.buildActivity(ProductFreeActivity.class).setup().get();
        TestSupport.chooseOutlet(sale, 2);
        // Outlet 2 lists the BNG free product ahead of the ACM one, so the chosen outlet's company
        // comes first.
        assertEquals(List.of("BNG-COLA-FREE", "ACM-NOODLE-FREE"), TestSupport.routeSkus(sale));
    }

    @Test
    public void discardingDropsThePendingFreeInvoiceAndLeavesTheStock() {
        FreeCurrentInvoiceActivity current = addLine();
        // the same product again: its line, which fills the popup, is written over
        ProductFreeActivity again = Robolectric.buildActivity(ProductFreeActivity.class).setup().get();
        TestSupport.chooseOutlet(again, 1);
        // The popup starts from the existing line's 3, and one more tap makes the pending quantity
        // 4.
        TestSupport.addRouteLine(again, 0, "Given with a carton", false, 1);
        assertEquals(1, FreeInvoice.getPendingInvoices(db).size());
        assertEquals(4, FreeInvoice.getPendingInvoices(db).get(0).getProduct_quantity());
        click(current, R.id.sell_invoice_discard);
        yes();
        assertEquals(MainActivity.class.getName(), next(current));
        assertTrue(FreeInvoiceHead.select(db, "1=1").isEmpty());
        assertTrue(FreeInvoice.select(db, "1=1").isEmpty());
        // After the discard the stock stays at the 24 the popup showed, and no head or line rows
        // remain.
        assertEquals(24, Product.select(db, "id=6").get(0).getSku_qty());
    }
}
