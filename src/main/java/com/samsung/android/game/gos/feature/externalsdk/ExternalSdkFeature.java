/*
 * Registers the external SDK as an eagerly built singleton runtime feature under the name
 * external_sdk, holding a single bit of the feature flag value.
 */
package com.samsung.android.game.gos.feature.externalsdk;

import android.support.annotation.Nullable;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.RuntimeInterface;

/**
 * External SDK. Its listener interfaces have no implementor, so it is never available and its hooks do nothing.
 */
public class ExternalSdkFeature implements RuntimeInterface {
    private static final String LOG_TAG = "GOS:ExternalSdkFeature";

    /**
     * Built at class load, so getInstance needs no locking and returns this same object on every
     * call.
     */
    private static ExternalSdkFeature mInstance = new ExternalSdkFeature();

    private ExternalSdkFeature() {
    }

    public static ExternalSdkFeature getInstance() {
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
        // Equals 1L << 54, a value with only bit 54 set.
        return 18014398509481984L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        return false;
    }

    @Override
    public String getName() {
        return "external_sdk";
    }
}
