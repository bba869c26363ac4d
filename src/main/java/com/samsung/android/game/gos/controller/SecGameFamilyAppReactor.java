package com.samsung.android.game.gos.controller;

import android.content.Context;
import android.util.Log;

/**
 * Foreground events of sec game family apps. They have no runtime action; their settings are applied
 * statically when their package data is set.
 */
class SecGameFamilyAppReactor implements IForegroundAppEventReactor {
    private static final String LOG_TAG = "GOS:SecGameFamilyAppReactor";

    @Override
    public void onResume(Context context, String pkgName, Boolean isCreate) {
        Log.d(LOG_TAG, "onResume. [" + pkgName + "], isCreate: " + isCreate);
    }

    @Override
    public void onPause(Context context, String pkgName) {
        Log.d(LOG_TAG, "onPause. [" + pkgName + "]");
    }
}
