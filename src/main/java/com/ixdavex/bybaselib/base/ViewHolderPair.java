package com.ixdavex.bybaselib.base;

import android.view.View;

/**
 * A view together with its holder.
 */
public class ViewHolderPair<Holder> {
    public final View view;
    public final Holder holder;

    /**
     * Both fields are final, so a pair never changes; either argument may be null.
     */
    public ViewHolderPair(View view, Holder holder) {
        this.view = view;
        this.holder = holder;
    }
}
