// Stand-in for the PullToRefreshSwipeMenuListView library's SwipeMenuCreator (not served): fills the swipe menu of a row.
package edu.swu.ptrswipe.library.swipemenu.interfaces;

import edu.swu.ptrswipe.library.swipemenu.bean.SwipeMenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
