/*
 * An eagerly created singleton that gives the feature framework this feature's fixed name and flag
 * bit, with empty resume, pause and restore hooks.
 */
package com.samsung.android.game.gos.feature.cmhstop;

import android.support.annotation.Nullable;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.RuntimeInterface;

/**
 * CMH stop. No mechanism exists for it, so it is never available and its hooks do nothing.
 */
public class CmhStopCore implements RuntimeInterface {
    private static final String LOG_TAG = "GOS:CmhStopCore";

    private static CmhStopCore mInstance = new CmhStopCore();

    private CmhStopCore() {
    }

    public static CmhStopCore getInstance() {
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
        // The single bit 1L << 20. Features are matched by masking against the enabled flags, so
        // this bit must stay distinct from every other feature's flag.
        return 1048576L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        return false;
    }

    @Override
    public String getName() {
        return "cmh_stop";
    }
}
