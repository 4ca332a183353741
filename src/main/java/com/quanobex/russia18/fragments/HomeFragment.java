/*
 * Picks one of two screens when its view is created. If the stored opening ceremony time has
 * passed, it shows a three-tab ViewPager of recent matches, next matches and the knockout tree.
 * Otherwise it puts a CountdownFragment into R.id.container, reusing the one tagged "coming" if
 * the FragmentManager still holds it. Tabs and pages are linked both ways: swiping a page moves
 * the tab indicator, and tapping a tab moves the pager.
 */
package com.quanobex.russia18.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanobex.russia18.R;
import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.adapter.FragmentListPagerAdapter;
import com.quanobex.russia18.util.AppPreferences;

import java.util.List;
import java.util.Vector;

public class HomeFragment extends Fragment {

    private ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private CountdownFragment comingFragment;
    View rootView;
    Context context;
    public HomeFragment(){

    }

    public HomeFragment(Context context){
        this.context = context;
    }
    private void setUpTabListener() {
        // This listener makes swipes update the selected tab, and the tab listener below handles
        // the reverse direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The stored value is in seconds, so the current time is also reduced to seconds before
     * subtracting. A delta of exactly zero counts as over. An exception while reading the
     * preference returns false, which shows the countdown.
     */
    private boolean isCountdownOver() {
        try {
            Long openingTimeInSeconds = Long.valueOf(AppPreferences.getInstance(getContext()).getOpeningCeremonyTime());
            Long currentSeconds = System.currentTimeMillis() / 1000;
            Long delta = openingTimeInSeconds - currentSeconds;
            if (delta <= 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void addTabs() {
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_recent_matches)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_next_matches)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_tree_map)));
        // The tab order must match the page order in setUpPager, because a tab's position is used
        // directly as the pager index.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }


    private void bindViews(View layout) {

        LinearLayout layout_adView = (LinearLayout)layout.findViewById(R.id.layout_adView);
        tabLayout = (TabLayout)layout.findViewById(R.id.tab_layout_home);
        viewPager = (ViewPager)layout.findViewById(R.id.pager_home);
        addTabs();
        setUpPager();

    }

    private void setUpPager() {
        List<Fragment> views = new Vector<>();
        Fragment recentMatchesFragment = new RecentMatchesFragment();
        Fragment nextMatchesFragment = new NextMatchesFragment();
        Fragment treeMapFragment = new KnockoutFragment();

        views.add(recentMatchesFragment);
        views.add(nextMatchesFragment);
        views.add(treeMapFragment);

        // The child fragment manager makes the three page fragments belong to this fragment
        // instead of the activity.
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), views);
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frm_home, container, false);

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setToolbarTitle(getResources().getStringArray(R.array.menu)[0]);


        // bindViews must run first, because setUpTabListener uses the tabLayout and viewPager it
        // assigns.
        if (isCountdownOver()) {
            bindViews(rootView);
            setUpTabListener();
        } else {
            // This replaces whatever R.id.container holds, which is where the drawer puts this
            // fragment, so the countdown takes its place.
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
           // Reusing the fragment found under the "coming" tag avoids creating a second countdown.
           if (fm.findFragmentByTag("coming") != null) {
                comingFragment = (CountdownFragment) fm.findFragmentByTag("coming");
                ft.replace(R.id.container, comingFragment);
            } else {
                comingFragment = new CountdownFragment();
                ft.replace(R.id.container,comingFragment,"coming" );
            }
            ft.commit();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
