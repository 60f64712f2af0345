/*
 * Robolectric tests of SignUpActivity against a stub server that is started and stopped around
 * each test. Helpers type into the form, read the on-screen challenge key, and submit while
 * returning the latest toast. The tests cover the validation order, renewal of the challenge key,
 * the password eye toggle, a sign-up that reaches ConfirmationActivity and is recorded by the
 * server, and a refused duplicate mobile.
 */
package com.valdeza.salim.quickmasretail;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import android.content.Intent;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private StubServer server;
    private SignUpActivity signUp;

    @Before
    public void setUp() {
        server = TestSupport.start();
        // A fresh screen is built for each test after the server starts, so every test begins with
        // an empty form and a new challenge key.
        signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) signUp.findViewById(id)).setText(text);
    }

    private String key() {
        return ((TextView) signUp.findViewById(R.id.tv_challenge_key)).getText().toString();
    }

    private String submit() {
        click(signUp, R.id.ac_tv_create_account);
        // A failed check answers with a toast at once, so the latest toast is the message for this
        // submit.
        return ShadowToast.getTextOfLatestToast();
    }

    private void fillValidForm(String mobile) {
        type(R.id.et_cus_name, "Rina Akter");
        type(R.id.et_cus_outlet, "Rina Store");
        type(R.id.ac_et_cus_phone, mobile);
        type(R.id.ac_et_cus_phone_whats_app, "01712345678");
        type(R.id.et_cus_pass, "secret");
        type(R.id.et_cus_emil, "rina@example.com");
        // The key is copied from the screen, so the typed key always matches.
        type(R.id.et_challenge_key, key());
    }

    @Test
    public void fieldsAreCheckedInOrder() {
        // Each step fixes only the field that failed, so each message shows that the checks run in
        // this order and stop at the first failure.
        assertEquals("Your name is blank", submit());
        type(R.id.et_cus_name, "Ri");
        assertEquals("Your name must be minimum 3 characters", submit());
        type(R.id.et_cus_name, "Rina Akter");
        type(R.id.et_cus_outlet, "x".repeat(51));
        assertEquals("Outlet must be maximum 50 characters", submit());
        type(R.id.et_cus_outlet, "Rina Store");
        assertEquals("Mobile is blank", submit());
        type(R.id.ac_et_cus_phone, "01712345678");
        assertEquals("Password is blank", submit());
        type(R.id.et_cus_pass, "secret");
        type(R.id.et_cus_emil, "not-an-email");
        assertEquals("Email is invalid!", submit());
        // An invalid email is refused, but a blank one passes: the next submit reaches the
        // challenge key check.
        type(R.id.et_cus_emil, "");
        assertEquals("Please enter challenge key", submit());
        // A key with no capitals is typed in upper case and any other key in lower case. The
        // "Invalid" result then shows that the key check is case-sensitive.
        type(R.id.et_challenge_key, key().toLowerCase().equals(key()) ? key().toUpperCase() : key().toLowerCase());
        assertEquals("Invalid challenge key", submit());
    }

    @Test
    public void challengeKeyIsRenewedAndPasswordCanBeShown() {
        String first = key();
        // The key is six characters long, and tapping the renew icon replaces it with a different
        // one.
        assertEquals(6, first.length());
        click(signUp, R.id.iv_change_challenge_key);
        assertNotEquals(first, key());

        EditText password = signUp.findViewById(R.id.et_cus_pass);
        click(signUp, R.id.iv_password_viewer_su);
        // The eye toggles between the visible-password variation and the text class with the
        // password variation.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(signUp, R.id.iv_password_viewer_su);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void createsTheAccountAndShowsTheConfirmation() {
        fillValidForm("01712345678");
        click(signUp, R.id.ac_tv_create_account);
        // The loader shows straight after the tap, before the server has answered.
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.pb_loader).getVisibility());

        TestSupport.waitFor(signUp::isFinishing);

        Intent intent = shadowOf(signUp).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Rina Akter", intent.getStringExtra("name"));
        // The typed number 01712345678 comes back as 8801712345678, with 88 in front. The WhatsApp
        // number, typed the same, is sent the same way.
        assertEquals("8801712345678", intent.getStringExtra("mobile"));
        assertEquals("8801712345678", intent.getStringExtra("whatsApp"));
        assertEquals("rina@example.com", intent.getStringExtra("email"));
        // The last account that the stub server recorded is the one just created.
        Map<String, String> stored = server.accounts().get(server.accounts().size() - 1);
        assertEquals("8801712345678", stored.get("mobile"));
        assertEquals("Rina Store", stored.get("outlet"));
    }

    @Test
    public void aRegisteredMobileIsRefusedWithTheServersMessage() {
        // The stub server already holds this number, so it answers with a refusal whose message is
        // shown as the toast.
        fillValidForm("01711000000");
        click(signUp, R.id.ac_tv_create_account);

        TestSupport.waitFor(() -> signUp.findViewById(R.id.pb_loader).getVisibility() == View.GONE);

        assertEquals("This mobile number is already registered", ShadowToast.getTextOfLatestToast());
        // After the refusal the button text returns to Create Account and the screen stays open.
        assertEquals("Create Account", ((TextView) signUp.findViewById(R.id.ac_tv_create_account)).getText().toString());
        assertTrue(!signUp.isFinishing());
    }
}
