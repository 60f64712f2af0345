/*
 * Runs a full sign-in through the Login form, records a two-item sale and opens its memo. It
 * checks the header fields, the shop details and the totals the memo shows. It then presses print
 * with Bluetooth enabled and permitted, and inspects the text the BluetoothPrinter captured. Every
 * printed row is a fixed-width format of 32 columns, so each expected line is built with the same
 * String.format pattern the receipt uses.
 */
package com.valdeza.salim.quickmasretail.Module.POS.PosInvoicePrint;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;

import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Module.Login.Login;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;
import com.valdeza.salim.quickmasretail.Utility.BluetoothPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosInvoicePrintTest {

    @Test
    public void afterASignInTheMemoOfATwoLineSaleIsShownWithTheShopAndPrintedAndWithoutAPrinterItSaysSo() {
        // The stub is stopped in finally because this class has no @After to do it.
        StubServer server = TestSupport.start();
        try {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            ((EditText) login.findViewById(R.id.et_company_id)).setText("C100");
            ((EditText) login.findViewById(R.id.et_user_id)).setText("cashier1");
            ((EditText) login.findViewById(R.id.et_password)).setText("pass123");
            click(login, R.id.tv_login);
            // The login finishes its activity once the server has answered, so the test waits for
            // that before syncing or selling.
            TestSupport.waitFor(login::isFinishing);
            TestSupport.sync("STOCK_TRANSFER");
            // Picking RICE-5KG twice makes one line of quantity 2, and OIL-1L makes a second line.
            PosInvoiceHead head = TestSupport.sale("RICE-5KG", "RICE-5KG", "OIL-1L");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosInvoicePrint.class)
                    .putExtra("id", String.valueOf(head.getId())).putExtra("category", "P");
            PosInvoicePrint memo = Robolectric.buildActivity(PosInvoicePrint.class, intent).setup().get();
            assertEquals("Invoice : POS-1-P-" + head.getInvoice_id(), text(memo, R.id.inv_number));
            // The net is 982.25, below the gross of 1025.0 printed further down, because the lines
            // carry discounts and tax.
            assertEquals("982.25", text(memo, R.id.net_payable_amount));
            assertEquals("PAID/SETTLED", text(memo, R.id.tv_invoice_paid_type));
            assertEquals("Rahim General Store", text(memo, R.id.tv_invoice_company_name));
            assertEquals("Phone : 8801711000000", text(memo, R.id.phone));

            // Bluetooth only counts as available when the connect permission is granted and the
            // shadow adapter is enabled; without both, print would stop before building any text.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            click(memo, R.id.summary_print);
            String printed = BluetoothPrinter.lastPrinted;
            // The four widths 10+7+7+8 add up to 32 characters, so the SKU column is left-aligned
            // and the number columns are right-aligned.
            assertTrue(printed.contains(String.format("%-10s%7s%7s%8s", "SKU", "Qty", "U/Price", "Total")));
            assertTrue(printed.contains(String.format("%-10s%7s%7s%8s", "RICE-5KG", "2", "420.0", "840.0")));
            assertTrue(printed.contains(String.format("%-10s%7s%7s%8s", "OIL-1L", "1", "185.0", "185.0")));
            // The totals row leaves the unit price column blank and sums quantity 2+1 = 3 and
            // amount 840 + 185 = 1025.0.
            assertTrue(printed.contains(String.format("%-10s%7s%7s%8s", "Total", "3", "", "1025.0")));
            // Summary rows right-align the label in 24 columns and the value in 8, keeping the
            // 32-column width.
            assertTrue(printed.contains(String.format("%24s%8s", "Net Payable", "982.25")));
            assertTrue(printed.contains("Invoice : POS-1-P-" + head.getInvoice_id() + "\n"));
            assertTrue(printed.contains("Rahim General Store") && printed.contains("Dhanmondi, Dhaka 1205") && printed.contains("Bin : BIN-004200123"));
            // The receipt text is still captured in lastPrinted, and the toast reports that no
            // printer was found.
            assertEquals("Printer not found", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
