/*
 * Decides, each time a game package resumes, how IpmCore is started and which JSON policy settings
 * are layered onto it for that session. onResume checks DeX mode, then checkLaunchConditions
 * merges the global policy and then the package policy into one PolicyCfg through parseJSONPolicy.
 * It picks an IPM mode from the launcher mode or the policy default, applies the settings with
 * applyJSONpolicy and keeps the returned snapshot in mRestoreCfg. onPause stops IpmCore and hands
 * that snapshot to restoreJSONpolicy, so overridden values return only after a matching pause.
 * State is shared through the IpmCore instance from getInstance and through GlobalDAO, and Wi-Fi
 * and alarm events are forwarded to the IpmCore updater.
 */
package com.samsung.android.game.gos.feature.ipm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.NetworkEventInterface;
import com.samsung.android.game.gos.feature.PolicyCheckInterface;
import com.samsung.android.game.gos.feature.RuntimeInterface;
import com.samsung.android.game.gos.feature.ScheduledInterface;
import com.samsung.android.game.gos.selibrary.SeDex;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves every package, so mRestoreCfg holds the snapshot of only the most recent
 * resume that applied a policy.
 */
public class IpmFeature implements RuntimeInterface, ScheduledInterface, NetworkEventInterface, PolicyCheckInterface {
    private static final String LOG_TAG = "GOS:IpmFeature";
    /**
     * When false, checkLaunchConditions still parses policies and stores the IPM mode but skips
     * applyJSONpolicy, so nothing is overridden and onPause has nothing to restore. Being public
     * and static, it affects every caller at once.
     */
    public static boolean mUseJSONPolicy = true;

    private static IpmFeature mInstance = null;
    private Context mContext = null;
    /**
     * Snapshot returned by applyJSONpolicy, holding the values to write back in onPause; null when
     * nothing has been applied since the last pause. A second resume without a pause replaces it,
     * and the earlier snapshot is lost.
     */
    private PolicyCfg mRestoreCfg = null;
    public SeDex mDex;

    @Override
    public String getServerFieldName() { return "ipm"; }

    @Override
    public String getClientDbFieldName() { return "ipm"; }

    private IpmFeature(Context context) {
        mContext = context;
        mDex = new SeDex(mContext);
    }

