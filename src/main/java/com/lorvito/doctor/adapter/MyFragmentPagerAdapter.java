/*
 * Pages a ViewPager over a caller-supplied list of fragments. Each fragment is added to the
 * FragmentManager in the pager's container on first display; after that it is only shown or
 * hidden, so it keeps its state while off-screen. add, addAll, remove and clear edit the list and
 * then notify the pager. Every transaction uses commitAllowingStateLoss, so commits made after the
 * host's state is saved do not throw.
 */
package com.lorvito.doctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentPagerAdapter extends PagerAdapter {
	
	/**
	 * The list order is the page order.
	 */
	public List<Fragment> fragmentList = new ArrayList<Fragment>();
	FragmentManager manager;
	
	public MyFragmentPagerAdapter(FragmentManager fm) {
		manager = fm;
	}

	/**
	 * 添加Fragment
	 * @param fragment
	 */
	public void add(Fragment fragment) {
        fragmentList.add(fragment);
        notifyDataSetChanged();
    }
	
	/**
	 * 添加Fragment列表
	 * @param fragments
	 */
	public void addAll(List<Fragment> fragments) {
        fragmentList.addAll(fragments);
        notifyDataSetChanged();
    }

	/**
	 * 移除fragment
	 * @param position
	 */
	public void remove(int position) {
		Fragment fragment = fragmentList.get(position);
		// Only a fragment already attached is removed from the manager; one whose page was never
		// displayed was never added.
		if (fragment.isAdded()){
			FragmentTransaction ft = manager.beginTransaction();
			ft.remove(fragment);
			ft.commitAllowingStateLoss();
		}
		fragmentList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The page key is the fragment itself, as returned by instantiateItem.
		Fragment fragment = (Fragment) obj;
		return view == fragment.getView();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragmentList.get(position);
		FragmentTransaction ft = manager.beginTransaction();
		if (!fragment.isAdded()) {
			// The pager's own view id is used as the fragment container id.
			ft.add(container.getId(), fragment);
		} else {
			ft.show(fragment);
		}
		ft.commitAllowingStateLoss();
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page's own fragment is hidden: after remove or clear the position may no longer
		// index it in the list.
		Fragment fragment = (Fragment) object;
		FragmentTransaction ft = manager.beginTransaction();
		ft.hide(fragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 清除缓存的fragment
	 */
	public void clear() {
		FragmentTransaction ft = manager.beginTransaction();
		for (Fragment fragment : fragmentList) {
			if (fragment.isAdded()){
				ft.remove(fragment);
			}
		}
		ft.commitAllowingStateLoss();
		fragmentList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every object makes the pager treat all pages as changed on
		// each notifyDataSetChanged, destroying and re-instantiating them. This is how removals
		// and insertions take effect, and re-instantiation only re-shows fragments that are
		// already added.
		return POSITION_NONE;
	}
}
