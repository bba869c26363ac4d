package com.samsung.android.game.gos.feature.gfi;

import android.content.Context;
import android.support.annotation.Nullable;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.PolicyCheckInterface;
import com.samsung.android.game.gos.feature.RuntimeInterface;

/**
 * GFI. The server policy is parsed and stored, but no mechanism exists for it, so it is never
 * available and its hooks do nothing.
 */
public class GfiFeature implements RuntimeInterface, PolicyCheckInterface {
    private static final String LOG_TAG = "GOS:GfiFeature";

    private static GfiFeature mInstance = new GfiFeature();

    /**
     * The context is not needed: the feature has no mechanism.
     */
    public static GfiFeature getInstance(Context context) {
        return mInstance;
    }

    private GfiFeature() {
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
        // 1L << 61
        return 2305843009213693952L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        return false;
    }

    @Override
    public String getName() {
        return "gfi";
    }

    @Override
    public String getServerFieldName() {
        return "gfi";
    }

    @Override
    public String getClientDbFieldName() {
        return "gfi";
    }
}
