/*
 * Answers string commands whose parameters and replies are JSON text, reading and changing
 * package, global, custom-mode, report and event-subscription data held behind DAO singletons.
 * respondWithJson is the single entry point; it routes each command name to a private handler or
 * to a GPP helper and returns that handler's string, or null. Handlers that change stored data
 * also push the change on, through DataManager.notifyDbChanged, GmsGlobalPackageDataSetter or
 * EventPublisher. Two static fields keep a large payload between calls, so get_encoded_database
 * and get_report must be called with index 0 first and then with rising indexes to fetch it chunk
 * by chunk. ResponseBuilder joins item names with commas for replies.
 */
package com.samsung.android.game.gos.endpoint;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.controller.GmsGlobalPackageDataSetter;
import com.samsung.android.game.gos.data.DataManager;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.ReportData;
import com.samsung.android.game.gos.data.dao.CustomConfigDAO;
import com.samsung.android.game.gos.data.dao.CustomGameSettingDAO;
import com.samsung.android.game.gos.data.dao.EventSubscriptionDAO;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.MonitoredAppsDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.data.dao.ReportDAO;
import com.samsung.android.game.gos.data.dao.SettingsAccessiblePackageDAO;
import com.samsung.android.game.gos.data.model.CustomConfigRO;
import com.samsung.android.game.gos.data.model.CustomGameSettingRO;
import com.samsung.android.game.gos.data.model.EventSubscriptionRO;
import com.samsung.android.game.gos.data.model.PackageRO;
import com.samsung.android.game.gos.feature.dfs.DfsFeature;
import com.samsung.android.game.gos.feature.dss.DssFeature;
import com.samsung.android.game.gos.feature.ipm.CommonUtil;
import com.samsung.android.game.gos.feature.ipm.IpmCore;
import com.samsung.android.game.gos.feature.launchermode.LauncherModeCore;
import com.samsung.android.game.gos.gpp.FpsController;
import com.samsung.android.game.gos.gpp.GPPUtil;
import com.samsung.android.game.gos.gpp.LimitBGNetworkUtil;
import com.samsung.android.game.gos.gpp.RinglogInterface;
import com.samsung.android.game.gos.gpp.SystemStatusUtil;
import com.samsung.android.game.gos.selibrary.SeSysProp;
import com.samsung.android.game.gos.service.EventPublisher;
import com.samsung.android.game.gos.test.TestActivity;
import com.samsung.android.game.gos.test.gostester.GosTester;
import com.samsung.android.game.gos.util.FeatureFlagUtil;
import com.samsung.android.game.gos.util.FileUtil;
import com.samsung.android.game.gos.util.PackageUtil;
import com.samsung.android.game.gos.util.TypeConverter;
import com.samsung.android.game.gos.util.ValidationUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and keeps per-class state in the two static payload fields, so every
 * caller in the process shares one pending database dump and one pending report.
 */
public class MethodsForJsonCommand {

    private static final String LOG_TAG = "GOS:MethodsForJsonCommand";

    /**
     * Largest number of characters sent in one chunk of a chunked reply: 256 * 1024 = 262144.
     * Base64 output is ASCII, so for the encoded database this is also the byte count of a chunk.
     */
    static final int MAX_BYTE_FOR_TRANSACTION = 256 * 1024;

    /**
     * Key names used in the JSON parameters and replies; the same key can be read from a request
     * and written to a reply, so renaming one changes the wire format in both directions.
     */
    private static final String KEY_SUCCESSFUL = "successful";
    private static final String KEY_SUCCESSFUL_ITEMS = "successful_items";
    private static final String KEY_COMMENT = "comment";
    private static final String KEY_SERVICE_VERSION = "service_version";
    private static final String KEY_DATA_READY = "data_ready";
    private static final String KEY_CUSTOM_DFS_VALUE = "custom_dfs_value";
    private static final String KEY_CUSTOM_DSS_VALUE = "custom_dss_value";
    private static final String KEY_CUSTOM_CPU_LEVEL = "custom_cpu_level";
    private static final String KEY_CUSTOM_GPU_LEVEL = "custom_gpu_level";
    private static final String KEY_DEFAULT_DSS_VALUE = "default_dss_value";
    private static final String KEY_DEFAULT_DFS_VALUE = "default_dfs_value";
    private static final String KEY_AVAILABLE_DSS = "available_dss";
    private static final String KEY_CATEGORY_CODE = "category_code";
    private static final String KEY_GAME_GENRE = "game_genre";
    private static final String KEY_CATEGORIZED_BY = "categorized_by";
    private static final String KEY_SERVER_CATEGORY = "server_category";
    private static final String KEY_SIOP_LEVEL = "siop_level";
    private static final String KEY_DEFAULT_CPU_LEVEL = "default_cpu_level";
    private static final String KEY_DEFAULT_GPU_LEVEL = "default_gpu_level";
    private static final String KEY_DEFAULT_TARGET_SHORT_SIDE = "default_target_short_side";
    private static final String KEY_EACH_MODE_DSS = "each_mode_dss";
    private static final String KEY_EACH_MODE_DFS = "each_mode_dfs";
    private static final String KEY_EACH_MODE_TARGET_SHORT_SIDE = "each_mode_target_short_side";
    //mode
    private static final String KEY_MODE_ID = "mode_id";
    private static final String KEY_CUSTOM_MODES = "custom_modes";
    private static final String KEY_LAST_SET_CUSTOM_MODE_ID = "last_set_custom_mode_id";
    //custom mode
    private static final String KEY_CUSTOM_MODE_ID = "custom_mode_id";
    private static final String KEY_CUSTOM_MODE_NAME = "custom_mode_name";
    //encoded db
    private static final String KEY_CONTENTS = "contents";
    private static final String KEY_INDEX = "index";
    private static final String KEY_STRING_ARRAY_LENGTH = "string_array_length";
    private static final String KEY_RESPONSE_INDEX = "response_index";
    //feature flag
    private static final String KEY_AVAILABLE_FEATURE_FLAG = "available_feature_flag";
    private static final String KEY_SERVER_ALLOWED_FEATURE_FLAG = "server_allowed_feature_flag";
    private static final String KEY_DEFAULT_FEATURE_FLAG = "default_feature_flag";
    private static final String KEY_ENABLED_FEATURE_FLAG = "enabled_feature_flag";
    private static final String KEY_CUSTOM_FEATURE_FLAG = "custom_feature_flag";
    private static final String KEY_CUSTOM_FEATURE_SCOPE_FLAG = "custom_feature_scope_flag";
    //IPM
    private static final String KEY_IPM = "ipm";
    private static final String KEY_IPM_MODE = "ipm_mode";
    private static final String KEY_IPM_FLAGS = "ipm_flags";
    private static final String KEY_IPM_TRAIN = "ipm_train";
    private static final String KEY_IPM_TARGET_POWER = "ipm_target_power";
    private static final String KEY_IPM_TARGET_TEMP = "ipm_target_temp";
    private static final String KEY_IPM_STATS = "ipm_stats";
    //MicroLorveDex
    private static final String KEY_MICROGAMEBENCH = "microLorveDex";
    //CPU_AND_GPU_LEVEL
    private static final String KEY_AVAILABLE_CPU_LEVEL = "available_cpu_level";
    private static final String KEY_AVAILABLE_GPU_LEVEL = "available_gpu_level";
    private static final String KEY_EACH_LAUNCHER_MODE_CPU_LEVEL = "each_launcher_mode_cpu_level";
    private static final String KEY_EACH_LAUNCHER_MODE_GPU_LEVEL = "each_launcher_mode_gpu_level";
    //Volume Control
    private static final String KEY_VOLUME_CONTROL = "volume_control";
    //Launcher Mode
    private static final String KEY_MIN_LAUNCHER_MODE           = "min_launcher_mode";
    private static final String KEY_MAX_LAUNCHER_MODE           = "max_launcher_mode";
    private static final String KEY_CUSTOM_LAUNCHER_MODE        = "custom_launcher_mode";
    private static final String KEY_LAUNCHER_MODE               = "launcher_mode";
    private static final String KEY_USING_CUSTOM_LAUNCHER_MODE  = "using_custom_launcher_mode";
    //Resolution Mode
    private static final String KEY_CUSTOM_RESOLUTION_MODE      = "custom_resolution_mode";
    //PACKAGE_NAMES
    private static final String KEY_PACKAGE_NAMES = "package_names";
    //Event subscription
    private static final String KEY_SUBSCRIBER_NAME = "subscriber_name";
    private static final String KEY_EVENTS = "events";
    private static final String KEY_INTENT_ACTION_NAME = "intent_action_name";
    private static final String EXTRA_EVENT_FOR_FIRST_SUBSCRIPTION = "eventForFirstSubscription";
    //Clear Background Process
    private static final String KEY_CLEAR_BG_PROCESS_SUPPORTED = "clear_bg_process_supported";
    private static final String KEY_CLEAR_BG_PROCESS_ENABLED = "clear_bg_process_enabled";
    //Limit Background network Access
    private static final String KEY_LIMIT_BG_NETWORK_SUPPORTED = "limit_bg_network_supported";
    private static final String KEY_LIMIT_BG_NETWORK_ENABLED = "limit_bg_network_enabled";
    // UUID
    private static final String KEY_UUID = "uuid";
    //Device Name
    private static final String KEY_DEVICE_NAME = "device_name";
    //Is device supported by server
    private static final String KEY_IS_DEVICE_SUPPORTED_BY_SERVER = "is_device_supported_by_server";
    //Update Time
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    private static final String KEY_LAST_FULLY_UPDATE_TIME = "last_fully_update_time";
    //Reporting Time
    private static final String KEY_BEGIN_REPORTING_TIME = "begin_reporting_time";

    private static final String KEY_END_REPORTING_TIME = "end_reporting_time";

    /**
     * Category codes compared against stored and requested categories; only the five listed in the
     * check in setPkgDataWithJson (game, non-game, tunable non-game, vr_game, managed_app) can be
     * set by a caller, and sec_game_family is never changed to or from.
     */
    private static final String VALUE_CATEGORY_NON_GAME = "non-game";
    private static final String VALUE_CATEGORY_GAME = "game";
    private static final String VALUE_CATEGORY_SEC_GAME_FAMILY = "sec_game_family";
    private static final String VALUE_CATEGORY_MANAGED_APP = "managed_app";
    private static final String VALUE_CATEGORY_TUNABLE_NON_GAME = "tunable non-game";
    private static final String VALUE_CATEGORY_VR_GAME = "vr_game";

    /**
     * Base64 text of the compressed database, plus any IPM ringlog, built when index 0 is
     * requested and cut into chunks by later calls; it is set to null once the last chunk has been
     * handed out.
     */
    private static String mEncodedDatabase = null;
    /**
     * JSON array text of the filtered reports, built at index 0 and sent in chunks the same way as
     * the encoded database; it is cleared after its last chunk.
     */
    private static String mReport = null;

