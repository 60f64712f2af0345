package com.valdeza.salim.quickmasretail.Module.Loading;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.CashStatment;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.AccountActivity;
import com.valdeza.salim.quickmasretail.TestSupport;
import com.valdeza.salim.quickmasretail.utils.Common;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    @Test
    public void accountingSyncStoresTheCashBalanceAndStatement() {
        StubServer server = TestSupport.start();
        try {
            TestSupport.signIn(true, true);
            Common.setDataSync("ACCOUNTING");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Loading.class).putExtra("accounting_data_sync", true);
            Loading loading = Robolectric.buildActivity(Loading.class, intent).setup().get();
            TestSupport.waitFor(loading::isFinishing);

            DBInitialization db = new DBInitialization(loading, null, null, 1);
            assertEquals(4250.5, new User().select(db, "1=1").getCash_cu_balance(), 0.001);
            List<CashStatment> statement = CashStatment.select(db, "payment_mode='POS-1'");
            assertEquals(3, statement.size());
            assertEquals(6250.5, statement.get(1).cash_cu_balance, 0.001);
            assertEquals(9, statement.get(2).status);
            assertEquals(AccountActivity.class.getName(), next(loading));
        } finally {
            server.stop();
        }
    }
}
