/*
 * Covers the product selection and checkout screen, in both its code-search and image-grid modes,
 * against the stub server. A test opens the screen with a pos_by extra and adds items with pick or
 * by tapping the grid. It pays through the payment dialog, then reads the saved invoice head, its
 * lines and the remaining stock back from the database. Further tests cover the guards: an empty
 * cart, a quantity above stock, missing card fields and invalid customer phones. They also check
 * that clearing a search box keeps the screen usable.
 */
package com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosCustomer;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Module.POS.PosInvoicePrint.PosInvoicePrint;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosSaleInvoiceHistoryActivity;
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
import static com.valdeza.salim.quickmasretail.TestSupport.pay;
import static com.valdeza.salim.quickmasretail.TestSupport.pick;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static com.valdeza.salim.quickmasretail.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosSelectProductTest {

    private StubServer server;
    private DBInitialization db;

    @Before
    public void setUp() {
        server = TestSupport.start();
        // Every test needs a signed-in user and stock from the STOCK_TRANSFER sync before a
        // product can be picked.
        TestSupport.signIn(true, true);
        TestSupport.sync("STOCK_TRANSFER");
        db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The pos_by extra picks the entry mode; "code" shows the product search box, and "img" hides
     * it in favour of a grid.
     */
    private static PosSelectProduct open(String posBy) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosSelectProduct.class).putExtra("pos_by", posBy);
        return Robolectric.buildActivity(PosSelectProduct.class, intent).setup().get();
    }

    /**
     * Reads quantity_left fresh from the database, so it reflects stock after a sale has been
     * saved.
     */
    private int left(int productId) {
        return PosProduct.select(db, "id=" + productId).get(0).getQuantity_left();
    }

    @Test
    public void saleByCodeFromTheHistoryWritesTheInvoiceLowersTheStockAndOpensTheMemo() {
        PosSaleInvoiceHistoryActivity history = Robolectric.buildActivity(PosSaleInvoiceHistoryActivity.class).setup().get();
        // The history screen's create-by-code button starts the sale screen, and that captured
        // intent is replayed to build it, so the extras match the real flow.
        click(history, R.id.ac_tv_create_new_pos_by_code);
        Intent byCode = shadowOf(history).getNextStartedActivity();
        assertEquals("code", byCode.getStringExtra("pos_by"));
        PosSelectProduct sale = Robolectric.buildActivity(PosSelectProduct.class, byCode).setup().get();
        pick(sale, "RICE-5KG");
        // Picking the same code twice is expected to add to one cart line, which is why there are
        // two lines below and the first has quantity 2.
        pick(sale, "RICE-5KG");
        pick(sale, "OIL-1L");
        // 2 x 420 less 5%, and 185 less 10 plus 5% tax
        assertEquals("982.25", text(sale, R.id.tv_total_amount));
        pay(sale, R.id.make_payment);

        // The where clause "1=1" matches every row; the database starts empty, so the first head
        // is this sale.
        PosInvoiceHead head = PosInvoiceHead.select(db, "1=1").get(0);
        assertEquals("POS", head.getSale_type());
        assertEquals(3, head.getTotal_quantity());
        assertEquals(982.25, head.getTotal_amount(), 0.001);
        assertEquals(982.25, head.getTotal_paid_amount(), 0.001);
        assertEquals(1, head.getStatus());
        // if_synced stays 0 until the sales list uploads the invoice.
        assertEquals(0, head.getIf_synced());
        assertEquals("Walk-In-Customer", head.getCus_name());
        List<PosInvoice> lines = PosInvoice.select(db, "invoiceID=" + head.getId());
        assertEquals(2, lines.size());
        // Lines are tied to the head both by invoiceID and by inv_no, which holds the head's
        // automation id.
        assertEquals(head.getAutomationId(), lines.get(0).getInv_no());
        assertEquals(2, lines.get(0).getQuantity());
        // Product rows 1 and 2 are expected to hold 36 and 57 after the sale takes 2 and 1 units.
        assertEquals(36, left(1));
        assertEquals(57, left(2));
        Intent memo = shadowOf(sale).getNextStartedActivity();
        assertEquals(PosInvoicePrint.class.getName(), memo.getComponent().getClassName());
        // The memo screen receives the head's id as a String extra.
        assertEquals(String.valueOf(head.getId()), memo.getStringExtra("id"));
    }

    @Test
    public void saleByImageWithACardNeedsTheCardsFields() {
        PosSelectProduct sale = open("img");
        assertEquals(View.GONE, sale.findViewById(R.id.ac_tv_product_search).getVisibility());
        GridView grid = sale.findViewById(R.id.gv_product_image);
        ListAdapter products = grid.getAdapter();
        for (int i = 0; i < products.getCount(); i++) {
            // The grid's adapter items are PosProduct objects, so the sugar item is found by title
            // and clicked at its position; the view argument may be null.
            if (((PosProduct) products.getItem(i)).getTitle().equals("SUG-1KG")) grid.performItemClick(null, i, i);
        }
        click(sale, R.id.btn_payment);
        Dialog payment = ShadowDialog.getLatestDialog();
        // Choosing card payment and confirming with no card details should fail validation. The
        // toast text comes from the TextString table, and no head may be written.
        click(payment.findViewById(R.id.card_btn));
        click(payment.findViewById(R.id.make_payment));
        assertEquals(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_card_validation").getText(), ShadowToast.getTextOfLatestToast());
        assertTrue(PosInvoiceHead.select(db, "1=1").isEmpty());

        ((Spinner) payment.findViewById(R.id.card_type)).setSelection(1);
        ((Spinner) payment.findViewById(R.id.banklist)).setSelection(1);
        ((EditText) payment.findViewById(R.id.cheque_no)).setText("4111");
        // Paying with print later saves the sale and returns to the history screen instead of
        // opening the memo.
        click(payment.findViewById(R.id.make_payment_print_later));
        PosInvoiceHead head = PosInvoiceHead.select(db, "1=1").get(0);
        assertEquals("Card", head.getPayment_mode());
        assertEquals(140, head.getTotal_paid_amount(), 0.001);
        assertEquals(39, left(4));
        assertEquals(PosSaleInvoiceHistoryActivity.class.getName(), next(sale));
    }

    @Test
    public void anEmptyCartAndAQuantityAboveTheStockAreRefused() {
        PosSelectProduct sale = open("code");
        click(sale, R.id.btn_payment);
        assertEquals("Please add a product", ShadowToast.getTextOfLatestToast());
        // An empty cart is refused before the payment dialog is built, so no dialog exists at all.
        assertNull(ShadowDialog.getLatestDialog());

        pick(sale, "TEA-400");
        // Idling the main looper lets the RecyclerView lay out its rows; without it
        // findViewHolderForAdapterPosition(0) could return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cart = sale.findViewById(R.id.rv_cart);
        click(cart.findViewHolderForAdapterPosition(0).itemView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The quantity dialog has no known field id, so its first EditText is found by walking the
        // decor view.
        editText(dialog.getWindow().getDecorView()).setText("30");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Asking for 30 when 29 are in stock is refused with a toast, and the cart keeps its
        // quantity of 1.
        assertEquals("Only 29 Tea Leaves 400g in stock", ShadowToast.getTextOfLatestToast());
        assertEquals("Qty : 1", text(sale, R.id.tv_total_quantity));
    }

    @Test
    public void aNewCustomerIsSavedOnTheServerAndTakesTheSale() {
        PosSelectProduct sale = open("code");
        assertEquals("Walk-In-Customer", text(sale, R.id.tv_customer_name));
        click(sale, R.id.btn_add_customer);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.customer_name_pop_edit)).setText("Karim Ahmed");
        EditText phone = add.findViewById(R.id.customer_phone_pop_edit);
        phone.setText("0171234567");
        click(add.findViewById(R.id.customer_submit_pop));
        // A 10-digit number is rejected on the spot, with no server call.
        assertEquals("Mobile Number Should be in 11 characters", ShadowToast.getTextOfLatestToast());
        phone.setText("01712345678");
        click(add.findViewById(R.id.customer_submit_pop));
        // An 11-digit number already known to the server is refused by the server; the reply comes
        // back asynchronously, so the test waits for the toast.
        TestSupport.waitFor(() -> "Mobile Number Already Exist".equals(ShadowToast.getTextOfLatestToast()));

        phone.setText("01811111111");
        click(add.findViewById(R.id.customer_submit_pop));
        // On success the dialog's customer becomes the sale's customer, and the name label updates
        // once the server has answered.
        TestSupport.waitFor(() -> text(sale, R.id.tv_customer_name).equals("Karim Ahmed"));
        pick(sale, "SOAP-100");
        pay(sale, R.id.make_payment_print_later);
        PosInvoiceHead head = PosInvoiceHead.select(db, "1=1").get(0);
        assertEquals("Karim Ahmed", head.getCus_name());
        // The head's customer field holds the same value as the saved PosCustomer's name, looked
        // up by the new phone.
        assertEquals(PosCustomer.select(db, "phone='01811111111'").get(0).getName(), head.getCustomer());
    }

    @Test
    public void clearingASearchBoxKeepsTheScreenAndItsOptions() {
        PosSelectProduct sale = open("code");
        AutoCompleteTextView product = sale.findViewById(R.id.ac_tv_product_search);
        AutoCompleteTextView customer = sale.findViewById(R.id.ac_tv_customer_search);
        // Typing, clearing and typing again in both boxes must keep the screen alive. The wait
        // condition needs each adapter to have more than one entry only while the box is empty,
        // and at most one once "RI" or "Na" is typed.
        for (String typed : new String[]{"RI", "", "RI"}) {
            product.setText(typed);
            customer.setText(typed.isEmpty() ? "" : "Na");
            waitFor(() -> typed.isEmpty() == (product.getAdapter().getCount() > 1) && typed.isEmpty() == (customer.getAdapter().getCount() > 1));
        }
        // After the last round the customer suggestions are filtered down to the single match for
        // "Na".
        assertEquals("Nasima Akter", ((PosCustomer) customer.getAdapter().getItem(0)).getFull_name());
        pick(sale, "RICE-5KG");
        assertEquals("Qty : 1", text(sale, R.id.tv_total_quantity));
    }

    /**
     * Depth-first search that returns the first EditText under view, or null when the tree holds
     * none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
