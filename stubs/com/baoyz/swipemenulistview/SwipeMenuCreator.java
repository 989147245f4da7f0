// Stand-in for the swipe-menu list library: fills the menu of each row (by its view type).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
