// Stand-in for the PullToRefreshSwipeMenuListView library's IXListViewListener (not served): pull-to-refresh and load-more callbacks.
package edu.swu.ptrswipe.library.pulltorefresh.interfaces;

public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}
