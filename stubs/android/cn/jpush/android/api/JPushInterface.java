// Stand-in for the JPush client (cn.jpush, not served): the push service is a server that can't be had, so nothing registers or arrives; a test plays the service by sending the broadcasts MyReceiver listens for.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    // broadcast actions MyReceiver listens for (same names as in the manifest)
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    // extras of those broadcasts
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    // no push service to connect to
    public static void init(Context context) {
    }

    /**
     * Without the service there is no registration: "".
     */
    public static String getRegistrationID(Context context) {
        return "";
    }

    // no notifications arrive to be built
    public static void setPushNotificationBuilder(int builderId, CustomPushNotificationBuilder builder) {
    }

    // no service to bind the alias to
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
