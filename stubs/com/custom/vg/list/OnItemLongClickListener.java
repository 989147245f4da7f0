// Stand-in for the CustomListView library: told which item of a CustomListView was long-pressed.
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemLongClickListener {
    boolean onItemLongClick(ViewGroup parent, View view, int position, long id);
}
