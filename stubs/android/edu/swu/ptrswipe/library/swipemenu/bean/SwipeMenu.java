// Stand-in for the PullToRefreshSwipeMenuListView library's SwipeMenu (not served): the buttons behind one row.
package edu.swu.ptrswipe.library.swipemenu.bean;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
