package com.samsung.android.game.gos.feature.touchboost;

import android.util.Log;

import com.samsung.android.game.gos.data.PkgData;

/**
 * Touch boost. No boost mechanism exists, so the hooks only log.
 */
public class TouchBoost {
    private static final String LOG_TAG = "GOS:TouchBoost";

    private static TouchBoost mInstance = new TouchBoost();

    private TouchBoost() {
    }

    public static TouchBoost getInstance() {
        return mInstance;
    }

    public void onResume(PkgData pkgData) {
        Log.d(LOG_TAG, "onResume(), " + pkgData.getPackageName());
    }

    public void onPause(PkgData pkgData) {
        Log.d(LOG_TAG, "onPause(), " + pkgData.getPackageName());
    }

    public void restoreDefault() {
        Log.d(LOG_TAG, "restoreDefault()");
    }

    /**
     * No command exists, so this is always null.
     */
    public String getTouchBoostCommand(PkgData pkgData) {
        return null;
    }
}
