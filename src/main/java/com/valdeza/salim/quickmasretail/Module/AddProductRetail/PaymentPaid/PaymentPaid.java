/*
 * Records a cash payment to one supplier. It reads the supplier row passed in the intent and shows
 * its name and balance. On submit it hands the party id to CashPayment.send with the "pay" action,
 * passing SupplierPayableActivity as the screen class.
 */
package com.valdeza.salim.quickmasretail.Module.AddProductRetail.PaymentPaid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Model.customerSupplier.DataHelper;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.CashPayment;
import com.valdeza.salim.quickmasretail.Module.customerSupplier.supplierPayable.SupplierPayableActivity;
import com.valdeza.salim.quickmasretail.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A payment to a supplier (the payable list's row under "payment_data"): its amount and remarks
 * go to the server, which answers the supplier's balance after it.
 */
public class PaymentPaid extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_entry);
        setTitle("Pay Supplier");
        // The caller must put the row in this extra. If it is missing, data is null and the next
        // line throws.
        DataHelper.Data data = (DataHelper.Data) getIntent().getSerializableExtra("payment_data");
        CashPayment.showParty(this, data.getFullName(), data.getBalance());
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            // Only party_id is added here. Anything else the request carries is left to
            // CashPayment.send.
            params.put("party_id", String.valueOf(data.getId()));
            CashPayment.send(this, "pay", params, SupplierPayableActivity.class);
        });
    }
}
