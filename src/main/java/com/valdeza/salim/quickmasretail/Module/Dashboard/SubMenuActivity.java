/*
 * Shows a two-column grid of sub-menu entries passed in through the launching intent, and hands a
 * tapped entry's link and sub-menu id to CallBack. onCreate inflates the layout, then onInit sets
 * up the bottom navigation, registers a connectivity receiver and fills the grid when extras
 * exist. The receiver registered in onInit is unregistered in onDestroy.
 */
package com.valdeza.salim.quickmasretail.Module.Dashboard;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.MenuNameLink;
import com.valdeza.salim.quickmasretail.Utility.CallBack;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.utils.InternetChangeReceiver;
import com.valdeza.salim.quickmasretail.utils.ItemsSpace;

import java.util.ArrayList;

public class SubMenuActivity extends AppCompatActivity {
    private InternetChangeReceiver internetChangeReceiver;
    private SubMenuActivity context;
    /**
     * Static, so each newly created instance overwrites it with its own logo view found in onInit.
     */
    public static AppCompatImageView ivOnOffLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_menu);
        onInit();
    }

    private void onInit() {
        ivOnOffLine = findViewById(R.id.ac_iv_logo2);
        if (ivOnOffLine.getVisibility() == View.GONE) ivOnOffLine.setVisibility(View.VISIBLE);
        // Assigned before the navigation listener and the adapter callback run, since both pass
        // this reference on.
        context = this;
        bottomNavigationView();
        onLineOffLineIndicator();
        Bundle bundle = getIntent().getExtras();
        // Without extras the grid stays empty; if the key is absent, getSerializable yields null
        // and that null is passed to setResult.
        if (bundle!=null){
            @SuppressWarnings("unchecked")
            ArrayList<MenuNameLink> dashboardSubMenuList = (ArrayList<MenuNameLink>) bundle.getSerializable("dashboard_sub_menu_list");
            dashboardSubMenu(dashboardSubMenuList);
        }
    }
    private void bottomNavigationView() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
    }

    /**
     * Only the account and home items act; any other id does nothing. Returning false leaves the
     * tapped item unmarked as selected.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_account:
                    Apps.redirect(context, AccountActivity.class, true);
                    break;

                case R.id.navigation_home:
                    Apps.redirect(context, MainActivity.class, true);
                    break;
            }
            return false;
        }
    };

    private void dashboardSubMenu(ArrayList<MenuNameLink> dashboardSubMenuList) {
        // Each tapped item is cast to MenuNameLink, and its sub-menu id is passed as a string
        // together with this activity.
        DashboardSubMenuAdapter dashboardSubMenuAdapter = new DashboardSubMenuAdapter(context, item -> {
            MenuNameLink menuNameLink = (MenuNameLink) item;
            new CallBack("Module.Dashboard.MainActivity", menuNameLink.getLink()).call(String.valueOf(menuNameLink.getSubMenuId()), context);
        });
        RecyclerView recyclerView = findViewById(R.id.rv_dashboard_sub_menu);
        // Two columns laid out vertically, so entries fill rows left to right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Spacing comes from a dimension resource already converted to pixels.
        int itemSpaceSize = getResources().getDimensionPixelSize(R.dimen._10sdp);
        recyclerView.addItemDecoration(new ItemsSpace(itemSpaceSize));
        recyclerView.setAdapter(dashboardSubMenuAdapter);
        // The list is supplied after the adapter is attached to the RecyclerView.
        dashboardSubMenuAdapter.setResult(dashboardSubMenuList);
    }
    
    public void onLineOffLineIndicator() {
        internetChangeReceiver = new InternetChangeReceiver();
        // The constructor already sets CONNECTIVITY_ACTION, so the addAction call adds the same
        // action a second time.
        final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(internetChangeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is always non-null here because onCreate runs onInit, which registers it.
        unregisterReceiver(internetChangeReceiver);
    }
}
