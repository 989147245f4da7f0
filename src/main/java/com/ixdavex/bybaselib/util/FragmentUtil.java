/*
 * Shows one of a fixed array of Fragments in a container, keeping fragments that were shown
 * before. On the first visit a fragment is added, and on later visits it is shown again. The
 * current index is the only state, and switchTo is the only method that changes it.
 */
package com.ixdavex.bybaselib.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 在一个容器里切换一组 Fragment：用过的隐藏，不重建
 */
public class FragmentUtil {

    private final Fragment[] fragments;
    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * -1 means nothing has been shown yet, so getCurFragment returns null until the first
     * switchTo.
     */
    private int index = -1;

    public FragmentUtil(Fragment[] fragments, FragmentManager fragmentManager, int containerId) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void switchTo(int index) {
        // Switching to the current index is a no-op, so no empty transaction is committed.
        if (index == this.index) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Hides rather than removes the old fragment, so its view and state survive until it is
        // shown again.
        if (this.index >= 0) {
            ft.hide(fragments[this.index]);
        }
        Fragment target = fragments[index];
        // isAdded decides between show and add; adding again would throw for a fragment that is
        // already attached.
        if (target.isAdded()) {
            ft.show(target);
        } else {
            ft.add(containerId, target);
        }
        // Allows the commit after onSaveInstanceState, where a plain commit would throw; a switch
        // made at that point can be lost on restore.
        ft.commitAllowingStateLoss();
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public Fragment getCurFragment() {
        return index < 0 ? null : fragments[index];
    }
}
