// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth, not served): QQ is an outside share service, so this answers as a phone without QQ does.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * No QQ to hand the share to: the listener gets an error.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed"));
    }

    /**
     * Nothing was started for a result, so no result is ours.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    // no QQ result ever comes back
    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
