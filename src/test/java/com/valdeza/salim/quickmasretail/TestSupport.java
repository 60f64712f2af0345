package com.valdeza.salim.quickmasretail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.DataSync.DataDownload.Dataloading;
import com.valdeza.salim.quickmasretail.Module.Exchange.ExchangeProductSelection;
import com.valdeza.salim.quickmasretail.Module.Loading.Loading;
import com.valdeza.salim.quickmasretail.Module.POS.POSInvoiceList.POSInvoiceList;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.Module.POS.adapter.SearchOption;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosSaleInvoiceHistoryActivity;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.utils.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in server, to which the app's plain HTTP is pointed as the start
 * command does, and the main looper.
 */
public final class TestSupport {

    public static final String BASE_PATH = "http://pos-server.example/api-pos8/";

    private TestSupport() {
    }

    /**
     * Starts a fresh server and stores the base path that Splash would store, since ApiUrl and
     * ApiSettings read it once when first loaded.
     */
    public static StubServer start() {
        StubServer server = StubServer.start(0);
        proxyTo(server.getPort());
        PreferencesManager prefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("base_path", BASE_PATH);
        prefs.putString("img_path", "http://pos-server.example/images/");
        return server;
    }

    /**
     * Checks that each of the scripts was called with the password, and never in its address.
     */
    public static void assertPasswordOnlyInBody(StubServer server, String password, String... scripts) {
        for (String script : scripts) {
            boolean called = false;
            for (Map.Entry<String, Map<String, String>> request : server.requests()) {
                if (!request.getKey().contains("/" + script + "?")) continue;
                called = true;
                assertFalse(request.getKey(), request.getKey().contains("password="));
                assertEquals(request.getKey(), password, request.getValue().get("password"));
            }
            assertTrue(script + " was not called", called);
        }
    }

    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * The state a right sign-in leaves behind (the User row and the prefs), for the jobs behind
     * the licence gate.
     */
    public static User signIn(boolean userAds, boolean cashPermission) {
        return signIn(userAds, cashPermission, "{user_name:'cashier1', password:'pass123', company_id:'C100', dbName:'shop_c100',"
                + " selected_pos:'POS-1', selected_location:'Dhanmondi Outlet', storeId:'1',"
                + " loggedUserName:'Rahim Uddin', cash_cu_balance:100}");
    }

    /**
     * The same for the restaurant's waiter (an FnB user).
     */
    public static User signInWaiter() {
        return signIn(false, false, "{user_name:'waiter2', password:'pass456', company_id:'C100', dbName:'shop_c100',"
                + " selected_pos:'POS-2', selected_location:'Gulshan Kitchen', storeId:'2', userType:'FnB',"
                + " loggedUserName:'Karim Mia'}");
    }

    private static User signIn(boolean userAds, boolean cashPermission, String profile) {
        DBInitialization db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
        new Gson().fromJson(profile, User.class).insert(db);
        PreferencesManager prefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setSignIn(true);
        prefs.putString("user_ads", userAds ? "1" : "0");
        prefs.putBoolean("cash_permission", cashPermission);
        return new User().select(db, "1=1");
    }

    /**
     * Runs Loading for a sync (as the screens hand over to it) until it moves on; returns the
     * screen it went on to.
     */
    public static String sync(String dataSync) {
        Common.setDataSync(dataSync);
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        waitFor(loading::isFinishing);
        return next(loading);
    }

    /**
     * Receives the signed-in user's route assignment (products, outlets, texts) as Dataloading
     * does.
     */
    public static void receiveAssignment() {
        Dataloading loading = Robolectric.buildActivity(Dataloading.class).setup().get();
        waitFor(loading::isFinishing);
        next(loading);
    }

    /**
     * Taps a route product of a select screen's grid and adds it through its popup with a comment
     * and its first description ticked (or as given); returns the popup.
     */
    public static View addRouteLine(Activity select, int position, String comment, boolean tick) {
        return addRouteLine(select, position, comment, tick, 0);
    }

