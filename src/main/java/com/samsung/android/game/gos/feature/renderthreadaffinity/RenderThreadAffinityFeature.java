/*
 * Exposes render-thread affinity as a runtime feature through one eagerly created singleton.
 * onResume and onPause hand the package data to the shared RenderThreadAffinity instance. The
 * remaining methods return constants: feature flag, name and index.
 */
package com.samsung.android.game.gos.feature.renderthreadaffinity;

import android.support.annotation.Nullable;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.RuntimeInterface;

public class RenderThreadAffinityFeature implements RuntimeInterface {
    public static final String FEATURE_NAME = "render_thread_affinity";
    private static final String LOG_TAG = "GOS:" + RenderThreadAffinityFeature.class.getSimpleName();

    private static RenderThreadAffinityFeature mInstance = new RenderThreadAffinityFeature();

    private RenderThreadAffinityFeature() {

    }

    public static RenderThreadAffinityFeature getInstance() {
        return mInstance;
    }

    @Override
    public void onResume(PkgData pkgData, @Nullable Boolean isCreate) {
        // isCreate is ignored, and only pkgData reaches RenderThreadAffinity.
        RenderThreadAffinity.getInstance().onResume(pkgData);
    }

    @Override
    public void onPause(PkgData pkgData) {
        RenderThreadAffinity.getInstance().onPause(pkgData);
    }

    @Override
    public void restoreDefault() {

    }

    @Override
    public long getFeatureFlag() {
        return 1024L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        return true;
    }

    @Override
    public String getName() {
        // This returns the public FEATURE_NAME constant, so outside code can match the name
        // without needing an instance.
        return FEATURE_NAME;
    }

    public int getFeatureIndex() {
        // The index is a fixed constant and does not depend on any instance state.
        return 10;
    }
}
