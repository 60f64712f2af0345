/*
 * Tests the support flow under Robolectric against a fresh StubServer: the customer list
 * (SupportActivity), a customer's tickets (ViewSupportActivity) and the complaint form
 * (ComplainActivity). A screen is opened either from the intent the previous screen started or
 * from karimStore, which builds the same extras the customer list sends for its first customer.
 * tickets and complain return only after their spinners have adapters, and choose and pickProduct
 * idle the main looper around a selection, so the listener and the boxes it builds are in place. A
 * filed complaint finishes the form and reopens the tickets screen, where the complaint shows as a
 * third ticket.
 */
package com.valdeza.salim.quickmasretail.Module.support;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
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

import java.time.Duration;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static com.valdeza.salim.quickmasretail.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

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

    /** A screen opened for the first customer, with the extras the customer list gives. */
    private static Intent karimStore(Class<?> screen) {
        // The complaint screen joins these extras into its details line in the order name, mobile,
        // address, address2, point, route, section, as the first test checks.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("customer_id", "OUT-301")
                .putExtra("full_name", "Karim Store").putExtra("customer_mobile", "01711300301")
                .putExtra("address", "12 Station Road").putExtra("address2", "Mirpur")
                .putExtra("point", "Mirpur 10").putExtra("route", "R-12").putExtra("section", "3");
    }

    /** The tickets screen, once its tickets and support types are in. */
    private static ViewSupportActivity tickets(Intent intent) {
        ViewSupportActivity tickets = Robolectric.buildActivity(ViewSupportActivity.class, intent).setup().get();
        // Tickets and support types arrive by separate requests: a hidden loader marks the first
        // and a set spinner adapter marks the second, so both are needed before rows or types are
        // read.
        waitFor(() -> tickets.findViewById(R.id.pb_support_loader).getVisibility() == View.GONE
                && ((Spinner) tickets.findViewById(R.id.sp_support_type_list)).getAdapter() != null);
        return tickets;
    }

    /** The complaint screen, once the customer's products are in. */
    private static ComplainActivity complain(Intent intent) {
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, intent).setup().get();
        // The product spinner gets its adapter only when the customer's products have arrived.
        waitFor(() -> ((Spinner) complain.findViewById(R.id.sp_product_list)).getAdapter() != null);
        return complain;
    }

    /**
     * Picks a spinner's item once the spinner has been laid out, as a person would; the selection
     * is laid out at once, which tells the listener once.
     */
    private static void choose(Spinner spinner, int position) {
        // The first idle lets the spinner finish its layout before the selection is made. The
        // second idle runs the onItemSelected call that the selection queues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String rowText(RecyclerView rows, int position, int id) {
        // findViewHolderForAdapterPosition is null for a row that has not been laid out, so
        // callers wait or idle before reading.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Picks a product and waits for the complaint boxes; returns their holder. */
    private static ViewGroup pickProduct(ComplainActivity complain, int position) {
        choose(complain.findViewById(R.id.sp_product_list), position);
        ViewGroup boxes = complain.findViewById(R.id.ll_complain_list);
        // The chosen product brings four complaint boxes into this holder; clicking before they
        // exist would fail.
        waitFor(() -> boxes.getChildCount() == 4);
        return boxes;
    }

    /** Signed in as the route's agent, whose name and password the POST forms send as typed. */
    @Test
    public void aComplaintAboutACustomersProductIsFiledAndListedWithTheirTickets() {
        // Adds the agent's User row on top of the cashier that setUp signed in. The final check
        // expects pass+789 in every request, which shows that the screens send this row's
        // credentials.
        new Gson().fromJson("{user_name:'agent@c100', password:'pass+789', company_id:'C100', dbName:'shop_c100'}",
                User.class).insert(new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1));
        SupportActivity customers = Robolectric.buildActivity(SupportActivity.class).setup().get();
        ListView list = customers.findViewById(R.id.lv_rtm_support_list);
        waitFor(() -> list.getAdapter() != null);
        // The route has two customers; clicking position 0 opens Karim Store, and the tickets
        // screen is built from the intent that click started.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ViewSupportActivity tickets = tickets(shadowOf(customers).getNextStartedActivity());
        assertEquals("Selected Customer : Karim Store", text(tickets, R.id.tv_customer_name));
        // Karim Store has two tickets before the complaint, so the new one becomes the third.
        assertEquals(2, ((RecyclerView) tickets.findViewById(R.id.rv_support_list)).getAdapter().getItemCount());

        click(tickets, R.id.iv_complain);
        ComplainActivity complain = complain(shadowOf(tickets).getNextStartedActivity());
        assertEquals("Karim Store, 01711300301, 12 Station Road, Mirpur, Mirpur 10, R-12, 3", text(complain, R.id.tv_customer_details));
        // Four entries in the product spinner; position 2 below is the mixer that the new ticket
        // names.
        assertEquals(4, ((Spinner) complain.findViewById(R.id.sp_product_list)).getAdapter().getCount());
        ViewGroup boxes = pickProduct(complain, 2);
        // Ticks the first and fourth boxes, which come back on the new ticket as "Needs service"
        // and "Not working".
        click(boxes.getChildAt(0));
        click(boxes.getChildAt(3));
        ((TextView) complain.findViewById(R.id.et_comments)).setText("Motor is noisy");
        click(complain, R.id.tv_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so 11 is December, shown below as 12-24-2026.
        date.updateDate(2026, 11, 24);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 10:30 on the 24-hour picker shows as 10:30 AM; the seconds come from the clock, hence
        // the \d\d in the pattern.
        time.updateTime(10, 30);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(text(complain, R.id.tv_date).matches("12-24-2026 10:30:\\d\\d AM"));
        click(complain, R.id.tv_complain_submit);
        // The form finishes only after the submission is accepted, and then the toast is shown.
        waitFor(complain::isFinishing);
        assertEquals("Complaint sent", ShadowToast.getTextOfLatestToast());

        // The tickets screen reopens from the intent the finishing form started, and the new
        // ticket is the row at position 2.
        ViewSupportActivity after = tickets(shadowOf(complain).getNextStartedActivity());
        RecyclerView rows = after.findViewById(R.id.rv_support_list);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The product's fields are joined with commas, ending with validity and next-service date.
        assertEquals("ACM-MIXER,ACM-MIXER,Hand mixer,B-2611,1 year,Validity 12 months,Next Service 2027-06-01",
                rowText(rows, 2, R.id.tv_product_details));
        ViewGroup ticked = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_support_list);
        assertEquals("Needs service", ((TextView) ticked.getChildAt(0)).getText().toString());
        assertEquals("Not working", ((TextView) ticked.getChildAt(1)).getText().toString());
        assertEquals("Motor is noisy", rowText(rows, 2, R.id.tv_comments));
        // Each of these scripts must have received pass+789 in its body and never in its query
        // string.
        TestSupport.assertPasswordOnlyInBody(server, "pass+789", "rtm_customer_list_download.php",
                "rtm_support_type_list.php", "rtm_product_by_customer.php", "rtm_support_list.php");
    }

    @Test
    public void aComplaintWithoutAProductOrAnythingToSayIsRefused() {
        ComplainActivity complain = complain(karimStore(ComplainActivity.class));
        // With no product chosen, the submit is refused by a toast alone.
        click(complain, R.id.tv_complain_submit);
        assertEquals("Please select a product", ShadowToast.getTextOfLatestToast());

        ViewGroup boxes = pickProduct(complain, 1);
        // Ticking and then unticking the same box leaves nothing checked, and with no comment
        // either the submit is refused again.
        click(boxes.getChildAt(1));
        click(boxes.getChildAt(1));
        click(complain, R.id.tv_complain_submit);
        assertEquals("Please select a check box or put your comment", ShadowToast.getTextOfLatestToast());
        assertFalse(complain.isFinishing());
        // A new tickets screen still lists two tickets, so the refused form filed nothing.
        assertEquals(2, ((RecyclerView) tickets(karimStore(ViewSupportActivity.class))
                .findViewById(R.id.rv_support_list)).getAdapter().getItemCount());
    }

    @Test
    public void aSupportTypeShowsOnlyThatTypesTickets() {
        ViewSupportActivity tickets = tickets(karimStore(ViewSupportActivity.class));
        RecyclerView rows = tickets.findViewById(R.id.rv_support_list);
        // The first ticket's date line carries its priority, and its third date view is hidden.
        assertEquals("Priority 1 : 01 Dec 2026 10:15 AM", rowText(rows, 0, R.id.tv_date));
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date3).getVisibility());
        Spinner types = tickets.findViewById(R.id.sp_support_type_list);
        // Three support types; the one at position 2, General Query, prints with a trailing comma.
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("General Query,", types.getAdapter().getItem(2).toString());

        choose(types, 2);
        // Choosing a type reloads the list with that type's tickets only, one for General Query.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Idles so the reloaded row is bound before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // For this ticket the first container is hidden and the question is shown in tv_comments2.
        assertEquals(View.GONE, row.findViewById(R.id.ll_support_container1).getVisibility());
        assertEquals("When is the next service visit?", rowText(rows, 0, R.id.tv_comments2));
    }
}
