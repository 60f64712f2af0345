/*
 * Tests the banking screen, whose six tabs are filled by a list download from the stub server. It
 * covers account statements opened from a balance, a deposit from the POS account to a bank, and
 * status actions on transfers, withdrawals and cheques. Each action is confirmed in an
 * AlertDialog, finishes the screen and reopens BankingActivity on the tab that was acted on. The
 * tab position kept in Common is reset before each test so it does not carry over. Statements show
 * rows that an accounting sync downloads; a refused download leaves every list empty with an error
 * toast.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;
import com.valdeza.salim.quickmasretail.utils.Common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankingActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.signIn(true, true);
        // Resets the remembered tab so each test's first open() does not start on a tab left by an
        // earlier test.
        Common.setTabPosition(-1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the banking screen and waits for its tabs (the list download).
     */
    private static BankingActivity open() {
        BankingActivity banking = Robolectric.buildActivity(BankingActivity.class).setup().get();
        ViewPager pager = banking.findViewById(R.id.view_pager_tab_item_holder);
        // The pager gets its adapter only once the list download has come back, so this waits for
        // it.
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        return banking;
    }

    private static void show(BankingActivity banking, int tab) {
        ((ViewPager) banking.findViewById(R.id.view_pager_tab_item_holder)).setCurrentItem(tab);
        // Idles the main looper so the selected tab's page and its lists are created before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(BankingActivity banking, int id) {
        return banking.findViewById(id);
    }

    private static View row(BankingActivity banking, int list, int position) {
        ListView rows = list(banking, list);
        // Builds the row's view straight from the adapter, so the row need not be laid out on
        // screen.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // Presses the positive button of the latest AlertDialog, which deposits and row actions
        // ask for.
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Opens the POS account's statement from the POS Account tab.
     */
    private static BankingActivity posStatement() {
        BankingActivity banking = open();
        show(banking, 1);
        // Tab 1 lists the POS accounts; the first is POS-1, and tapping its balance opens its
        // statement.
        View pos = row(banking, R.id.lv_pos_account, 0);
        assertEquals("POS-1", text(pos, R.id.ac_tv_account));
        click(pos.findViewById(R.id.ac_tv_balance));
        return banking;
    }

    @Test
    public void theSixTabsShowTheStoresAccountsTransfersAndCheques() {
        BankingActivity banking = open();
        TabLayout tabs = banking.findViewById(R.id.tab_layout_top);
        assertEquals(6, tabs.getTabCount());
        assertEquals("Cheque Issued", tabs.getTabAt(5).getText().toString());
        // Tab 0 is shown first; the pager's default of one page on each side also creates tab 1,
        // so the POS account list can be counted.
        assertEquals(2, list(banking, R.id.lv_bank_account).getCount());
        View city = row(banking, R.id.lv_bank_account, 0);
        assertEquals("City Bank", text(city, R.id.ac_tv_account));
        assertEquals(3, list(banking, R.id.lv_pos_account).getCount());
        // Showing tab 3 also creates tabs 2 and 4, so the transfer, withdrawn and received-cheque
        // lists can all be counted.
        show(banking, 3);
        assertEquals(4, list(banking, R.id.lv_cash_transfer).getCount());
        assertEquals(4, list(banking, R.id.lv_cash_withdrawn).getCount());
        assertEquals(5, list(banking, R.id.lv_cheque_received).getCount());
        show(banking, 5);
        assertEquals(4, list(banking, R.id.lv_cheque_issued).getCount());
        View cheque = row(banking, R.id.lv_cheque_issued, 0);
        // An issued cheque row shows the bank and its account in parentheses, and the payee and
        // its number the same way.
        assertEquals("From : Dutch-Bangla Bank (DB-2200914)", text(cheque, R.id.ac_tv_from_cash_bank));
        assertEquals("To : Star Soap Distributors (01816000006)", text(cheque, R.id.ac_tv_to_cash_bank));
        // Passes the signed-in password and the list download endpoint to TestSupport's body-only
        // password check.
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "bank_list_download.php");
    }

    @Test
    public void aStatementShowsTheSyncedRowsOfTheChosenDates() {
        // The accounting sync downloads the statement rows and returns to the banking screen.
        assertEquals(BankingActivity.class.getName(), TestSupport.sync("ACCOUNTING"));
        BankingActivity banking = posStatement();
        assertEquals("POS-1", TestSupport.text(banking, R.id.tv_statement));
        // Until dates are chosen, the statement shows no rows.
        assertEquals(0, list(banking, R.id.lv_statement).getCount());

        click(banking.findViewById(R.id.ib_date_selection));
        View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) dates.findViewById(R.id.date_from)).setText("2026-12-01");
        ((EditText) dates.findViewById(R.id.date_to)).setText("2026-12-01");
        click(dates.findViewById(R.id.date_search));
        // A one-day range gives three rows; the last has a credit of 2000.0 and a running amount
        // of 4250.5.
        assertEquals(3, list(banking, R.id.lv_statement).getCount());
        View last = row(banking, R.id.lv_statement, 2);
        assertEquals("V-1003", text(last, R.id.ac_tv_voucher));
        assertEquals("2000.0", text(last, R.id.ac_tv_credit));
        assertEquals("4250.5", text(last, R.id.ac_tv_cu_amount));
    }

    /**
     * Opens the POS statement's Deposit to Bank popup with the bank chosen.
     */
    private static View depositPopup(BankingActivity banking) {
        click(banking.findViewById(R.id.tv_withdrawn_deposit));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Spinner bank = popup.findViewById(R.id.bank_selection);
        bank.setSelection(1);
        // Position 1 of the bank spinner is checked to be City Bank before the popup is used.
        assertEquals("City Bank", bank.getSelectedItem().toString());
        return popup;
    }

    /**
     * Deposits 2500 to City Bank from the POS statement; returns the banking screen it closed.
     */
    private static BankingActivity deposit() {
        TestSupport.sync("STOCK_TRANSFER");
        BankingActivity banking = posStatement();
        View popup = depositPopup(banking);
        ((EditText) popup.findViewById(R.id.amount_given)).setText("2500");
        click(popup.findViewById(R.id.btn_submit));
        // The deposit asks for confirmation; the screen then finishes once the request has
        // completed.
        confirm();
        TestSupport.waitFor(banking::isFinishing);
        return banking;
    }

    @Test
    public void aDepositToBankMarksItsTransferSyncedAndOpensTheCashTransferTab() {
        BankingActivity banking = deposit();

        assertEquals("Deposit to Bank Successful", ShadowToast.getTextOfLatestToast());
        DBInitialization db = new DBInitialization(banking, null, null, 1);
        // The deposit is stored locally as transfer row 1, marked synced, with receive type Bank.
        assertEquals(1, db.getDataCount("cash_account_transfer", "id=1 AND is_synced=1 AND receive_type='Bank'"));
        assertEquals(BankingActivity.class.getName(), next(banking));
        BankingActivity transfers = open();
        // The reopened screen starts on tab 2, whose first transfer is the deposit to City Bank.
        assertEquals(2, ((ViewPager) transfers.findViewById(R.id.view_pager_tab_item_holder)).getCurrentItem());
        View deposit = row(transfers, R.id.lv_cash_transfer, 0);
        assertEquals("To : City Bank", text(deposit, R.id.ac_tv_to_cash_bank));
        assertEquals("Deposit", text(deposit, R.id.ac_tv_status));
    }

    @Test
    public void aBankAccountsStatementEndsAtTheBankAccountTabsBalance() {
        deposit();
        // Deposits the CT-1 transfer that the deposit created, then syncs accounting so the bank
        // statement includes it.
        act(2, R.id.lv_cash_transfer, R.id.ac_tv_status, "Cash transfer CT-1 deposited");
        TestSupport.sync("ACCOUNTING");
        BankingActivity banking = open();
        show(banking, 0);
        View city = row(banking, R.id.lv_bank_account, 0);
        String balance = text(city, R.id.ac_tv_balance);
        click(city.findViewById(R.id.ac_tv_balance));
        assertEquals("City Bank", TestSupport.text(banking, R.id.tv_statement));
        click(banking.findViewById(R.id.ib_date_selection));
        View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) dates.findViewById(R.id.date_from)).setText("2026-11-01");
        ((EditText) dates.findViewById(R.id.date_to)).setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        // The range ends today, formatted with Locale.US so the date text has ASCII digits
        // whatever the default locale.
        click(dates.findViewById(R.id.date_search));
        ListView statement = list(banking, R.id.lv_statement);
        View last = row(banking, R.id.lv_statement, statement.getCount() - 1);
        assertEquals("CT-1", text(last, R.id.ac_tv_voucher));
        // The last row, CT-1, must have a running amount equal to the balance shown on the tab,
        // compared as numbers within 0.001.
        assertEquals(Double.parseDouble(balance), Double.parseDouble(text(last, R.id.ac_tv_cu_amount)), 0.001);
    }

    @Test
    public void aDepositWithoutAnAmountIsRefused() {
        TestSupport.sync("STOCK_TRANSFER");
        BankingActivity banking = posStatement();
        // Submits the popup with the amount left empty.
        click(depositPopup(banking).findViewById(R.id.btn_submit));

        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        // The popup stays open and no transfer row is saved.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(0, new DBInitialization(banking, null, null, 1).getDataCount("cash_account_transfer", "1=1"));
    }

    /**
     * Presses an action of a tab's first row and confirms it; returns that row as the next list
     * download (the screen opened again on the same tab) shows it.
     */
    private static View act(int tab, int list, int action, String answer) {
        BankingActivity banking = open();
        show(banking, tab);
        click(row(banking, list, 0).findViewById(action));
        // Each action is confirmed, then finishes the screen and asks for BankingActivity again.
        confirm();
        TestSupport.waitFor(banking::isFinishing);
        assertEquals(answer, ShadowToast.getTextOfLatestToast());
        assertEquals(BankingActivity.class.getName(), next(banking));
        BankingActivity again = open();
        // The reopened screen must come back on the tab the action was taken on.
        assertEquals(tab, ((ViewPager) again.findViewById(R.id.view_pager_tab_item_holder)).getCurrentItem());
        return row(again, list, 0);
    }

    @Test
    public void depositingACashTransferShowsItDeposited() {
        View transfer = act(2, R.id.lv_cash_transfer, R.id.ac_tv_status, "Cash transfer V-1003 deposited");
        // A deposited transfer shows "Deposited", and its delete control is visible.
        assertEquals("Deposited", text(transfer, R.id.ac_tv_status_2));
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.llc_delete_2).getVisibility());
    }

    @Test
    public void approvingACashWithdrawnShowsItApproved() {
        View withdrawn = act(3, R.id.lv_cash_withdrawn, R.id.ac_tv_status_3, "Cash withdrawn CW-102 approved");
        assertEquals("Approved", text(withdrawn, R.id.ac_tv_status_2));
        // Once the withdrawal is approved, its approve action is hidden.
        assertEquals(View.GONE, withdrawn.findViewById(R.id.ac_tv_status_3).getVisibility());
    }

    @Test
    public void depositingAReceivedChequeOffersToRealizeOrDishonorIt() {
        View cheque = act(4, R.id.lv_cheque_received, R.id.ac_tv_status_3, "Cheque CR-201 deposited");
        // A deposited cheque offers "Realize" next, and its delete control is visible.
        assertEquals("Realize", text(cheque, R.id.ac_tv_status_3));
        assertEquals(View.VISIBLE, cheque.findViewById(R.id.ac_tv_delete_3).getVisibility());
    }

    @Test
    public void clearingAnIssuedChequeShowsItCleared() {
        View cheque = act(5, R.id.lv_cheque_issued, R.id.ac_tv_status_3, "Cheque CI-302 cleared");
        assertEquals("Cleared", text(cheque, R.id.ac_tv_status_2));
    }

    @Test
    public void aRefusedDownloadLeavesTheTabsEmptyWithItsMessage() {
        // Overwrites the stored password of every user_info row so the list download is refused.
        new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1).updateData("password='wrong'", "1=1", "user_info");
        BankingActivity banking = open();

        assertEquals("Wrong company ID, user ID or password", ShadowToast.getTextOfLatestToast());
        // The six tabs are still built, but their lists stay empty.
        assertEquals(6, ((TabLayout) banking.findViewById(R.id.tab_layout_top)).getTabCount());
        assertEquals(0, list(banking, R.id.lv_bank_account).getCount());
        assertEquals(0, list(banking, R.id.lv_pos_account).getCount());
    }
}
