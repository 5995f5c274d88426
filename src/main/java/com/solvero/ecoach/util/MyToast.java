/*
 * Shows short messages through one Toast held in static fields, so later calls reuse the same
 * toast and custom view instead of stacking new toasts. The view and its text field are inflated
 * and looked up once, from the first non-null context, and reused afterwards. A message equal to
 * the last recorded one is shown again unchanged, while a different one replaces the text first.
 */
package com.solvero.ecoach.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.R;

public class MyToast {
    protected static Toast mToast = null;

    private static long oneTime = 0;
    private static long twoTime = 0;
    private static View toastview;
    private static String oldMsg;
    private static TextView textView;


    public static void showToast(Context context, String str) {

        if (context == null) {
            return;
        }
        if (toastview == null) {

            toastview = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        }
        if (textView == null) {
            textView = (TextView) toastview.findViewById(R.id.toast_txt);
        }
        if (mToast == null) {
            if (textView != null) {
                textView.setText(str);
            }
            mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(toastview);
            mToast.show();
            oneTime = System.currentTimeMillis();

        } else {
            twoTime = System.currentTimeMillis();
            // oldMsg is only written in the else branch below, so the message shown when the toast
            // is created is not recorded, and its first repeat still goes through the text-update
            // path.
            if (str.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    mToast.show();
                }
            } else {

                oldMsg = str;
                if (textView != null) {
                    textView.setText(str);
                }

                mToast.setView(toastview);
                mToast.show();
            }
        }
        oneTime = twoTime;
    }
}
