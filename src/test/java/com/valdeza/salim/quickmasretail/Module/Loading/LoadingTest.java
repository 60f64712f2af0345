/*
 * Robolectric tests run the Loading activity for each kind of sync, each against its own stub
 * server that is stopped in a finally block, so a failed assertion still shuts it down. The
 * accounting sync is chosen through Common's static dataSync and an intent extra. The stock and
 * POS syncs go through a TestSupport helper that returns the class name of the screen opened next.
 * Each test checks what the sync stored locally and which screen follows.
 */
package com.valdeza.salim.quickmasretail.Module.Loading;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Database.entity.CustomerDistrict;
import com.valdeza.salim.quickmasretail.Model.POS.CashStatment;
import com.valdeza.salim.quickmasretail.Model.POS.PosCustomer;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoicePayLaterUser;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosSaleInvoiceHistoryActivity;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.BankingActivity;
import com.valdeza.salim.quickmasretail.TestSupport;
import com.valdeza.salim.quickmasretail.utils.Common;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    @Test
    public void accountingSyncStoresTheCashBalanceAndStatement() {
        StubServer server = TestSupport.start();
        try {
            TestSupport.signIn(true, true);
            // The sync kind is set in Common's static field before the activity is built, together
            // with the accounting_data_sync extra.
            Common.setDataSync("ACCOUNTING");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Loading.class).putExtra("accounting_data_sync", true);
            Loading loading = Robolectric.buildActivity(Loading.class, intent).setup().get();
            // Loading finishes itself when the sync is done, so the test waits on isFinishing
            // before reading the database.
            TestSupport.waitFor(loading::isFinishing);

            DBInitialization db = new DBInitialization(loading, null, null, 1);
            // The user's cash balance is 4250.5, and the POS-1 statement has three rows, with
            // 6250.5 on the second and status 9 on the third; BankingActivity follows.
            assertEquals(4250.5, new User().select(db, "1=1").getCash_cu_balance(), 0.001);
            List<CashStatment> statement = CashStatment.select(db, "payment_mode='POS-1'");
            assertEquals(3, statement.size());
            assertEquals(6250.5, statement.get(1).cash_cu_balance, 0.001);
            assertEquals(9, statement.get(2).status);
            assertEquals(BankingActivity.class.getName(), next(loading));
            TestSupport.assertPasswordOnlyInBody(server, "pass123", "accounting_data.php");
        } finally {
            server.stop();
        }
    }

    @Test
    public void stockSyncStoresTheProductsAndWhatTheSaleNeedsThenOpensTheHistory() {
        StubServer server = TestSupport.start();
        try {
            TestSupport.signIn(true, true);
            // The stock sync leads to the sale history screen.
            assertEquals(PosSaleInvoiceHistoryActivity.class.getName(), TestSupport.sync("STOCK_TRANSFER"));

            DBInitialization db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
            List<PosProduct> products = PosProduct.select(db, "1=1");
            // Eight products are stored, RICE-5KG first with 38 left, along with six customers,
            // two pos_token rows with status 0, two cards, two banks and a pay-later user.
            assertEquals(8, products.size());
            assertEquals("RICE-5KG", products.get(0).getTitle());
            assertEquals(38, products.get(0).getQuantity_left());
            assertEquals(6, PosCustomer.select(db, "1=1").size());
            // The district list starts with the Select District entry, ahead of the two districts.
            assertEquals("[Select District, Dhaka, Chattogram]", CustomerDistrict.getCustomerDistrictNameList(db, "1=1").toString());
            assertEquals(2, db.getDataCount("pos_token", "status=0"));
            assertEquals(2, db.getDataCount("card_list", "1=1"));
            assertEquals(2, db.getDataCount("bank_list", "1=1"));
            assertTrue(PosInvoicePayLaterUser.checkIfUserExists(db, "manager1", "credit789"));
            TestSupport.assertPasswordOnlyInBody(server, "pass123", "pos_product_download.php", "pos_chef_download.php");
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRefusedStockSyncSaysWhyAndStoresNothing() {
        StubServer server = TestSupport.start();
        try {
            TestSupport.signIn(true, true);
            // The password in every user_info row is changed to wrong before the sync.
            new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1).updateData("password='wrong'", "1=1", "user_info");
            assertEquals(PosSaleInvoiceHistoryActivity.class.getName(), TestSupport.sync("STOCK_TRANSFER"));

            // The refused sync still leads to the history screen, the toast says why, and no
            // product is stored.
            assertEquals("Wrong company ID, user ID or password", ShadowToast.getTextOfLatestToast());
            assertTrue(PosProduct.select(new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1), "1=1").isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void posSyncStoresTheServersInvoicesInTheWebTables() {
        StubServer server = TestSupport.start();
        try {
            TestSupport.signIn(true, true);
            assertEquals(PosSaleInvoiceHistoryActivity.class.getName(), TestSupport.sync("POS"));

            DBInitialization db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
            // Three POS heads land in PosInvoiceHeadWeb, and invoice 1 has two lines in
            // PosInvoiceWeb.
            assertEquals(3, PosInvoiceHeadWeb.select(db, "sale_type='POS'").size());
            assertEquals(2, PosInvoiceWeb.select(db, "invoiceID=1").size());
            TestSupport.assertPasswordOnlyInBody(server, "pass123", "sync_invoice_data.php");
        } finally {
            server.stop();
        }
    }
}
