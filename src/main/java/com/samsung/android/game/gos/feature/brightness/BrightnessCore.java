/*
 * Caps screen brightness by calling PowerManager's setMasterBrightnessLimit through reflection, so
 * the method is looked up at run time. One instance holds the PowerManager taken from the
 * application context. resetMaxBrightnessLimit clears the cap by passing RESET_BRIGHTNESS_LEVEL as
 * the limit.
 */
package com.samsung.android.game.gos.feature.brightness;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.android.game.gos.app.App;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BrightnessCore {
    private static final String LOG_TAG = "GOS:BrightnessCore";

    public static final int ERR_FAIL = -1;
    public static final int MIN_BRIGHTNESS_LEVEL = 0;
    public static final int MAX_BRIGHTNESS_LEVEL = 255;
    public static final int RESET_BRIGHTNESS_LEVEL = -1;

    private PowerManager mPowerManager;

    private BrightnessCore() {
        Context context = App.get();

        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    // Singleton Pattern : Initialization On Demand Holder
    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization creates exactly one instance at that point.
         */
        private static final BrightnessCore INSTANCE = new BrightnessCore();
    }

    public static BrightnessCore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setMaxBrightnessLimit(int maxBrightness) {
        try {
            Method method = mPowerManager.getClass().getMethod("setMasterBrightnessLimit", int.class, int.class);

            method.setAccessible(true);
            // The first argument is always -1; the second is the requested cap. For example,
            // setMaxBrightnessLimit(128) invokes setMasterBrightnessLimit(-1, 128).
            method.invoke(mPowerManager, RESET_BRIGHTNESS_LEVEL, maxBrightness);

            Log.d(LOG_TAG, "setMaxBrightnessLimit " + maxBrightness);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(LOG_TAG, "setMaxBrightnessLimit " + e);
        }
    }

    public void resetMaxBrightnessLimit() {
        BrightnessCore.getInstance().setMaxBrightnessLimit(RESET_BRIGHTNESS_LEVEL);
    }
}
