// Stand-in for the PullToRefreshSwipeMenuListView library's OnMenuItemClickListener (not served): a swipe menu button was tapped.
package edu.swu.ptrswipe.library.swipemenu.interfaces;

import edu.swu.ptrswipe.library.swipemenu.bean.SwipeMenu;

public interface OnMenuItemClickListener {
    /**
     * position is the row's index in the adapter, index the button's index in the menu.
     */
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
