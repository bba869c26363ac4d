/*
 * Lazily created singleton that adjusts a game's CPU level according to the launcher mode.
 * getUpdatedConfig picks the mode (the global one, or the package's own mode in custom mode 4),
 * reads cpu_level from the SSRM policy JSON, passes it through getTargetCpuLevel, and writes the
 * result back into that same JSONObject. getTargetCpuLevel prefers a package JSON policy over the
 * global one and falls back to a simple feature-flag rule when neither exists. It leaves the level
 * untouched while DeX is enabled. The static helpers depend on mSeDex, which is set only by the
 * constructor, so before getInstance is first called the DeX check is skipped.
 */
package com.samsung.android.game.gos.feature.launchermode;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.samsung.android.game.SemPackageConfiguration;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.FeaturePolicyParser;
import com.samsung.android.game.gos.feature.PolicyCheckInterface;
import com.samsung.android.game.gos.feature.StaticInterface;
import com.samsung.android.game.gos.selibrary.SeDex;
import com.samsung.android.game.gos.selibrary.SeSysProp;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherModeCore implements StaticInterface, PolicyCheckInterface {
    private static final String LOG_TAG = "GOS:LauncherModeCore";

    private static final String PREFIX_CPU_LEVEL_FOR_MODE_ = "cpu_level_for_mode_";

    /**
     * Created on the first getInstance call; the context given then is kept, and contexts passed
     * later are ignored.
     */
    private static LauncherModeCore mInstance = null;
    private Context mContext;
    /**
     * Static so the static getTargetCpuLevel can check DeX; it stays null until the constructor
     * runs.
     */
    private static SeDex mSeDex = null;

    public static LauncherModeCore getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LauncherModeCore(context);
        }
        return mInstance;
    }

    private LauncherModeCore(Context context) {
        mContext = context;
        mSeDex = new SeDex(context);
    }

    @Override
    public long getFeatureFlag() {
        // launcher mode feature flag (bit 40)
        return 1099511627776L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        Log.d(LOG_TAG, "isAvailableForSystemHelper. true");
        return true;
    }

    /**
     * Returns 1 unless the global policy JSON has an integer default_mode. For example
     * {"default_mode":0} gives 0, while malformed JSON or {"default_mode":"x"} gives 1.
     */
    public static int getDefaultLauncherMode() {
        int defaultLauncherMode = 1;

        String launcherModePolicyStr = GlobalDAO.getInstance().getLauncherModePolicy();
        if (launcherModePolicyStr != null && !launcherModePolicyStr.equals("")) {
            Log.d(LOG_TAG, "getDefaultLauncherMode. launcherModePolicyStr : " + launcherModePolicyStr);

            JSONObject launcherModePolicy = null;
            try {
                launcherModePolicy = new JSONObject(launcherModePolicyStr);

                // use default_mode if exist
                if (launcherModePolicy.has("default_mode")) {
                    // optInt returns this sentinel when the value cannot be read as an int, which
                    // keeps the default of 1; a policy whose value is literally -1000 is treated
                    // the same way.
                    final int DEFAULT_MODE_FIELD_NOT_FOUND = -1000;
                    int launcherModeFromServer = launcherModePolicy.optInt("default_mode", DEFAULT_MODE_FIELD_NOT_FOUND);
                    if (launcherModeFromServer != DEFAULT_MODE_FIELD_NOT_FOUND) {
                        defaultLauncherMode = launcherModeFromServer;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultLauncherMode;
    }

    public static int getTargetCpuLevel(int launcherMode, Context context, PkgData pkgData, int cpuLevel) {
        Log.d(LOG_TAG, "getTargetCpuLevel. original cpuLevel : " + cpuLevel);
        if (mSeDex != null && mSeDex.isDexEnabled()) {
            Log.d(LOG_TAG, "isDexEnabled: true. use default cpuLevel. " + cpuLevel);
        } else {
            String jsonPolicyString = null;

            String globalPolicy = GlobalDAO.getInstance().getLauncherModePolicy();
            if (!(globalPolicy == null || globalPolicy.equals(""))) {
                jsonPolicyString = globalPolicy;
                Log.d(LOG_TAG, "getTargetCpuLevel. globalPolicy : " + globalPolicy);
            }
            // A non-empty package policy replaces the global one entirely; the two are not merged.
            if (pkgData != null) {
                String pkgPolicy = pkgData.getLauncherModePolicy();
                if (!(pkgPolicy == null || pkgPolicy.equals(""))) {
                    jsonPolicyString = pkgPolicy;
                    Log.d(LOG_TAG, "getTargetCpuLevel. pkgPolicy of " + pkgData.getPackageName() + " : " + pkgPolicy);
                }
            }

            if (jsonPolicyString != null) {
                try {
                    JSONObject jsonPolicy = new JSONObject(jsonPolicyString);

                    // The key is built from the mode number, e.g. mode -1 looks up
                    // "cpu_level_for_mode_-1"; if the key is absent, the level passes through
                    // unchanged.
                    String keyNameForCpuLevel = PREFIX_CPU_LEVEL_FOR_MODE_ + launcherMode;
                    if (jsonPolicy.has(keyNameForCpuLevel)) {
                        String operationFromPolicy = jsonPolicy.getString(keyNameForCpuLevel);
                        cpuLevel = getTargetCpuLevelByJsonPolicy(launcherMode, cpuLevel, operationFromPolicy);
                    }
                } catch (JSONException e) {
                    Log.w(LOG_TAG, e);
                }
            } else if (pkgData != null && GlobalDAO.getInstance().isPositiveFeatureFlag(1099511627776L)) {
                boolean isPositiveForPackage = pkgData.isPositiveFeature(1099511627776L);
                Log.d(LOG_TAG, "getTargetCpuLevel. LAUNCHER_MODE is positive. launcherMode: " + launcherMode);
                cpuLevel = getTargetCpuLevelBySimpleFlag(launcherMode, cpuLevel, isPositiveForPackage);
            }
            Log.d(LOG_TAG, "getTargetCpuLevel. new cpuLevel : " + cpuLevel);
        }

        return cpuLevel;
    }

    @Override
    public String getName() {
        return "launcher_mode";
    }

    /**
     * The array order is high (1), normal (0), save (-1), and each entry starts from the package's
     * default CPU level, not from an SSRM value.
     */
    public static int[] getEachLauncherModeCpuLevel(Context context, PkgData pkgData) {
        int mode_high = getTargetCpuLevel(1, context, pkgData, pkgData.getDefaultCpuLevel());
        int mode_normal = getTargetCpuLevel(0, context, pkgData, pkgData.getDefaultCpuLevel());
        int mode_save = getTargetCpuLevel(-1, context, pkgData, pkgData.getDefaultCpuLevel());

        return new int[]{mode_high, mode_normal, mode_save};
    }

    /**
     * Launcher mode never changes GPU level, so all three entries are the package default.
     */
    public static int[] getEachLauncherModeGpuLevel(PkgData pkgData) {
        // always get Default GPU level
        int mode_normal = pkgData.getDefaultGpuLevel();
        return new int[]{mode_normal, mode_normal, mode_normal};
    }

    @Override
    public String getServerFieldName() {
        return "launcher_mode";
    }

    @Override
    public String getClientDbFieldName() {
        // same name with server field
        return "launcher_mode";
    }

    /**
     * get target cpu level from json policy
     *
     * @return the calculated cpu level, capped at the current level for save mode
     * and at the max cpu level for high mode
     */
    private static int getTargetCpuLevelByJsonPolicy(int launcherMode, int curCpuLevel, String operationFromPolicy) {
        // The policy string is evaluated by FeaturePolicyParser relative to the current level. The
        // result is then clamped by mode. Save (-1) can never raise the level: with current 0 and
        // parsed 1, the result is 0. High (1) is capped at the device max, and a level already at
        // or above the max stays as it is: with current 2, max 3 and parsed 5, the result is 3.
        // Mode 0 and any other mode keep the parsed value unclamped.
        int newCpuLevel = FeaturePolicyParser.parseIntegerCalculation(operationFromPolicy, curCpuLevel);

        switch (launcherMode) {
            case -1:
                if (newCpuLevel > curCpuLevel) {
                    newCpuLevel = curCpuLevel;
                }
                break;
            case 1:
                int maxCpuLevel = SeSysProp.getCpuGpuLevelInstance().getMaxCpuLevel();
                if (curCpuLevel >= maxCpuLevel) {
                    newCpuLevel = curCpuLevel;
                } else {
                    if (newCpuLevel > maxCpuLevel) {
                        newCpuLevel = maxCpuLevel;
                    }
                }
                break;
        }
        Log.d(LOG_TAG, "getTargetCpuLevelByJsonPolicy. cpuLevel original : " + curCpuLevel + ", new : " + newCpuLevel);
        return newCpuLevel;
    }

    /**
     * Save (-1) lowers any level above -2 to -2 (1 becomes -2, while -3 stays -3). High (1) adds 2
     * only for a positive package, capped at the max: current 2 with max 3 gives 3. Mode 0 is
     * unchanged.
     */
    private static int getTargetCpuLevelBySimpleFlag(int launcherMode, int curCpuLevel, boolean isPositiveForPackage) {
        int newCpuLevel = curCpuLevel;
        switch (launcherMode) {
            case -1:
                if (newCpuLevel > -2) {
                    newCpuLevel = -2;
                }
                break;
            case 1:
                if (isPositiveForPackage) {
                    final int offset = 2;
                    int maxCpuLevel = SeSysProp.getCpuGpuLevelInstance().getMaxCpuLevel();
                    if (curCpuLevel >= maxCpuLevel) {
                        newCpuLevel = curCpuLevel;
                    } else {
                        newCpuLevel = curCpuLevel + offset;
                        if (newCpuLevel > maxCpuLevel) {
                            newCpuLevel = maxCpuLevel;
                        }
                    }
                }
                break;
        }
        Log.d(LOG_TAG, "getTargetCpuLevelBySimpleFlag. cpuLevel original : " + curCpuLevel + ", new : " + newCpuLevel);
        return newCpuLevel;
    }

    @Override
    public SemPackageConfiguration getUpdatedConfig(@NonNull PkgData pkgData, @NonNull SemPackageConfiguration config, @NonNull JSONObject ssrmPolicy) {
        Log.d(LOG_TAG, "getUpdatedConfig()");

        // Tunable non-game packages leave both ssrmPolicy and config unchanged.
        if (pkgData.isTunableNonGame()) {
            Log.d(LOG_TAG, "getUpdatedConfig. do nothing.");
        } else {
            Log.d(LOG_TAG, "getUpdatedConfig. pkg name : " + pkgData.getPackageName());
            if (ssrmPolicy != null) {
                int launcherMode = GlobalDAO.getInstance().getLauncherMode();
                Log.d(LOG_TAG, "getUpdatedConfig. global launcherMode: " + launcherMode);

                // mode 4: custom mode
                if (GlobalDAO.getInstance().getMode() == 4) {
                    // use the package's own launcher mode if it has one
                    if (pkgData.isUsingCustomLauncherMode()) {
                        launcherMode = pkgData.getCustomLauncherMode();
                        Log.d(LOG_TAG, "getUpdatedConfig. customLauncherMode: " + launcherMode);
                    } else {
                        Log.d(LOG_TAG, "getUpdatedConfig. custom mode but not using customLauncherMode. do nothing.");
                        // In custom mode, a package without its own launcher mode returns early,
                        // so its cpu_level stays exactly as SSRM set it.
                        return config;
                    }
                }

                // The method acts only when SSRM supplied cpu_level; otherwise the policy passes
                // through unchanged.
                if (ssrmPolicy.has("cpu_level")) {
                    int cpuLevel = ssrmPolicy.optInt("cpu_level");
                    Log.d(LOG_TAG, "getUpdatedConfig. original cpuLevel : " + cpuLevel);
                    if (GlobalDAO.getInstance().getMode() == 4) {
                        // custom mode starts from the package's default cpu level
                        cpuLevel = pkgData.getDefaultCpuLevel();
                    }
                    cpuLevel = getTargetCpuLevel(launcherMode, mContext, pkgData, cpuLevel);
                    Log.d(LOG_TAG, "getUpdatedConfig. new cpuLevel : " + cpuLevel);
                    try {
                        // The new level is written into ssrmPolicy in place, while config itself
                        // is returned unmodified; the change reaches callers only through the
                        // JSONObject they passed in.
                        ssrmPolicy.put("cpu_level", cpuLevel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return config;
    }
}
