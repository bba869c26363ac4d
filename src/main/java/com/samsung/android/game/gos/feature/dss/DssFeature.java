package com.samsung.android.game.gos.feature.dss;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.SemPackageConfiguration;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.StaticInterface;

import org.json.JSONObject;

/**
 * Dynamic surface scaling (DSS): hands the scale of the current mode to the package configuration.
 */
public class DssFeature implements StaticInterface {
    private static final String LOG_TAG = "GOS:DssFeature";

    private static DssFeature mInstance = new DssFeature();

    private DssFeature() {
    }

    public static DssFeature getInstance() {
        return mInstance;
    }

    /**
     * Per mode, the package's value when it has one (>= 0), else the global one. The result is a
     * new array as long as the global one and never null.
     */
    @NonNull
    public static float[] getMergedEachModeDss(PkgData pkgData) {
        return merge(pkgData.getEachModeDss(), GlobalDAO.getInstance().getEachModeDss());
    }

    /**
     * The merged value of the default mode, index 1.
     */
    public static float getDefaultDss(PkgData pkgData) {
        return getMergedEachModeDss(pkgData)[1];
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

    /**
     * Custom mode (4) takes the package's custom DSS when its resolution mode is 4 as well, else
     * the merged value of its resolution mode. Other modes take their merged value, the default
     * mode's when the mode is out of range. A negative value leaves the config's DSS unset.
     */
    @Override
    public SemPackageConfiguration getUpdatedConfig(@NonNull PkgData pkgData, @NonNull SemPackageConfiguration config,
            @NonNull JSONObject ssrmPolicy) {
        int mode = GlobalDAO.getInstance().getMode();
        float[] mergedEachModeDss = getMergedEachModeDss(pkgData);
        float dss;
        if (mode == 4) {
            int resolutionMode = pkgData.getCustomResolutionMode();
            if (resolutionMode == 4) {
                dss = pkgData.getCustomDss();
            } else {
                dss = mergedEachModeDss[resolutionMode];
            }
        } else {
            if (mode < 0 || mode >= mergedEachModeDss.length) {
                mode = 1;
            }
            dss = mergedEachModeDss[mode];
        }
        Log.d(LOG_TAG, "getUpdatedConfig(), " + pkgData.getPackageName() + ", dss: " + dss);
        if (dss >= 0) {
            config.setDss(dss);
        }
        return config;
    }

    @Override
    public long getFeatureFlag() {
        // 1L << 0
        return 1L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        return true;
    }

    @Override
    public String getName() {
        return "dss";
    }
}
