/*
 * Serves a fixed list of fragments to a pager. Page N is the fragment at index N, and the page
 * count is the size of the list.
 */
package com.quanobex.russia18.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is held by reference, so changes the caller makes to it show up here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
