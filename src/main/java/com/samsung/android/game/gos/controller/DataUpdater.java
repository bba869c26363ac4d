package com.samsung.android.game.gos.controller;

import android.content.Context;
import android.util.Log;

import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.CommonInterface;
import com.samsung.android.game.gos.feature.FeatureSetManager;
import com.samsung.android.game.gos.feature.launchermode.LauncherModeCore;
import com.samsung.android.game.gos.util.FeatureFlagUtil;

import java.util.Map;

/**
 * Restores features that no settings app controls any more to their defaults.
 */
public class DataUpdater {
    private static final String LOG_TAG = "GOS:DataUpdater";

    private DataUpdater() {
    }

    /**
     * Each named feature's enabled bit goes back to its default bit; "launcher_mode" also gets the
     * default launcher mode back. Unknown names are skipped. If anything was restored, all games
     * are applied again and true is returned.
     */
    public static boolean restoreFeatureSettingsToDefault(Context context, String[] featureNames) {
        Map<String, CommonInterface> commonFeatureMap = FeatureSetManager.getCommonFeatureMap(context);
        long defaultFeatureFlag = GlobalDAO.getInstance().getDefaultFeatureFlag();
        long oldEnabledFeatureFlag = GlobalDAO.getInstance().getEnabledFeatureFlag();
        long enabledFeatureFlag = oldEnabledFeatureFlag;
        boolean restored = false;

        for (String featureName : featureNames) {
            CommonInterface feature = commonFeatureMap.get(featureName);
            if (feature == null) {
                Log.w(LOG_TAG, "restoreFeatureSettingsToDefault(), unknown feature: " + featureName);
                continue;
            }
            long flag = feature.getFeatureFlag();
            enabledFeatureFlag = FeatureFlagUtil.setFeatureFlag(
                    FeatureFlagUtil.isFeatureAvailable(defaultFeatureFlag, flag), flag, enabledFeatureFlag);
            if ("launcher_mode".equals(featureName)) {
                GlobalDAO.getInstance().setLauncherMode(LauncherModeCore.getDefaultLauncherMode());
            }
            Log.d(LOG_TAG, "restoreFeatureSettingsToDefault(), restored: " + featureName);
            restored = true;
        }

        if (enabledFeatureFlag != oldEnabledFeatureFlag) {
            GlobalDAO.getInstance().setEnabledFeatureFlag(enabledFeatureFlag);
        }
        if (restored) {
            GmsGlobalPackageDataSetter.getInstance(context).applyAllGames(false);
        }
        return restored;
    }
}
