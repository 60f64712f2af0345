/*
 * Shows the monthly jar invoice screen by inflating its layout; it has no logic or state of its
 * own beyond that.
 */
package com.valdeza.salim.quickmasretail.Module.POS.jarInvoice;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.R;

public class JarInvoiceMonthlyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jar_invoice_monthly);
    }
}
