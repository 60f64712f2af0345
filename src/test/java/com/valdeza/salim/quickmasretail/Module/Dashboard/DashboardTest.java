/*
 * Robolectric tests drive the dashboard against a stub server. MainActivity fills its grid with
 * fourteen menus from the server, a menu with sub-entries starts SubMenuActivity with the list in
 * its intent, and each entry or footer button starts its own screen. With no active network the
 * grid is built from the local DashboardMenu table instead, and SubMenuActivity tints its online
 * icon from connectivity broadcasts. setUp starts a fresh server and signs in before each test,
 * and tearDown stops it.
 */
package com.valdeza.salim.quickmasretail.Module.Dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Module.Dashboard.FooterActivity.Settings.Settings;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.Module.AddProductRetail.PaymentPaid.PettyExpenseActivity;
import com.valdeza.salim.quickmasretail.Module.AddProductRetail.ProductListActivity;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.BankingActivity;
import com.valdeza.salim.quickmasretail.Module.customerSupplier.customerReceivable.CustomerReceivableActivity;
import com.valdeza.salim.quickmasretail.Module.customerSupplier.supplierPayable.SupplierPayableActivity;
import com.valdeza.salim.quickmasretail.Module.order.SalesOrderActivity;
import com.valdeza.salim.quickmasretail.Module.order.ViewOrderActivity;
import com.valdeza.salim.quickmasretail.Module.salesUpdate.SalesUpdateActivity;
import com.valdeza.salim.quickmasretail.Module.support.SupportActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.MenuNameLink;
import com.valdeza.salim.quickmasretail.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private StubServer server;
    /**
     * Handle on the app database, opened after sign-in, through which the tests read and write the
     * rows the activities use.
     */
    private DBInitialization db;

    @Before
    public void setUp() {
        server = TestSupport.start();
        TestSupport.signIn(true, true);
        db = new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only laid-out positions have a view holder, and for any other this dereferences null, so
     * callers scroll and wait first, as for position 8 and for positions 9 to 13.
     */
    private static View item(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersMenusAndOpensASubMenuThenItsScreen() {
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = dashboard.findViewById(R.id.rv_dashboard);
        // The menus arrive from the server asynchronously, so the wait covers both the count of 14
        // and position 2 being bound; waiting on the count alone could leave item(grid, 2) without
        // a holder.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 14 && grid.findViewHolderForAdapterPosition(2) != null);

        assertEquals("Settings", text(item(grid, 0), R.id.ac_tv_menu_name));
        assertEquals("Account", text(item(grid, 1), R.id.ac_tv_menu_name));
        assertEquals("POS", text(item(grid, 2), R.id.ac_tv_menu_name));
        LinearLayout footer = dashboard.findViewById(R.id.footer_holder);
        assertEquals(3, footer.getChildCount());
        assertEquals("Home", text(footer.getChildAt(0), R.id.text));
        // The memo_total_count label is read back from the local TextString table, so the sign-in
        // and download also stored screen texts, not only menus.
        assertEquals("Total", TextString.textSelectByVarname(db, "memo_total_count").getText());

        click(item(grid, 0));
        // Robolectric records started intents without launching them, so the sub-menu intent is
        // taken from the shadow and checked: the Settings menu carries two links under
        // dashboard_sub_menu_list, with Printer first.
        Intent subMenu = shadowOf(dashboard).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        ArrayList<MenuNameLink> links = (ArrayList<MenuNameLink>) subMenu.getSerializableExtra("dashboard_sub_menu_list");
        assertEquals(2, links.size());
        assertEquals("Printer", links.get(0).getName());

        // The recorded intent is fed to a new SubMenuActivity by hand, so its grid is built from
        // that same link list.
        SubMenuActivity subMenus = Robolectric.buildActivity(SubMenuActivity.class, subMenu).setup().get();
        RecyclerView subGrid = subMenus.findViewById(R.id.rv_dashboard_sub_menu);
        assertEquals("Printer", text(item(subGrid, 0), R.id.ac_tv_sub_menu_name));
        click(item(subGrid, 0));
        assertEquals(Settings.class.getName(), next(subMenus));

        // Account opens AccountActivity directly with no sub-menu, while POS goes through
        // SubMenuActivity, whose second entry starts PosSelectProduct with pos_by set to img.
        click(item(grid, 1));
        assertEquals(AccountActivity.class.getName(), next(dashboard));
        click(item(grid, 2));
        SubMenuActivity pos = Robolectric.buildActivity(SubMenuActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        click(item(pos.findViewById(R.id.rv_dashboard_sub_menu), 1));
        Intent sale = shadowOf(pos).getNextStartedActivity();
        assertEquals(PosSelectProduct.class.getName(), sale.getComponent().getClassName());
        assertEquals("img", sale.getStringExtra("pos_by"));
        // The footer's Home button starts MainActivity again.
        click(footer.getChildAt(0).findViewById(R.id.layout_holder));
        assertEquals(MainActivity.class.getName(), next(dashboard));

        // Position 8 is off screen at first; scrolling and then waiting lets item() find its
        // holder.
        grid.scrollToPosition(8);
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(8) != null);
        click(item(grid, 8));
        SubMenuActivity banking = Robolectric.buildActivity(SubMenuActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView bankingGrid = banking.findViewById(R.id.rv_dashboard_sub_menu);
        // Banking sub-menu entries 0 to 3 must open these four screens in this order.
        Class<?>[] screens = {BankingActivity.class, CustomerReceivableActivity.class, SupplierPayableActivity.class, PettyExpenseActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(item(bankingGrid, i));
            assertEquals(screens[i].getName(), next(banking));
        }
        Class<?>[] menus = {SalesOrderActivity.class, ViewOrderActivity.class, SalesUpdateActivity.class, ProductListActivity.class, SupportActivity.class};
        // Grid positions 9 to 13 open these five screens directly; the position is copied into its
        // own local because the lambda can only capture an effectively final variable.
        for (int i = 0; i < menus.length; i++) {
            grid.scrollToPosition(9 + i);
            int position = 9 + i;
            TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
            click(item(grid, position));
            assertEquals(menus[i].getName(), next(dashboard));
        }
        // The helper is given the sign-in password and the dashboard_data.php endpoint that the
        // menus came from.
        TestSupport.assertPasswordOnlyInBody(server, "pass123", "dashboard_data.php");
    }

    @Test
    public void offlineItWorksFromTheLocalMenusAndAnUnknownLinkOnlyShowsAMessage() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before MainActivity is built makes it take the offline path,
        // so the grid shows only the DashboardMenu row inserted here.
        shadowOf(manager).setActiveNetworkInfo(null);
        DashboardMenu menu = new DashboardMenu();
        menu.setId(5);
        menu.setVarname("no_such_screen");
        menu.setMenuColor("#1565C0");
        menu.setCategory("menu");
        menu.setText("Soon");
        menu.insert(db);

        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = dashboard.findViewById(R.id.rv_dashboard);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Its varname no_such_screen matches no screen, so a click only shows the Coming soon...
        // toast and starts no activity.
        click(item(grid, 0));

        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());
        assertNull(next(dashboard));
        // For this unknown name getMenuText returns the varname itself.
        assertEquals("no_such_screen", DashboardSubMenu.getMenuText(db, "no_such_screen"));
    }

    @Test
    public void subMenuShowsWhetherTheDeviceIsOnline() {
        SubMenuActivity subMenus = Robolectric.buildActivity(SubMenuActivity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) subMenus.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // The broadcast is delivered on the main looper, so idling it runs SubMenuActivity's
        // receiver before the check; the offline state then tints the static ivOnOffLine icon red
        // with SRC_ATOP.
        subMenus.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        int red = ContextCompat.getColor(subMenus, R.color.red);
        assertEquals(new PorterDuffColorFilter(red, PorterDuff.Mode.SRC_ATOP), SubMenuActivity.ivOnOffLine.getColorFilter());

        // The bottom bar's account item starts AccountActivity from the sub-menu screen as well.
        click(subMenus.findViewById(R.id.navigation_account));
        assertEquals(AccountActivity.class.getName(), next(subMenus));
    }
}
