/*
 * An eagerly created singleton that gives the feature framework this feature's fixed name and flag
 * bit. Every hook is empty, so setting its bit in the enabled flags changes nothing at runtime.
 */
package com.samsung.android.game.gos.feature.clearbgprocess;

import android.support.annotation.Nullable;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.RuntimeInterface;

/**
 * Clearing background processes. Nothing says what to clear or when, so it is never available and its hooks do nothing.
 */
public class ClearBGProcessFeature implements RuntimeInterface {
    private static final String LOG_TAG = "GOS:ClearBGProcessFeature";

    private static ClearBGProcessFeature mInstance = new ClearBGProcessFeature();

    private ClearBGProcessFeature() {
    }

    public static ClearBGProcessFeature getInstance() {
        return mInstance;
    }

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
        // The single bit 1L << 39. Callers test features by masking against the enabled flags, so
        // this bit must not overlap any other feature's flag.
        return 549755813888L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        return false;
    }

    @Override
    public String getName() {
        return "clear_bg_process";
    }
}
