/*
 * Checks the first screens after the splash through their views. Each test builds an activity and
 * clicks through TestSupport.click, so the main looper runs after every tap. It then reads the
 * next started activity's class name with TestSupport.next, the latest toast, or the latest
 * dialog. The user row and the sign-in flag are written straight to the database and preferences
 * before MainActivity is built, so its dispatch is tested without any server.
 */
package com.valdeza.salim.quickmasretail;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Module.Login.Login;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.ContentValues;

import androidx.appcompat.app.AlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;

/**
 * MainActivity's dispatch, the welcome choice, the confirmation page and the forgotten-password
 * form.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @Test
    public void mainLoadsTheUserAndDispatchesOnTheSignInFlag() {
        ContentValues row = new ContentValues();
        row.put("user_name", "cashier1");
        // The row goes straight into user_info, so MainActivity has a user to load into its static
        // global_user without any sign-in.
        new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1).insertData(row, "user_info", "1=1");

        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sign-in flag is not yet set, so the first MainActivity sends the user to Welcome.
        assertEquals(WelcomeActivity.class.getName(), next(first));
        assertEquals("cashier1", MainActivity.global_user.getUser_name());

        // The flag set here lives in the application's preferences, so the second MainActivity
        // sees it and dispatches to Login instead.
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setSignIn(true);
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Login.class.getName(), next(signedIn));
    }

    @Test
    public void welcomeSignsUpOnlyWithTheTermsTicked() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // With the terms box unticked, sign-up only toasts and starts nothing, so next returns
        // null.
        click(welcome, R.id.tv_sign_up);
        assertEquals("Please check Check Box", ShadowToast.getTextOfLatestToast());
        assertNull(next(welcome));

        // This click ticks the box, and the same sign-up click now opens SignUpActivity.
        click(welcome, R.id.chk_sign_up_condition);
        click(welcome, R.id.tv_sign_up);
        assertEquals(SignUpActivity.class.getName(), next(welcome));

        // next takes the intent it returns off Robolectric's record, so each check sees only
        // screens started after the previous one.
        click(welcome, R.id.tv_login);
        assertEquals(Login.class.getName(), next(welcome));
    }

    @Test
    public void backOnWelcomeAsksBeforeClosing() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Back does not finish at once but shows an AlertDialog: its negative button keeps the
        // screen open, and a second back shows a new dialog whose positive button finishes it.
        welcome.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(welcome.isFinishing());
        welcome.onBackPressed();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void confirmationShowsTheNewAccountAndLeadsToLogin() {
        // These four extras are what ConfirmationActivity shows, each behind its own label, e.g.
        // the mobile extra appears after the text Mobile and a colon.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmationActivity.class)
                .putExtra("name", "Rina").putExtra("mobile", "8801712345678")
                .putExtra("whatsApp", "880").putExtra("email", "rina@example.com");
        ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, intent).setup().get();

        assertEquals("Dear Rina.", ((TextView) confirmation.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Mobile : 8801712345678", ((TextView) confirmation.findViewById(R.id.tv_cus_mobile)).getText().toString());
        assertEquals("WhatsApp : 880", ((TextView) confirmation.findViewById(R.id.tv_cus_whats_app)).getText().toString());
        assertEquals("Email : rina@example.com", ((TextView) confirmation.findViewById(R.id.tv_cus_email)).getText().toString());

        click(confirmation, R.id.tv_login);
        assertEquals(Login.class.getName(), next(confirmation));
    }

    @Test
    public void forgotPasswordChecksEachFieldInTurn() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        TextView send = forgot.findViewById(R.id.tv_request_for_link);

        // Fields are checked in the order company ID, user ID, email, and each click reports only
        // the first empty one. Filling one field per step therefore walks through all three
        // messages before the final toast.
        click(send);
        assertEquals("Company ID Empty", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.et_company_id)).setText("C1");
        click(send);
        assertEquals("User ID Empty", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.et_user_id)).setText("cashier1");
        click(send);
        assertEquals("User Email Empty", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.et_user_email)).setText("c@example.com");
        click(send);
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());

        // Back on this form starts Login rather than only closing.
        forgot.onBackPressed();
        assertEquals(Login.class.getName(), next(forgot));
    }
}