    /**
     * The context from the first call is kept for the life of the process; later calls return the
     * same instance and ignore their argument. synchronized keeps two concurrent first calls from
     * creating two instances.
     */
    public static synchronized IpmFeature getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IpmFeature(context);
        }
        return mInstance;
    }

    @Override
    public long getFeatureFlag() {
        // Same constant that checkLaunchConditions passes to isForcedOnFeature, so a package
        // forced on for this flag skips the whitelist requirement.
        return 1125899906842624L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        // Availability is exactly what IpmCore reports from canRun_IPC; the value is only logged
        // here.
        boolean ret = IpmCore.getInstance(mContext).canRun_IPC();
        Log.d(LOG_TAG, "isAvailableFeatureFlag :" + ret);
        return ret;
    }

    @Override
    public String getName() { return "ipm";  }

    /**
     * Reports non-service mode unconditionally.
     */
    public synchronized boolean isService() {
        return false;
    }

    /**
     * Unconditionally refuses: logs an error and returns false without binding anything.
     */
    public synchronized boolean createAndBindToSPAService() {
        Log.e(LOG_TAG, "Error! Received a request to start SPA service when SPA is not running in Service mode!");
        return false;
    }

    @Override
    public void onResume(PkgData pkgData, @Nullable Boolean isCreate) {
        // A null package is ignored entirely; unlike onPause, nothing is reset, checked or
        // started.
        if (pkgData == null) {
            return;
        }

        // Returns before the reset and the launch check, so in DeX mode no mode is stored, no
        // overrides are applied and mRestoreCfg stays null for the later onPause.
        if(mDex.isDexEnabled()) {
            Log.d(LOG_TAG, "onResume. Not starting SPA due to DeX mode");
            return;
        }

        Log.d(LOG_TAG, "onResume. " + pkgData.getPackageName());

        // Reset the stored array of selected modes
        IpmCore.getInstance(mContext).resetParametersUsed();

        // checkLaunchConditions does more than return a flag: it stores the chosen IPM mode in
        // GlobalDAO and may apply policy overrides, so these are in place before start_IPC is
        // called.
        boolean should_start = checkLaunchConditions(pkgData);
        if (should_start) {
            // start_IPC is called on both paths; only the second argument differs. When the launch
            // conditions pass it comes from slot 4 of the global IPM flags, and when they fail it
            // is forced to true.
            IpmCore.getInstance(mContext).start_IPC(pkgData, GlobalDAO.getInstance().getIpmFlags()[4], isCreate);
        } else {
            IpmCore.getInstance(mContext).start_IPC(pkgData, true, isCreate);
        }
    }

    /**
     * Returns true only when the merged policy allows the current launcher mode and the package
     * passes the whitelist check. Every false return before the whitelist check happens before
     * applyJSONpolicy, so no overrides are applied; a false from the whitelist check comes after
     * the mode is stored and the overrides applied.
     */
    public boolean checkLaunchConditions(PkgData pkgData) {
        boolean should_start = false;

        // Starts from PolicyCfg defaults: all three launcher modes allowed, no default mode (-1)
        // and the whitelist required.
        PolicyCfg cfg = new PolicyCfg();

        // apply global policy
        String globalIpmPolicy = GlobalDAO.getInstance().getIpmPolicy();
        // A missing or empty global policy leaves the defaults in place.
        if (globalIpmPolicy != null && !globalIpmPolicy.equals("")) {
            Log.d(LOG_TAG, "onResume. globalIpmPolicy : " + globalIpmPolicy);
            cfg = parseJSONPolicy(globalIpmPolicy, cfg);
        }

        // apply package policy
        String pkgIpmPolicy = pkgData.getIpmPolicy();
        // Parsed into the same cfg after the global policy, so a key present in both takes the
        // package value and keys absent from the package keep the global value. Example: global
        // {"default":1} and package {"use_whitelist":false} give defaultMode 1 and useWhiteList
        // false.
        if (pkgIpmPolicy != null && !pkgIpmPolicy.equals("")) {
            Log.d(LOG_TAG, "onResume. pkgIpmPolicy " + pkgData.getPackageName() + " : " + pkgIpmPolicy);
            cfg = parseJSONPolicy(pkgIpmPolicy, cfg);
        }

        // check game launcher mode
        if(GlobalDAO.getInstance().isPositiveFeatureFlag(1099511627776L)) {
            // The global launcher mode is used unless the global mode is 4, in which case only a
            // package with its own custom launcher mode can continue.
            int launcherMode = GlobalDAO.getInstance().getLauncherMode();
            Log.d(LOG_TAG, "onResume. global launcherMode " + launcherMode);

            if(GlobalDAO.getInstance().getMode() == 4) {
                if(pkgData.isUsingCustomLauncherMode()) {
                    launcherMode = pkgData.getCustomLauncherMode();
                    Log.d(LOG_TAG, "onResume. customLauncherMode " + launcherMode);
                } else {
                    Log.d(LOG_TAG, "onResume. custom mode but not using customLauncherMode. do nothing.");
                    // Custom mode without a per-package launcher mode: no IPM mode is stored and
                    // no overrides are applied.
                    return should_start;
                }
            }

            // launcher modes -1, 1 and any other map to IPM modes 0, 2 and 1
            switch(launcherMode) {
                case -1:
                    // mEnableAnyMode bypasses the policy's per-mode permission; otherwise the slot
                    // for this launcher mode must be true, or the launch is refused without
                    // storing a mode.
                    if (IpmCore.getInstance(mContext).mEnableAnyMode || cfg.gameLauncherMode[0] == true) {
                        GlobalDAO.getInstance().setIpmMode(0);
                    } else {
                        return should_start;
                    }
                    break;

                case 1:
                    if (IpmCore.getInstance(mContext).mEnableAnyMode || cfg.gameLauncherMode[2] == true) {
                        GlobalDAO.getInstance().setIpmMode(2);
                    } else {
                        return should_start;
                    }
                    break;

                default:
                    // Example: launcher mode 0 falls through to here, checks slot 1 and stores IPM
                    // mode 1.
                    if (IpmCore.getInstance(mContext).mEnableAnyMode || cfg.gameLauncherMode[1] == true) {
                        GlobalDAO.getInstance().setIpmMode(1);
                    } else {
                        return should_start;
                    }
                    break;
            }
        } else {
            // Without the launcher feature flag the policy's default mode is used, and a negative
            // default refuses the launch unless mEnableAnyMode is set.
            if (!IpmCore.getInstance(mContext).mEnableAnyMode && cfg.defaultMode < 0) {
                return should_start;
            }

            // With mEnableAnyMode and no default in any policy this stores -1; applyJSONpolicy
            // then skips its per-mode target lookups, which test for -1.
            GlobalDAO.getInstance().setIpmMode(cfg.defaultMode);
        }

        if(mUseJSONPolicy) {
            Log.d(LOG_TAG, "onResume. ipmForAllGameEnabled: ");
            // Overrides are applied even if the whitelist check below then returns false, and the
            // new snapshot replaces any previous one.
            mRestoreCfg = applyJSONpolicy(cfg);
        }

        boolean isInWhiteList = pkgData.isForcedOnFeature(1125899906842624L);
        boolean ignoreWhiteListEnabled = IpmCore.getInstance(mContext).mIgnoreWhiteList;

        Log.d(LOG_TAG, "onResume. ipmForAllGameEnabled: " + !cfg.useWhiteList + ", isInWhiteList: " + isInWhiteList + ", ignoreWhiteListEnabled:" + ignoreWhiteListEnabled);

        // Any one of three allows the start: the package is forced on for this feature's flag,
        // IpmCore's ignore-whitelist switch is set, or the merged policy has use_whitelist false.
        if (isInWhiteList ||
            ignoreWhiteListEnabled ||
            (cfg.useWhiteList == false)) {
            should_start = true;
        }

        return should_start;
    }

    /**
     * Reports the lowest launcher mode the global policy permits, reversing the mapping used in
     * checkLaunchConditions: slot 0 gives -1, slot 1 gives 0, slot 2 gives 1. Only the global
     * policy is read; package policies are not considered.
     */
    public int getMinimumSupportedLauncherMode() {
        int min_mode = 1;
        PolicyCfg cfg = new PolicyCfg();

        // apply global policy
        String globalIpmPolicy = GlobalDAO.getInstance().getIpmPolicy();
        if (globalIpmPolicy != null && !globalIpmPolicy.equals("")) {
            cfg = parseJSONPolicy(globalIpmPolicy, cfg);
        }

        // check game launcher mode
        if(GlobalDAO.getInstance().isPositiveFeatureFlag(1099511627776L)) {
            // The policy slots are consulted only when mEnableAnyMode is set; otherwise the result
            // stays 1 even if the policy allows lower modes. Example: game_launcher
            // [false,true,true] with mEnableAnyMode true gives 0.
            if(cfg != null && IpmCore.getInstance(mContext).mEnableAnyMode) {
                if (cfg.gameLauncherMode[0] == true) {
                    min_mode = -1;
                } else if (cfg.gameLauncherMode[1] == true) {
                    min_mode = 0;
                } else  if (cfg.gameLauncherMode[2] == true) {
                    min_mode = 1;
                } else {
                    min_mode = 1;
                }
            }
        } else {
            min_mode = 1;
        }

        return min_mode;
    }

    @Override
    public void onPause(PkgData pkgData) {
        if(pkgData != null) {
            Log.d(LOG_TAG, "onPause. " + pkgData.getPackageName());
        }

        // Stopping comes first; the overridden settings are then written back and the snapshot
        // cleared, so a second pause without a resume restores nothing again.
        IpmCore.getInstance(mContext).stop_IPC();

        if(mRestoreCfg != null) {
            restoreJSONpolicy(mRestoreCfg);
            mRestoreCfg = null;
        }
    }

    @Override
    public void onWifiConnected() {
        // Network and alarm events are handled by IpmCore's updater, not by this class.
        IpmCore.getUpdater(mContext).onWifiConnected();
    }

    @Override
    public void onEvery4HoursAlarm() {
        IpmCore.getUpdater(mContext).onAlarm();
    }


    @Override
    public void restoreDefault() {}

    /**
     * Holds either a policy merged from JSON or a snapshot of prior values. The first three fields
     * carry non-null launch defaults; every other field stays null until a key sets it, and
     * applyJSONpolicy and restoreJSONpolicy skip null fields, so null means leave the setting as
     * it is.
     */
    public static class PolicyCfg {
        /**
         * Slot 0 answers launcher mode -1, slot 2 launcher mode 1, and slot 1 any other launcher
         * mode.
         */
        boolean[] gameLauncherMode = {true, true, true};
        int defaultMode = -1;
        boolean useWhiteList = true;

        Boolean revertSIOPifHigh = null;
        Integer revertSIOPifOver = null;
        Integer revertSIOPifLess = null;
        Long cpuBottomFreq = null;
        Boolean allowCharge = null;
        /**
         * When applying, these three-slot arrays are indexed by the stored IPM mode; in a snapshot
         * only slot 0 is used, holding the previous value whatever the mode was.
         */
        Integer[] targetPstMode = {null, null, null};
        Integer targetPstDefault = null;
        Integer[] targetLrpstMode = {null, null, null};
        Integer targetTempHardLimit = null;
        Boolean startWithoutTraining = null;

        /**
         * When set it has exactly four values, read by applyJSONpolicy as sampling period, tau,
         * upper limit and steepness, in that order.
         */
        Float[] customProfileValues = null;
        Long minFreqCpu = null;
        Long minFreqGpu = null;
        Long maxFreqCpu = null;
        Long maxFreqGpu = null;
        Boolean enableCpuMinFreqControl = null;
        Boolean savePower = null;
        Boolean thermalControl = null;
        Boolean highStabilityMode = null;
        Integer inputTempType = null;
        Boolean shutdownFreqMissmatch = null;
        Boolean allowMlOff = null;
        Boolean isCustomTFPS = null;
        Integer customTFPSShapeType = null;
    }

    /**
     * Key names looked up in a policy's JSON. Lookups are exact, so a policy must spell each key
     * as written here.
     */
    public static final class Policy
    {
        /**
         * Only game_launcher is looked up inside the launch_modes object; default and
         * use_whitelist, though declared here, are read from the top level of the policy.
         */
        public static final class LaunchModes {
            static final String GAME_LAUNCHER = "game_launcher";
            static final String USE_WHITELIST = "use_whitelist";
            public static final String DEFAULT = "default";

            private LaunchModes() {}
        }

        static final String LAUNCH_MODES = "launch_modes";

        static final String KEY_NAME_REVERT_SIOP_IF_HIGH = "ipm_revert_SIOP_if_high";
        static final String KEY_NAME_REVERT_SIOP_IF_OVER = "ipm_revert_SIOP_if_over";
        static final String KEY_NAME_REVERT_SIOP_IF_LESS = "ipm_revert_SIOP_if_less";
        static final String KEY_NAME_CPU_BOTTOM_FREQ = "ipm_bottom_freqs"; // Not a boolean!
        static final String KEY_NAME_ALLOW_DURING_CHARGING = "ipm_allow_during_charging";
        static final String KEY_NAME_TARGET_TEMP_HARDLIMIT = "ipm_target_hardlimit";
        static final String KEY_NAME_CUSTOM_PROFILE = "ipm_custom_profile";
        static final String KEY_NAME_TARGET_PST = "ipm_target_pst";
        static final String KEY_NAME_TARGET_PST_DEFAULT = "ipm_target_pst_default";
        static final String KEY_NAME_TARGET_PST_HIGH = "ipm_target_pst_high";
        static final String KEY_NAME_TARGET_LRPST_DEFAULT = "ipm_target_lrp_default";
        static final String KEY_NAME_TARGET_LRPST_HIGH = "ipm_target_lrp_high";
        static final String KEY_NAME_START_WITHOUT_TRAINING = "ipm_start_wout_trining";
        static final String KEY_NAME_CPU_MIN_FREQ = "ipm_cpu_min_freqs";
        static final String KEY_NAME_GPU_MIN_FREQ = "ipm_gpu_min_freqs";
        static final String KEY_NAME_CPU_MAX_FREQ = "ipm_cpu_max_freqs";
        static final String KEY_NAME_GPU_MAX_FREQ = "ipm_gpu_max_freqs";
        static final String KEY_NAME_ENABLE_CPU_MINFREQ_CONTROL = "enableCpuMinFreqControl";
        static final String KEY_NAME_SAVE_POWER = "ipm_save_power";
        static final String KEY_NAME_THERMAL_CONTROL = "ipm_thermal_control";
        static final String KEY_NAME_HIGH_STABILITY_MODE = "ipm_high_stability_mode";
        static final String KEY_NAME_INPUT_TEMP_TYPE = "ipm_input_temp_type";
        static final String KEY_NAME_SHUTDOWN_FREQ_MISSMATCH = "ipm_shutdown_freq_missmatch";
        static final String KEY_NAME_ALLOW_ML_OFF = "ipm_allow_ml_off";
        static final String KEY_NAME_IS_CUSTOM_TFPS = "ipm_is_custom_tfps";
        static final String KEY_NAME_CUSTOM_TFPS_SHTYPE = "ipm_custom_tfps_shtype";

        private Policy() {}
    }

    /**
     * Fills policy in place and returns the same object. Any exception ends parsing at that key:
     * fields already set are kept (a boolean key read as neither form is cleared) and later keys
     * are skipped. Malformed JSON therefore leaves policy unchanged.
     */
    public PolicyCfg parseJSONPolicy(String json, PolicyCfg policy) {
        try {
            JSONObject objPolicy = new JSONObject(json);

            if (objPolicy.has(Policy.LAUNCH_MODES)) {
                // The launch_modes value is fetched with getString and parsed again, so it may be
                // a nested object or a string holding JSON.
                JSONObject objLaunchModes = new JSONObject(objPolicy.getString(Policy.LAUNCH_MODES));
                if(objLaunchModes.has(Policy.LaunchModes.GAME_LAUNCHER)) {
                    JSONArray allowedLaunchModes = objLaunchModes.getJSONArray(Policy.LaunchModes.GAME_LAUNCHER);
                    // Exactly three entries are read: extra entries are ignored, and a shorter
                    // array throws, ending parsing. Example: [false,true] overwrites slots 0 and
                    // 1, then fails on slot 2, which keeps its earlier value, and every later key
                    // is skipped.
                    for(int i = 0; i < policy.gameLauncherMode.length; i++) {
                        policy.gameLauncherMode[i] = allowedLaunchModes.getBoolean(i);
                    }
                }
            }

            if(objPolicy.has(Policy.LaunchModes.DEFAULT)) {
                // Any integer is accepted with no range check; checkLaunchConditions stores it
                // unchanged as the IPM mode when the launcher flag is off.
                policy.defaultMode = objPolicy.getInt(Policy.LaunchModes.DEFAULT);
            }

            if(objPolicy.has(Policy.LaunchModes.USE_WHITELIST)) {
                policy.useWhiteList = objPolicy.getBoolean(Policy.LaunchModes.USE_WHITELIST);
            }

            if (objPolicy.has(Policy.KEY_NAME_TARGET_TEMP_HARDLIMIT)) {
                policy.targetTempHardLimit = objPolicy.getInt(Policy.KEY_NAME_TARGET_TEMP_HARDLIMIT);
            }

            if (objPolicy.has(Policy.KEY_NAME_TARGET_PST)) {
                // ipm_target_pst fills targetPstDefault, while the _default and _high keys fill
                // slots 1 and 2 of targetPstMode; no key sets slot 0, so no target is applied from
                // a parsed policy in IPM mode 0.
                policy.targetPstDefault = objPolicy.getInt(Policy.KEY_NAME_TARGET_PST);
            }

            if (objPolicy.has(Policy.KEY_NAME_TARGET_PST_DEFAULT)) {
                policy.targetPstMode[1] = objPolicy.getInt(Policy.KEY_NAME_TARGET_PST_DEFAULT);
            }

            if (objPolicy.has(Policy.KEY_NAME_TARGET_PST_HIGH)) {
                policy.targetPstMode[2] = objPolicy.getInt(Policy.KEY_NAME_TARGET_PST_HIGH);
            }

            if (objPolicy.has(Policy.KEY_NAME_TARGET_LRPST_DEFAULT)) {
                // As with PST, only slots 1 and 2 of the LRPST array can be set from JSON.
                policy.targetLrpstMode[1] = objPolicy.getInt(Policy.KEY_NAME_TARGET_LRPST_DEFAULT);
            }

            if (objPolicy.has(Policy.KEY_NAME_TARGET_LRPST_HIGH)) {
                policy.targetLrpstMode[2] = objPolicy.getInt(Policy.KEY_NAME_TARGET_LRPST_HIGH);
            }

            // Boolean values may also be given as 0/1; fall back to the integer form when the boolean read fails
            if (objPolicy.has(Policy.KEY_NAME_ALLOW_DURING_CHARGING)) {
                try {
                    policy.allowCharge = objPolicy.getBoolean(Policy.KEY_NAME_ALLOW_DURING_CHARGING);
                } catch (Exception e) { policy.allowCharge = null; }

                if (policy.allowCharge == null) {
                    // Example: 1 gives true, while 0 or 2 give false; a value that reads as
                    // neither boolean nor integer makes getInt throw and ends parsing at this key.
                    policy.allowCharge = (objPolicy.getInt(Policy.KEY_NAME_ALLOW_DURING_CHARGING) == 1) ? true : false;
                }
            }

            if (objPolicy.has(Policy.KEY_NAME_REVERT_SIOP_IF_HIGH)) {
                try {
                    policy.revertSIOPifHigh = objPolicy.getBoolean(Policy.KEY_NAME_REVERT_SIOP_IF_HIGH);
                } catch (Exception e) { policy.revertSIOPifHigh = null; }

                if (policy.revertSIOPifHigh == null) {
                    policy.revertSIOPifHigh = (objPolicy.getInt(Policy.KEY_NAME_REVERT_SIOP_IF_HIGH) == 1) ? true : false;
                }
            }

            if (objPolicy.has(Policy.KEY_NAME_REVERT_SIOP_IF_LESS)) {
                // Integer thresholds passed to IpmCore as they are by applyJSONpolicy; no unit or
                // range is checked here.
                policy.revertSIOPifLess = objPolicy.getInt(Policy.KEY_NAME_REVERT_SIOP_IF_LESS);
            }

            if (objPolicy.has(Policy.KEY_NAME_REVERT_SIOP_IF_OVER)) {
                policy.revertSIOPifOver = objPolicy.getInt(Policy.KEY_NAME_REVERT_SIOP_IF_OVER);
            }

            if (objPolicy.has(Policy.KEY_NAME_CPU_BOTTOM_FREQ)) {
                // Read as a long; applyJSONpolicy stores it through GlobalDAO rather than IpmCore.
                policy.cpuBottomFreq = objPolicy.getLong(Policy.KEY_NAME_CPU_BOTTOM_FREQ);
            }

            if (objPolicy.has(Policy.KEY_NAME_CPU_MIN_FREQ)) {
                // CPU and GPU limits are parsed separately but sent in pairs by applyJSONpolicy,
                // with a missing side sent as 0.
                policy.minFreqCpu = objPolicy.getLong(Policy.KEY_NAME_CPU_MIN_FREQ);
            }

            if (objPolicy.has(Policy.KEY_NAME_GPU_MIN_FREQ)) {
                policy.minFreqGpu = objPolicy.getLong(Policy.KEY_NAME_GPU_MIN_FREQ);
            }

            if (objPolicy.has(Policy.KEY_NAME_CPU_MAX_FREQ)) {
                policy.maxFreqCpu = objPolicy.getLong(Policy.KEY_NAME_CPU_MAX_FREQ);
            }

            if (objPolicy.has(Policy.KEY_NAME_GPU_MAX_FREQ)) {
                policy.maxFreqGpu = objPolicy.getLong(Policy.KEY_NAME_GPU_MAX_FREQ);
            }

            if (objPolicy.has(Policy.KEY_NAME_SAVE_POWER)) {
                try {
                    policy.savePower = objPolicy.getBoolean(Policy.KEY_NAME_SAVE_POWER);
                } catch (Exception e) { policy.savePower = null; }

                if (policy.savePower == null) {
                    policy.savePower = (objPolicy.getInt(Policy.KEY_NAME_SAVE_POWER) == 1) ? true : false;
                }
            }

            if (objPolicy.has(Policy.KEY_NAME_THERMAL_CONTROL)) {
                try {
                    policy.thermalControl = objPolicy.getBoolean(Policy.KEY_NAME_THERMAL_CONTROL);
                } catch(Exception e) { policy.thermalControl = null; }

                if(policy.thermalControl == null) {
                    policy.thermalControl = (objPolicy.getInt(Policy.KEY_NAME_THERMAL_CONTROL) == 1) ? true : false;
                }
            }

            if (objPolicy.has(Policy.KEY_NAME_HIGH_STABILITY_MODE)) {
                try {
                    policy.highStabilityMode = objPolicy.getBoolean(Policy.KEY_NAME_HIGH_STABILITY_MODE);
                } catch(Exception e) { policy.highStabilityMode = null; }

                if(policy.highStabilityMode == null) {
                    policy.highStabilityMode = (objPolicy.getInt(Policy.KEY_NAME_HIGH_STABILITY_MODE) == 1) ? true : false;
                }
            }

            if (objPolicy.has(Policy.KEY_NAME_INPUT_TEMP_TYPE)) {
                try {
                    // Unlike the boolean keys, a failed read here is swallowed and parsing
                    // continues; the field becomes 0 only if no earlier policy set it, so a global
                    // value survives an unreadable package value.
                    policy.inputTempType = objPolicy.getInt(Policy.KEY_NAME_INPUT_TEMP_TYPE);
                } catch(Exception e) {}

                if(policy.inputTempType == null) {
                    policy.inputTempType = 0;
                }
            }

            if (objPolicy.has(Policy.KEY_NAME_SHUTDOWN_FREQ_MISSMATCH)) {
                try {
                    policy.shutdownFreqMissmatch = objPolicy.getBoolean(Policy.KEY_NAME_SHUTDOWN_FREQ_MISSMATCH);
                } catch(Exception e) { policy.shutdownFreqMissmatch = null; }

                if(policy.shutdownFreqMissmatch == null) {
                    policy.shutdownFreqMissmatch = (objPolicy.getInt(Policy.KEY_NAME_SHUTDOWN_FREQ_MISSMATCH) == 1) ? true : false;
                }
            }

            if (objPolicy.has(Policy.KEY_NAME_ENABLE_CPU_MINFREQ_CONTROL)) {
                // Only the integer form is accepted: a JSON true makes getInt throw, which ends
                // parsing at this key.
                policy.enableCpuMinFreqControl = (objPolicy.getInt(Policy.KEY_NAME_ENABLE_CPU_MINFREQ_CONTROL) == 1) ? true : false;
            }

            if (objPolicy.has(Policy.KEY_NAME_START_WITHOUT_TRAINING)) {
                try {
                    policy.startWithoutTraining = objPolicy.getBoolean(Policy.KEY_NAME_START_WITHOUT_TRAINING);
                } catch (Exception e) { policy.startWithoutTraining = null; }

                if (policy.startWithoutTraining == null) {
                    policy.startWithoutTraining = (objPolicy.getInt(Policy.KEY_NAME_START_WITHOUT_TRAINING) == 1) ? true : false;
                }
            }

            if (objPolicy.has(Policy.KEY_NAME_ALLOW_ML_OFF)) {
                try {
                    policy.allowMlOff = objPolicy.getBoolean(Policy.KEY_NAME_ALLOW_ML_OFF);
                } catch(Exception e) { policy.allowMlOff = null; }

                if(policy.allowMlOff == null) {
                    policy.allowMlOff = (objPolicy.getInt(Policy.KEY_NAME_ALLOW_ML_OFF) == 1) ? true : false;
                }
            }

            if (objPolicy.has(Policy.KEY_NAME_CUSTOM_PROFILE)) {
                JSONArray params = objPolicy.getJSONArray(Policy.KEY_NAME_CUSTOM_PROFILE);
                // An array of any other length is ignored without error, and values set by an
                // earlier policy are kept.
                if (params.length() == 4) {
                    policy.customProfileValues = new Float[4];
                    for (int i = 0; i < policy.customProfileValues.length; i++) {
                        policy.customProfileValues[i] = (float) params.getDouble(i);
                    }
                }
            }

            if (objPolicy.has(Policy.KEY_NAME_IS_CUSTOM_TFPS)) {
                try {
                    policy.isCustomTFPS = objPolicy.getBoolean(Policy.KEY_NAME_IS_CUSTOM_TFPS);
                } catch (Exception e) { policy.isCustomTFPS = null; }

                if (policy.isCustomTFPS == null) {
                    policy.isCustomTFPS = (objPolicy.getInt(Policy.KEY_NAME_IS_CUSTOM_TFPS) == 1) ? true : false;
                }
            }

            if (objPolicy.has(Policy.KEY_NAME_CUSTOM_TFPS_SHTYPE)) {
                // applyJSONpolicy uses the shape only together with ipm_is_custom_tfps; either key
                // alone has no effect.
                policy.customTFPSShapeType = objPolicy.getInt(Policy.KEY_NAME_CUSTOM_TFPS_SHTYPE);
            }
        } catch (Exception e) {
            // Parsing stops at the first failing key and the partly filled policy is returned; the
            // error is only logged at debug level.
            Log.d(LOG_TAG, "Exception parsing JSONPolicy " + e);
        }

        return policy;
    }

    /**
     * Pushes each non-null field of cfg into IpmCore or GlobalDAO and returns a PolicyCfg for
     * restoreJSONpolicy. Fields backed by readable state (hard limit, SIOP settings, charging,
     * training, CPU min-frequency control, target temperature, LRPST, TFPS) capture the prior
     * value; for the rest the snapshot holds a fixed value, so restore writes that constant
     * instead.
     */
    public PolicyCfg applyJSONpolicy(PolicyCfg cfg) {
        PolicyCfg old = new PolicyCfg();

        // Each guard tests the incoming value, so a key absent from every policy leaves both the
        // live setting and the snapshot field untouched.
        if(cfg.targetTempHardLimit != null) {
            Log.d(LOG_TAG, "start(), targetPstHardLimit: " + cfg.targetTempHardLimit);
            old.targetTempHardLimit = IpmCore.getInstance(mContext).getTargetTemperatureLimit();
            IpmCore.getInstance(mContext).changeTempHardLimit(cfg.targetTempHardLimit);
        }

        if(cfg.revertSIOPifHigh != null) {
            Log.d(LOG_TAG, "start(), revertSiopIfHigh: " + cfg.revertSIOPifHigh);
            old.revertSIOPifHigh = IpmCore.getInstance(mContext).mRevertSiopWithTemp;
            IpmCore.getInstance(mContext).mRevertSiopWithTemp = cfg.revertSIOPifHigh.booleanValue();
        }

        if(cfg.revertSIOPifOver != null) {
            Log.d(LOG_TAG, "start(), revertSiopIfOver: " + cfg.revertSIOPifOver);
            old.revertSIOPifOver = IpmCore.getInstance(mContext).getRevertSIOPLimit();
            IpmCore.getInstance(mContext).changeRevertSIOPLimit(cfg.revertSIOPifOver);
        }

        if(cfg.revertSIOPifLess != null) {
            Log.d(LOG_TAG, "start(), revertSIOPifLess: " + cfg.revertSIOPifLess);
            old.revertSIOPifLess = IpmCore.getInstance(mContext).getRevertSIOPUnlimit();
            IpmCore.getInstance(mContext).changeRevertSIOPUnlimit(cfg.revertSIOPifLess);
        }

        if(cfg.cpuBottomFreq != null) {
            Log.d(LOG_TAG, "start(), cpuBottomFreq: " + cfg.cpuBottomFreq);
            old.cpuBottomFreq = 0L;
            // Written to GlobalDAO, not IpmCore, and the snapshot records 0 instead of the stored
            // value.
            GlobalDAO.getInstance().setIpmCpuBottomFreq(cfg.cpuBottomFreq);
        }

        if(cfg.enableCpuMinFreqControl != null) {
            Log.d(LOG_TAG, "start(), enableCpuMinFreqControl: " + cfg.enableCpuMinFreqControl);
            old.enableCpuMinFreqControl = IpmCore.getInstance(mContext).mEnableCpuMinFreqControl;
            IpmCore.getInstance(mContext).mEnableCpuMinFreqControl = cfg.enableCpuMinFreqControl.booleanValue();

            if(cfg.enableCpuMinFreqControl == true) {
                // The CPU gap is set to -2 when min-frequency control is on and -1 when it is off;
                // restore applies the same mapping to the saved flag.
                IpmCore.getInstance(mContext).setCpuGap_IPC(-2);
            } else {
                IpmCore.getInstance(mContext).setCpuGap_IPC(-1);
            }
        }

        if(cfg.minFreqCpu != null || cfg.minFreqGpu != null) {
            // Example: ipm_cpu_min_freqs 1000 with no GPU key calls setMinFreqs_IPC(0, 1000), GPU
            // value first. The snapshot records 0 for both, so restore sends (0, 0).
            long cpu = 0;
            long gpu = 0;

            if(cfg.minFreqCpu != null) {
                cpu = cfg.minFreqCpu;
            }

            if(cfg.minFreqGpu != null) {
                gpu = cfg.minFreqGpu;
            }

            Log.d(LOG_TAG, "start(), minFreqGpu/Cpu: " + gpu + " " + cpu);
            old.minFreqGpu = 0L;
            old.minFreqCpu = 0L;
            IpmCore.getInstance(mContext).setMinFreqs_IPC(gpu, cpu);
        }

        if(cfg.maxFreqCpu != null || cfg.maxFreqGpu != null) {
            long cpu = 0;
            long gpu = 0;

            if(cfg.maxFreqCpu != null) {
                cpu = cfg.maxFreqCpu;
            }

            if(cfg.maxFreqGpu != null) {
                gpu = cfg.maxFreqGpu;
            }

            Log.d(LOG_TAG, "start(), maxFreqGpu/Cpu: " + gpu + " " + cpu);
            old.maxFreqGpu = 0L;
            old.maxFreqCpu = 0L;
            IpmCore.getInstance(mContext).setMaxFreqs_IPC(gpu, cpu);
        }

        if(cfg.allowCharge != null) {
            Log.d(LOG_TAG, "start(), allowDuringCharging: " + cfg.allowCharge);
            old.allowCharge = IpmCore.getInstance(mContext).mAllowCharging;
            IpmCore.getInstance(mContext).mAllowCharging = cfg.allowCharge.booleanValue();
        }

        if(cfg.startWithoutTraining != null) {
            Log.d(LOG_TAG, "start(), startWithoutTraining: " + cfg.startWithoutTraining);
            old.startWithoutTraining = IpmCore.getInstance(mContext).mStartWithoutTraining;
            IpmCore.getInstance(mContext).mStartWithoutTraining = cfg.startWithoutTraining.booleanValue();
        }

        // The IPM mode stored by checkLaunchConditions indexes the three-slot array, so only modes
        // 0 to 2 can select a value and -1 skips it. Example: mode 2 with ipm_target_pst_high 45
        // saves the current target temperature in snapshot slot 0 and writes 45.
        if(GlobalDAO.getInstance().getIpmMode() != -1 &&
           cfg.targetPstMode[GlobalDAO.getInstance().getIpmMode()] != null) {
            Log.d(LOG_TAG, "start(), ipmTargetPst: " + cfg.targetPstMode[GlobalDAO.getInstance().getIpmMode()] + ", mode: " + GlobalDAO.getInstance().getIpmMode());
            old.targetPstMode[0] = GlobalDAO.getInstance().getIpmTargetTemperature();
            GlobalDAO.getInstance().setIpmTargetTemperature(cfg.targetPstMode[GlobalDAO.getInstance().getIpmMode()]);
        }

        if(GlobalDAO.getInstance().getIpmMode() != -1 &&
           cfg.targetLrpstMode != null &&
           cfg.targetLrpstMode[GlobalDAO.getInstance().getIpmMode()] != null) {

            Log.d(LOG_TAG, "start(), ipmTargetLRPst: " + cfg.targetLrpstMode[GlobalDAO.getInstance().getIpmMode()] + ", mode: " + GlobalDAO.getInstance().getIpmMode());
            // The previous LRPST goes into snapshot slot 0 whatever the mode; here it is set by
            // field assignment, while restore sends it through setTargetLRPST_IPC.
            old.targetLrpstMode[0] = IpmCore.getInstance(mContext).mLRPST;
            IpmCore.getInstance(mContext).mLRPST = cfg.targetLrpstMode[GlobalDAO.getInstance().getIpmMode()];
        }

        // Runs after the per-mode lookups because it changes the stored mode to 3, which has no
        // slot in the three-slot arrays. No snapshot value is kept for the profile, so onPause
        // resets neither it nor the mode.
        if(cfg.customProfileValues != null && cfg.customProfileValues.length == 4) {
            Log.d(LOG_TAG, "start(), useCustomProfile: " + Arrays.toString(cfg.customProfileValues));

            float sampling_period = cfg.customProfileValues[0];
            float tau = cfg.customProfileValues[1];
            float ulimit = cfg.customProfileValues[2];
            float steepness = cfg.customProfileValues[3];

            IpmCore.getInstance(mContext).setCustomProfile_IPC(sampling_period, tau, ulimit, steepness);
            GlobalDAO.getInstance().setIpmMode(3);
        }

        if(cfg.savePower != null) {
            Log.d(LOG_TAG, "start(), savePower: " + cfg.savePower);
            // The snapshot holds false rather than the live value, so onPause sends false whatever
            // was in effect before.
            old.savePower = false;
            IpmCore.getInstance(mContext).setSavePower_IPC(cfg.savePower.booleanValue());
        }

        if(cfg.thermalControl != null) {
            Log.d(LOG_TAG, "start(), thermalControl: " + cfg.thermalControl);
            old.thermalControl = true;
            IpmCore.getInstance(mContext).setThermalControl_IPC(cfg.thermalControl);
        }

        if(cfg.highStabilityMode != null) {
            Log.d(LOG_TAG, "start(), highStabilityMode: " + cfg.highStabilityMode);
            old.highStabilityMode = false;
            IpmCore.getInstance(mContext).setHighStabilityMode_IPC(cfg.highStabilityMode);
        }

        if(cfg.inputTempType != null) {
            Log.d(LOG_TAG, "start(), inputTempType: " + cfg.inputTempType);
            old.inputTempType = 0;
            IpmCore.getInstance(mContext).setInputTempType_IPC(cfg.inputTempType);
        }

        if(cfg.shutdownFreqMissmatch != null) {
            Log.d(LOG_TAG, "start(), shutdownFreqMissmatch: " + cfg.shutdownFreqMissmatch);
            old.shutdownFreqMissmatch = true;
            // The flag is inverted on the way out: shutdownFreqMissmatch true calls
            // ignoreWarnings_IPC(false). The snapshot holds true, so restore also calls
            // ignoreWarnings_IPC(false).
            IpmCore.getInstance(mContext).ignoreWarnings_IPC(!cfg.shutdownFreqMissmatch);
        }

        if(cfg.allowMlOff != null) {
            Log.d(LOG_TAG, "start(), allowMlOff: " + cfg.allowMlOff);
            old.allowMlOff = false;
            IpmCore.getInstance(mContext).setAllowMlOff_IPC(cfg.allowMlOff);
        }

        // Applied only when both TFPS keys are present. The prior flag and shape are both saved,
        // and the new shape is set locally and sent over IPC.
        if (cfg.isCustomTFPS != null && cfg.customTFPSShapeType != null) {
            Log.d(LOG_TAG, "start(), isCustomTFPS: " + cfg.isCustomTFPS);
            old.isCustomTFPS = IpmCore.getInstance(mContext).mIsCustomTfps;
            old.customTFPSShapeType = IpmCore.getInstance(mContext).getCustomTfpsShape();
            IpmCore.getInstance(mContext).mIsCustomTfps = cfg.isCustomTFPS.booleanValue();
            IpmCore.getInstance(mContext).setCustomTfpsShape(cfg.customTFPSShapeType.intValue());
            IpmCore.getInstance(mContext).setTfpsShape_IPC(cfg.isCustomTFPS, cfg.customTFPSShapeType.intValue());
        }

        return old;
    }

    /**
     * Writes back each non-null field of a snapshot, using the same setters as applyJSONpolicy, so
     * only overridden settings are touched. The stored IPM mode and the custom profile are left as
     * they are.
     */
    public void restoreJSONpolicy(PolicyCfg cfg) {
        Log.d(LOG_TAG, "stop(), restoreJSONpolicy");

        if(cfg.revertSIOPifHigh != null) {
            IpmCore.getInstance(mContext).mRevertSiopWithTemp = cfg.revertSIOPifHigh.booleanValue();
        }

        if(cfg.revertSIOPifOver!= null) {
            IpmCore.getInstance(mContext).changeRevertSIOPLimit(cfg.revertSIOPifOver.intValue());
        }

        if(cfg.revertSIOPifLess != null) {
            IpmCore.getInstance(mContext).changeRevertSIOPUnlimit(cfg.revertSIOPifLess.intValue());
        }

        if(cfg.targetTempHardLimit != null) {
            IpmCore.getInstance(mContext).changeTempHardLimit(cfg.targetTempHardLimit.intValue());
        }

        if(cfg.cpuBottomFreq != null) {
            // For a snapshot from applyJSONpolicy this value is 0.
            GlobalDAO.getInstance().setIpmCpuBottomFreq(cfg.cpuBottomFreq.longValue());
        }

        if(cfg.enableCpuMinFreqControl != null) {
            IpmCore.getInstance(mContext).mEnableCpuMinFreqControl = cfg.enableCpuMinFreqControl.booleanValue();

            if(cfg.enableCpuMinFreqControl == true) {
                IpmCore.getInstance(mContext).setCpuGap_IPC(-2);
            } else {
                IpmCore.getInstance(mContext).setCpuGap_IPC(-1);
            }
        }

        // A missing side defaults to 0 as in applyJSONpolicy, whose snapshots carry 0 for both
        // sides.
        if(cfg.minFreqCpu != null || cfg.minFreqGpu != null) {
            long cpu = 0;
            long gpu = 0;

            if(cfg.minFreqCpu != null) {
                cpu = cfg.minFreqCpu;
            }

            if(cfg.minFreqGpu != null) {
                gpu = cfg.minFreqGpu;
            }

            IpmCore.getInstance(mContext).setMinFreqs_IPC(gpu, cpu);
        }

        if(cfg.maxFreqCpu != null || cfg.maxFreqGpu != null) {
            long cpu = 0;
            long gpu = 0;

            if(cfg.maxFreqCpu != null) {
                cpu = cfg.maxFreqCpu;
            }

            if(cfg.maxFreqGpu != null) {
                gpu = cfg.maxFreqGpu;
            }

            IpmCore.getInstance(mContext).setMaxFreqs_IPC(gpu, cpu);
        }

        if(cfg.allowCharge != null) {
            IpmCore.getInstance(mContext).mAllowCharging = cfg.allowCharge.booleanValue();
        }

        if(cfg.startWithoutTraining != null) {
            IpmCore.getInstance(mContext).mStartWithoutTraining = cfg.startWithoutTraining.booleanValue();
        }

        // Slot 0 holds the saved target temperature whatever mode was active when applying; slots
        // 1 and 2 of a snapshot stay null and are not read.
        if(cfg.targetPstMode != null &&
           cfg.targetPstMode.length > 0 &&
           cfg.targetPstMode[0] != null) {
            GlobalDAO.getInstance().setIpmTargetTemperature(cfg.targetPstMode[0]);
        }

        if(cfg.targetLrpstMode != null &&
            cfg.targetLrpstMode.length > 0 &&
            cfg.targetLrpstMode[0] != null) {
            // LRPST is restored through the IPC setter rather than by assigning mLRPST directly as
            // applyJSONpolicy does.
            IpmCore.getInstance(mContext).setTargetLRPST_IPC(cfg.targetLrpstMode[0]);
        }

        if(cfg.savePower != null) {
            IpmCore.getInstance(mContext).setSavePower_IPC(cfg.savePower.booleanValue());
        }

        if(cfg.thermalControl != null) {
            IpmCore.getInstance(mContext).setThermalControl_IPC(cfg.thermalControl);
        }

        if (cfg.highStabilityMode != null) {
            IpmCore.getInstance(mContext).setHighStabilityMode_IPC(cfg.highStabilityMode);
        }

        if (cfg.inputTempType != null) {
            IpmCore.getInstance(mContext).setInputTempType_IPC(cfg.inputTempType);
        }

        if(cfg.shutdownFreqMissmatch != null) {
            // Inverted as when applying; a snapshot from applyJSONpolicy holds true here, giving
            // ignoreWarnings_IPC(false).
            IpmCore.getInstance(mContext).ignoreWarnings_IPC(!cfg.shutdownFreqMissmatch);
        }

        if(cfg.allowMlOff != null) {
            IpmCore.getInstance(mContext).setAllowMlOff_IPC(cfg.allowMlOff);
        }

        // Flag and shape are restored together, under the same both-present condition used when
        // applying.
        if (cfg.isCustomTFPS != null && cfg.customTFPSShapeType != null) {
            IpmCore.getInstance(mContext).mIsCustomTfps = cfg.isCustomTFPS.booleanValue();
            IpmCore.getInstance(mContext).setCustomTfpsShape(cfg.customTFPSShapeType.intValue());
            IpmCore.getInstance(mContext).setTfpsShape_IPC(cfg.isCustomTFPS, cfg.customTFPSShapeType.intValue());
        }
    }
}
