// Stand-in for the Logger library (com.orhanobut, not served): writes the message and any further arguments to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    /**
     * The app passes one text, or a tag and a text; both end up in one error line.
     */
    public static void e(String message, Object... args) {
        StringBuilder text = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            text.append(' ').append(arg);
        }
        Log.e("Logger", text.toString());
    }
}
