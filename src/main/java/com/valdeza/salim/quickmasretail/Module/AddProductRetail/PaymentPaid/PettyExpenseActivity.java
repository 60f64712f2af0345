/*
 * Records a petty cash expense. It shows the selected POS and its cash balance from the stored
 * user row. It fills the expense account spinner from the local CoExpAccount table behind a
 * placeholder row. On submit it sends the chosen account name through CashPayment.send with the
 * "expense" action.
 */
package com.valdeza.salim.quickmasretail.Module.AddProductRetail.PaymentPaid;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.CoExpAccount;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.CashPayment;
import com.valdeza.salim.quickmasretail.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import es.dmoral.toasty.Toasty;

/**
 * A petty expense paid from the POS cash, against an expense account of the product download;
 * the server answers the cash balance after it.
 */
public class PettyExpenseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_entry);
        setTitle("Petty Expense");
        // Opened once here and used for both the user row and the account list.
        DBInitialization db = new DBInitialization(this, null, null, 1);
        // The condition "1=1" filters no row out of the user table.
        User user = new User().select(db, "1=1");
        CashPayment.showParty(this, user.getSelected_pos(), user.getCash_cu_balance());

        List<String> accounts = new ArrayList<>();
        // The placeholder sits at position 0, so real accounts start at 1, and the submit check
        // below relies on that.
        accounts.add("Select Expense Account");
        for (CoExpAccount account : CoExpAccount.select(db, "1=1")) accounts.add(account.getAccount_name());
        Spinner spinner = findViewById(R.id.sp_expense_account);
        spinner.setVisibility(View.VISIBLE);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, accounts));

        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // This stops on the placeholder (0) and also on -1, which Spinner returns when nothing
            // is selected.
            if (spinner.getSelectedItemPosition() <= 0) {
                Toasty.error(this, "Please select an expense account", Toast.LENGTH_LONG, true).show();
                return;
            }
            Map<String, String> params = new HashMap<>();
            // The account is sent by its display name; no id is carried.
            params.put("account", spinner.getSelectedItem().toString());
            // Passes null for the screen class, where PaymentPaid passes SupplierPayableActivity.
            CashPayment.send(this, "expense", params, null);
        });
    }
}
