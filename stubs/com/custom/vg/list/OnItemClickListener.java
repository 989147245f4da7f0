// Stand-in for the CustomListView library: told which item of a CustomListView was tapped.
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, int position, long id);
}
