/*
 * Singleton stub feature whose runtime hooks are empty. It always reports itself unavailable and
 * only provides a fixed feature flag and a name.
 */
package com.samsung.android.game.gos.feature.volumecontrol;

import android.support.annotation.Nullable;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.RuntimeInterface;

/**
 * Volume control. No mechanism exists for it, so it is never available and its hooks do nothing.
 */
public class VolumeControlFeature implements RuntimeInterface {
    private static final String LOG_TAG = "GOS:VolumeControlFeature";

    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static VolumeControlFeature mInstance = new VolumeControlFeature();

    private VolumeControlFeature() {
    }

    public static VolumeControlFeature getInstance() {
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
        // 65536 is 1L << 16, a single bit.
        return 65536L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        // Always false, so nothing depends on a working mechanism here.
        return false;
    }

    @Override
    public String getName() {
        return "volume_control";
    }
}