    /**
     * GOS can respond to some JSON commands.
     *
     * @param command       a command
     * @param jsonParameter string format of JSONObject about a parameter
     * @return string format of JSONObject about the response data
     */
    public static String respondWithJson(String command, String jsonParameter) {
        Log.d(LOG_TAG, "respondWithJson(), " + command
                + ", param: " + jsonParameter);

        // A null command yields a null reply rather than a JSON error object, so callers must
        // treat null as failure.
        String response = null;
        if (command == null) {
            return response;
        }

        // Commands that need a parameter return null on a null parameter before dispatch; the
        // others pass it through as is, and get_report, add_report, stop_packages and
        // get_package_names answer a null parameter with successful set to false.
        switch (command) {
            case "get_global_data":
                response = getGlobalDataWithJson();
                break;
            case "set_global_data":
                if (jsonParameter == null)
                    return response;
                response = setGlobalDataWithJson(jsonParameter);
                break;
            case "get_package_names":
                response = getPackageNames(jsonParameter);
                break;
            case "get_package_data":
                if (jsonParameter == null)
                    return response;
                response = getPkgDataWithJson(jsonParameter);
                break;
            case "set_package_data":
                if (jsonParameter == null)
                    return response;
                response = setPkgDataWithJson(jsonParameter);
                break;
            case "stop_packages":
                response = stopPackages(jsonParameter);
                break;
            case "get_mode":
                response = getMode();
                break;
            case "set_mode":
                if (jsonParameter == null)
                    return response;
                response = setModeFromJsonCommand(jsonParameter);
                break;
            case "add_custom_mode":
                if (jsonParameter == null)
                    return response;
                response = addCustomMode(jsonParameter);
                break;
            case "get_report":
                response = getReport(jsonParameter);
                break;
            case "add_report":
                response = addReport(jsonParameter);
                break;
            case "set_feature_accessibility":
                response = setFeatureAccessibility(jsonParameter);
                break;
            case "set_monitored_apps":
                response = setMonitoredApps(jsonParameter);
                break;
            case "subscribe_events":
                response = subscribeEvents(jsonParameter);
                break;
            case "get_encoded_database":
                response = getEncodedDatabase(jsonParameter);
                break;
            case "show_test_activity":
                response = showTestActivity();
                break;
            case "test_features":
                response = getTestApiResponse(jsonParameter);
                break;
            // The gpp and perf_data commands are answered by GPPUtil, the RinglogInterface
            // singleton and SystemStatusUtil; their reply layout is set by those classes, not
            // here.
            case "get_gpp_state":
                response = GPPUtil.getGppStateJSON();
                break;
            case "perf_data_register":
                response = RinglogInterface.getInstance().handshakeJSON();
                break;
            case "perf_data_get_available_parameters":
                response = RinglogInterface.getInstance().getAvailableParametersJSON();
                break;
            case "perf_data_get_available_sessions":
                response = RinglogInterface.getInstance().getAvailableSessionsJSON(jsonParameter);
                break;
            case "perf_data_simple_request":
                response = RinglogInterface.getInstance().readDataSimpleRequestJSON(jsonParameter);
                break;
            case "perf_data_get_system_status":
                response = SystemStatusUtil.getSystemStatusJSON(App.get(), jsonParameter);
                break;
            case "set_fps_value":
                response = setFpsValue(jsonParameter);
                break;
            case "set_limit_bg_network_data":
                response = LimitBGNetworkUtil.setLimitBGNetwork(jsonParameter);
                break;
            default:
                // An unknown command is only logged and answered with null, the same reply as a
                // missing required parameter, so the two cases can't be told apart by the caller.
                Log.e(LOG_TAG, "unknown command: " + command);
                break;
        }
        return response;
    }

    /**
     * Passes a frame rate request to the FpsController singleton. Both "val" (an int) and "tag"
     * are required; a missing or mistyped one raises JSONException and yields the literal
     * {"successful":false}.
     */
    private static String setFpsValue(String jsonParameter) {
        Log.d(LOG_TAG, "setFpsValue(). jsonParam: " + jsonParameter);

        int val;
        String tag;

        String response;
        try {
            JSONObject jsonObject = new JSONObject(jsonParameter);
            val = jsonObject.getInt("val");
            tag = jsonObject.getString("tag");
            String type = jsonObject.optString("type", "fixed");

            Log.d(LOG_TAG, String.format("setFpsValue(). VAL: %d, TAG: %s, TYPE: %s", val, tag, type));

            // Only the exact string "scale" selects the scaling request; a missing type defaults
            // to "fixed", and any other value, such as "Scale", is also treated as a fixed value.
            if (type.equals("scale")) {
               FpsController.getInstance().requestFpsScaleValue(val, tag);
            } else {
               FpsController.getInstance().requestFpsFixedValue(val, tag);
            }

           JSONObject ret = new JSONObject();
           ret.put(KEY_SUCCESSFUL, true);
           response = ret.toString();
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
            response = "{\"successful\":false}";
        }

        Log.d(LOG_TAG, "setFpsValue(). response: " + response);

        return response;

    }

    /**
     * Hands the whole parameter to GosTester with the application context; only a JSONException is
     * turned into a failure reply here, and any other exception propagates to the caller of
     * respondWithJson.
     */
    private static String getTestApiResponse(String jsonParameter) {
        String response;

        Context context = App.get();

        try {
            response = GosTester.getTestApiResponse(context, jsonParameter);
        } catch (JSONException ex) {
            Log.e(LOG_TAG, "getTestApiResponse: ", ex);

            response = "{successful:false}";
        }

        return response;
    }

    /**
     * Builds one package's category, defaults, per-mode values, feature flags and custom settings
     * as a JSON object keyed by the names above.
     */
    private static String getPkgDataWithJson(String jsonParameter) {
        Log.d(LOG_TAG, "getPkgDataWithJson(). jsonParam: " + jsonParameter);

        String response = null;

        String pkgName;
        Context context = App.get();

        try {
            JSONObject jsonObject = new JSONObject(jsonParameter);
            pkgName = jsonObject.getString("package_name");
            Log.d(LOG_TAG, "getPkgDataWithJson(). pkgName: " + pkgName);

            if (pkgName == null)
                return response;


            // Returns null, not an error object, when the package has no record or when the
            // parameter fails to parse, since the finally block only logs and response stays null.
            PkgData pkgData = PackageDAO.getInstance().getPkgData(pkgName);
            if (pkgData == null) {
                return response;
            }

            JSONObject ret = new JSONObject();
            ret.put(KEY_CATEGORY_CODE, pkgData.getCategoryCode());
            ret.put(KEY_GAME_GENRE, pkgData.getGameGenre());
            ret.put(KEY_CATEGORIZED_BY, pkgData.getCategorizedBy());
            ret.put(KEY_SERVER_CATEGORY, pkgData.getServerCategory());
            ret.put(KEY_DEFAULT_DSS_VALUE, DssFeature.getDefaultDss(pkgData));
            ret.put(KEY_DEFAULT_DFS_VALUE, DfsFeature.getDefaultDfs(pkgData));
            ret.put(KEY_SIOP_LEVEL, pkgData.getSiopLevel());
            ret.put(KEY_DEFAULT_CPU_LEVEL, pkgData.getDefaultCpuLevel());
            ret.put(KEY_DEFAULT_GPU_LEVEL, pkgData.getDefaultGpuLevel());
            // The default target short side is read from element 1 of the per-mode array, so that
            // array must hold at least two entries or this line throws.
            ret.put(KEY_DEFAULT_TARGET_SHORT_SIDE, pkgData.getEachModeTargetShortSide()[1]);

            // Each per-mode value first uses the package's own merged array; when that gives null,
            // games fall back to the global array, while non-games get no key at all. For example
            // a game with no per-package DSS gets the global each_mode_dss list.
            String eachModeDssResult = TypeConverter.floatsToCsv(DssFeature.getMergedEachModeDss(pkgData));
            if (eachModeDssResult != null) {
                ret.put(KEY_EACH_MODE_DSS, eachModeDssResult);
            } else if (pkgData.isGame()) {
                ret.put(KEY_EACH_MODE_DSS, TypeConverter.floatsToCsv(GlobalDAO.getInstance().getEachModeDss()));
            }

            String eachModeDfsResult = TypeConverter.floatsToCsv(DfsFeature.getMergedEachModeDfs(pkgData));
            if (eachModeDfsResult != null) {
                ret.put(KEY_EACH_MODE_DFS, eachModeDfsResult);
            } else if (pkgData.isGame()) {
                ret.put(KEY_EACH_MODE_DFS, TypeConverter.floatsToCsv(GlobalDAO.getInstance().getEachModeDfs()));
            }

            String eachModeTargetShortSideResult = TypeConverter.intsToCsv(pkgData.getEachModeTargetShortSide());
            if (eachModeTargetShortSideResult != null) {
                ret.put(KEY_EACH_MODE_TARGET_SHORT_SIDE, eachModeTargetShortSideResult);
            } else if (pkgData.isGame()) {
                ret.put(KEY_EACH_MODE_TARGET_SHORT_SIDE, TypeConverter.intsToCsv(GlobalDAO.getInstance().getEachModeTargetShortSide()));
            }

            // The per-launcher-mode CPU and GPU levels are put without a game check or global
            // fallback, unlike the three per-mode values above.
            String eachLauncherModeCpuLevelResult = TypeConverter.intsToCsv(LauncherModeCore.getEachLauncherModeCpuLevel(context, pkgData));
            ret.put(KEY_EACH_LAUNCHER_MODE_CPU_LEVEL, eachLauncherModeCpuLevelResult);

            String eachLauncherModeGpuLevelResult = TypeConverter.intsToCsv(LauncherModeCore.getEachLauncherModeGpuLevel(pkgData));
            ret.put(KEY_EACH_LAUNCHER_MODE_GPU_LEVEL, eachLauncherModeGpuLevelResult);

            // Distinct DSS values for the package, worked out by getAvailableDss, which reads the
            // package record again from the DAO.
            String availableDss = TypeConverter.floatsToCsv(getAvailableDss(pkgName));
            ret.put(KEY_AVAILABLE_DSS, availableDss);

            ret.put(KEY_ENABLED_FEATURE_FLAG, pkgData.getCustomFeatureFlag());
            ret.put(KEY_CUSTOM_FEATURE_FLAG, pkgData.getCustomFeatureFlag());
            // The allowed flag starts from -1L, with every bit set, and the package's server
            // policy is applied to it by FeatureFlagUtil.
            ret.put(KEY_SERVER_ALLOWED_FEATURE_FLAG,
                    FeatureFlagUtil.getAllowedFeatureFlagChangedByPolicy(
                            -1L,
                            pkgData.getServerFeatureFlagPolicy()));

            // With custom_mode_id the custom values come from that mode's stored row for this
            // package; if no row exists no custom key is added at all, and a non-integer id makes
            // the whole reply null.
            if (jsonObject.has(KEY_CUSTOM_MODE_ID)) {
                int customModeId = jsonObject.getInt(KEY_CUSTOM_MODE_ID);
                CustomGameSettingRO customGameSettingRO = CustomGameSettingDAO.getInstance().getCustomGameSetting(customModeId, pkgName);
                if (customGameSettingRO != null) {
                    ret.put(KEY_CUSTOM_MODE_ID, customModeId);
                    ret.put(KEY_CUSTOM_DSS_VALUE, customGameSettingRO.getDss());
                    ret.put(KEY_CUSTOM_DFS_VALUE, customGameSettingRO.getDfs());
                    ret.put(KEY_CUSTOM_CPU_LEVEL, customGameSettingRO.getCpuLevel());
                    ret.put(KEY_CUSTOM_GPU_LEVEL, customGameSettingRO.getGpuLevel());
                    ret.put(KEY_CUSTOM_LAUNCHER_MODE, customGameSettingRO.getCustomLauncherMode());
                    ret.put(KEY_USING_CUSTOM_LAUNCHER_MODE, customGameSettingRO.isUsingCustomLauncherMode());
                    ret.put(KEY_CUSTOM_RESOLUTION_MODE, customGameSettingRO.getResolutionMode());
                }
            } else {
                ret.put(KEY_CUSTOM_DSS_VALUE, pkgData.getCustomDss());
                ret.put(KEY_CUSTOM_DFS_VALUE, pkgData.getCustomDfs());
                ret.put(KEY_CUSTOM_CPU_LEVEL, pkgData.getCustomCpuLevel());
                ret.put(KEY_CUSTOM_GPU_LEVEL, pkgData.getCustomGpuLevel());
                ret.put(KEY_CUSTOM_LAUNCHER_MODE, pkgData.getCustomLauncherMode());
                ret.put(KEY_USING_CUSTOM_LAUNCHER_MODE, pkgData.isUsingCustomLauncherMode());
                ret.put(KEY_CUSTOM_RESOLUTION_MODE, pkgData.getCustomResolutionMode());
            }

            response = ret.toString();
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        } finally {
            Log.d(LOG_TAG, "getPkgDataWithJson(). response: " + response);
        }

        return response;
    }

