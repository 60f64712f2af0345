/*
 * Draws the dashboard from the local tables first, so it appears even offline. When a network is
 * available it posts the user's credentials, rewrites the tables from the answer and draws again.
 * Taps on grid items go to onMenuClick, which either passes the menu's sub-menus to
 * SubMenuActivity or opens the menu's link through CallBack. Footer taps go straight through
 * CallBack. The public static methods are the link targets: each starts one screen, and posSale
 * and stockReceive also set the extras or the shared Common state that their screens read.
 */
package com.valdeza.salim.quickmasretail.Module.Dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.BaseActivity;
import com.valdeza.salim.quickmasretail.Model.System.DashboardDataRes;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Module.AddProductRetail.PaymentPaid.PettyExpenseActivity;
import com.valdeza.salim.quickmasretail.Module.AddProductRetail.ProductListActivity;
import com.valdeza.salim.quickmasretail.Module.Dashboard.FooterActivity.Settings.Settings;
import com.valdeza.salim.quickmasretail.Module.DataSync.AssignmentList.AssignmentLists;
import com.valdeza.salim.quickmasretail.Module.Exchange.InvoiceList;
import com.valdeza.salim.quickmasretail.Module.Loading.Loading;
import com.valdeza.salim.quickmasretail.Module.POS.POSInvoiceList.POSInvoiceList;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.Module.POS.automation.KitchenActivity;
import com.valdeza.salim.quickmasretail.Module.POS.history.PosSaleInvoiceHistoryActivity;
import com.valdeza.salim.quickmasretail.Module.POS.jarInvoice.JarInvoiceMonthlyActivity;
import com.valdeza.salim.quickmasretail.Module.POS.jarInvoice.JarInvoiceOneTimeActivity;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.BankingActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMList.CrmList;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.CrmSale;
import com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSale.GiftSale;
import com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSaleList.FreeProductSaleList;
import com.valdeza.salim.quickmasretail.Module.RTM.MI.MIList.MiList;
import com.valdeza.salim.quickmasretail.Module.RTM.MI.MISale.MiSale;
import com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMList.POSMList;
import com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMSale.PosmProductSelect;
import com.valdeza.salim.quickmasretail.Module.RTM.free.ProductFreeActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.free.freeList.FreeListActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.outletStock.OutletStockUpdateActivity;
import com.valdeza.salim.quickmasretail.Module.StockTransfer.NewStockTransfer.NewStockTransfer;
import com.valdeza.salim.quickmasretail.Module.customerSupplier.customerReceivable.CustomerReceivableActivity;
import com.valdeza.salim.quickmasretail.Module.customerSupplier.supplierPayable.SupplierPayableActivity;
import com.valdeza.salim.quickmasretail.Module.order.SalesOrderActivity;
import com.valdeza.salim.quickmasretail.Module.order.ViewOrderActivity;
import com.valdeza.salim.quickmasretail.Module.parking.view.ParkingActivity;
import com.valdeza.salim.quickmasretail.Module.parking.view.ParkingExitActivity;
import com.valdeza.salim.quickmasretail.Module.parking.view.ParkingExitHistoryActivity;
import com.valdeza.salim.quickmasretail.Module.salesUpdate.SalesUpdateActivity;
import com.valdeza.salim.quickmasretail.Module.support.SupportActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.MenuNameLink;
import com.valdeza.salim.quickmasretail.Utility.CallBack;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;
import com.valdeza.salim.quickmasretail.utils.KeyConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The dashboard: the menu grid, the footer row and the logo, all from the local tables, which are
 * refreshed from the server when online. A menu with sub-menus opens them; any other menu is
 * opened through CallBack, which calls one of the public static link methods below.
 */
public class MainActivity extends BaseActivity {

    /**
     * Created in onCreate before showMenus runs, because showMenus fills it through setResult; the
     * refresh callback reuses the same adapter to redraw.
     */
    private DashboardAdapter dashboardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // The listener receives a plain item, cast here to DashboardMenu; the shown code only ever
        // gives the adapter DashboardMenu rows from showMenus.
        dashboardAdapter = new DashboardAdapter(this, item -> onMenuClick((DashboardMenu) item));
        RecyclerView recyclerView = findViewById(R.id.rv_dashboard);
        // Three columns: for example, seven menus fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(dashboardAdapter);
        // Stored rows are drawn before any request, so the grid is not blank while the server
        // answer is pending or the device is offline.
        showMenus();

