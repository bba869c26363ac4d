package com.samsung.android.game.gos.feature.dfs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.FrameRateHost;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.RuntimeInterface;

/**
 * Dynamic frame-rate setting (DFS). GameAppReactor picks the frame rate and sets it through
 * setFramePerSecond, so the runtime hooks do nothing.
 */
public class DfsFeature implements RuntimeInterface {
    private static final String LOG_TAG = "GOS:DfsFeature";

    private static DfsFeature mInstance = new DfsFeature();

    private DfsFeature() {
    }

    public static DfsFeature getInstance() {
        return mInstance;
    }

    /**
     * Per mode, the package's value when it has one (>= 0), else the global one. The result is a
     * new array as long as the global one and never null.
     */
    @NonNull
    public static float[] getMergedEachModeDfs(PkgData pkgData) {
        return merge(pkgData.getEachModeDfs(), GlobalDAO.getInstance().getEachModeDfs());
    }

    /**
     * The merged value of the default mode, index 1.
     */
    public static float getDefaultDfs(PkgData pkgData) {
        return getMergedEachModeDfs(pkgData)[1];
    }

    public static void setFramePerSecond(int framePerSecond) {
        Log.d(LOG_TAG, "setFramePerSecond(), " + framePerSecond);
        FrameRateHost.setFramePerSecond(framePerSecond);
    }

    public static void setDefaultFps() {
        Log.d(LOG_TAG, "setDefaultFps()");
        FrameRateHost.setDefault();
    }

    /**
     * A new array: element i from pkgValues when it exists and is >= 0, else from globalValues.
     * pkgValues may be null.
     */
    @NonNull
    private static float[] merge(@Nullable float[] pkgValues, @NonNull float[] globalValues) {
        float[] merged = new float[globalValues.length];
        for (int i = 0; i < merged.length; i++) {
            if (pkgValues != null && i < pkgValues.length && pkgValues[i] >= 0) {
                merged[i] = pkgValues[i];
            } else {
                merged[i] = globalValues[i];
            }
        }
        return merged;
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
        // 1L << 1
        return 2L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        return true;
    }

    @Override
    public String getName() {
        return "dfs";
    }
}
