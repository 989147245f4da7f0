/*
 * Wraps CustomAdapter so that passing null as an item click or long-click listener does nothing,
 * instead of reaching the superclass setter.
 */
package com.ixdavex.bybaselib.base;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;

/**
 * CustomAdapter that ignores null item listeners.
 */
public class MyCustomAdapter extends CustomAdapter {

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Null cannot clear a listener here; whatever the superclass already holds stays in place.
        if(listener==null) return;
        super.setOnItemClickListener(listener);
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        if(listener==null) return;
        super.setOnItemLongClickListener(listener);
    }
}
