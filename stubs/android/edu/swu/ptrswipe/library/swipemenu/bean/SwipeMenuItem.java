// Stand-in for the PullToRefreshSwipeMenuListView library's SwipeMenuItem (not served): one swipe menu button (background, width, icon).
package edu.swu.ptrswipe.library.swipemenu.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private int icon;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Width in pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Drawable resource id.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }
}