    /**
     * @param jsonParameter string format of JSONObject about a parameter
     * @return string format of JSONObject about the response data
     */
    private static String setPkgDataWithJson(String jsonParameter) {

        // Applies a category change and custom tuning values to one package and answers with the
        // comma-separated names of the items that were taken. Stored values change only for items
        // listed in successful_items.
        Log.d(LOG_TAG, "setPkgDataWithJson(). jsonParam: " + jsonParameter);

        Context context = App.get();
        JSONObject response = new JSONObject();
        JSONObject jsonParam;
        String pkgName;
        String prevCategory;
        String serverCategory;
        StringBuilder sb = new StringBuilder();
        try {
            jsonParam = new JSONObject(jsonParameter);
            pkgName = jsonParam.getString("package_name");
            if (pkgName == null) {
                Log.e(LOG_TAG, "setPkgDataWithJson(). pkgName is null");
                response.put(KEY_SUCCESSFUL, false);
                response.put(KEY_COMMENT, "pkgName is null");
                return response.toString();
            }

            // A package with no record is accepted only if it has a launch intent; it then gets a
            // fresh record with category "undefined" and 0, which is written to the database only
            // if some item below succeeds.
            PkgData pkgData = PackageDAO.getInstance().getPkgData(pkgName);
            if (pkgData == null) {
                Log.w(LOG_TAG, "setPkgDataWithJson(). pkgData is null");
                if (!PackageUtil.hasLaunchIntent(context, pkgName)) {
                    response.put(KEY_SUCCESSFUL, false);
                    response.put(KEY_COMMENT, "pkgData is null");
                    Log.e(LOG_TAG, "setPkgDataWithJson(). pkgData is null");
                    return response.toString();
                } else {
                    Log.i(LOG_TAG, "setPkgDataWithJson(). The package has launchIntent. Add a record.");
                    pkgData = new PkgData(pkgName, "undefined", 0);
                }
            }

            CustomGameSettingRO customGameSettingRO;

            // The category change runs in its own try block, so a bad category_code value is
            // logged and skipped while the tuning fields below are still processed.
            if (jsonParam.has(KEY_CATEGORY_CODE)) {
                try {
                    String requestedCategory = jsonParam.getString(KEY_CATEGORY_CODE);
                    prevCategory = pkgData.getCategoryCode();
                    serverCategory = pkgData.getServerCategory();
                    boolean doChange = true;

                    Log.d(LOG_TAG, "setPkgDataWithJson(). prevCategory: " + prevCategory
                            + ", newCategory: " + requestedCategory
                            + ", serverCategory: " + serverCategory);

                    // The checks run in order and the first match blocks the change: a category
                    // equal to the current one, a move to or from sec_game_family, a server
                    // category of game or managed_app with a different request, then any code
                    // outside the allowed five.
                    if (requestedCategory == null) {
                        Log.w(LOG_TAG, "setPkgDataWithJson(). requestedCategory is null. do nothing");
                        doChange = false;
                    } else if (prevCategory.equals(requestedCategory)) {
                        Log.w(LOG_TAG, "setPkgDataWithJson(). new category is same as prevCategory. do nothing");
                        doChange = false;
                    } else if (prevCategory.equals(VALUE_CATEGORY_SEC_GAME_FAMILY)
                            || requestedCategory.equals(VALUE_CATEGORY_SEC_GAME_FAMILY)) {
                        Log.w(LOG_TAG, "setPkgDataWithJson(). prevCategory or new category is SecGameFamily. do nothing");
                        doChange = false;
                    } else if (serverCategory.equals(VALUE_CATEGORY_GAME)
                            || serverCategory.equals(VALUE_CATEGORY_MANAGED_APP)) {
                        if (!requestedCategory.equals(serverCategory)) {
                            Log.w(LOG_TAG, "setPkgDataWithJson(). new category should be game or managed_app");
                            doChange = false;
                        }
                    } else if (!requestedCategory.equals(VALUE_CATEGORY_GAME)
                            && !requestedCategory.equals(VALUE_CATEGORY_NON_GAME)
                            && !requestedCategory.equals(VALUE_CATEGORY_TUNABLE_NON_GAME)
                            && !requestedCategory.equals(VALUE_CATEGORY_VR_GAME)
                            && !requestedCategory.equals(VALUE_CATEGORY_MANAGED_APP)
                            ) {
                        Log.w(LOG_TAG, "setPkgDataWithJson(). new category is not correct. do nothing. requestedCategory: " + requestedCategory);
                        doChange = false;
                    }

                    if (doChange) {
                        // categorized_by records where the category came from: 2 when the request
                        // matches the server category, otherwise 3. For example server "non-game"
                        // with requested "vr_game" stores 3.
                        pkgData.setCategorizedBy(requestedCategory.equals(serverCategory) ? 2 : 3);
                        pkgData.setCategoryCode(requestedCategory);

                        //Keep the custom game setting table in line with the new category
                        CustomGameSettingDAO customGameSettingDAO = CustomGameSettingDAO.getInstance();
                        // Keeps the custom game setting table in step: a package becoming a game
                        // gets a row in every custom config unless it already has one, and a
                        // package becoming non-game has its rows removed. Other categories leave
                        // the table as it is.
                        if (requestedCategory.equals(VALUE_CATEGORY_GAME) && !customGameSettingDAO.getCustomSettingGameList().contains(pkgName)) {
                            customGameSettingDAO.addPkgToAllCustomConfig(pkgName);
                        } else if (requestedCategory.equals(VALUE_CATEGORY_NON_GAME)) {
                            customGameSettingDAO.removeCustomGameSetting(pkgName);
                        }

                        // Subscribers get the change as single-entry lists through the same call
                        // used for batch category changes; the event goes out before the package
                        // record itself is saved further down.
                        if (!prevCategory.equals(requestedCategory)) {
                            List<String> pkgNameList = new ArrayList<>();
                            List<String> prevCategoryList = new ArrayList<>();
                            List<String> newCategoryList = new ArrayList<>();
                            List<String> serverCategoryList = new ArrayList<>();

                            pkgNameList.add(pkgName);
                            prevCategoryList.add(prevCategory);
                            newCategoryList.add(requestedCategory);
                            serverCategoryList.add(serverCategory);

                            EventPublisher.publishCategoryChangedEventList(context, pkgNameList, prevCategoryList, newCategoryList, serverCategoryList);
                        }

                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(KEY_CATEGORY_CODE);
                    }
                } catch (JSONException e) {
                    Log.w(LOG_TAG, e);
                }
            }

            int customModeId;
            // The target custom mode is the requested id, rejected when negative, or else the
            // custom config owned by the calling package; with neither it becomes -1, and no
            // stored setting is expected for that id.
            if (jsonParam.has(KEY_CUSTOM_MODE_ID)) {
                customModeId = jsonParam.getInt(KEY_CUSTOM_MODE_ID);
                if (customModeId < 0) {
                    response.put(KEY_SUCCESSFUL, false);
                    response.put(KEY_COMMENT, "Requested custom_mode_id is incorrect.");
                    Log.w(LOG_TAG, "setPkgDataWithJson(). Requested custom_mode_id is incorrect.");
                    return response.toString();
                }
            } else {
                CustomConfigRO customConfigRO = CustomConfigDAO.getInstance().getCustomConfig(GosService.getCallerPkgName());
                if (customConfigRO != null) {
                    customModeId = customConfigRO.getId();
                } else {
                    customModeId = -1;
                }
            }

            Log.d(LOG_TAG, "setPkgDataWithJson(). Final custom_mode_id is " +customModeId);
            customGameSettingRO = CustomGameSettingDAO.getInstance().getCustomGameSetting(customModeId, pkgName);

            // Only when the target mode is the one last set by set_mode do the new values also go
            // onto the package record, which holds the live values; otherwise only the custom
            // mode's stored row is changed.
            boolean isActivatedCustomModeId = (customModeId >= 0)
                    && (customModeId == GlobalDAO.getInstance().getLastSetCustomModeId());

            Log.d(LOG_TAG, "setPkgDataWithJson(). isActivatedCustomModeId is " + isActivatedCustomModeId);
            // Each tuning field is taken only when its feature flag is available; an unavailable
            // one is skipped silently and left out of successful_items. Setting DSS also switches
            // the resolution mode to 4 on the row and, if active, on the record.
            if (jsonParam.has(KEY_CUSTOM_DSS_VALUE)
                    && GlobalDAO.getInstance().isAvailableFeatureFlag(1L)) {
                float customDss = (float) jsonParam.getDouble(KEY_CUSTOM_DSS_VALUE);
                if (customGameSettingRO != null) {
                    customGameSettingRO.setDss(customDss);
                    customGameSettingRO.setResolutionMode(4);
                }

                if (isActivatedCustomModeId) {
                    pkgData.setCustomDss(customDss);
                    pkgData.setCustomResolutionMode(4);
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(KEY_CUSTOM_DSS_VALUE);
            }

            if (jsonParam.has(KEY_CUSTOM_DFS_VALUE)
                    && GlobalDAO.getInstance().isAvailableFeatureFlag(2L)) {
                float customDfs = (float) jsonParam.getDouble(KEY_CUSTOM_DFS_VALUE);
                if (customGameSettingRO != null) {
                    customGameSettingRO.setDfs(customDfs);
                }

                if (isActivatedCustomModeId) {
                    pkgData.setCustomDfs(customDfs);
                }

                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(KEY_CUSTOM_DFS_VALUE);
            }

            // CPU and GPU levels are both gated by the same available feature flag value.
            if (jsonParam.has(KEY_CUSTOM_CPU_LEVEL)
                    && GlobalDAO.getInstance().isAvailableFeatureFlag(8589934592L)) {
                int customCpuLevel = jsonParam.getInt(KEY_CUSTOM_CPU_LEVEL);
                if (customGameSettingRO != null) {
                    customGameSettingRO.setCpuLevel(customCpuLevel);
                }

                if (isActivatedCustomModeId) {
                    pkgData.setCustomCpuLevel(customCpuLevel);
                }

                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(KEY_CUSTOM_CPU_LEVEL);
            }

            if (jsonParam.has(KEY_CUSTOM_GPU_LEVEL)
                    && GlobalDAO.getInstance().isAvailableFeatureFlag(8589934592L)) {
                int customGpuLevel = jsonParam.getInt(KEY_CUSTOM_GPU_LEVEL);
                if (customGameSettingRO != null) {
                    customGameSettingRO.setGpuLevel(customGpuLevel);
                }

                if (isActivatedCustomModeId) {
                    pkgData.setCustomGpuLevel(customGpuLevel);
                }

                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(KEY_CUSTOM_GPU_LEVEL);
            }

            // The launcher mode value and the flag for using it are both gated by the same
            // available feature flag value.
            if (jsonParam.has(KEY_CUSTOM_LAUNCHER_MODE)
                    && GlobalDAO.getInstance().isAvailableFeatureFlag(1099511627776L)) {
                int customLauncherMode = jsonParam.getInt(KEY_CUSTOM_LAUNCHER_MODE);
                if (customGameSettingRO != null) {
                    customGameSettingRO.setCustomLauncherMode(customLauncherMode);
                }

                if (isActivatedCustomModeId) {
                    pkgData.setCustomLauncherMode(customLauncherMode);
                }

                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(KEY_CUSTOM_LAUNCHER_MODE);
            }

            if (jsonParam.has(KEY_USING_CUSTOM_LAUNCHER_MODE)
                    && GlobalDAO.getInstance().isAvailableFeatureFlag(1099511627776L)) {
                boolean usingCustomLauncherMode = jsonParam.getBoolean(KEY_USING_CUSTOM_LAUNCHER_MODE);
                if (customGameSettingRO != null) {
                    customGameSettingRO.setUsingCustomLauncherMode(usingCustomLauncherMode);
                }

                if (isActivatedCustomModeId) {
                    pkgData.setUsingCustomLauncherMode(usingCustomLauncherMode);
                }

                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(KEY_USING_CUSTOM_LAUNCHER_MODE);
            }

            // The resolution mode has no feature flag check and runs after the DSS block, so a
            // request carrying both custom_dss_value and custom_resolution_mode ends with the
            // requested resolution mode rather than 4.
            if (jsonParam.has(KEY_CUSTOM_RESOLUTION_MODE)) {
                int resolutionMode = jsonParam.getInt(KEY_CUSTOM_RESOLUTION_MODE);
                if (customGameSettingRO != null) {
                    customGameSettingRO.setResolutionMode(resolutionMode);
                }

                if (isActivatedCustomModeId) {
                    pkgData.setCustomResolutionMode(resolutionMode);
                }

                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(KEY_CUSTOM_RESOLUTION_MODE);
            }

            // Nothing is saved unless at least one item succeeded. The package record is added or
            // updated, and listeners are told only when that write reports a change.
            if (sb.length() > 0) {
                DataManager dataManager = DataManager.getInstance();
                if (PackageDAO.getInstance().updateOrAddPkgData(pkgData, true)) {
                    dataManager.notifyDbChanged();
                }
                response.put(KEY_SUCCESSFUL, true);
                response.put(KEY_SUCCESSFUL_ITEMS, sb.toString());
                Log.d(LOG_TAG, "setPkgDataWithJson(). " + KEY_SUCCESSFUL_ITEMS + ": " + sb.toString());

                // Games and tunable non-games get their settings applied at once; a package of
                // another category is restored to its normal state unless the server still calls
                // it a game.
                if (pkgData.isGame() || pkgData.isTunableNonGame()) {
                    GmsGlobalPackageDataSetter.getInstance(context).applySingleGame(pkgName);
                } else if (!pkgData.getServerCategory().equals(VALUE_CATEGORY_GAME)) {
                    GmsGlobalPackageDataSetter.getInstance(context).restoreSingleGameNow(pkgName);
                }

                // The custom mode row is saved after the package record, with whatever changes the
                // blocks above made to it.
                CustomGameSettingDAO.getInstance().addOrUpdateCustomGameSetting(customGameSettingRO);

            } else {
                response.put(KEY_SUCCESSFUL, false);
                response.put(KEY_SUCCESSFUL_ITEMS, "");
                response.put(KEY_COMMENT, "There is no successful items.");
            }

        } catch (JSONException e) {
            Log.w(LOG_TAG, "setPkgDataWithJson()", e);
        }

        return response.toString();
    }

    /**
     * Lists each DSS value a package can use once, in first-seen order. Games use the merged
     * per-mode array, others their own stored array; an unknown package or a missing array gives
     * null.
     */
    private static float[] getAvailableDss(String packageName) {
        float[] result = null;
        if (packageName == null)
            return result;

        float[] eachModeDss = null;
        PkgData pkgData = PackageDAO.getInstance().getPkgData(packageName);
        if (pkgData != null) {
            eachModeDss = pkgData.getEachModeDss();
            if (pkgData.isGame()) {
                eachModeDss = DssFeature.getMergedEachModeDss(pkgData);
            }
        }

        if (eachModeDss != null) {
            ArrayList<Float> availableDss = new ArrayList<>();

            // Duplicates are removed by Float equality, keeping the first place each value
            // appears: [0.5, 0.75, 0.5, 1.0] becomes [0.5, 0.75, 1.0].
            for (float f : eachModeDss) {
                if (!availableDss.contains(f)) {
                    availableDss.add(f);
                }
            }
            Log.d(LOG_TAG, "getEachModeDss(), packageName: " + packageName
                    + ", result: " + availableDss.toString());
            result = TypeConverter.floatListToArray(availableDss);
        }
        return result;
    }

    /**
     * @return string format of JSONObject about the response data
     */
    private static String getGlobalDataWithJson() {
        // Collects global state and feature support into one JSON object. Most feature keys appear
        // only when their feature flag is available, so callers must treat a missing key as
        // unsupported; a JSONException gives a null reply.
        Log.d(LOG_TAG, "getGlobalDataWithJson()");
        String response = null;

        try {
            JSONObject responseJsonObject = new JSONObject();
            // The service version is a fixed constant written into every reply.
            responseJsonObject.put(KEY_SERVICE_VERSION, 10.012999534606934);
            responseJsonObject.put(KEY_DATA_READY, GlobalDAO.getInstance().isDataReady());

            // Starts from -1L, all bits set, and applies the global server policy, as the
            // per-package reply does with the package policy.
            long serverAllowedFeatureFlag = FeatureFlagUtil.getAllowedFeatureFlagChangedByPolicy(
                    -1L,
                    GlobalDAO.getInstance().getServerFeatureFlagPolicy());

            long defaultFeatureFlag = GlobalDAO.getInstance().getDefaultFeatureFlag();
            long enabledFeatureFlag = GlobalDAO.getInstance().getEnabledFeatureFlag();
            responseJsonObject.put(KEY_AVAILABLE_FEATURE_FLAG,
                    GlobalDAO.getInstance().getAvailableFeatureFlag());
            responseJsonObject.put(KEY_SERVER_ALLOWED_FEATURE_FLAG, serverAllowedFeatureFlag);
            responseJsonObject.put(KEY_DEFAULT_FEATURE_FLAG, defaultFeatureFlag);
            responseJsonObject.put(KEY_ENABLED_FEATURE_FLAG, enabledFeatureFlag);
            responseJsonObject.put(KEY_CUSTOM_FEATURE_SCOPE_FLAG,
                    GlobalDAO.getInstance().getCustomFeatureScopeFlag());

            if (GlobalDAO.getInstance().isAvailableFeatureFlag(1L)) {
                responseJsonObject.put(KEY_EACH_MODE_DSS,
                        TypeConverter.floatsToCsv(GlobalDAO.getInstance().getEachModeDss()));
            }

            if (GlobalDAO.getInstance().isAvailableFeatureFlag(2L)) {
                responseJsonObject.put(KEY_EACH_MODE_DFS,
                        TypeConverter.floatsToCsv(GlobalDAO.getInstance().getEachModeDfs()));
            }

            // The IPM block is written only when its feature flag is available; ipm reports
            // whether that same flag is also enabled.
            if (GlobalDAO.getInstance().isAvailableFeatureFlag(1125899906842624L)) {
                boolean isIpmEnabled = GlobalDAO.getInstance().isEnabledFeatureFlag(1125899906842624L);
                responseJsonObject.put(KEY_IPM, isIpmEnabled);
                responseJsonObject.put(KEY_IPM_MODE, GlobalDAO.getInstance().getIpmMode());
                // IPM flags are sent as a string of '1' and '0'
                boolean[] ipmFlagsArray = GlobalDAO.getInstance().getIpmFlags();
                // Each boolean becomes one character in the same order, e.g. flags {true, false,
                // true} are sent as "101".
                char[] flags = new char[ipmFlagsArray.length];
                for (int i = 0; i < ipmFlagsArray.length; i++) {
                    flags[i] = ipmFlagsArray[i] ? '1' : '0';
                }
                responseJsonObject.put(KEY_IPM_FLAGS, new String(flags));
                responseJsonObject.put(KEY_IPM_TRAIN, IpmCore.getUpdater(App.get()).isTrainingReady());
                responseJsonObject.put(KEY_IPM_TARGET_POWER, GlobalDAO.getInstance().getIpmTargetPower());
                responseJsonObject.put(KEY_IPM_TARGET_TEMP, GlobalDAO.getInstance().getIpmTargetTemperature());

                // IPM statistics are only exposed on eng / userdebug builds or in test mode
                if (Build.TYPE.equals("eng") || Build.TYPE.equals("userdebug") || GlobalDAO.isTestMode()) {
                    // The statistics string is turned into bytes with the platform default charset
                    // and sent as Base64 with default options, which can insert line breaks; a
                    // null string leaves ipm_stats out.
                    String str = IpmCore.getInstance(null).getStatistics_IPC();
                    if (str != null)
                        responseJsonObject.put(KEY_IPM_STATS, Base64.encodeToString(str.getBytes(), Base64.DEFAULT));
                }
            }

            // Each on/off state is a bit test against the enabled flag read above, true only when
            // every bit of the mask is set.
            if (GlobalDAO.getInstance().isAvailableFeatureFlag(8796093022208L)) {
                boolean isMicroLorveDexOn = (enabledFeatureFlag & 8796093022208L)
                        == 8796093022208L;
                responseJsonObject.put(KEY_MICROGAMEBENCH, isMicroLorveDexOn);
            }

            if (GlobalDAO.getInstance().isAvailableFeatureFlag(65536L)) {
                boolean isVolumeControlOn = (enabledFeatureFlag & 65536L)
                        == 65536L;
                responseJsonObject.put(KEY_VOLUME_CONTROL, isVolumeControlOn);
            }

            // Prefer CPU_AND_GPU_LEVEL, fall back to SIOP_LEVEL
            if (GlobalDAO.getInstance().isAvailableFeatureFlag(8589934592L)) {
                // CPU and GPU level lists come from system properties and are each left out when
                // null; when that feature is unavailable but the SIOP flag is, only a CPU list is
                // sent, under the same available_cpu_level key.
                String availableCpuLevelStr = SeSysProp.getCpuGpuLevelInstance().getCpuLevelsCsv();
                String availableGpuLevelStr = SeSysProp.getCpuGpuLevelInstance().getGpuLevelsCsv();
                Log.d(LOG_TAG, "check CPU_AND_GPU_LEVEL. cpu:" + availableCpuLevelStr + ", gpu: " + availableGpuLevelStr);

                if (availableCpuLevelStr != null) {
                    responseJsonObject.put(KEY_AVAILABLE_CPU_LEVEL, availableCpuLevelStr);
                }

                if (availableGpuLevelStr != null) {
                    responseJsonObject.put(KEY_AVAILABLE_GPU_LEVEL, availableGpuLevelStr);
                }
            } else if (GlobalDAO.getInstance().isAvailableFeatureFlag(2147483648L)) {
                String availableCpuLevelStr = ValidationUtil.getAvailableSiopLevel();
                Log.d(LOG_TAG, "check SIOP_LEVEL. cpu:" + availableCpuLevelStr);
                if (availableCpuLevelStr != null) {
                    responseJsonObject.put(KEY_AVAILABLE_CPU_LEVEL, availableCpuLevelStr);
                }
            }

            // The launcher mode range is fixed at -1 to 1 here, whatever ValidationUtil accepts in
            // setGlobalDataWithJson.
            if (GlobalDAO.getInstance().isAvailableFeatureFlag(1099511627776L)) {
                responseJsonObject.put(KEY_MIN_LAUNCHER_MODE, -1);
                responseJsonObject.put(KEY_MAX_LAUNCHER_MODE, 1);
                responseJsonObject.put(KEY_LAUNCHER_MODE, GlobalDAO.getInstance().getLauncherMode());
            }

            // For clear-background-process and limit-background-network, the supported key is
            // always written, while the enabled key is written only when supported.
            boolean clearBGProcessYN = GlobalDAO.getInstance().isAvailableFeatureFlag(549755813888L);
            responseJsonObject.put(KEY_CLEAR_BG_PROCESS_SUPPORTED, clearBGProcessYN);
            if(clearBGProcessYN){
                boolean clearBGProcessON = (enabledFeatureFlag & 549755813888L)
                        == (549755813888L);
                responseJsonObject.put(KEY_CLEAR_BG_PROCESS_ENABLED, clearBGProcessON);
            }

            boolean limitBGNetworkYN = GlobalDAO.getInstance().isAvailableFeatureFlag(1152921504606846976L);
            responseJsonObject.put(KEY_LIMIT_BG_NETWORK_SUPPORTED, limitBGNetworkYN);
            if(limitBGNetworkYN){
                boolean limitBGNetworkON = (enabledFeatureFlag & 1152921504606846976L)
                        == (1152921504606846976L);
                responseJsonObject.put(KEY_LIMIT_BG_NETWORK_ENABLED, limitBGNetworkON);
            }

            // Identity and update-time fields are written whatever the feature flags say.
            responseJsonObject.put(KEY_UUID, DataManager.getUUID());
            String deviceName = GlobalDAO.getInstance().getDeviceName();
            responseJsonObject.put(KEY_DEVICE_NAME, deviceName);

            responseJsonObject.put(KEY_IS_DEVICE_SUPPORTED_BY_SERVER, GlobalDAO.getInstance().isDeviceSupported());

            responseJsonObject.put(KEY_LAST_UPDATE_TIME, GlobalDAO.getInstance().getUpdateTime());
            responseJsonObject.put(KEY_LAST_FULLY_UPDATE_TIME, GlobalDAO.getInstance().getFullyUpdateTime());

            response = responseJsonObject.toString();

            Log.d(LOG_TAG, "getGlobalDataWithJson(), response : " + response);
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }

        return response;
    }

    /**
     * @param jsonParameter string format of JSONObject about a parameter
     * @return string format of JSONObject about the response data
     */
    private static String setGlobalDataWithJson(String jsonParameter) {
        // Updates global feature switches and the launcher mode; the reply lists the keys it
        // handled under successful_items and has no successful key.
        Log.d(LOG_TAG, "setGlobalDataWithJson(). " + jsonParameter);

        Context context = App.get();
        String response = null;

        try {
            JSONObject jsonParam = new JSONObject(jsonParameter);
            JSONObject responseJsonObject = new JSONObject();
            StringBuilder sb = new StringBuilder();
            boolean needToUpdate = false;

            // The enabled flag is read once, changed bit by bit in a local copy, then written back
            // in one call further down, so the order of the blocks decides which request fields
            // win.
            long globalFlag = GlobalDAO.getInstance().getEnabledFeatureFlag();
            Log.d(LOG_TAG, "old globalFlag: " + globalFlag);

            if (jsonParam.has(KEY_MICROGAMEBENCH) &&
                    GlobalDAO.getInstance().isAvailableFeatureFlag(8796093022208L)) {
                // true sets the bit and false clears it, e.g. a current flag of 0 with
                // "volume_control": true becomes 65536.
                if (jsonParam.getBoolean(KEY_MICROGAMEBENCH)){
                    globalFlag |= 8796093022208L;
                } else {
                    globalFlag &= ~8796093022208L;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(KEY_MICROGAMEBENCH);
            }

            if (jsonParam.has(KEY_VOLUME_CONTROL) &&
                    GlobalDAO.getInstance().isAvailableFeatureFlag(65536L)) {
                if (jsonParam.getBoolean(KEY_VOLUME_CONTROL)){
                    globalFlag |= 65536L;
                } else {
                    globalFlag &= ~65536L;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(KEY_VOLUME_CONTROL);
            }

            if (jsonParam.has(KEY_LAUNCHER_MODE) &&
                    GlobalDAO.getInstance().isAvailableFeatureFlag(1099511627776L)) {
                int launcherMode = GlobalDAO.getInstance().getLauncherMode();
                // The requested mode is passed through ValidationUtil before it is compared; a
                // change is stored both as the launcher mode and as the user's previous choice,
                // and marks all games for re-apply.
                int newLaunchMode = ValidationUtil.getValidLauncherMode(jsonParam.getInt(KEY_LAUNCHER_MODE));
                if (newLaunchMode != launcherMode) {
                    GlobalDAO.getInstance().setLauncherMode(newLaunchMode);
                    needToUpdate = true;

                    GlobalDAO.getInstance().setPrevLauncherModeByUser(newLaunchMode);
                }
                // The key is reported as handled even when the requested mode equals the current
                // one and nothing was stored.
                if (sb.length() > 0) { sb.append(","); }
                sb.append(KEY_LAUNCHER_MODE);
            }

            // enabled_feature_flag replaces the whole local flag with no check against the
            // available flags, so bits set by the two blocks above are lost; the clear-background
            // and limit-background blocks below still apply on top of it.
            if (jsonParam.has(KEY_ENABLED_FEATURE_FLAG)) {
                long enabledFeatureFlagInput = jsonParam.getLong(KEY_ENABLED_FEATURE_FLAG);
                globalFlag = enabledFeatureFlagInput;
                Log.d(LOG_TAG, "ENABLED_FEATURE_FLAG input: " + enabledFeatureFlagInput);
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(KEY_ENABLED_FEATURE_FLAG);
            }

            if (GlobalDAO.getInstance().isAvailableFeatureFlag(549755813888L) &&
                    jsonParam.has(KEY_CLEAR_BG_PROCESS_ENABLED)) {
                if (jsonParam.getBoolean(KEY_CLEAR_BG_PROCESS_ENABLED)){
                    globalFlag |= 549755813888L;
                } else {
                    globalFlag &= ~549755813888L;
                }

                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(KEY_CLEAR_BG_PROCESS_ENABLED);
            }

            if (GlobalDAO.getInstance().isAvailableFeatureFlag(1152921504606846976L) &&
                    jsonParam.has(KEY_LIMIT_BG_NETWORK_ENABLED)) {
                if (jsonParam.getBoolean(KEY_LIMIT_BG_NETWORK_ENABLED)){
                    globalFlag |= 1152921504606846976L;
                } else {
                    globalFlag &= ~1152921504606846976L;
                }

                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(KEY_LIMIT_BG_NETWORK_ENABLED);
            }

            // The flag is written back even when no key matched, storing the value that was just
            // read.
            GlobalDAO.getInstance().setEnabledFeatureFlag(globalFlag);
            Log.d(LOG_TAG, "new globalFlag: " + globalFlag);

            // All games are re-applied only after the new flag is stored, so the re-apply sees the
            // updated flags.
            if (needToUpdate) {
                GmsGlobalPackageDataSetter.getInstance(context).applyAllGames(false);
            }

            // With no handled key the reply is an empty object; a JSONException gives null,
            // possibly after some launcher mode change was already stored.
            if (sb.length() > 0) {
                responseJsonObject.put(KEY_SUCCESSFUL_ITEMS, sb.toString());
            }
            response = responseJsonObject.toString();
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }
        return response;
    }

    // Format: { "mode_id":$mode_id, "custom_modes":[$custom_mode_1, $custom_mode_2, ...],
    //           "last_set_custom_mode_id":$id }
    // where custom mode holds "custom_mode_id", "custom_mode_name" and its initial custom game setting
    static String getMode() {
        Log.d(LOG_TAG, "getCustomModes()");

        JSONObject responseJsonObject = new JSONObject();
        try {
            responseJsonObject.put(KEY_MODE_ID, GlobalDAO.getInstance().getMode());

            List<CustomConfigRO> customConfigList = CustomConfigDAO.getInstance().getAllCustomConfigs();
            JSONArray customModesJsonArray = new JSONArray();
            // Null entries from the DAO are skipped, so custom_modes may hold fewer items than the
            // stored config list.
            for (CustomConfigRO customConfigRO : customConfigList) {
                if (customConfigRO != null) {
                    JSONObject customMode = new JSONObject();
                    customMode.put(KEY_CUSTOM_MODE_ID, customConfigRO.getId());
                    customMode.put(KEY_CUSTOM_MODE_NAME, customConfigRO.getName());

                    // A mode without an initial setting is sent with only its id and name.
                    CustomGameSettingRO customGameSetting = customConfigRO.getInitialCustomGameSetting();
                    if (customGameSetting != null) {
                        customMode.put(KEY_CUSTOM_DFS_VALUE, customGameSetting.getDfs());
                        customMode.put(KEY_CUSTOM_DSS_VALUE, customGameSetting.getDss());
                        customMode.put(KEY_CUSTOM_CPU_LEVEL, customGameSetting.getCpuLevel());
                        customMode.put(KEY_CUSTOM_GPU_LEVEL, customGameSetting.getGpuLevel());
                        customMode.put(KEY_CUSTOM_LAUNCHER_MODE, customGameSetting.getCustomLauncherMode());
                        customMode.put(KEY_USING_CUSTOM_LAUNCHER_MODE, customGameSetting.isUsingCustomLauncherMode());
                    }

                    customModesJsonArray.put(customMode);
                }
            }

            // The last set custom mode id is sent separately from mode_id, since custom modes are
            // applied through set_mode with mode 4.
            int currentSelectedCustomMode = GlobalDAO.getInstance().getLastSetCustomModeId();
            responseJsonObject.put(KEY_CUSTOM_MODES, customModesJsonArray);
            responseJsonObject.put(KEY_LAST_SET_CUSTOM_MODE_ID, currentSelectedCustomMode);
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }
        return responseJsonObject.toString();
    }

    static String addCustomMode(String jsonParameter) {
        Log.d(LOG_TAG, "addCustomMode()");

        JSONObject responseJsonObject = new JSONObject();
        // Defaults used for any initial value not given in the request: DSS 75, DFS 60, CPU and
        // GPU level 0, launcher mode 1, not using the custom launcher mode.
        int initialStateForDss = 75;
        float initialStateForDfs = 60.0f;
        int initialStateForCpuLevel = 0;
        int initialStateForGpuLevel = 0;
        int initialStateForCustomLauncherMode = 1;
        boolean initialStateForUsingCustomLauncherMode = false;

        try {
            JSONObject jsonParameterJsonObject = new JSONObject(jsonParameter);

            // custom_mode_name is required; a missing key raises JSONException and gives an empty
            // object, while an empty name gives successful false.
            String modeName = jsonParameterJsonObject.getString(KEY_CUSTOM_MODE_NAME);   //Mandatory Field
            if (modeName == null || modeName.length() == 0) {
                responseJsonObject.put(KEY_SUCCESSFUL, false);
                return responseJsonObject.toString();
            }

            Log.d(LOG_TAG, "requested mode name: " + modeName);

            if (jsonParameterJsonObject.has(KEY_CUSTOM_DSS_VALUE)) {
                // DSS and DFS are cut to whole numbers: 72.9 is stored as DSS 72, and a DFS of
                // 59.9 becomes 59.0.
                initialStateForDss = (int) jsonParameterJsonObject.getDouble(KEY_CUSTOM_DSS_VALUE);
            }
            if (jsonParameterJsonObject.has(KEY_CUSTOM_DFS_VALUE)) {
                initialStateForDfs = (int) jsonParameterJsonObject.getDouble(KEY_CUSTOM_DFS_VALUE);
            }
            if (jsonParameterJsonObject.has(KEY_CUSTOM_CPU_LEVEL)) {
                initialStateForCpuLevel = jsonParameterJsonObject.getInt(KEY_CUSTOM_CPU_LEVEL);
            }
            if (jsonParameterJsonObject.has(KEY_CUSTOM_GPU_LEVEL)) {
                initialStateForGpuLevel = jsonParameterJsonObject.getInt(KEY_CUSTOM_GPU_LEVEL);
            }
            if (jsonParameterJsonObject.has(KEY_CUSTOM_LAUNCHER_MODE)) {
                initialStateForCustomLauncherMode = jsonParameterJsonObject.getInt(KEY_CUSTOM_LAUNCHER_MODE);
            }
            if (jsonParameterJsonObject.has(KEY_USING_CUSTOM_LAUNCHER_MODE)) {
                initialStateForUsingCustomLauncherMode = jsonParameterJsonObject.getBoolean(KEY_USING_CUSTOM_LAUNCHER_MODE);
            }

            int customModeId =
                    CustomConfigDAO.getInstance().addCustomConfig(modeName,
                            initialStateForDss,
                            initialStateForDfs,
                            initialStateForCpuLevel,
                            initialStateForGpuLevel,
                            initialStateForCustomLauncherMode,
                            initialStateForUsingCustomLauncherMode);

            // A new mode gets a row for every game package currently in the database, so set_mode
            // can apply it to all games; the count is only logged.
            if (customModeId >= 0) {
                int addedRows = 0;
                for (String gameName : PackageDAO.getInstance().getGamePkgNameList()) {
                    if (CustomGameSettingDAO.getInstance().addPkgToCustomConfig(customModeId, gameName)) {
                        addedRows++;
                    }
                }
                Log.d(LOG_TAG, "addCustomMode(): addedRows for new custom config: " + addedRows);
            }

            responseJsonObject.put(KEY_CUSTOM_MODE_ID, customModeId);
            // successful is false only when the DAO returns -1; the id is sent back either way.
            responseJsonObject.put(KEY_SUCCESSFUL, customModeId != -1);
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }

        return responseJsonObject.toString();
    }

    /**
     * Sets the global mode and, for mode 4 with a custom mode id, first brings the custom setting
     * table in line with the game list and applies the chosen custom mode to each game.
     */
    private static String setModeFromJsonCommand(String jsonParam) {
        Log.d(LOG_TAG, "setModeFromJsonCommand()");

        Context context = App.get();

        JSONObject response = new JSONObject();
        try {
            // successful starts as false so that a parse error or a missing mode_id leaves a
            // failure reply.
            response.put(KEY_SUCCESSFUL, false);
            JSONObject jsonObject = new JSONObject(jsonParam);
            int modeId = jsonObject.getInt(KEY_MODE_ID);
            boolean isCustomModeApplied = true;
            int lastCustomModeId = GlobalDAO.getInstance().getLastSetCustomModeId();

            if (modeId == 4 && jsonObject.has(KEY_CUSTOM_MODE_ID)) {
                int requestedCustomModeId = jsonObject.getInt(KEY_CUSTOM_MODE_ID);
                Log.d(LOG_TAG, "setModeFromJsonCommand(), requested customModeId: " + requestedCustomModeId);

                List<String> pkgNameListFromPkgTable = PackageDAO.getInstance().getGamePkgNameList();
                List<String> pkgNameListFromCustomTable = CustomGameSettingDAO.getInstance().getCustomSettingGameList();

                //Add games which are missing in CustomGameSettingTable
                for (String gamePkgName : pkgNameListFromPkgTable) {
                    // Every game package without custom rows is added to all custom configs before
                    // the chosen mode is read.
                    if (!pkgNameListFromCustomTable.contains(gamePkgName)) {
                        CustomGameSettingDAO.getInstance().addPkgToAllCustomConfig(gamePkgName);
                    }
                }

                //Delete non game item which is still in CustomGameSettingTable
                for (String gamePkgName : pkgNameListFromCustomTable) {
                    // Rows for packages that are no longer games are removed; the "*init" entry
                    // and null names are kept.
                    if (gamePkgName == null || gamePkgName.equals("*init") || pkgNameListFromPkgTable.contains(gamePkgName)) {
                        continue;
                    }

                    CustomGameSettingDAO.getInstance().removeCustomGameSetting(gamePkgName);
                }

                HashMap<String, CustomGameSettingRO> customGameSettings = CustomGameSettingDAO.getInstance().getCustomGameSettings(requestedCustomModeId);

                // The custom mode is applied only when it has exactly one setting per game. For
                // example 10 games but 9 settings leaves the last set id unchanged and makes the
                // reply fail, though the mode is still set below.
                if (PackageDAO.getInstance().getGameCount() == customGameSettings.size()) {
                    lastCustomModeId = requestedCustomModeId;
                    GlobalDAO.getInstance().setLastSetCustomModeId(lastCustomModeId);
                    int count = 0;
                    Log.d(LOG_TAG, "setModeFromJsonCommand(), applied customModeId: " + lastCustomModeId);

                    // Each game's setting is copied onto its package record; listeners are told
                    // once after the loop, and the count includes settings whose write failed.
                    for (CustomGameSettingRO customGameSetting : customGameSettings.values()) {
                        applyThisGameSetting(customGameSetting);
                        count++;
                    }

                    if (count > 0)
                        DataManager.getInstance().notifyDbChanged();
                } else {
                    isCustomModeApplied = false;
                }
            }

            // The mode itself is set whether or not the custom mode was applied, and the reply
            // reports the last set custom mode id, which is the previous one if the custom mode
            // was refused.
            boolean isModeSet = DataManager.getInstance().setMode(modeId, true);
            Log.d(LOG_TAG, "setModeFromJsonCommand(), lastSetCustomModeId: " + lastCustomModeId + ", result1: " + isModeSet + ", result2: " + isCustomModeApplied);
            response.put(KEY_LAST_SET_CUSTOM_MODE_ID, lastCustomModeId);
            response.put(KEY_SUCCESSFUL, isModeSet && isCustomModeApplied);
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }

        return response.toString();
    }

    /**
     * Copies one custom game setting onto its package record and stores it, giving false for a
     * null setting, a null package name or a package with no record.
     */
    private static boolean applyThisGameSetting(CustomGameSettingRO customGameSetting) {

        Log.d(LOG_TAG, "applyThisGameSetting()");

        boolean result = false;
        if (customGameSetting == null)
            return result;

        String pkgName = customGameSetting.getPkgName();

        if (pkgName == null) {
            Log.e(LOG_TAG, "applyThisGameSetting(). pkgName is null or dbHelper is null");
            return result;
        }

        PkgData pkgData = PackageDAO.getInstance().getPkgData(pkgName);

        if (pkgData == null) {
            Log.e(LOG_TAG, "applyThisGameSetting(). not tunable. " +pkgName);
            return result;
        }

        // Only DSS is gated by its feature flag here; DFS, CPU and GPU levels and the launcher
        // values are copied unconditionally, and the resolution mode is not copied at all.
        if (GlobalDAO.getInstance().isAvailableFeatureFlag(1L)) {
            pkgData.setCustomDss(customGameSetting.getDss());
        }
        pkgData.setCustomDfs(customGameSetting.getDfs());
        pkgData.setCustomCpuLevel(customGameSetting.getCpuLevel());
        pkgData.setCustomGpuLevel(customGameSetting.getGpuLevel());
        pkgData.setCustomLauncherMode(customGameSetting.getCustomLauncherMode());
        pkgData.setUsingCustomLauncherMode(customGameSetting.isUsingCustomLauncherMode());

        result = PackageDAO.getInstance().updatePkgData(pkgData, true);

        return result;
    }

    /**
     * Sends the compressed database file as Base64 in chunks. Index 0 builds the whole string into
     * mEncodedDatabase; later indexes only slice that stored string.
     */
    private static String getEncodedDatabase(String jsonParameter) {
        Context context = App.get();
        JSONObject responseJSONObject = new JSONObject();

        try {
            JSONObject jsonParam = new JSONObject(jsonParameter);
            int index = jsonParam.getInt(KEY_INDEX);

            if (index == 0) {
                byte[] bytes = null;
                // The file is looked up by name in the app's private files directory; a read
                // failure is logged and leaves the earlier string in place, so only the ringlog
                // may be added.
                File realmFile = context.getFileStreamPath("default.realm");

                if (realmFile != null) {
                    Log.d(LOG_TAG, "getEncodedDatabase(), realmFile path: " + realmFile.getAbsolutePath());
                }

                try {
                    bytes = FileUtil.getBytes(realmFile);
                    byte[] compressed = TypeConverter.compressBytes(bytes);
                    if (compressed != null) {
                        mEncodedDatabase = Base64.encodeToString(compressed, Base64.NO_WRAP);
                        Log.d(LOG_TAG, "getEncodedDatabase(), encoded string length: " + mEncodedDatabase.length());
                    } else {
                        Log.d(LOG_TAG, "getEncodedDatabase(), compressed bytes are null.");
                    }
                } catch (IOException e) {
                    Log.w(LOG_TAG, e);
                }

                String encodedIpmRinglog = CommonUtil.getIpmEncodedRinglog(context);
                if (encodedIpmRinglog != null) {
                    // The IPM ringlog follows the database text after a marker line; with a
                    // database string "ABC" and ringlog "XYZ" the payload is "ABC\nIPM:\nXYZ", and
                    // with no database string it starts with the marker.
                    mEncodedDatabase = (mEncodedDatabase != null ? mEncodedDatabase : "") + "\nIPM:\n" + encodedIpmRinglog;
                }
            }

            if (mEncodedDatabase != null && !mEncodedDatabase.isEmpty()) {
                // Chunk count rounds up: a 600000-character payload gives (599999 / 262144) + 1 =
                // 3 chunks, covering 0-262144, 262144-524288 and 524288 to the end.
                int stringArrayLength = (mEncodedDatabase.length() - 1) / MAX_BYTE_FOR_TRANSACTION + 1;
                responseJSONObject.put(KEY_STRING_ARRAY_LENGTH, stringArrayLength);
                Log.d(LOG_TAG, "getEncodedDatabase(), stringArrayLength: " + stringArrayLength);

                String contents;
                // A chunk that reaches the end of the string is the last one and clears the stored
                // payload, so asking again after that gives an empty object until index 0 is
                // requested again.
                if (mEncodedDatabase.length() > (index + 1) * MAX_BYTE_FOR_TRANSACTION) {
                    contents = mEncodedDatabase.substring(index * MAX_BYTE_FOR_TRANSACTION, (index + 1) * MAX_BYTE_FOR_TRANSACTION);
                } else {
                    contents = mEncodedDatabase.substring(index * MAX_BYTE_FOR_TRANSACTION);
                    mEncodedDatabase = null; //Done
                }

                responseJSONObject.put(KEY_RESPONSE_INDEX, index);
                Log.d(LOG_TAG, "getEncodedDatabase(), index: " + index);
                responseJSONObject.put(KEY_CONTENTS, contents);
                Log.d(LOG_TAG, "getEncodedDatabase(), contents.length(): " + contents.length());
            }
        } catch (JSONException | IndexOutOfBoundsException e){
            Log.w(LOG_TAG, e);
        }
        return responseJSONObject.toString();
    }

    /**
     * Sends stored report messages for one tag as a JSON array in chunks, filtered at index 0 by
     * optional begin and end reporting times.
     */
    private static String getReport(String jsonParam) {
        Log.d(LOG_TAG, "getReport(), jsonParam: " + jsonParam);
        JSONObject responseJSONObject = new JSONObject();

        try {
            if (jsonParam == null) {
                responseJSONObject.put(KEY_SUCCESSFUL, false);
                responseJSONObject.put(KEY_COMMENT, "Your jsonParam is null.");
                return responseJSONObject.toString();
            }

            JSONObject jsonParamJSONObject = new JSONObject(jsonParam);
            int index = jsonParamJSONObject.getInt(KEY_INDEX);
            Log.d(LOG_TAG, "getReport(), index : " + index);

            // Only index 0 reads the DAO and rebuilds mReport; report_tag is needed only then, and
            // later indexes slice the stored text.
            if (index == 0) {
                JSONArray reports;
                reports = new JSONArray();

                // -1 means no bound; a bound given in the request must be zero or more to take
                // effect.
                long beginReportingTime = -1;
                long endReportingTime = -1;

                if (jsonParamJSONObject.has(KEY_BEGIN_REPORTING_TIME)) {
                    beginReportingTime = jsonParamJSONObject.getLong(KEY_BEGIN_REPORTING_TIME);
                }

                if (jsonParamJSONObject.has(KEY_END_REPORTING_TIME)) {
                    endReportingTime = jsonParamJSONObject.getLong(KEY_END_REPORTING_TIME);
                }

                Log.d(LOG_TAG, "getReport(), beginTime : " + beginReportingTime);
                Log.d(LOG_TAG, "getReport(), endTime : " + endReportingTime);

                String reportTag = jsonParamJSONObject.getString(REPORT_TAG);

                List<ReportData> reportDataList = ReportDAO.getInstance().getCombinationReportData(reportTag);

                long reportingTime;
                for (ReportData reportData : reportDataList) {
                    String message = reportData.getMsg();
                    if (message == null) {
                        continue;
                    }

                    JSONObject messageJSONObject;
                    try {
                        messageJSONObject = new JSONObject(message);
                    } catch (JSONException e) {
                        // A message that is not a JSON object has no reporting time, so it is kept.
                        messageJSONObject = new JSONObject();
                    }
                    // Bounds are inclusive: with begin 100 and end 200, messages with
                    // reporting_time 150 or 200 are kept and 250 is dropped; messages without a
                    // reporting_time, or not JSON at all, are kept.
                    if (messageJSONObject.has(KEY_REPORTING_TIME)) {
                        try {
                            // A reporting_time that can't be read as a long is logged and the
                            // message is dropped, since the continue below runs either way.
                            reportingTime = messageJSONObject.getLong(KEY_REPORTING_TIME);
                            if (((beginReportingTime >= 0) && (reportingTime < beginReportingTime))
                                    || ((endReportingTime >= 0) && (reportingTime > endReportingTime))) {
                                Log.d(LOG_TAG, "getReport(), not corresponding message : " + message);
                                continue;
                            }
                            reports.put(message);
                            Log.d(LOG_TAG, "getReport(), corresponding message : " + message);
                        } catch (JSONException e) {
                            Log.w(LOG_TAG, e);
                        }
                        continue;
                    }

                    reports.put(message);
                }

                // The array holds each kept message as a JSON string, so a caller must parse each
                // element again to read its fields.
                mReport = reports.toString();
                Log.d(LOG_TAG, "getReport(), length : " + reports.length() + ", mReport : " + mReport);
            }

            // Chunking follows the same rules as getEncodedDatabase: the count rounds up and the
            // last chunk clears mReport.
            if (mReport != null && !mReport.isEmpty()) {
                int stringArrayLength = (mReport.length() - 1) / MAX_BYTE_FOR_TRANSACTION + 1;
                responseJSONObject.put(KEY_STRING_ARRAY_LENGTH, stringArrayLength);
                Log.d(LOG_TAG, "getReport(), stringArrayLength: " + stringArrayLength);

                String contents;

                if (mReport.length() > MAX_BYTE_FOR_TRANSACTION * (index + 1)) {
                    contents = mReport.substring(index * MAX_BYTE_FOR_TRANSACTION, MAX_BYTE_FOR_TRANSACTION * (index + 1));
                } else {
                    contents = mReport.substring(index * MAX_BYTE_FOR_TRANSACTION);
                    mReport = null; //Done
                }

                responseJSONObject.put(KEY_RESPONSE_INDEX, index);
                Log.d(LOG_TAG, "getReport(), index: " + index);
                responseJSONObject.put(KEY_CONTENTS, contents);
                Log.d(LOG_TAG, "getReport(), contents.length(): " + contents.length());
            }
        } catch (JSONException e) {
            Log.w(LOG_TAG, "getReport(), " + e);
        }

        return responseJSONObject.toString();
    }

    /**
     * Keys for a report's tag and message and for the time field read from inside a stored
     * message.
     */
    private static final String REPORT_TAG = "report_tag";
    private static final String REPORT_MSG = "report_msg";
    private static final String KEY_REPORTING_TIME = "reporting_time";

    private static String addReport(String jsonParameter) {
        Log.d(LOG_TAG, "addReport. jsonParam: " + jsonParameter);

        JSONObject response = new JSONObject();

        try {
            if (jsonParameter == null) {
                response.put(KEY_SUCCESSFUL, false);
                response.put(KEY_COMMENT, "Your jsonParam is null.");
                return response.toString();
            }

            JSONObject jsonParam = new JSONObject(jsonParameter);
            // Both report_tag and report_msg are required; a missing one raises JSONException and
            // the reply is an empty object.
            String reportTag = jsonParam.getString(REPORT_TAG);
            Log.d(LOG_TAG, "addReport(), requested report tag: " + reportTag);
            String reportMsg = jsonParam.getString(REPORT_MSG);
            Log.d(LOG_TAG, "addReport(), requested report msg: " + reportMsg);

            boolean result = ReportDAO.getInstance().addReportData(reportTag, reportMsg);
            response.put(KEY_SUCCESSFUL, result);
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }
        return response.toString();
    }

    private static String setFeatureAccessibility(String jsonParameter) {
        Log.d(LOG_TAG, "setFeatureAccessibility(), jsonParam: " + jsonParameter);
        JSONObject ret = new JSONObject();
        ResponseBuilder successfulItems = new ResponseBuilder();
        ResponseBuilder commentList = new ResponseBuilder();
        try {
            JSONObject jsonObject = new JSONObject(jsonParameter);
            // The caller is the package GosService reports for the current call; without one the
            // request is refused.
            String callerPkgName = GosService.getCallerPkgName();
            if (callerPkgName == null) {
                ret.put(KEY_SUCCESSFUL, false).put(KEY_COMMENT, "callerPkgName is null.");
                return ret.toString();
            }
            // Only settable_features is handled; a request without it, or a null DAO instance,
            // gives an empty object.
            if (jsonObject.has("settable_features")) {
                String settableFeatures = jsonObject.getString("settable_features");
                SettingsAccessiblePackageDAO settingsAccessiblePackageDAO = SettingsAccessiblePackageDAO.getInstance();
                if (settingsAccessiblePackageDAO == null)
                    return ret.toString();
                boolean result = settingsAccessiblePackageDAO.setSettableFeatures(callerPkgName, settableFeatures);
                // On success the comment echoes the features now stored for the caller, read back
                // from the DAO, in the form settable_features:[...].
                if (result) {
                    successfulItems.addItem("settable_features");
                    commentList.addItem("settable_features:["
                            + settingsAccessiblePackageDAO.getSettableFeatures(callerPkgName) + "]");
                    ret.put(KEY_SUCCESSFUL_ITEMS, successfulItems).put(KEY_COMMENT, commentList);
                }
            }
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }
        return ret.toString();
    }


    /** This method sets the app packages for which a subscriber will get monitored events.
     *
     * @param jsonParameter string format of JSONObject with "package_names" and optional "subscriber_name"
     * @return string format of JSONObject about the response data, or null on failure
     */
    private static String setMonitoredApps(String jsonParameter) {
        Log.d(LOG_TAG, "setMonitoredApps(), jsonParam: " + jsonParameter);

        try {
            JSONObject jsonObject = new JSONObject(jsonParameter);
            JSONObject ret = new JSONObject();
            if (!jsonObject.has(KEY_PACKAGE_NAMES)) {
                ret.put(KEY_SUCCESSFUL, false).put(KEY_COMMENT, "wrong parameter");
                return ret.toString();
            }

            // subscriber_name, when present, replaces the calling package, so one caller can set
            // monitored apps on behalf of another subscriber.
            String callerPkgName = GosService.getCallerPkgName();
            if (jsonObject.has(KEY_SUBSCRIBER_NAME)) {
                String subscriberName = jsonObject.getString(KEY_SUBSCRIBER_NAME);
                if (subscriberName != null)
                    callerPkgName = subscriberName;
            }

            String encodedPackageNames = jsonObject.getString(KEY_PACKAGE_NAMES);

            // package_names is a comma-separated list made into a set, so repeated names count
            // once.
            Set<String> pkgNameList = TypeConverter.csvToStringSet(encodedPackageNames);

            if (callerPkgName == null || pkgNameList == null) {
                ret.put(KEY_SUCCESSFUL, false).put(KEY_COMMENT, "wrong parameter");
                return ret.toString();
            }

            boolean result = MonitoredAppsDAO.getInstance().setMonitoredApps(callerPkgName, pkgNameList);
            if (result) {
                ret.put(KEY_SUCCESSFUL, true);
                return ret.toString();
            }
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }
        // A failed DAO write or a parse error gives null rather than a failure object.
        return null;
    }

    /** This method subscribes events from Gos
     *
     * @param jsonParameter string format of JSONObject with "events", "intent_action_name"
     *                      and optional "subscriber_name"
     * @return string format of JSONObject about the response data, or null on failure
     */
    private static String subscribeEvents(String jsonParameter) {
        Log.d(LOG_TAG, "subscribeEvents(), jsonParam: " + jsonParameter);

        try {
            JSONObject jsonObject = new JSONObject(jsonParameter);
            JSONObject ret = new JSONObject();
            if (!jsonObject.has(KEY_EVENTS) || !jsonObject.has(KEY_INTENT_ACTION_NAME)) {
                ret.put(KEY_SUCCESSFUL, false).put(KEY_COMMENT, "wrong parameter");
                return ret.toString();
            }

            // The subscriber is the calling package unless subscriber_name is given; events arrive
            // as a comma-separated list made into a set.
            String callerPkgName = GosService.getCallerPkgName();
            String encodedEvents = jsonObject.getString(KEY_EVENTS);
            Set<String> eventNameList = TypeConverter.csvToStringSet(encodedEvents);

            String intentActionName = jsonObject.getString(KEY_INTENT_ACTION_NAME);

            if (jsonObject.has(KEY_SUBSCRIBER_NAME)) {
                String subscriberName = jsonObject.getString(KEY_SUBSCRIBER_NAME);
                if (subscriberName != null)
                    callerPkgName = subscriberName;
            }

            if (callerPkgName == null || intentActionName == null) {
                ret.put(KEY_SUCCESSFUL, false).put(KEY_COMMENT, "wrong parameter");
                return ret.toString();
            }

            // First-event publishing runs before setSubscriber because publishFirstEvent treats a
            // subscriber already on the event's list as not new; doing it after would stop the
            // first publish.
            if (eventNameList != null) {
                // for some events, publish at least one time after subscription
                if (eventNameList.contains(EventSubscriptionRO.EVENTS.GAME_INSTALLED.toString())) {
                    publishFirstEvent(callerPkgName, intentActionName, EventSubscriptionRO.EVENTS.GAME_INSTALLED);
                }
                if (eventNameList.contains(EventSubscriptionRO.EVENTS.MONITORED_APP_INSTALLED.toString())) {
                    publishFirstEvent(callerPkgName, intentActionName, EventSubscriptionRO.EVENTS.MONITORED_APP_INSTALLED);
                }
            }

            // The subscription is stored even when the events list parses to null; a failed store
            // or a parse error gives null.
            boolean result = EventSubscriptionDAO.getInstance().setSubscriber(callerPkgName, intentActionName, eventNameList);
            if (result) {
                ret.put(KEY_SUCCESSFUL, true);
                return ret.toString();
            }
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }
        return null;
    }

    /**
     * If a (subscriber, event) pair is newly added, the event is published once
     * for every installed target package.
     *
     * @param callerPkgName    subscriber package name
     * @param intentActionName intent action used to publish the event
     * @param event            subscribed event
     */
    private static void publishFirstEvent(String callerPkgName, String intentActionName, EventSubscriptionRO.EVENTS event) {
        Log.d(LOG_TAG, "publishFirstEvent(), subscriberPkgName: " + callerPkgName
                + ", intentActionName: " + intentActionName + ", event: " + event);
        if (callerPkgName == null || intentActionName == null || event == null)
            return;

        // A subscriber already listed for this event was handled before, so nothing is sent again.
        Map<String, String> packageNamesForEvent =
                EventSubscriptionDAO.getInstance().getSubscriberListOfEvent(event.toString());

        if (packageNamesForEvent.containsKey(callerPkgName)) {
            Log.d(LOG_TAG, "publishFirstEvent(), it's not first subscribe. no need to publish");
            return;
        }

        // Every first-time event carries eventForFirstSubscription=true so the receiver can tell
        // it from one sent on a real install.
        Map<String, String> extra = new HashMap<>();
        extra.put(EXTRA_EVENT_FOR_FIRST_SUBSCRIPTION, String.valueOf(true));

        List<String> pkgList = null;
        // GAME_INSTALLED covers every package stored as a game; MONITORED_APP_INSTALLED covers the
        // subscriber's monitored apps that have a record whose category is not game, so
        // set_monitored_apps must come first for this list to hold anything.
        if (EventSubscriptionRO.EVENTS.GAME_INSTALLED == event) {
            pkgList = PackageDAO.getInstance().getSpecificPkgNameList(VALUE_CATEGORY_GAME);
        } else if (EventSubscriptionRO.EVENTS.MONITORED_APP_INSTALLED == event) {
            pkgList = new ArrayList<>();
            PackageDAO packageDAO = PackageDAO.getInstance();
            List<String> monitoredApps = MonitoredAppsDAO.getInstance().getMonitoredApps(callerPkgName);
            for (String monitoredApp : monitoredApps) {
                PackageRO pRO = packageDAO.getPackageRO(monitoredApp);
                if (pRO != null && !pRO.getCategoryCode().equalsIgnoreCase(VALUE_CATEGORY_GAME)) {
                    pkgList.add(monitoredApp);
                }
            }
        }

        // we have to check whether app is really installed-state

        int pubCount = 0;

        // A package counts as installed only if the package manager can find it; missing ones are
        // logged and skipped, and one event is sent per installed package.
        PackageManager pm = App.get().getPackageManager();
        if (pkgList != null && pm != null) {
            for (String pkg : pkgList) {
                try {
                    pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
                    EventPublisher.publishEvent(App.get(), callerPkgName, intentActionName, event.toString(), pkg, extra);
                    pubCount++;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(LOG_TAG, "publishFirstEvent(), not installed package: " + pkg);
                }
            }
        }
        Log.d(LOG_TAG, "publishFirstEvent(), publishedCount: " + pubCount);
    }

    // Turns on test mode and shows the test activity
    private static String showTestActivity() {
        Log.d(LOG_TAG, "showTestActivity()");
        // Test mode is turned on globally before the activity opens, which also exposes IPM
        // statistics in get_global_data.
        GlobalDAO.setTestMode(true);
        Intent intent = new Intent(App.get(), TestActivity.class);
        // NEW_TASK is needed to start an activity from the application context; REORDER_TO_FRONT
        // brings an existing instance forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        App.get().startActivity(intent);

        JSONObject ret = new JSONObject();
        try {
            ret.put(KEY_SUCCESSFUL, true);
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }

        return ret.toString();
    }

    // jsonParam holds a csv of package names to be stopped
    private static String stopPackages(String jsonParam) {
        Log.d(LOG_TAG, "stopPackages(), " + jsonParam);
        JSONObject ret = new JSONObject();

        try {
            if (jsonParam == null) {
                ret.put(KEY_SUCCESSFUL, false);
                ret.put(KEY_COMMENT, "Your jsonParam is null.");
            } else {
                JSONObject jsonParamJSONObject = new JSONObject(jsonParam);
                String encodedPackageNameList = jsonParamJSONObject.getString(KEY_PACKAGE_NAMES);
                // package_names is a comma-separated list; the reply reports the single result
                // from PackageUtil.forceStopPackages for the whole list.
                List<String> packageNameList = TypeConverter.csvToStringList(encodedPackageNameList);

                boolean result = PackageUtil.forceStopPackages(App.get(), packageNameList);
                ret.put(KEY_SUCCESSFUL, result);
            }
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }

        return ret.toString();
    }

    // Get package names in GOS DB by category code
    private static String getPackageNames(String jsonParam) {
        Log.d(LOG_TAG, "getPackageNames. jsonParam: " + jsonParam);
        JSONObject responseJSONObject = new JSONObject();

        try {
            if (jsonParam == null) {
                responseJSONObject.put(KEY_SUCCESSFUL, false);
                responseJSONObject.put(KEY_COMMENT, "Your jsonParam is null.");
            } else {
                JSONObject jsonParamJSONObject = new JSONObject(jsonParam);
                // category_code is required; a missing key gives an empty object, and the names
                // come back as one comma-separated string.
                String categoryCode = jsonParamJSONObject.getString("category_code");
                String packageNames =
                        TypeConverter.stringsToCsv(PackageDAO.getInstance().getSpecificPkgNameList(categoryCode));
                responseJSONObject.put(KEY_PACKAGE_NAMES, packageNames);
            }
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }

        return responseJSONObject.toString();
    }

    /**
     * Joins item names into one comma-separated string, used for the successful_items and comment
     * values in setFeatureAccessibility.
     */
    static class ResponseBuilder {
        private StringBuilder mStringBuilder;

        ResponseBuilder() {
            mStringBuilder = new StringBuilder();
        }

        /**
         * A comma goes before every item but the first: adding "a" then "b" gives "a,b".
         */
        void addItem(String item) {
            if (mStringBuilder.length() > 0) {
                mStringBuilder.append(",");
            }
            mStringBuilder.append(item);
        }

        @Override
        public String toString() {
            return mStringBuilder.toString();
        }
    }
}
