/*
 * Chooses the governor settings string for a package, taking the package's own value and falling
 * back to the global one. It writes the chosen string into the configuration only when a value
 * exists.
 */
package com.samsung.android.game.gos.feature.governorsettings;

import android.support.annotation.NonNull;
import android.util.Log;

import com.samsung.android.game.SemPackageConfiguration;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.StaticInterface;

import org.json.JSONObject;

/**
 * Hands the governor settings to the package configuration: the package's own settings, else the
 * global ones.
 */
public class GovernorSettingsCore implements StaticInterface {
    private static final String LOG_TAG = "GOS:GovernorSettingsCore";

    private static GovernorSettingsCore mInstance = new GovernorSettingsCore();

    private GovernorSettingsCore() {
    }

    public static GovernorSettingsCore getInstance() {
        return mInstance;
    }

    @Override
    public SemPackageConfiguration getUpdatedConfig(@NonNull PkgData pkgData, @NonNull SemPackageConfiguration config,
            @NonNull JSONObject ssrmPolicy) {
        String governorSettings = pkgData.getGovernorSettings();
        // Null and empty both count as unset, so an empty package string also falls back to the
        // global value.
        if (governorSettings == null || governorSettings.isEmpty()) {
            governorSettings = GlobalDAO.getInstance().getGovernorSetting();
        }
        Log.d(LOG_TAG, "getUpdatedConfig(), " + pkgData.getPackageName() + ", governorSettings: " + governorSettings);
        // The global value may itself be null. Then setGovernorSettings is skipped and config
        // comes back without that change.
        if (governorSettings != null) {
            config.setGovernorSettings(governorSettings);
        }
        return config;
    }

    /**
     * Equals 1L << 42, a value with only bit 42 set.
     */
    @Override
    public long getFeatureFlag() {
        // 1L << 42
        return 4398046511104L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        return true;
    }

    @Override
    public String getName() {
        return "governor";
    }
}
