/*
 * Opens the account screen after TestSupport.signIn with both flags on or both off. It then checks
 * the user's name and location, which rows the flags reveal, the offline switch and its
 * preference, the cash statement link into Loading, navigation to Settings and Home, and both
 * logout paths. The plain logout only opens Login, while the data-wipe logout must also empty the
 * tables and the sign-in preferences yet keep base_path.
 */
package com.valdeza.salim.quickmasretail.Module.Dashboard;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Module.Dashboard.FooterActivity.Settings.Settings;
import com.valdeza.salim.quickmasretail.Module.Loading.Loading;
import com.valdeza.salim.quickmasretail.Module.Login.Login;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    private static String text(AccountActivity account, int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndTheEntitledRows() {
        TestSupport.signIn(true, true);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

        assertEquals("Rahim Uddin", text(account, R.id.ac_tv_user_name));
        assertEquals("Dhanmondi Outlet", text(account, R.id.ac_tv_location));
        assertEquals(View.VISIBLE, account.findViewById(R.id.llc_on_off_line_holder).getVisibility());
        assertEquals("Using ONLINE", text(account, R.id.ac_tv_on_off_text));
        ((SwitchCompat) account.findViewById(R.id.sc_offline)).setChecked(true);
        assertTrue(PreferencesManager.getInstance(account).getBoolean("offline", false));
        assertEquals("Using OFFLINE", text(account, R.id.ac_tv_on_off_text));

        // The row's text is built from the signed-in data; clicking it must start Loading and set
        // the sync choice that Loading reads.
        assertEquals("POS-1 : 100.0", text(account, R.id.ac_tv_cash_statement));
        click(account, R.id.ac_tv_cash_statement);
        Intent loading = shadowOf(account).getNextStartedActivity();
        assertEquals(Loading.class.getName(), loading.getComponent().getClassName());
        assertTrue(loading.getBooleanExtra("accounting_data_sync", false));
        // Common keeps this as a static value, so it is checked after the click rather than read
        // from the intent.
        assertEquals("ACCOUNTING", Common.getDataSync());
    }

    @Test
    public void withoutTheFlagsTheRowsStayHidden() {
        TestSupport.signIn(false, false);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

        // With both flags off, the on/off-line and cash statement rows are hidden.
        assertEquals(View.GONE, account.findViewById(R.id.llc_on_off_line_holder).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.llc_cash_st_holder).getVisibility());
        click(account, R.id.ac_tv_settings);
        // next gives the class name of the activity the click started.
        assertEquals(Settings.class.getName(), next(account));
        click(account, R.id.navigation_home);
        assertEquals(MainActivity.class.getName(), next(account));
    }

    @Test
    public void logOutAsksThenOpensLogin() {
        TestSupport.signIn(true, true);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        click(account, R.id.ac_tv_logout);
        // Logout goes through a Yes/No dialog, so the test presses its confirm button.
        click(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM));

        assertEquals(Login.class.getName(), next(account));
        // A plain logout keeps the user signed in, unlike the data-wipe path below.
        assertTrue(PreferencesManager.getInstance(account).isSignIn());
    }

    @Test
    public void logOutWithDataWipeEmptiesTheTablesAndPrefsButThePaths() {
        TestSupport.signIn(true, true);
        // A row goes into bank_list first so the wipe has data to remove.
        DBInitialization db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
        ContentValues bank = new ContentValues();
        bank.put("bank_name", "City Bank");
        db.insertData(bank, "bank_list", "");
        PreferencesManager prefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        // base_path is set so the test can see it survive the wipe.
        prefs.putString("base_path", TestSupport.BASE_PATH);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

        click(account, R.id.ac_tv_logout_with_data_clear);
        click(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM));
        // Runs main-looper work due within the next second, so anything the confirm posted for
        // later has run before the checks.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(0, db.getDataCount("user_info", ""));
        assertEquals(0, db.getDataCount("bank_list", ""));
        // The sign-in flag and user_ads are cleared while base_path keeps its value.
        assertFalse(prefs.isSignIn());
        assertEquals("", prefs.getString("user_ads", ""));
        assertEquals(TestSupport.BASE_PATH, prefs.getString("base_path", ""));
        assertEquals(Login.class.getName(), next(account));
    }
}
