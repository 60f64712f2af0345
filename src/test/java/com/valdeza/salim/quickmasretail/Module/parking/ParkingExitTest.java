/*
 * Tests the exit list and the exit history, mostly in offline mode, where the screens work from
 * the local database. syncOffline is the common start: it turns offline on, opens the exit list,
 * confirms the sync dialog and waits for the downloaded CARD-3001, so later steps run on filled
 * tables. The database handle from setUp lets tests count rows in the parking tables after a sync.
 * The offline flag is a preference read by each screen, so tests that compare with the server call
 * offline(false) before building a new activity.
 */
package com.valdeza.salim.quickmasretail.Module.parking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Module.parking.view.ParkingExitActivity;
import com.valdeza.salim.quickmasretail.Module.parking.view.ParkingExitHistoryActivity;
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

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkingExitTest {

    private StubServer server;
    private DBInitialization db;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.signIn(true, true);
        // Opened on the application context the screens use, so getDataCount sees the rows they
        // wrote.
        db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView list(Activity exits) {
        return exits.findViewById(R.id.rv_parking_vehicle_list);
    }

    /**
     * Offline, the exit list's sync button after its confirmation; returns the list once it shows
     * the downloaded vehicles.
     */
    private ParkingExitActivity syncOffline() {
        // Set before the activity is built, so the exit list starts in offline mode and its sync
        // button downloads into the local tables.
        TestSupport.offline(true);
        ParkingExitActivity exits = Robolectric.buildActivity(ParkingExitActivity.class).setup().get();
        click(exits, R.id.ac_ib_sync);
        // The sync button only asks for confirmation; nothing syncs until the dialog's confirm
        // button is pressed.
        click(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM));
        // CARD-3001 is present only after the download, so its appearance marks the end of the
        // sync.
        TestSupport.waitFor(() -> ParkingSteps.cards(list(exits)).contains("CARD-3001"));
        return exits;
    }

    @Test
    public void theOfflineSyncUploadsTheEntriesMadeOfflineAndFillsTheTables() {
        // Records a bike entry offline before the sync, giving the sync one unsynced entry to
        // upload.
        ParkingSteps.parkedOffline("CARD-7007", "DA-7007", "bike");
        ParkingExitActivity exits = syncOffline();
        // The offline entry is listed above the downloaded CARD-3001.
        assertEquals("Rfid : CARD-7007\nRfid : CARD-3001\n", ParkingSteps.cards(list(exits)));
        // The unsynced counter hides once no entry is waiting for upload.
        assertEquals(View.GONE, exits.findViewById(R.id.ac_tv_un_sync_counter).getVisibility());
        // Both invoices, the uploaded offline entry and the downloaded one, end up marked synced
        // and parked with a server id in db_id.
        assertEquals(2, db.getDataCount("parking_invoice", "sync=1 AND park='1' AND db_id IS NOT NULL"));
        // The capacity, member and rate counts for seller 1 (4, 2 and 4 rows) show that the sync
        // also filled the other parking tables.
        assertEquals(4, db.getDataCount("parking_capacity", "seller_id='1'"));
        assertEquals(2, db.getDataCount("parking_member", "seller_id='1'"));
        assertEquals(4, db.getDataCount("parking_rate", "seller_id='1'"));
    }

    @Test
    public void theOfflineBillIsTheOnlineBill() {
        // The first bill is worked out offline, from the tables the sync filled.
        Dialog offline = ParkingSteps.openBill(list(syncOffline()), "CARD-3001");
        TestSupport.offline(false);
        // A new activity reads the flag again, so this second bill for the same car comes from the
        // server.
        Dialog online = ParkingSteps.openBill(list(Robolectric.buildActivity(ParkingExitActivity.class).setup().get()), "CARD-3001");
        assertEquals("Bill            :   70", ParkingSteps.text(offline, R.id.ac_tv_bill));
        // The amount and the hours must agree between the offline and online calculations.
        assertEquals(ParkingSteps.text(offline, R.id.ac_tv_bill), ParkingSteps.text(online, R.id.ac_tv_bill));
        assertEquals(ParkingSteps.text(offline, R.id.ac_tv_hour), ParkingSteps.text(online, R.id.ac_tv_hour));
    }

    @Test
    public void theCardBoxTheScannerAndTheRegBoxFilterTheList() {
        // Offline, so the list holds only the two locally recorded entries.
        TestSupport.offline(true);
        ParkingSteps.parkedOffline("CARD-7007", "DA-7007", "bike");
        ParkingSteps.parkedOffline("CARD-8008", "GA-1234", "cycle");
        ParkingExitActivity exits = Robolectric.buildActivity(ParkingExitActivity.class).setup().get();
        TextView card = exits.findViewById(R.id.ac_et_search_by_rfid);
        // The list filters as the card box changes; "7007" matches only CARD-7007.
        card.setText("7007");
        assertEquals("Rfid : CARD-7007\n", ParkingSteps.cards(list(exits)));

        click(exits, R.id.ac_ib_qr_code_scanner);
        // The scanner button starts an activity for result; its intent is answered with a
        // SCAN_RESULT extra, the way a scanner would return a code.
        Intent scan = shadowOf(exits).getNextStartedActivityForResult().intent;
        shadowOf(exits).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CARD-8008"));
        // A scanned code fills the card box, which filters the list the same way typing does.
        assertEquals("CARD-8008", card.getText().toString());
        assertEquals("Rfid : CARD-8008\n", ParkingSteps.cards(list(exits)));
        click(exits, R.id.ac_ib_qr_code_scanner);
        // A cancelled scan brings no data back and only shows a toast.
        shadowOf(exits).receiveResult(shadowOf(exits).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Scan Barcode cancelled!", ShadowToast.getTextOfLatestToast());

        ((TextView) exits.findViewById(R.id.ac_et_search_by_reg_no)).setText("da7007");
        // Typing in the reg box clears the card box, and "da7007" still finds DA-7007, so this
        // match ignores case and the dash.
        assertEquals("", card.getText().toString());
        assertEquals("Rfid : CARD-7007\n", ParkingSteps.cards(list(exits)));
    }

    @Test
    public void anExitMadeOfflineIsUploadedFromTheHistory() {
        // The exit is made offline from the synced list, and its toast differs from the online
        // "Vehicle out".
        ParkingSteps.exit(ParkingSteps.openBill(list(syncOffline()), "CARD-3001"));
        assertEquals("Parking exit success", ShadowToast.getTextOfLatestToast());
        // The signed-in cash of 100 plus the 70 bill gives 170.
        assertEquals(170, ParkingSteps.cash(), 0.001);

        ParkingExitHistoryActivity history = Robolectric.buildActivity(ParkingExitHistoryActivity.class).setup().get();
        RecyclerView exited = history.findViewById(R.id.rv_parking_exit_vehicle_list);
        // The offline exit counts as one unsynced exit, and its row shows the sync-status mark.
        assertEquals("1", text(history, R.id.ac_tv_un_sync_parking_exit_counter));
        assertEquals(View.VISIBLE, ParkingSteps.row(exited, 0).findViewById(R.id.ac_tv_sync_status).getVisibility());
        click(history, R.id.ac_ib_sync_parking_exit);
        click(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM));
        // The counter hides once the upload is done, and the row's mark hides with it.
        TestSupport.waitFor(() -> history.findViewById(R.id.ac_tv_un_sync_parking_exit_counter).getVisibility() == View.GONE);
        assertEquals(View.GONE, ParkingSteps.row(exited, 0).findViewById(R.id.ac_tv_sync_status).getVisibility());

        // Back online, a new history screen loads from parking_exit_history.php and has to list
        // the uploaded exit.
        TestSupport.offline(false);
        ParkingExitHistoryActivity online = Robolectric.buildActivity(ParkingExitHistoryActivity.class).setup().get();
        TestSupport.waitFor(() -> ParkingSteps.cards(online.findViewById(R.id.rv_parking_exit_vehicle_list)).equals("Rfid : CARD-3001\n"));
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "parking_exit_history.php");
    }
}