    /**
     * The same, with the quantity raised by plus as often as given (the popups with a quantity).
     */
    public static View addRouteLine(Activity select, int position, String comment, boolean tick, int more) {
        RecyclerView grid = select.findViewById(R.id.rv_product_selection);
        shadowOf(Looper.getMainLooper()).idle();
        click(grid.findViewHolderForAdapterPosition(position).itemView);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < more; i++) click(popup.findViewById(R.id.plus));
        ((TextView) popup.findViewById(R.id.comment)).setText(comment);
        if (tick) click(((ViewGroup) popup.findViewById(R.id.description_holder)).getChildAt(0));
        click(popup.findViewById(R.id.add));
        return popup;
    }

    /**
     * The skus that a select screen's grid lists, in order.
     */
    public static List<String> routeSkus(Activity select) {
        RecyclerView grid = select.findViewById(R.id.rv_product_selection);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> skus = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            skus.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_product_name)).getText().toString());
        }
        return skus;
    }

    /**
     * Picks the outlet at a position of a select screen's spinner (1 = the first outlet).
     */
    public static void chooseOutlet(Activity select, int position) {
        Spinner outlets = select.findViewById(R.id.sell_dashboardSpinner);
        outlets.setSelection(position);
        outlets.getOnItemSelectedListener().onItemSelected(outlets, null, position, position);
    }

    /**
     * A POS sale through the sale screen, opened by code as the history's button opens it: the
     * products by their codes (one each time named), paid in cash and saved without printing.
     */
    public static PosInvoiceHead sale(String... codes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosSelectProduct.class).putExtra("pos_by", "code");
        PosSelectProduct sale = Robolectric.buildActivity(PosSelectProduct.class, intent).setup().get();
        for (String code : codes) pick(sale, code);
        pay(sale, R.id.make_payment_print_later);
        next(sale);
        DBInitialization db = new DBInitialization(sale, null, null, 1);
        return PosInvoiceHead.select(db, "id=" + db.getMax("pos_invoice_head", "id", "1=1")).get(0);
    }

    /**
     * Exchanges one of the first line of a server invoice, found by its order number in the online
     * history, for a product by its code, paid in cash and saved without printing.
     */
    public static void exchangeOnline(String orderNumber, String code) {
        ExchangeProductSelection exchange = Robolectric.buildActivity(ExchangeProductSelection.class, fromHistory(orderNumber, R.id.btn_exchange)).setup().get();
        ListView lines = exchange.findViewById(R.id.product_list);
        waitFor(() -> lines.getAdapter() != null);
        Spinner spinner = lines.getAdapter().getView(0, null, lines).findViewById(R.id.exchange_quantity);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        click(exchange, R.id.btn_void_product);
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        PosSelectProduct sale = Robolectric.buildActivity(PosSelectProduct.class, shadowOf(exchange).getNextStartedActivity()).setup().get();
        pick(sale, code);
        pay(sale, R.id.make_payment_print_later);
    }

    /**
     * Searches the Sales History for an order number and presses a button of its first row's
     * popup; returns the screen that the button opens.
     */
    public static Intent fromHistory(String orderNumber, int button) {
        PosSaleInvoiceHistoryActivity history = Robolectric.buildActivity(PosSaleInvoiceHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.lv_pos_invoice);
        waitFor(() -> list.getAdapter() != null);
        ((EditText) history.findViewById(R.id.et_invoice_search_box)).setText(orderNumber);
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.layout_holder));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button));
        return shadowOf(history).getNextStartedActivity();
    }

    /**
     * The Invoice List's Sync: uploads the unsynced sales and waits until the list hands over to
     * the POS sync; returns the list.
     */
    public static POSInvoiceList upload() {
        POSInvoiceList list = Robolectric.buildActivity(POSInvoiceList.class).setup().get();
        click(list, R.id.tv_pos_invoice_list_sync);
        waitFor(list::isFinishing);
        return list;
    }

    /**
     * Picks a product in the sale screen's search by its code.
     */
    public static void pick(PosSelectProduct sale, String code) {
        AutoCompleteTextView search = sale.findViewById(R.id.ac_tv_product_search);
        ListAdapter options = search.getAdapter();
        for (int i = 0; i < options.getCount(); i++) {
            if (((SearchOption) options.getItem(i)).getUniqueOption().equals(code)) {
                search.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        }
        throw new AssertionError("no product " + code);
    }

    /**
     * Opens the sale screen's payment popup and presses one of its buttons; returns the popup.
     */
    public static Dialog pay(PosSelectProduct sale, int button) {
        click(sale, R.id.btn_payment);
        Dialog payment = ShadowDialog.getLatestDialog();
        click(payment.findViewById(button));
        return payment;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void offline(boolean offline) {
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).putBoolean("offline", offline);
    }

    /**
     * Runs the main looper until the condition holds; Volley answers on a worker thread and
     * delivers on the main looper.
     */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 15000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Clicks and runs the main looper, which also re-enables ButterKnife's debounced clicks.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * The class name of the next screen the activity started, or null.
     */
    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