        if (NetworkConfiguration.isNetworkAvailable(this)) refreshMenus();
    }

    /**
     * Reads three categories of the same dashboard table: 'menu' rows fill the grid, 'footer' rows
     * become inflated buttons, and the first 'logo' row supplies the header image. It runs once
     * from onCreate and again after each successful refresh.
     */
    private void showMenus() {
        dashboardAdapter.setResult(DashboardMenu.select(dbInitialization, "category='menu'"));

        LinearLayout footerHolder = findViewById(R.id.footer_holder);
        // Without this, each refresh would append a second copy of every footer button.
        footerHolder.removeAllViews();
        for (DashboardMenu footer : DashboardMenu.select(dbInitialization, "category='footer'")) {
            // Inflated with the holder as parent, so it gets the holder's layout params, but not
            // attached; addView below attaches it once.
            ViewGroup item = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dashboard_footer_iteam, footerHolder, false);
            TextView text = item.findViewById(R.id.text);
            text.setTypeface(FontSettings.getFont(this));
            text.setText(footer.getText());
            ((ImageView) item.findViewById(R.id.image)).setImageBitmap(FileManagerSetting.getImageFromFile(footer.getImage(), this));
            // The link is computed once per footer, outside the listener, and the lambda captures
            // it together with this footer, so each button keeps its own target.
            String link = new MenuNameLink(footer.getText(), footer.getVarname()).getLink();
            // The footer's id goes to CallBack as a string and reaches the chosen link method as
            // its id parameter.
            item.findViewById(R.id.layout_holder).setOnClickListener(v -> new CallBack("Module.Dashboard.MainActivity", link).call(String.valueOf(footer.getId()), this));
            footerHolder.addView(item);
        }

        // With no logo row the layout's own image stays; with several logo rows only the first is
        // used.
        ArrayList<DashboardMenu> logo = DashboardMenu.select(dbInitialization, "category='logo'");
        if (logo.size() > 0) {
            ((ImageView) findViewById(R.id.homepage_app_logo)).setImageBitmap(FileManagerSetting.getImageFromFile(logo.get(0).getImage(), this));
        }
    }

    /**
     * Replaces the menus, sub-menus and text strings with the server's, then shows them again.
     */
    private void refreshMenus() {
        // userInitialization and dbInitialization are inherited, not declared here; these four
        // values are the whole request body.
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userInitialization.getUser_name());
        params.put("password", userInitialization.getPassword());
        params.put("company", userInitialization.getCompany_id());
        params.put("dbName", userInitialization.getDbName());
        // The answer arrives later on a callback; until then the stored menus stay on screen.
        HttpRequest.POST(this, ApiUrl.API_DASHBOARD_DATA, params, new HttpResponse() {
            @Override
            public void onSuccess(String body) {
                DashboardDataRes res = new Gson().fromJson(body, DashboardDataRes.class);
                // Gson returns null for an empty body; that case and any code other than 200 leave
                // the stored menus untouched.
                if (res == null || res.getResponseCode() != KeyConstant.CODE_200) return;
                // Old rows are deleted only after a valid answer, so a failed request never
                // empties the dashboard. Menus and sub-menus are replaced wholesale, while text
                // strings are only inserted, with no prior delete.
                dbInitialization.deleteAllData("dashImg");
                for (DashboardMenu menu : res.getData()) menu.insert(dbInitialization);
                dbInitialization.deleteAllData("dashboard_sub_menu");
                for (DashboardSubMenu subMenu : res.getSubMenu()) subMenu.insert(dbInitialization);
                for (TextString textString : res.getTextString()) textString.insert(dbInitialization);
                // Redraws from the rewritten tables rather than from res, so the screen shows what
                // is stored.
                showMenus();
            }

            // A failed request shows nothing, and the menus already drawn stay.
            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Sub-menus are found by menu_id. For example, a menu with id 5 that has two sub-menu rows
     * opens SubMenuActivity listing both; a menu with none is opened directly through its link.
     */
    private void onMenuClick(DashboardMenu menu) {
        ArrayList<MenuNameLink> subMenuList = new ArrayList<>();
        for (DashboardSubMenu subMenu : DashboardSubMenu.select(dbInitialization, "menu_id=" + menu.getId())) {
            subMenuList.add(new MenuNameLink(subMenu.getId(), subMenu.getText(), subMenu.getVarname(), subMenu.getColor(), subMenu.getImage()));
        }
        if (subMenuList.isEmpty()) {
            new CallBack("Module.Dashboard.MainActivity", new MenuNameLink(menu.getText(), menu.getVarname()).getLink()).call(String.valueOf(menu.getId()), this);
        } else {
            Bundle bundle = new Bundle();
            // SubMenuActivity has to read the list under this same key.
            bundle.putSerializable("dashboard_sub_menu_list", subMenuList);
            Apps.redirect(this, SubMenuActivity.class, false, bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the app's exit dialog instead of closing the dashboard; super is not called,
        // so the default back handling never runs here.
        Apps.displayAppsExistDialog(this);
    }

    // Menu links, called through CallBack with the menu's id.

    public static void home(String id, Context context) {
        open(context, MainActivity.class);
    }

    public static void account(String id, Context context) {
        open(context, AccountActivity.class);
    }

    public static void settings(String id, Context context) {
        open(context, Settings.class);
    }

    public static void posSaleByCode(String id, Context context) {
        // The two POS sale links differ only in pos_by, "code" here and "img" in the next method.
        posSale(context, "code");
    }

    public static void posSaleByImage(String id, Context context) {
        posSale(context, "img");
    }

    public static void posHistory(String id, Context context) {
        open(context, PosSaleInvoiceHistoryActivity.class);
    }

    public static void posExchange(String id, Context context) {
        open(context, InvoiceList.class);
    }

    public static void posInvoiceList(String id, Context context) {
        open(context, POSInvoiceList.class);
    }

    public static void posKitchen(String id, Context context) {
        open(context, KitchenActivity.class);
    }

    public static void posJarOneTime(String id, Context context) {
        open(context, JarInvoiceOneTimeActivity.class);
    }

    public static void posJarMonthly(String id, Context context) {
        open(context, JarInvoiceMonthlyActivity.class);
    }

    /**
     * The stock: the STOCK_TRANSFER sync first, which then opens StockActivity.
     */
    public static void stockReceive(String id, Context context) {
        // Both statics have to be set before Loading starts. Loading reads getDataSync in onCreate
        // to choose stockSync, and its stockRoute reads getReceiveRoute to pick StockActivity over
        // the sale history.
        Common.setReceiveRoute("StockActivity");
        Common.setDataSync("STOCK_TRANSFER");
        context.startActivity(new Intent(context, Loading.class).putExtra("stock_transfer_data_sync", true));
    }

    public static void stockNewTransfer(String id, Context context) {
        open(context, NewStockTransfer.class);
    }

    public static void rtmMiSale(String id, Context context) {
        open(context, MiSale.class);
    }

    public static void rtmMiList(String id, Context context) {
        open(context, MiList.class);
    }

    public static void rtmCrmSale(String id, Context context) {
        open(context, CrmSale.class);
    }

    public static void rtmCrmList(String id, Context context) {
        open(context, CrmList.class);
    }

    public static void rtmPosmSale(String id, Context context) {
        open(context, PosmProductSelect.class);
    }

    public static void rtmPosmList(String id, Context context) {
        open(context, POSMList.class);
    }

    public static void rtmGiftSale(String id, Context context) {
        open(context, GiftSale.class);
    }

    public static void rtmGiftList(String id, Context context) {
        open(context, FreeProductSaleList.class);
    }

    public static void rtmFreeSale(String id, Context context) {
        open(context, ProductFreeActivity.class);
    }

    public static void rtmFreeList(String id, Context context) {
        open(context, FreeListActivity.class);
    }

    public static void rtmOutletStock(String id, Context context) {
        open(context, OutletStockUpdateActivity.class);
    }

    public static void parkingEntry(String id, Context context) {
        open(context, ParkingActivity.class);
    }

    public static void parkingExit(String id, Context context) {
        open(context, ParkingExitActivity.class);
    }

    public static void parkingExitHistory(String id, Context context) {
        open(context, ParkingExitHistoryActivity.class);
    }

    public static void banking(String id, Context context) {
        open(context, BankingActivity.class);
    }

    public static void customerReceivable(String id, Context context) {
        open(context, CustomerReceivableActivity.class);
    }

    public static void supplierPayable(String id, Context context) {
        open(context, SupplierPayableActivity.class);
    }

    public static void pettyExpense(String id, Context context) {
        open(context, PettyExpenseActivity.class);
    }

    public static void salesOrders(String id, Context context) {
        open(context, SalesOrderActivity.class);
    }

    public static void onlineOrders(String id, Context context) {
        open(context, ViewOrderActivity.class);
    }

    public static void salesUpdate(String id, Context context) {
        open(context, SalesUpdateActivity.class);
    }

    public static void productPublish(String id, Context context) {
        open(context, ProductListActivity.class);
    }

    public static void support(String id, Context context) {
        open(context, SupportActivity.class);
    }

    public static void rtmSync(String id, Context context) {
        open(context, AssignmentLists.class);
    }

    /**
     * Shared by both POS sale links. The activity_status and id extras are fixed to an empty
     * string and "0"; only pos_by varies.
     */
    private static void posSale(Context context, String posBy) {
        Intent intent = new Intent(context, PosSelectProduct.class);
        intent.putExtra("activity_status", "");
        intent.putExtra("id", "0");
        intent.putExtra("pos_by", posBy);
        context.startActivity(intent);
    }

    /**
     * Every plain link ends here: an explicit intent to the screen, with no extras or flags.
     */
    private static void open(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen));
    }
}
