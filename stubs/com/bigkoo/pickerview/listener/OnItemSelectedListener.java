// Stand-in for the pickerview library: told the index a WheelView settled on after the user turned it.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
