/*
 * CustomAdapter subclass that ignores null item click and long-click listeners. Passing null
 * therefore leaves whatever listener was registered before instead of clearing it.
 */
package com.ixdavex.bybaselib.ui.adapter;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;

public class MyCustomAdapter extends CustomAdapter {

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Returning early keeps the previously set listener.
        if (onItemClickListener == null) return;
        super.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        if (onItemLongClickListener == null) return;
        super.setOnItemLongClickListener(onItemLongClickListener);
    }
}
