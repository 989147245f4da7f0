/*
 * A pager adapter whose pages are the fragments passed in, handed to the base class once at
 * construction.
 */
package com.lorvito.doctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 以给定的 Fragment 列表为页的 MyFragmentPagerAdapter
 */
public class MyPagerAdapter extends MyFragmentPagerAdapter {

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        addAll(fragments);
    }
}
