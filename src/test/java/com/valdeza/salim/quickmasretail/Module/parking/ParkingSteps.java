/*
 * Static helpers shared by the parking tests: some read the vehicle RecyclerViews, some drive the
 * exit dialog, and two write and read the local database directly. cards and row idle the main
 * looper and scroll each position into view, because a RecyclerView binds only rows that are laid
 * out. openBill builds on both of them to find and tap a card's row, and exit continues from the
 * dialog that openBill returns.
 */
package com.valdeza.salim.quickmasretail.Module.parking;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.parking.dbTable.ParkingInvoice;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;
import com.valdeza.salim.quickmasretail.utils.Formatter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps on the parking lists and the exit dialog that the parking tests share.
 */
final class ParkingSteps {

    private ParkingSteps() {
    }

    /**
     * The cards of the rows a vehicle list shows, in order.
     */
    static String cards(RecyclerView list) {
        // Pending main-thread work runs first, so the adapter count and the bound rows are
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row's whole text is appended, for example "Rfid : CARD-3001", one line per row.
            cards.append(((TextView) row(list, i).findViewById(R.id.ac_tv_rfid)).getText()).append('\n');
        }
        return cards.toString();
    }

    static View row(RecyclerView list, int position) {
        // Only laid-out positions have a view holder, so the row is scrolled to and then waited on
        // until it is bound.
        list.scrollToPosition(position);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the row of this card and waits for the exit dialog to show the bill and its buttons.
     */
    static Dialog openBill(RecyclerView list, String card) {
        // Waits until the card is listed, which guarantees that the search loop below finds a
        // matching row.
        TestSupport.waitFor(() -> cards(list).contains("Rfid : " + card + "\n"));
        int position = 0;
        // Matching the ending with a leading space finds the card's own row. A card such as
        // CARD-13001 does not end with " CARD-3001".
        while (!((TextView) row(list, position).findViewById(R.id.ac_tv_rfid)).getText().toString().endsWith(" " + card)) {
            position++;
        }
        click(row(list, position));
        Dialog bill = ShadowDialog.getLatestDialog();
        // The Exit button becomes visible only once the bill is shown, so returning earlier could
        // read an empty bill.
        TestSupport.waitFor(() -> bill.findViewById(R.id.ac_btn_exit).getVisibility() == View.VISIBLE);
        return bill;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Exits through the dialog's Exit and its confirmation, and waits for the dialog to close.
     */
    static void exit(Dialog bill) {
        click(bill.findViewById(R.id.ac_btn_exit));
        // The Exit tap opens a SweetAlert confirmation, which is the latest dialog.
        click(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM));
        TestSupport.waitFor(() -> !bill.isShowing());
    }

    /**
     * A guest parked now as an entry made offline would be stored: no server id, not synced.
     */
    static void parkedOffline(String card, String regNo, String type) {
        ParkingInvoice invoice = new ParkingInvoice();
        // The uuid is derived from the card, so seeding different cards gives distinct rows. No
        // db_id and no sync value are set.
        invoice.setUuid("offline-" + card);
        invoice.setSellerId("1");
        invoice.setCompany("Guest");
        invoice.setRfid(card);
        invoice.setRegNo(regNo);
        invoice.setCarType(type);
        invoice.setBillType("Hourly");
        invoice.setPark("1");
        invoice.setInTime(Formatter.getCurrentDateTime2());
        // The entry time copies the in-time, which is taken from the current clock.
        invoice.setEntryTime(invoice.getInTime());
        invoice.insert(new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1));
    }

    static double cash() {
        // Reads the user selected by the always-true condition 1=1 and returns its cash balance.
        return new User().select(new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1), "1=1").getCash_cu_balance();
    }
}
