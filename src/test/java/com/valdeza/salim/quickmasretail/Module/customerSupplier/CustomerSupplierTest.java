/*
 * Robolectric tests of the customer receivable and supplier payable lists, cash receipts, supplier
 * payments, petty expenses and amount validation, run against a stub server after sign-in. `act`
 * waits for the downloaded list and taps a row's balance. It checks the label of the pop-up's
 * action, presses it and hands back the intent of the screen that would open. Callers build that
 * screen themselves and pass it to `pay`, which submits an amount and waits for the screen to
 * close.
 */
package com.valdeza.salim.quickmasretail.Module.customerSupplier;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Model.customerSupplier.DataHelper;
import com.valdeza.salim.quickmasretail.Module.AddProductRetail.PaymentPaid.PaymentPaid;
import com.valdeza.salim.quickmasretail.Module.AddProductRetail.PaymentPaid.PettyExpenseActivity;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.CashPayment;
import com.valdeza.salim.quickmasretail.Module.customerSupplier.customerReceivable.CustomerReceivableActivity;
import com.valdeza.salim.quickmasretail.Module.customerSupplier.supplierPayable.SupplierPayableActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerSupplierTest {

    /**
     * Started in setUp and stopped in tearDown; `assertPasswordOnlyInBody` inspects the requests
     * it received.
     */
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

    /**
     * Waits for the list to show the rows, then taps the balance of one and presses the pop-up's
     * first action; returns the screen it opens.
     */
    private static Intent act(Activity list, int rows, int position, String action) {
        RecyclerView rv = list.findViewById(R.id.rv_data_helper);
        // The list fills asynchronously, and a view holder exists only once its row is laid out,
        // so the wait covers both the count and the holder.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == rows && rv.findViewHolderForAdapterPosition(position) != null);
        click(rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ac_tv_balance));
        Button approve = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_approve);
        // The label names both the action and the party, e.g. "Receive from Abdul Kader", so a
        // wrong row or wrong list fails here.
        assertEquals(action, approve.getText().toString());
        click(approve);
        // Robolectric does not start the next screen; callers must build it from this intent.
        return shadowOf(list).getNextStartedActivity();
    }

    private static void pay(Activity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_amount)).setText(amount);
        ((EditText) screen.findViewById(R.id.et_remarks)).setText("cash");
        // Remarks are always "cash"; the caller's amount is what varies.
        click(screen, R.id.btn_submit);
        // Submission completes asynchronously; the screen closing marks the end of it.
        TestSupport.waitFor(screen::isFinishing);
    }

    @Test
    public void theCustomerDuesListHasItsTotalAndAReceiptLowersTheDue() {
        CustomerReceivableActivity list = Robolectric.buildActivity(CustomerReceivableActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_data_helper);
        // All three customers load first; the dues-only toggle then narrows the list to two.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("Customer & Receivable", text(list, R.id.ac_tv_toolbar_title));
        click(list, R.id.ac_tv_select_dues_only);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The total of the two dues: 1500.00 (Abdul Kader, row 0) + 725.50 (row 1) = 2225.50.
        assertEquals("2225.50", text(list, R.id.ac_tv_total));
        View selina = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("725.50", ((TextView) selina.findViewById(R.id.ac_tv_balance)).getText().toString());
        // This row's mobile field is hidden.
        assertEquals(View.GONE, selina.findViewById(R.id.ac_tv_mobile).getVisibility());
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "customer_supplier.php");

        CashPayment receipt = Robolectric.buildActivity(CashPayment.class, act(list, 2, 0, "Receive from Abdul Kader")).setup().get();
        assertEquals("Abdul Kader", text(receipt, R.id.tv_party_name));
        assertEquals("1500.00", text(receipt, R.id.tv_balance));
        pay(receipt, "500");
        // The balance on the same screen drops by the amount paid: 1500.00 − 500 = 1000.00.
        assertEquals("1000.00", text(receipt, R.id.tv_balance));
        assertEquals("Payment received", ShadowToast.getTextOfLatestToast());
        assertEquals(CustomerReceivableActivity.class.getName(), next(receipt));
    }

    @Test
    public void aSupplierIsPaidFromThePayableList() {
        SupplierPayableActivity list = Robolectric.buildActivity(SupplierPayableActivity.class).setup().get();
        // Three suppliers load; the first row is the one paid.
        PaymentPaid payment = Robolectric.buildActivity(PaymentPaid.class, act(list, 3, 0, "Pay to Fresh Dairy Ltd")).setup().get();
        assertEquals("15400.75", text(list, R.id.ac_tv_total));
        assertEquals("12000.00", text(payment, R.id.tv_balance));
        pay(payment, "2000");
        // 12000.00 − 2000 = 10000.00, and closing returns to the payable list.
        assertEquals("10000.00", text(payment, R.id.tv_balance));
        assertEquals("Payment made", ShadowToast.getTextOfLatestToast());
        assertEquals(SupplierPayableActivity.class.getName(), next(payment));
    }

    @Test
    public void aPettyExpenseIsRecordedAgainstADownloadedAccount() {
        // The sync runs before the screen opens; afterwards the expense spinner holds Transport at
        // position 2.
        TestSupport.sync("STOCK_TRANSFER");
        PettyExpenseActivity expense = Robolectric.buildActivity(PettyExpenseActivity.class).setup().get();
        assertEquals("POS-1", text(expense, R.id.tv_party_name));
        ((EditText) expense.findViewById(R.id.et_amount)).setText("120");
        click(expense, R.id.btn_submit);
        // An amount alone is not enough; submitting without an account is refused and the screen
        // stays open.
        assertEquals("Please select an expense account", ShadowToast.getTextOfLatestToast());
        Spinner accounts = expense.findViewById(R.id.sp_expense_account);
        accounts.setSelection(2);
        assertEquals("Transport", accounts.getSelectedItem().toString());
        pay(expense, "120");
        assertEquals("Expense recorded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrNonPositiveAmountIsRefused() {
        // Gson reads the unquoted names and single quotes here, giving a single row with balance
        // 1500 that the screen shows as "1500.00".
        DataHelper.Data row = new Gson().fromJson("{data:[{id:1,fullName:'Abdul Kader',balance:1500}]}", DataHelper.class).getDataList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashPayment.class).putExtra("receive_data", row);
        CashPayment receipt = Robolectric.buildActivity(CashPayment.class, intent).setup().get();
        // An empty field, "0" and "0.00" all get the same refusal, so zero is treated just like no
        // amount.
        for (String amount : new String[]{"", "0", "0.00"}) {
            ((EditText) receipt.findViewById(R.id.et_amount)).setText(amount);
            click(receipt, R.id.btn_submit);
            assertEquals("Please enter an amount", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused submissions closes the screen or changes the balance.
        assertFalse(receipt.isFinishing());
        assertEquals("1500.00", text(receipt, R.id.tv_balance));
    }
}
