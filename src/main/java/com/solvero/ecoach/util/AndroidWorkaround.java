/*
 * Detects whether the device shows an on-screen navigation bar by reading a framework boolean
 * resource. It also keeps a view's height equal to the space between the view's top and the bottom
 * of the window's visible frame, checked again after every layout pass.
 */
package com.solvero.ecoach.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 透明状态栏下，让内容区不被底部虚拟导航栏（及软键盘）遮住
 */
public class AndroidWorkaround {

    /**
     * 设备是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // getIdentifier returns 0 when no resource of that name exists, so the id check makes the
        // answer false instead of failing on the lookup.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && rs.getBoolean(id);
    }

    /**
     * 每次布局后把内容区高度限制在可见区域底部之上
     */
    public static void assistActivity(final View content) {
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int usableHeightPrevious;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                int[] location = new int[2];
                content.getLocationOnScreen(location);
                // The view's screen top is subtracted from the visible frame's bottom, e.g. frame
                // bottom 1800 with the view starting at y=72 gives a height of 1728.
                int usableHeight = r.bottom - location[1];
                // requestLayout starts another global layout, which sees the same height and stops
                // here, so this check prevents an endless layout loop.
                if (usableHeight > 0 && usableHeight != usableHeightPrevious) {
                    ViewGroup.LayoutParams params = content.getLayoutParams();
                    params.height = usableHeight;
                    content.requestLayout();
                    usableHeightPrevious = usableHeight;
                }
            }
        });
    }
}
