/*
 * Shifts thermal thresholds when an app comes to the foreground and resets them when it leaves,
 * through one lazily created singleton that all callers share.
 */
package com.samsung.android.game.gos.controller;

import android.content.Context;
import android.util.Log;

import com.samsung.android.game.ThermalShiftHost;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;

/**
 * Shifts the device's thermal thresholds while a game is in the foreground: the game's own shift,
 * else the global one. -1000 means unset.
 */
class TemperatureReactor implements IForegroundAppEventReactor {
    private static final String LOG_TAG = "GOS:TemperatureReactor";
    private static final int SHIFT_UNSET = -1000;

    private static TemperatureReactor instance = null;

    private TemperatureReactor() {
    }

    static synchronized TemperatureReactor getInstance() {
        if (instance == null) {
            instance = new TemperatureReactor();
        }

        return instance;
    }

    @Override
    public void onResume(Context context, String pkgName, Boolean isCreate) {
        // Starts unset so that a package with no stored data falls through to the global value.
        int shift = SHIFT_UNSET;
        PkgData pkgData = PackageDAO.getInstance().getPkgData(pkgName);
        if (pkgData != null) {
            shift = pkgData.getShiftTemperature();
        }
        // For example, a package shift of -1000 with a global shift of 3 gives 3, while a package
        // shift of 5 is used whatever the global value is.
        if (shift == SHIFT_UNSET) {
            shift = GlobalDAO.getInstance().getShiftTemperature();
        }
        Log.d(LOG_TAG, "onResume. [" + pkgName + "], shift: " + shift);

        // When both values are unset, nothing is sent and the thresholds stay as they were.
        if (shift != SHIFT_UNSET) {
            ThermalShiftHost.setShiftTemperature(shift);
        }
    }

    @Override
    public void onPause(Context context, String pkgName) {
        Log.d(LOG_TAG, "onPause. [" + pkgName + "]");
        // Resets on every pause, even when onResume sent no shift.
        ThermalShiftHost.resetShiftTemperature();
    }
}
