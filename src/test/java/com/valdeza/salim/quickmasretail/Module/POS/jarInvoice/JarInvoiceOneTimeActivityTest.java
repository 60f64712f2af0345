/*
 * Robolectric tests for the one-time jar invoice screen: narrowing customers by route, picking a
 * customer, and adding a new customer with mobile-number checks. setUp starts a stub server, signs
 * in, runs a stock-transfer sync and only then builds the activity, so the screen opens with
 * synced data. The popup and choose helpers let tests work the screen's popup windows and spinners
 * directly, and tearDown stops the server.
 */
package com.valdeza.salim.quickmasretail.Module.POS.jarInvoice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosCustomer;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;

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
import static com.valdeza.salim.quickmasretail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JarInvoiceOneTimeActivityTest {

    private StubServer server;
    private JarInvoiceOneTimeActivity jar;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.signIn(true, true);
        TestSupport.sync("STOCK_TRANSFER");
        jar = Robolectric.buildActivity(JarInvoiceOneTimeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the content of the popup window shown most recently, which is how tests reach the
     * route, search and add-customer popups.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * setSelection alone does not call the selection listener until a later layout pass, so the
     * listener is called directly to make the screen react at once. The position is passed as the
     * id as well.
     */
    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    @Test
    public void aDistrictAndCityNarrowTheCustomersAndPickingOneFillsItsJars() {
        click(jar, R.id.ac_ib_customer_route);
        View route = popup();
        Spinner district = route.findViewById(R.id.ac_sp_customer_district);
        assertEquals("Dhaka", district.getItemAtPosition(1));
        // Choosing a district fills the city spinner, so the city loop runs only after this call.
        choose(district, 1);
        Spinner city = route.findViewById(R.id.ac_sp_customer_city);
        // Cities are matched by text, not by index; every matching entry is chosen in turn.
        for (int i = 0; i < city.getCount(); i++) {
            if ("Mirpur".equals(city.getItemAtPosition(i))) choose(city, i);
        }
        click(route.findViewById(R.id.ac_btn_create_route));

        click(jar, R.id.ac_tv_search_customer);
        ListView customers = popup().findViewById(R.id.list_view_search);
        // The customer search is asynchronous, so the test waits until the route's two customers
        // are listed.
        TestSupport.waitFor(() -> customers.getAdapter().getCount() == 2);
        assertEquals("Habib Rahman", ((PosCustomer) customers.getAdapter().getItem(0)).getFull_name());
        // Picking a customer fills its jar counts, the return choices and the selected product.
        customers.performItemClick(null, 0, 0);
        assertEquals("Habib Rahman", text(jar, R.id.ac_tv_search_customer));
        assertEquals("1", text(jar, R.id.ac_tv_cap_1));
        assertEquals(3, ((Spinner) jar.findViewById(R.id.ac_sp_return)).getCount());
        assertEquals("Mineral Water 20L", ((PosProduct) ((Spinner) jar.findViewById(R.id.ac_sp_products)).getSelectedItem()).getProduct_name());
    }

    @Test
    public void aCustomerIsAddedWithAnElevenDigitMobileThatIsNotTakenYet() {
        click(jar, R.id.ac_ib_add_customer);
        View add = popup();
        ((EditText) add.findViewById(R.id.customer_name_pop_edit)).setText("Nadia Water Point");
        EditText phone = add.findViewById(R.id.customer_phone_pop_edit);
        phone.setText("0179988");
        click(add.findViewById(R.id.customer_submit_pop));
        // A number shorter than 11 characters is refused when submitted.
        assertEquals("Mobile Number Should be in 11 characters", ShadowToast.getTextOfLatestToast());

        phone.setText("01711223344");
        // A number that is already taken is flagged as soon as the text is set, with no submit,
        // and the submit button is disabled.
        assertEquals("Mobile Number Already Exist", ShadowToast.getTextOfLatestToast());
        assertFalse(add.findViewById(R.id.customer_submit_pop).isEnabled());

        // Entering an unused number makes submitting possible again.
        phone.setText("01799887766");
        ((EditText) add.findViewById(R.id.customer_name_pop_edit)).setText("Nadia Water Point");
        click(add.findViewById(R.id.customer_submit_pop));
        // The new customer is saved locally and shown as "phone (name)" in the search field.
        DBInitialization db = new DBInitialization(jar, null, null, 1);
        assertEquals("Nadia Water Point", PosCustomer.select(db, "phone='01799887766'").get(0).getFull_name());
        assertEquals("01799887766 (Nadia Water Point)", text(jar, R.id.ac_tv_search_customer));
    }
}
