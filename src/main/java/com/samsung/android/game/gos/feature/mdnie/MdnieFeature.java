package com.samsung.android.game.gos.feature.mdnie;

import android.support.annotation.Nullable;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.RuntimeInterface;

/**
 * mDNIe. It has no feature flag: 0 changes no bit and always passes the enabled check. No mechanism exists for it, so it is never available and its hooks do nothing.
 */
public class MdnieFeature implements RuntimeInterface {
    private static final String LOG_TAG = "GOS:MdnieFeature";

    private static MdnieFeature mInstance = new MdnieFeature();

    private MdnieFeature() {
    }

    public static MdnieFeature getInstance() {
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
        return 0L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        return false;
    }

    @Override
    public String getName() {
        return "mDNIe";
    }
}
