/*
 * Looks up this app's own PackageInfo through the package manager with no extra flags; if the
 * lookup throws NameNotFoundException, it logs the error and returns null.
 */
package com.solvero.ecoach.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 系统信息
 */
public class SystemUtil {

    /**
     * 本应用的包信息，取不到时为 null
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
