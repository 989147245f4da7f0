/*
 * A FragmentPagerAdapter over lists passed in by the caller. The page count comes from fragments,
 * and each title is read at the same index. titles therefore needs at least as many entries as
 * fragments, or getPageTitle throws. The lists are kept by reference, so the caller's later edits
 * show up once the adapter is told to refresh.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of fragments, each under the title at the same index, for a TabLayout.
 */
public class MyTabAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public MyTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
