/*
 * Builds a two-tab screen. A ViewPager gets its pages from TabAdapter, and a TabLayout bound to it
 * takes its labels from TITLES and switches pages on tap. The layout must be inflated before the
 * views are looked up, and the adapter must be attached before setupWithViewPager so the tabs can
 * be built from it.
 */
package com.valdeza.salim.quickmasretail.Module.parking.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valdeza.salim.quickmasretail.Module.parking.fragments.ParkingEntryFragment;
import com.valdeza.salim.quickmasretail.Module.parking.fragments.ParkingExitFragment;
import com.valdeza.salim.quickmasretail.R;

/**
 * The parking desk: the entry and the exit fragments as two tabs.
 */
public class ParkingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    private static class TabAdapter extends FragmentPagerAdapter {
        /**
         * Index 0 must be the entry page and index 1 the exit page, matching getItem. The tab
         * count is this array's length, so a third title without a new branch in getItem would
         * show the exit fragment again.
         */
        private static final String[] TITLES = {"Entry", "Exit"};

        TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return position == 0 ? ParkingEntryFragment.getInstance() : ParkingExitFragment.getInstance();
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
