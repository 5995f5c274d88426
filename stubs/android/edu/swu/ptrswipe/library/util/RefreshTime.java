// Stand-in for the PullToRefreshSwipeMenuListView library's RefreshTime (not served): the time text shown under the refresh header.
package edu.swu.ptrswipe.library.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RefreshTime {

    private RefreshTime() {
    }

    /**
     * Asked for when a refresh ends, so the refresh time is now.
     */
    public static String getRefreshTime(Context context) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}
