// Stand-in for the JPush client's CustomPushNotificationBuilder (cn.jpush, not served): a notification layout setting, unused since no push arrives.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

    public int layoutIconDrawable;
    public String developerArg0;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
    }
}
