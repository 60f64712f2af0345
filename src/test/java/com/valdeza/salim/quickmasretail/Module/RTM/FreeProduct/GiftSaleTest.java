/*
 * Robolectric tests of giving free gifts at an outlet. setUp signs in, receives the assignment and
 * opens a database handle that the test reads to check stored rows. giveGift drives GiftSale
 * through choosing the outlet and setting the popup's quantity, remark and detail. It then builds
 * FreeProductCurrentInvoice from the intent GiftSale started. One test commits the gift with a
 * photo and checks the lowered stock, the stored head and line, the list row, the delivery popup
 * and the print. The other checks that add-new keeps the outlet, that re-adding a product writes
 * over its line, and that discard deletes everything and leaves stock at its original 15.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.FreeProductInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.FreeProductInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSale.FreeProductCurrentInvoice;
import com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSale.GiftSale;
import com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSaleList.FreeProductPrint;
import com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSaleList.FreeProductSaleList;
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
public class GiftSaleTest {

    private StubServer server;
    /**
     * Opened after the assignment is received, on the same database the activities write to.
     */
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
     * GiftSale with the first outlet (Karim Store) chosen and its first gift (ACM-MUG, 15 left)
     * given: plus pressed `more` times, a remark and the first detail ticked.
     */
    private FreeProductCurrentInvoice giveGift(int more) {
        GiftSale sale = Robolectric.buildActivity(GiftSale.class).setup().get();
        // Outlet index 1 is OUT-301 Karim Store.
        TestSupport.chooseOutlet(sale, 1);
        RecyclerView grid = sale.findViewById(R.id.rv_product_selection);
        // Idling lays out the grid so its view holders can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        // Tapping a gift opens a popup window, which is reached through the application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("15", ((TextView) popup.findViewById(R.id.av_quantity)).getText().toString());
        // The loop presses plus more+1 times and then minus once, a net gain of `more`; for
        // giveGift(2) that is +2, and the row shows 3, so the popup starts at 1.
        for (int i = 0; i <= more; i++) click(popup.findViewById(R.id.plus));
        click(popup.findViewById(R.id.minus));
        ((TextView) popup.findViewById(R.id.comment)).setText("For the shop owner");
        // Ticks the first detail, which is stored as "Shelf;".
        click(((ViewGroup) popup.findViewById(R.id.description_holder)).getChildAt(0));
        // Add closes the popup and starts the current-invoice screen read below.
        click(popup.findViewById(R.id.add));
        return Robolectric.buildActivity(FreeProductCurrentInvoice.class, shadowOf(sale).getNextStartedActivity()).setup().get();
    }

    /**
     * Confirms whichever dialog opened last.
     */
    private static void yes() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aGiftIsCommittedWithItsStockLoweredListedAndShownByItsPrint() throws Exception {
        FreeProductCurrentInvoice current = giveGift(2);
        assertEquals("OUT-301 Karim Store", text(current, R.id.sell_invoice_outlet));
        ListView companies = current.findViewById(R.id.invoice_list);
        // The invoice list holds one row per company, and each company row nests its own product
        // list.
        View company = companies.getAdapter().getView(0, null, companies);
        ListView gifts = company.findViewById(R.id.product_list);
        View row = gifts.getAdapter().getView(0, null, gifts);
        assertEquals("ACM-MUG", ((TextView) row.findViewById(R.id.sku)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.qnty)).getText().toString());
        // Rebinding through the convertView path must still leave exactly one detail, so details
        // are not appended twice.
        gifts.getAdapter().getView(0, row, gifts);
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.details_holder)).getChildCount());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gift.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(current, R.id.sell_invoice_add_photo);
        Intent cropper = shadowOf(current).getNextStartedActivityForResult().intent;
        shadowOf(current).receiveResult(cropper, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Proceed asks for confirmation; yes() commits and a success toast follows.
        click(current, R.id.sell_invoice_proceed);
        yes();
        assertEquals("Product Entry Successful", ShadowToast.getTextOfLatestToast());

        Product mug = Product.select(db, "sku='ACM-MUG'").get(0);
        // Stock of 15 less the 3 given leaves 12, and 3 are recorded as sold.
        assertEquals(12, mug.getSku_qty());
        assertEquals(3, mug.getSold_sku());
        FreeProductInvoiceHead head = FreeProductInvoiceHead.select(db, "status!=0").get(0);
        assertEquals("Karim Store", head.getOutlet());
        assertEquals(3, head.getProduct_quantity());
        assertTrue(head.getPhoto().endsWith(".png;"));
        FreeProductInvoice line = FreeProductInvoice.select(db, "invoice_id=" + head.getId()).get(0);
        // A committed line has status 1, and nothing is left pending afterwards.
        assertEquals(1, line.getStatus());
        assertEquals("Shelf;", line.getDetails());
        assertEquals("For the shop owner", line.getRemark());
        assertTrue(FreeProductInvoice.getPendingInvoices(db).isEmpty());

        FreeProductSaleList list = Robolectric.buildActivity(FreeProductSaleList.class, shadowOf(current).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.memo_list);
        // Subtracting the footer views leaves the count of saved rows.
        assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        View saved = rows.getAdapter().getView(0, null, rows);
        // The row's quantity field shows the outlet name cut short.
        assertEquals("Karim..", ((TextView) saved.findViewById(R.id.quantity)).getText().toString());
        assertEquals("3", ((TextView) saved.findViewById(R.id.amount)).getText().toString());
        click(saved.findViewById(R.id.action));
        // The delivery entry opens another popup whose image holder is expected to hold two
        // children.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delivery));
        LinearLayout images = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.image_holder);
        assertEquals(2, images.getChildCount());
        // The popup menu is opened again to reach the print entry.
        click(saved.findViewById(R.id.action));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.print));
        Intent print = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FreeProductPrint shown = Robolectric.buildActivity(FreeProductPrint.class, print).setup().get();
        assertEquals("OUT-301", text(shown, R.id.sell_invoice_outlet));
        // The invoice number is "RTM-" followed by the head id.
        assertEquals("RTM-" + head.getId(), text(shown, R.id.sell_invoice_invoice));
        assertEquals(1, ((LinearLayout) shown.findViewById(R.id.image_list_holder)).getChildCount());
        assertEquals(View.GONE, shown.findViewById(R.id.sell_invoice_proceed).getVisibility());
    }

    @Test
    public void addNewKeepsTheOutletAndDiscardLeavesTheStock() {
        FreeProductCurrentInvoice current = giveGift(0);
        click(current, R.id.sell_invoice_add_new);
        Intent again = shadowOf(current).getNextStartedActivity();
        // Add-new passes the outlet index "1" in invoiceOutlet, so GiftSale reopens on that outlet
        // with its spinner disabled.
        assertEquals("1", again.getStringExtra("invoiceOutlet"));
        GiftSale sale = Robolectric.buildActivity(GiftSale.class, again).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, sale.findViewById(R.id.sell_dashboardSpinner).isEnabled());
        RecyclerView grid = sale.findViewById(R.id.rv_product_selection);
        // The second gift is added with the popup's default values.
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add));
        current = Robolectric.buildActivity(FreeProductCurrentInvoice.class, shadowOf(sale).getNextStartedActivity()).setup().get();
        // Subtracting one extra list item leaves two entries.
        assertEquals(2, ((ListView) current.findViewById(R.id.invoice_list)).getAdapter().getCount() - 1);
        // Both lines belong to a single pending head.
        assertEquals(1, FreeProductInvoiceHead.getPendingInvoices(db).size());
        // the mug again: its line, which fills the popup, is written over
        TestSupport.addRouteLine(sale, 0, "For the shop owner", false, 1);
        // Still two pending lines, so the repeat replaced the mug line rather than adding a third.
        assertEquals(2, FreeProductInvoice.getPendingInvoices(db).size());
        // status=0 selects the pending lines; the first one found has a quantity of 2.
        assertEquals(2, FreeProductInvoice.select(db, "status=0").get(0).getProduct_quantity());

        // Discard asks for confirmation; after yes() the app returns to the dashboard.
        click(current, R.id.sell_invoice_discard);
        yes();
        assertEquals(MainActivity.class.getName(), next(current));
        // "1=1" matches every row, so both the head and line tables are empty.
        assertTrue(FreeProductInvoiceHead.select(db, "1=1").isEmpty());
        assertTrue(FreeProductInvoice.select(db, "1=1").isEmpty());
        // Discarding leaves the mug's stock at its original 15.
        assertEquals(15, Product.select(db, "sku='ACM-MUG'").get(0).getSku_qty());
    }
}
