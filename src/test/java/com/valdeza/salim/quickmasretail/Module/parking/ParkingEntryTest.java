/*
 * Drives the parking desk screen under Robolectric against a fresh StubServer for each test, with
 * a cashier signed in through TestSupport. setUp waits until the allotment counter has text, so
 * the capacity data has arrived before any tile or button is touched. lookUp and enter are the two
 * presses of one button, whose label goes from "Search" to "In" and back. Exits then run either in
 * a new ParkingExitActivity or in the desk's own second tab. Several tests end by checking that
 * each named script got the password in its body only.
 */
package com.valdeza.salim.quickmasretail.Module.parking;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valdeza.salim.quickmasretail.Module.parking.view.ParkingActivity;
import com.valdeza.salim.quickmasretail.Module.parking.view.ParkingExitActivity;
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
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParkingEntryTest {

    /**
     * Started in setUp and stopped in tearDown, so each test has its own server and its own
     * request log for assertPasswordOnlyInBody.
     */
    private StubServer server;
    private ParkingActivity desk;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.signIn(true, true);
        // setup() takes the activity through create, start and resume, so its first requests are
        // already queued when the wait below begins.
        desk = Robolectric.buildActivity(ParkingActivity.class).setup().get();
        // The allotment text stays empty until the capacity answer is delivered on the main
        // looper; reading the counters earlier would see blanks.
        TestSupport.waitFor(() -> !text(desk, R.id.ac_tv_car_jeep_allotment).isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks the vehicle up as a tile's type (0 Member, 1 Car ...) with its card and reg number;
     * returns the button's label after the lookup.
     */
    private String lookUp(int type, String card, String reg1, String reg2) {
        RecyclerView types = desk.findViewById(R.id.rv_parking_type);
        // The type tile is chosen before the lookup; the index is the adapter position, for
        // example 1 for Car and 0 for Member.
        click(ParkingSteps.row(types, type));
        ((TextView) desk.findViewById(R.id.ac_et_scan_card_number)).setText(card);
        ((TextView) desk.findViewById(R.id.ac_et_reg_number_1)).setText(reg1);
        ((TextView) desk.findViewById(R.id.ac_et_reg_number_2)).setText(reg2);
        click(desk, R.id.ac_btn_print_in);
        // Stops on either outcome: a toast with the label still "Search" means a refused lookup,
        // and a changed label means an accepted one, so neither case runs into the timeout.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0 || !"Search".equals(text(desk, R.id.ac_btn_print_in)));
        return text(desk, R.id.ac_btn_print_in);
    }

    private void enter() {
        click(desk, R.id.ac_btn_print_in);
        // The second press on the same button records the entry, and the label's return to
        // "Search" shows the desk is ready for the next vehicle.
        TestSupport.waitFor(() -> "Vehicle in".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Search", text(desk, R.id.ac_btn_print_in));
    }

    @Test
    public void aGuestCarEntersByCardAndLeavesPayingItsBill() {
        // An allotment of 30 with 1 occupied leaves 29 available; joining the three counters in
        // one string shows all of them when any one differs.
        assertEquals("Car/Jeep 30 1 29", "Car/Jeep " + text(desk, R.id.ac_tv_car_jeep_allotment) + " "
                + text(desk, R.id.ac_tv_car_jeep_occupied) + " " + text(desk, R.id.ac_tv_car_jeep_available));
        assertEquals("In", lookUp(1, "CARD-5005", "DH", "9876"));
        // Picks a location before the entry is recorded.
        click(desk, R.id.rb_location_1);
        enter();

        ParkingExitActivity exits = Robolectric.buildActivity(ParkingExitActivity.class).setup().get();
        Dialog bill = ParkingSteps.openBill(exits.findViewById(R.id.rv_parking_vehicle_list), "CARD-5005");
        // A guest car is charged, so the bill line shows 50 and the pre-paid line stays hidden.
        assertEquals("Bill            :   50", ParkingSteps.text(bill, R.id.ac_tv_bill));
        assertEquals(View.GONE, bill.findViewById(R.id.ac_tv_pre_paid).getVisibility());
        ParkingSteps.exit(bill);
        assertEquals("Vehicle out", ShadowToast.getTextOfLatestToast());
        // signIn leaves a cash balance of 100, so the 50 bill raises it to 150.
        assertEquals(150, ParkingSteps.cash(), 0.001);
        // The exited card drops out of the list only after the list reloads, hence the wait.
        TestSupport.waitFor(() -> !ParkingSteps.cards(exits.findViewById(R.id.rv_parking_vehicle_list)).contains("CARD-5005"));
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "parking_allotment.php", "parking_exit_list.php", "parking_bill_calculate.php");
    }

    @Test
    public void aMemberEntersByCardAndLeavesWithoutABill() {
        assertEquals("In", lookUp(0, "CARD-1001", "KA", "5501"));
        enter();

        ParkingExitActivity exits = Robolectric.buildActivity(ParkingExitActivity.class).setup().get();
        Dialog bill = ParkingSteps.openBill(exits.findViewById(R.id.rv_parking_vehicle_list), "CARD-1001");
        // A member's bill line is hidden, and cash stays at the signed-in 100 because nothing is
        // charged.
        assertEquals(View.GONE, bill.findViewById(R.id.ac_tv_bill).getVisibility());
        ParkingSteps.exit(bill);
        assertEquals(100, ParkingSteps.cash(), 0.001);
    }

    @Test
    public void aVehicleAlreadyParkedIsRefused() {
        // CARD-3001 is the card the exit list shows as already parked, so the lookup is refused
        // and the label keeps "Search".
        assertEquals("Search", lookUp(1, "CARD-3001", "GA", "1234"));
        assertEquals(" This Vehicle already parked!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theExitTabBillsAParkedCarAndLetsItOut() {
        ((ViewPager) desk.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView list = desk.findViewById(R.id.rv_parking_vehicle_list);
        Dialog bill = ParkingSteps.openBill(list, "CARD-3001");
        // In this tab the bill reads "Tk. 70", not the padded "Bill : 70" form of the
        // ParkingExitActivity dialog.
        assertEquals("Tk. 70", ParkingSteps.text(bill, R.id.ac_tv_bill));
        click(bill.findViewById(R.id.ac_btn_exit));
        TestSupport.waitFor(() -> !bill.isShowing());
        // CARD-3001 is the only parked vehicle, so the list empties once it leaves.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "parking_exit_list.php", "parking_bill_calculate.php");
    }
}
