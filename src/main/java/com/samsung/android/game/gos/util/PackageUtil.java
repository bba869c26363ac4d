/*
 * Package queries and actions through PackageManager and ActivityManager. It checks whether a
 * package has a launcher entry and whether it demands the VR high-performance feature, and it
 * force-stops a list of packages.
 */
package com.samsung.android.game.gos.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

public class PackageUtil {
    private static final String LOG_TAG = "GOS:PackageUtil";

    public static boolean hasLaunchIntent(Context context, String packageName) {
        // A null launch intent means the package has no launcher activity or is not installed.
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * False for a null list or when stopping a package throws; packages after a failed one are
     * not stopped.
     */
    public static boolean forceStopPackages(Context context, List<String> packageNames) {
        if (packageNames == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            for (String packageName : packageNames) {
                am.forceStopPackage(packageName);
                Log.d(LOG_TAG, "forceStopPackages(), stopped: " + packageName);
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "forceStopPackages(), " + e);
            return false;
        }
        return true;
    }

    /**
     * True when the package's manifest requires the high-performance VR mode feature; false if
     * it is not installed.
     */
    public static boolean isVrApp(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // GET_CONFIGURATIONS is the flag that fills reqFeatures; without it the list would be
            // left null.
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(LOG_TAG, "isVrApp(), not installed: " + packageName);
            return false;
        }
        // reqFeatures is null when the manifest declares no required features.
        if (packageInfo.reqFeatures != null) {
            for (FeatureInfo featureInfo : packageInfo.reqFeatures) {
                if (PackageManager.FEATURE_VR_MODE_HIGH_PERFORMANCE.equals(featureInfo.name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
