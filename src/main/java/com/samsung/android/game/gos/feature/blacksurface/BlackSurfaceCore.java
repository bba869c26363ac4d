/*
 * Supplies a static per-package configuration change that fills the screen margins with a black
 * surface. It applies only to packages that are not tunable non-games. The feature reports itself
 * available only when the game manager says optimal aspect ratio is supported. Callers share one
 * lazily created instance through getInstance.
 */
package com.samsung.android.game.gos.feature.blacksurface;

import android.support.annotation.NonNull;

import com.samsung.android.game.SemPackageConfiguration;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.StaticInterface;
import com.samsung.android.game.gos.selibrary.SeGameManager;

import org.json.JSONObject;

public class BlackSurfaceCore implements StaticInterface {
    private static final String LOG_TAG = "GOS:BlackSurfaceCore";
    private static BlackSurfaceCore mInstance = null;

    public static BlackSurfaceCore getInstance() {
        if (mInstance == null) {
            mInstance = new BlackSurfaceCore();
        }
        return mInstance;
    }

    private BlackSurfaceCore() {

    }

    @Override
    public SemPackageConfiguration getUpdatedConfig(@NonNull PkgData pkgData, @NonNull SemPackageConfiguration config, @NonNull JSONObject ssrmPolicy) {
        // Tunable non-games get the config back unchanged; every other package gets margin filling
        // switched on. Either way the same config object that was passed in is returned.
        if (!pkgData.isTunableNonGame()) {
            config.fillBlackSurfaceOnMargins(true);
        }
        return config;
    }

    @Override
    public long getFeatureFlag() {
        return 70368744177664L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        // Availability depends only on the device's optimal aspect ratio support, not on the
        // package.
        return SeGameManager.getInstance().isOptimalAspectRatioSupported();
    }

    @Override
    public String getName() {
        return "black_surface";
    }
}
