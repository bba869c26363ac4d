/*
 * Registers brightness control as a runtime feature whose lifecycle callbacks do nothing. Its role
 * here is reporting a flag, a name and whether the device supports it. It counts as available only
 * when PowerManager exposes setMasterBrightnessLimit(int, int), the same method BrightnessCore
 * invokes.
 */
package com.samsung.android.game.gos.feature.brightness;

import android.content.Context;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.RuntimeInterface;

public class BrightnessFeature implements RuntimeInterface {
    private static final String TAG = "GOS:BrightnessFeature";

    @Override
    public void onResume(PkgData pkgData, @Nullable Boolean isCreate) {

    }

    @Override
    public void onPause(PkgData pkgData) {

    }

    @Override
    public void restoreDefault() {

    }

    @Override
    public long getFeatureFlag() {
        return 16L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        Context context = App.get();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isAvailable = false;

        try {
            // Only the lookup matters: the returned Method is discarded and never invoked, so the
            // check leaves brightness untouched.
            pm.getClass().getMethod("setMasterBrightnessLimit", int.class, int.class);
            isAvailable = true;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "isAvailableForSystemHelper " + e);
        }

        return isAvailable;
    }

    @Override
    public String getName() {
        return "brightness_control";
    }
}
