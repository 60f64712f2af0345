/*
 * Drives the Login screen against a stub server. Blank fields are refused locally with a toast. A
 * wrong password shows the server's message and leaves the user signed out. The right one stores
 * the user row and preferences, then opens the licence renewal page. setUp starts the server
 * before building a fresh Login, so each test types into a new screen. fill enters the three
 * fields and presses login.
 */
package com.valdeza.salim.quickmasretail.Module.Login;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.ForgotPasswordActivity;
import com.valdeza.salim.quickmasretail.MainActivity;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;
    private Login login;

    @Before
    public void setUp() {
        server = TestSupport.start();
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets all three fields before clicking, so each call checks one full set of inputs. It can be
     * called again on the same screen.
     */
    private void fill(String company, String user, String password) {
        ((EditText) login.findViewById(R.id.et_company_id)).setText(company);
        ((EditText) login.findViewById(R.id.et_user_id)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login, R.id.tv_login);
    }

    @Test
    public void anEmptyFieldIsRefused() {
        fill("", "cashier1", "pass123");
        assertEquals("Company ID Empty", ShadowToast.getTextOfLatestToast());
        // A single space counts as empty, so the user ID is checked after trimming.
        fill("C100", " ", "pass123");
        assertEquals("User ID Empty", ShadowToast.getTextOfLatestToast());
        fill("C100", "cashier1", "");
        assertEquals("Password Empty", ShadowToast.getTextOfLatestToast());
        // None of the three refusals starts an activity.
        assertNull(next(login));

        // The forgot-password link works without any field filled in.
        click(login, R.id.tv_forgot_password);
        assertEquals(ForgotPasswordActivity.class.getName(), next(login));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        fill("C100", "cashier1", "wrong");
        // The server answers asynchronously, so the test waits for the toast before reading it.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Wrong company ID, user ID or password", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesManager.getInstance(login).isSignIn());
        // The screen stays open so the user can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void theRightPasswordStoresTheUserThenTheLicenceGateOpensTheRenewalPage() {
        fill("C100", "cashier1", "pass123");
        // A successful login finishes the screen once the user has been stored.
        TestSupport.waitFor(login::isFinishing);

        User user = new User().select(new DBInitialization(login, null, null, 1), "1=1");
        assertEquals("cashier1", user.getUser_name());
        assertEquals("C100", user.getCompany_id());
        assertEquals("POS-1", user.getSelected_pos());
        assertEquals("Rahim Uddin", user.getLoggedUserName());
        assertEquals(4250.5, user.getCash_cu_balance(), 0.001);
        // The location is read from the static MainActivity.global_user, which the login also
        // fills.
        assertEquals("Dhanmondi Outlet", MainActivity.global_user.getSelected_location());
        PreferencesManager prefs = PreferencesManager.getInstance(login);
        assertTrue(prefs.isSignIn());
        // This account gets "1" and cash permission granted. The second login below gets "0" and
        // false, so these flags follow the account.
        assertEquals("1", prefs.getString("user_ads", ""));
        assertTrue(prefs.getBoolean("cash_permission", false));

        Intent licence = shadowOf(login).getNextStartedActivity();
        assertEquals(LicenceRenewActivity.class.getName(), licence.getComponent().getClassName());
        LicenceRenewActivity renew = Robolectric.buildActivity(LicenceRenewActivity.class, licence).setup().get();
        WebView page = renew.findViewById(R.id.web_view_renew_holder);
        // The renewal WebView is checked only for a URL that contains renew-now.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("renew-now"));
    }

    @Test
    public void aSecondLoginReplacesTheUserRow() {
        fill("C100", "cashier1", "pass123");
        TestSupport.waitFor(login::isFinishing);
        // A new Login instance, because the first one has finished.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) again.findViewById(R.id.et_company_id)).setText("C100");
        ((EditText) again.findViewById(R.id.et_user_id)).setText("waiter2");
        ((EditText) again.findViewById(R.id.et_password)).setText("pass456");
        click(again, R.id.tv_login);
        TestSupport.waitFor(again::isFinishing);

        DBInitialization db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
        // Exactly one user row remains: the second login replaces the first instead of adding to
        // it.
        assertEquals(1, db.getDataCount("user_info", ""));
        assertEquals("waiter2", new User().select(db, "1=1").getUser_name());
        assertEquals("0", PreferencesManager.getInstance(again).getString("user_ads", ""));
        // The default is true, so reading false proves the stored flag was overwritten and not
        // just missing.
        assertFalse(PreferencesManager.getInstance(again).getBoolean("cash_permission", true));
    }
}
