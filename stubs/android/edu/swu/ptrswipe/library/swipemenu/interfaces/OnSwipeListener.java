// Stand-in for the PullToRefreshSwipeMenuListView library's OnSwipeListener (not served): a row swipe starts and ends.
package edu.swu.ptrswipe.library.swipemenu.interfaces;

public interface OnSwipeListener {
    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
