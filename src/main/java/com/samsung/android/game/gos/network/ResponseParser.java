/*
 * Turns server JSON responses into the app's device-wide settings (GlobalRO) and per-package
 * records (PkgData), and checks whether a response reports success. Each parser first requires a
 * numeric "code" and a string "message" and stops early unless the code is the success value.
 * Every other field is read inside its own try/catch, so a missing or malformed field keeps a
 * fallback from GlobalDAO, PackageDAO or a local literal. Both parsers fold each feature's policy
 * object into the feature flag policy string through getChangedFeatureFlagPolicyByJson and store
 * the filtered policy JSON. parseGlobalRO writes feature policies straight into GlobalDAO, while
 * package policies stay on the returned PkgData.
 */
package com.samsung.android.game.gos.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.samsung.android.game.gos.data.LocalCache;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.data.model.GlobalRO;
import com.samsung.android.game.gos.feature.FeaturePolicyParser;
import com.samsung.android.game.gos.feature.FeatureSetManager;
import com.samsung.android.game.gos.feature.PolicyCheckInterface;
import com.samsung.android.game.gos.selibrary.SeGameManager;
import com.samsung.android.game.gos.util.FeatureFlagUtil;
import com.samsung.android.game.gos.util.TypeConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every method is static and works only on its arguments, on the DAO
 * singletons and on the fixed JSON key names below.
 */
public class ResponseParser {
    private final static String LOG_TAG = "GOS:ResponseParser";

    // Standard fields in the response.
    private static final String RESULT_CODE = "code";
    /**
     * Both this key and RESULT_CODE are read with strict getters, so a response missing either one
     * fails to parse at all, even when the code reports success.
     */
    private static final String DESCRIPTION = "message";

    // Specific fields in the response.
    private static final String DEFAULT_FEATURE_FLAG_INST = "default_feature_flag_inst";
    /**
     * Key for the server's feature flag policy string; parseGlobalRO and parsePkgDataJsonObj both
     * read it, then rewrite it per feature in getChangedFeatureFlagPolicyByJson.
     */
    private static final String FEATURE_FLAG_INST = "feature_flag_inst";

    /**
     * Only this code counts as success in all three public parsers; any other code makes them
     * return null or false.
     */
    private static final int STATUS_CODE_SUCCESS  = 201001;
    /**
     * Only parseGlobalRO treats this code apart from success: the device is marked unsupported,
     * but parsing goes on and a GlobalRO is still returned.
     */
    private static final int STATUS_CODE_DEVICE_NOT_FOUND  = 404001;

    /**
     * Returns null for a null response or for any code other than the two known ones. If the JSON
     * cannot be parsed, or "code" or "message" is missing, it returns the stored defaults
     * unchanged, because the setters run only at the end of the try block. Otherwise it returns a
     * GlobalRO whose fields come from the response where present, else from the local values
     * gathered first. As a side effect it writes device support and each feature's policy into
     * GlobalDAO.
     */
    static GlobalRO parseGlobalRO(String responseStr, Context context) {
        String logHead = "parseGlobalRO, ";
        Log.d(LOG_TAG, logHead + responseStr);

        // Default values come from local data.
        GlobalRO responseGlobalRO = null;
        if (responseStr == null) {
        } else {
            // Each local below is a fallback that a field missing from the response leaves in
            // place. GlobalRO is built on the stored default object, so fields not set below keep
            // their stored values.
            responseGlobalRO= GlobalDAO.getInstance().getDefaultGlobalRO();
            int defaultCpuLevel = GlobalDAO.getInstance().getDefaultCpuLevel();
            int defaultGpuLevel = GlobalDAO.getInstance().getDefaultGpuLevel();
            // The DSS and DFS lists are held as float arrays so that index 1 can be overwritten by
            // default_dss and default_dfs, then turned back into CSV when stored.
            float[] eachModeDss = TypeConverter.csvToFloats(responseGlobalRO.getEachModeDss());
            float[] eachModeDfs = TypeConverter.csvToFloats(responseGlobalRO.getEachModeDfs());
            // Unlike most locals, aspectRatioValues, loggingPolicy and eachModeTargetShortSide
            // start as null and not from GlobalDAO, so a response without those fields stores null
            // for them.
            String governorSettings = null;
            int launcherMode = GlobalDAO.getInstance().getLauncherMode();
            int[] eachModeTargetShortSide = null;
            int ipmMode = GlobalDAO.getInstance().getIpmMode();
            int ipmTargetPower = GlobalDAO.getInstance().getIpmTargetPower();
            int ipmTargetPST = GlobalDAO.getInstance().getIpmTargetTemperature();
            String aspectRatioValues = null;
            long defaultFeatureFlag = GlobalDAO.getInstance().getDefaultFeatureFlag();
            String serverFeatureFlagPolicy = GlobalDAO.getInstance().getServerFeatureFlagPolicy();
            String loggingPolicy = null;
            // Taken from GlobalDAO, so the hard-coded governor value below applies only when both
            // the server and the stored setting give none.
            governorSettings = GlobalDAO.getInstance().getGovernorSetting();

            // Parse the data from the server below:
            try {
                // A string that is not valid JSON throws here and goes to the outer catch, which
                // returns the defaults without touching GlobalDAO.
                JSONObject jsonObj = new JSONObject(responseStr);
                // code
                int resultCode = jsonObj.getInt(RESULT_CODE);
                // message
                String description = jsonObj.getString(DESCRIPTION);

                boolean isDeviceSupported;
                if (resultCode == STATUS_CODE_SUCCESS) {
                    isDeviceSupported = true;
                    Log.d(LOG_TAG, logHead + "Response status code: " + resultCode + ", message: " +
                            description);
                } else if (resultCode == STATUS_CODE_DEVICE_NOT_FOUND) {
                    isDeviceSupported = false;
                    Log.i(LOG_TAG, logHead + "Response status code: " + resultCode + ", message: " +
                            description);
                } else {
                    Log.i(LOG_TAG, logHead + "Response status code: " + resultCode + ", message: " +
                            description);
                    // An unknown status code returns null before setDeviceSupported runs, so the
                    // stored support flag is left as it was.
                    return null;
                }
                // Written before any field is parsed, so it sticks even if a later strict read
                // throws into the outer catch.
                GlobalDAO.getInstance().setDeviceSupported(isDeviceSupported);

                // Each field
                if (jsonObj.has("default_cpu_level")) {
                    // has() is checked first, so a missing key keeps the stored level. optInt
                    // gives 0 for a value that is present but not numeric.
                    defaultCpuLevel = jsonObj.optInt("default_cpu_level");
                    Log.d(LOG_TAG, logHead + "new defaultCpuLevel: " + defaultCpuLevel);
                }

                if (jsonObj.has("default_gpu_level")) {
                    defaultGpuLevel = jsonObj.optInt("default_gpu_level");
                    Log.d(LOG_TAG, logHead + "new defaultGpuLevel: " + defaultGpuLevel);
                }

                // Every field from here on sits in its own try/catch, so one bad or missing field
                // is logged and skipped without stopping the rest.
                try {
                    // Only the first entry from TypeConverter.ssvToStrings is used, and it is read
                    // as a CSV of floats. Other entries are ignored.
                    String[] stringDSS = TypeConverter.ssvToStrings(jsonObj.getString("each_mode_dss"));
                    if (stringDSS != null && stringDSS.length > 0) {
                        eachModeDss = TypeConverter.csvToFloats(stringDSS[0]);
                        Log.d(LOG_TAG, logHead + "new eachModeDss: " + stringDSS[0]);
                    }
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                // Runs after each_mode_dss, so default_dss wins at index 1. With "1,2,3,4" and
                // default_dss 5 the stored value becomes 1,5,3,4. Arrays of length 0 or 1 are left
                // as they are.
                try {
                    if (eachModeDss != null && eachModeDss.length > 1) {
                        // A missing or non-numeric default_dss throws here, so the array is left
                        // as each_mode_dss set it.
                        float d_dss = (float)jsonObj.getDouble("default_dss");
                        eachModeDss[1] = d_dss;
                        Log.d(LOG_TAG, logHead + "new defaultDss: " + d_dss);
                    }
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                // Unlike DSS, the whole each_mode_dfs string is read as one CSV, with no
                // first-entry split.
                try {
                    eachModeDfs = TypeConverter.csvToFloats(jsonObj.getString("each_mode_dfs"));
                    Log.d(LOG_TAG, logHead + "new eachModeDfs: " + jsonObj.getString("each_mode_dfs"));
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                // Same index-1 override as for DSS. It must follow the each_mode_dfs read, or that
                // read would overwrite the default_dfs value.
                try {
                    if (eachModeDfs != null && eachModeDfs.length > 1) {
                        float d_dfs = (float)jsonObj.getDouble("default_dfs");
                        eachModeDfs[1] = d_dfs;
                        Log.d(LOG_TAG, logHead + "new defaultDfs: " + d_dfs);
                    }
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                // The three IPM values are read with strict getters, so a missing or non-integer
                // value keeps the GlobalDAO fallback.
                try {
                    ipmMode = jsonObj.getInt("ipm_mode");
                    Log.d(LOG_TAG, logHead + "new ipmMode: " + ipmMode);
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                try {
                    ipmTargetPower = jsonObj.getInt("ipm_target_power");
                    Log.d(LOG_TAG, logHead + "new ipmTargetPower: " + ipmTargetPower);
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                try {
                    ipmTargetPST = jsonObj.getInt("ipm_target_temp");
                    Log.d(LOG_TAG, logHead + "new ipmTargetPST: " + ipmTargetPST);
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                // The instruction string is applied to the stored default flag by FeatureFlagUtil
                // and is not stored itself. If the key is missing, the stored default flag is
                // kept.
                try {
                    String defaultFeatureFlagInst = jsonObj.getString(DEFAULT_FEATURE_FLAG_INST);
                    Log.d(LOG_TAG, logHead + "new defaultFeatureFlagInst: " + defaultFeatureFlagInst);
                    defaultFeatureFlag = FeatureFlagUtil.getForcedFeatureFlagChangedByPolicy(
                            defaultFeatureFlag, defaultFeatureFlagInst);
                    Log.d(LOG_TAG, logHead + "new defaultFeatureFlag: " + defaultFeatureFlag);
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                // If the key is missing, the stored policy string is kept. It is then adjusted per
                // feature by getChangedFeatureFlagPolicyByJson further down.
                try {
                    serverFeatureFlagPolicy = jsonObj.getString(FEATURE_FLAG_INST);
                    Log.d(LOG_TAG, logHead + "new serverFeatureFlagPolicy: " + serverFeatureFlagPolicy);
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                // When missing, this stays null, so no default_target_short_side override can
                // apply in the next block.
                try {
                    eachModeTargetShortSide =
                            TypeConverter.csvToInts(jsonObj.getString("each_mode_target_short_side"));
                    Log.d(LOG_TAG, logHead + "new eachModeTargetShortSide: " +
                            jsonObj.getString("each_mode_target_short_side"));
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                // Overrides index 1, in the same way as default_dss. Example: "720,1080,1440" with
                // default_target_short_side 900 gives 720,900,1440.
                try {
                    if (eachModeTargetShortSide != null && eachModeTargetShortSide.length > 1) {
                        int d_shortSide = jsonObj.getInt("default_target_short_side");
                        eachModeTargetShortSide[1] = d_shortSide;
                        Log.d(LOG_TAG, logHead + "new defaultTargetShortSide: " + d_shortSide);
                    }
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                // A present value replaces the stored setting. A missing one leaves the stored
                // setting in place for the device check below.
                try {
                    governorSettings = jsonObj.getString("governor_settings");
                    Log.d(LOG_TAG, logHead + "new governor_settings: " + governorSettings);
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                // Predefined governor settings for c9ltechn when the server sends none.
                if ("c9ltechn".equalsIgnoreCase(Build.DEVICE) && governorSettings == null) {
                    /**
                     * This value is intentionally Hard coded and you should not erase or change this unless you know what it does exactly.
                     */
                    String pre_define = "{\"little_hispeed_freq\":\"1190400\",\"little_target_loads\":\"80\"}";
                    // Reached only on that one device and only when governorSettings is still null
                    // after the stored and server values.
                    governorSettings = pre_define;
                    Log.d(LOG_TAG, logHead + "c9ltechn device with no server value. " +
                            "use predefined value: " + governorSettings);
                }

                // Has no stored fallback: if the key is missing, null is written to GlobalRO.
                try {
                    aspectRatioValues = jsonObj.getString("aspect_ratio_values");
                    Log.d(LOG_TAG, logHead + "new aspectRatioValues: " + aspectRatioValues);
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage());
                }

                // Taken only when the value is a JSON object. optJSONObject gives null for a
                // string or number, so loggingPolicy then stays null.
                if (jsonObj.has("logging_policy")) {
                    // The policy is kept as serialized JSON text, since GlobalRO stores it as a
                    // String.
                    JSONObject tempObject = jsonObj.optJSONObject("logging_policy");
                    if (tempObject != null) {
                        loggingPolicy = tempObject.toString();
                        Log.d(LOG_TAG, logHead + "new loggingPolicy: " + loggingPolicy);
                    }
                }

                // The launcher_mode value is read as text and parsed again, so it may arrive as
                // either a nested object or a JSON string. Text that is not JSON is logged, and
                // the launcher mode is left as stored.
                if (jsonObj.has("launcher_mode")) {
                    String launcherModePolicyStr = jsonObj.optString("launcher_mode");
                    JSONObject launcherModePolicy = null;
                    try {
                        launcherModePolicy = new JSONObject(launcherModePolicyStr);
                    } catch (JSONException je) {
                        Log.d(LOG_TAG, je.getMessage());
                    }

                    if (launcherModePolicy != null &&
                            launcherModePolicy.has("default_mode")) {

                        // -1000 is the default when default_mode is not an int, so that case
                        // leaves the launcher mode unchanged.
                        int default_mode = launcherModePolicy.optInt(
                                "default_mode", -1000);
                        Log.d(LOG_TAG, "launcherModePolicy. default_mode: " + default_mode);

                        if (default_mode != -1000) {
                            int launcherModeByUser =
                                    GlobalDAO.getInstance().getPrevLauncherModeByUser();
                            // The server default applies only when the user's previous launcher
                            // mode is still -1000, which the log line reads as "never set by the
                            // user". Example: default_mode 2 with the user value at -1000 gives
                            // launcherMode 2. Any other user value keeps the stored mode.
                            if (launcherModeByUser == -1000) {
                                launcherMode = default_mode;
                                Log.d(LOG_TAG, "default_mode of launcher_mode exist and user" +
                                        " has never set. use " + launcherMode);
                            }
                        }
                    }
                }

                // This is only for crown model.
                if ((!jsonObj.has("resume_boost"))) {
                    // The built-in resume_boost object is put into jsonObj itself and not only
                    // logged. The flag policy rewrite and the policy loop below then treat it as
                    // if the server had sent it. This only happens when the response has no
                    // resume_boost key at all.
                    if (Build.DEVICE.startsWith("crownlte")) {
                        try {
                            JSONObject tempJson = new JSONObject();
                            tempJson.put("feature_flag_policy", "N");
                            tempJson.put("cpu_freq", 1261000);
                            tempJson.put("bus_freq", 676000);
                            tempJson.put("duration", 10);
                            jsonObj.put("resume_boost", tempJson);
                            Log.d(LOG_TAG, "crown_lsi device with no server value. " +
                                    "use pre-defined value: " + tempJson.toString());
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    } else if (Build.DEVICE.startsWith("crownqlte") ||
                            "SC-01L".equals(Build.DEVICE) ||
                            "SGH-N058".equals(Build.DEVICE) ||
                            "SCV40".equals(Build.DEVICE) ||
                            "RZB".equals(Build.DEVICE)) {
                        try {
                            JSONObject tempJson = new JSONObject();
                            tempJson.put("feature_flag_policy", "N");
                            tempJson.put("cpu_freq", 1363200);
                            tempJson.put("bus_freq", 1017);
                            tempJson.put("duration", 10);
                            jsonObj.put("resume_boost", tempJson);
                            Log.d(LOG_TAG, "crown_qc device with no server value. " +
                                    "use pre-defined value: " + tempJson.toString());
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                }

                // For every device, a response without "gfi" gets a policy with
                // feature_flag_policy "0". This goes into jsonObj before the flag policy rewrite,
                // so the gfi slot of the flag policy is always set from the response or from this
                // default.
                if (!jsonObj.has("gfi")) {
                    try {
                        JSONObject tempJson = new JSONObject();
                        tempJson.put("feature_flag_policy", "0");
                        jsonObj.put("gfi", tempJson);
                        Log.d(LOG_TAG, "GFI set default policy 0. use pre-defined value: " + tempJson.toString());
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }



                // Must run after the resume_boost and gfi defaults are added to jsonObj, so that
                // their policies also reach the flag policy string.
                serverFeatureFlagPolicy =
                        getChangedFeatureFlagPolicyByJson(context, serverFeatureFlagPolicy, jsonObj);


                // Walks every feature that FeatureSetManager reports as policy-driven. For each
                // stored feature listed in the chain below, the GlobalDAO policy is rewritten on
                // every parse.
                Collection<PolicyCheckInterface> policyFeatureList =
                        FeatureSetManager.getPolicyFeatureMap(context).values();
                for (PolicyCheckInterface targetPolicyFeature : policyFeatureList) {
                    String targetFeatureName = targetPolicyFeature.getClientDbFieldName();
                    // micro_game_bench is skipped entirely, so its stored policy is never touched
                    // here.
                    if (!"micro_game_bench".equalsIgnoreCase(targetFeatureName)) {
                        String policyJsonString = null;
                        // Feature policy parsing started.
                        String featurePolicyKey = targetPolicyFeature.getServerFieldName();
                        // When the feature's server key is missing, or filtering returns null,
                        // policyJsonString stays null, and the setter below clears the stored
                        // policy.
                        if (jsonObj.has(featurePolicyKey)) {
                            FeaturePolicyParser featurePolicyParser =
                                    new FeaturePolicyParser(context);

                            // FeaturePolicyParser picks the feature's policy object out of the
                            // whole response. Its filtering rules live in that class.
                            JSONObject policyJsonObj =
                                    featurePolicyParser.getFilteredFeaturePolicyJson(featurePolicyKey, jsonObj);

                            if (policyJsonObj != null) {
                                Log.d(LOG_TAG, "parseGlobalDataJsonObj(), " + featurePolicyKey + ", policyJson : " +
                                        policyJsonObj.toString());
                                policyJsonString = policyJsonObj.toString();
                            } else {
                                Log.d(LOG_TAG, "parseGlobalDataJsonObj(), " + featurePolicyKey + ", policyJson is null ");
                            }
                        }
                        // Matched on the client DB field name, not the server key. Feature names
                        // not listed here are walked but nothing is stored for them.
                        if ("ipm".equalsIgnoreCase(targetFeatureName)) {
                            GlobalDAO.getInstance().setIpmPolicy(policyJsonString);
                        } else if ("resume_boost".equalsIgnoreCase(targetFeatureName)) {
                            GlobalDAO.getInstance().setResumeBoostPolicy(policyJsonString);
                        } else if ("launch_boost".equalsIgnoreCase(targetFeatureName)) {
                            GlobalDAO.getInstance().setLaunchBoostPolicy(policyJsonString);
                        } else if ("launcher_mode".equalsIgnoreCase(targetFeatureName)) {
                            GlobalDAO.getInstance().setLauncherModePolicy(policyJsonString);
                        } else if ("wifi_qos".equalsIgnoreCase(targetFeatureName)) {
                            GlobalDAO.getInstance().setWifiQosPolicy(policyJsonString);
                        } else if ("gfi".equalsIgnoreCase(targetFeatureName)) {
                            GlobalDAO.getInstance().setGfiPolicy(policyJsonString);
                        }
                    }
                }

                // Fields are copied only after all parsing succeeds. A JSONException anywhere
                // above leaves responseGlobalRO as the unmodified stored default.
                responseGlobalRO.setDefaultCpuLevel(defaultCpuLevel);
                responseGlobalRO.setDefaultGpuLevel(defaultGpuLevel);
                responseGlobalRO.setEachModeDss(TypeConverter.floatsToCsv(eachModeDss));
                responseGlobalRO.setEachModeDfs(TypeConverter.floatsToCsv(eachModeDfs));
                responseGlobalRO.setDefaultFeatureFlag(defaultFeatureFlag);
                responseGlobalRO.setServerFeatureFlagPolicy(serverFeatureFlagPolicy);
                responseGlobalRO.setIpmMode(ipmMode);
                responseGlobalRO.setIpmTargetPower(ipmTargetPower);
                responseGlobalRO.setLauncherMode(launcherMode);
                responseGlobalRO.setEachModeTargetShortSide(
                        TypeConverter.intsToCsv(eachModeTargetShortSide));
                responseGlobalRO.setGovernorSettings(governorSettings);
                responseGlobalRO.setAspectRatioValues(aspectRatioValues);
                responseGlobalRO.setIpmTargetTemperature(ipmTargetPST);
                responseGlobalRO.setLoggingPolicy(loggingPolicy);
            } catch (JSONException je) {
                // Reached only from a strict read or JSON parse outside the per-field try/catch
                // blocks, mainly a malformed body or a missing code or message.
                Log.d(LOG_TAG, logHead + "response: " + responseStr);
                Log.w(LOG_TAG, je);
            }
        }

        // Null only for a null input or an unknown status code. Otherwise it is the stored default
        // object, updated or not.
        return responseGlobalRO;
    }

    /**
     * Returns null for a null response or a non-success code. For a success code it returns one
     * PkgData per usable entry of the "packages" array. Entries that parsePkgDataJsonObj rejects,
     * such as ones without package_name, are left out.
     */
    static List<PkgData> parsePkgDataList(String responseStr, Context context) {
        Log.d(LOG_TAG, "parsePkgDataList(), response: " + responseStr);
        List<PkgData> pkgDataList = null;

        if (responseStr == null) {
        } else {
            // Created before parsing, so a malformed body or a missing "packages" array yields
            // this empty list instead of null.
            pkgDataList = new ArrayList<PkgData>();
            try {
                // Parse failures are caught by a broad catch below. Packages already added stay in
                // the list, so a failure partway through returns a partial list.
                JSONObject orgJsonObj = new JSONObject(responseStr);

                // code
                int resultCode = orgJsonObj.getInt(RESULT_CODE);
                Log.d(LOG_TAG, "code: " + resultCode);
                String description = orgJsonObj.getString(DESCRIPTION);
                Log.d(LOG_TAG, "message: " + description);

                // Here only the success code continues. Unlike parseGlobalRO, the device-not-found
                // code is treated like any other failure.
                if (resultCode == STATUS_CODE_SUCCESS) {
                } else {
                    Log.i(LOG_TAG, "parsePkgDataList(), Response status code: " + resultCode +
                            ", message: " + description);
                    // Returning null here lets callers tell a rejected response from a successful
                    // one with an empty package list.
                    return null;
                }

                // getJSONArray throws when "packages" is missing or is not an array, which ends
                // the loop before it starts.
                JSONArray pkgArray = orgJsonObj.getJSONArray("packages");
                Log.d(LOG_TAG, "parsePkgDataList(), pkgArray: " + pkgArray);
                // getJSONObject throws on an element that is not an object, which stops the loop
                // there. Earlier packages stay in the returned list.
                for (int i = 0; i < pkgArray.length(); i++) {
                    JSONObject pkgJsonObj = pkgArray.getJSONObject(i);
                    PkgData pkgData = parsePkgDataJsonObj(pkgJsonObj, context);
                    // This may be null
                    if (pkgData != null) {
                        pkgDataList.add(pkgData);
                    }
                }
            } catch (Exception e) {
                Log.w(LOG_TAG, e);
            }
        }
         return pkgDataList;
    }

    /**
     * Returns true only when the body parses, has both "code" and "message", and the code is the
     * success value. Null input, a bad body or a missing message all give false.
     */
    public static boolean parseResponseSuccess(String responseStr) {
        Log.d(LOG_TAG, "parseResponseSuccess()");
        boolean isSuccess = false;

        if (responseStr == null) {
        } else {
            try {
                JSONObject jsonObj = new JSONObject(responseStr);

                // code
                int resultCode = jsonObj.getInt(RESULT_CODE);
                // If "message" is missing, the strict read below throws, so the method returns
                // false even with a success code.
                Log.d(LOG_TAG, "code: " + resultCode);
                // message
                String description = jsonObj.getString(DESCRIPTION);
                Log.d(LOG_TAG, "message: " + description);

                if (resultCode == STATUS_CODE_SUCCESS) {
                    isSuccess = true;
                } else {
                    Log.i(LOG_TAG, "Response status code: " + resultCode + ", message: " + description);
                }
            } catch (Exception e) {
                Log.d(LOG_TAG, "response: " + responseStr);
                Log.w(LOG_TAG, e);
            }
        }

        return isSuccess;
    }

    /**
     * Folds each feature policy found in the response into the policy string. For each
     * policy-driven feature whose server key is present, the key's value is parsed as a JSON
     * object, FeaturePolicyParser turns it into a single policy char, and FeatureFlagUtil writes
     * that char at the feature's flag index. Features are applied in map iteration order, each
     * starting from the previous result. With a null responseJson the input string is returned
     * unchanged.
     */
    private static String getChangedFeatureFlagPolicyByJson(Context context, String originFeatureFlagPolicy,
         JSONObject responseJson) {
        Collection<PolicyCheckInterface> policyFeatureList =
                FeatureSetManager.getPolicyFeatureMap(context).values();
        if (responseJson != null) {
            // One parser instance is shared across all features in this call.
            FeaturePolicyParser featurePolicyParser = new FeaturePolicyParser(context);
            for (PolicyCheckInterface targetPolicyFeature : policyFeatureList) {
                // Features whose server key is missing keep their current slot in the policy
                // string.
                if (responseJson.has(targetPolicyFeature.getServerFieldName())) {
                    Log.d(LOG_TAG, "getChangedFeatureFlagPolicyByJson(), targetFeatureName : " +
                        targetPolicyFeature.getName());
                    try {
                        // getString returns the text of a nested object, which is then parsed
                        // again. A value that is not a JSON object throws, so that feature is
                        // skipped.
                        char singleFeatureFlagPolicy =
                                featurePolicyParser.getFeatureFlagPolicy(
                                        targetPolicyFeature, new JSONObject(
                                                responseJson.getString(
                                                        targetPolicyFeature.getServerFieldName())));
                        Log.d(LOG_TAG, "getChangedFeatureFlagPolicyByJson(), singleFeatureFlagPolicy : " +
                                singleFeatureFlagPolicy);

                        Log.d(LOG_TAG, "getChangedFeatureFlagPolicyByJson(), oldFeatureFlagPolicy : " +
                                originFeatureFlagPolicy);
                        // The slot comes from FeatureFlagUtil.getFeatureIndex applied to the
                        // feature's flag, so each feature updates only its own position in the
                        // string.
                        originFeatureFlagPolicy = FeatureFlagUtil.getChangedFeatureFlagPolicy(
                                originFeatureFlagPolicy,
                                FeatureFlagUtil.getFeatureIndex(targetPolicyFeature.getFeatureFlag()),
                                singleFeatureFlagPolicy);
                        Log.d(LOG_TAG, "getChangedFeatureFlagPolicyByJson(), newFeatureFlagPolicy : " +
                                originFeatureFlagPolicy);
                    } catch (JSONException e) {
                        // A bad policy for one feature is logged and the loop goes on with the
                        // rest, keeping the string as it was before that feature.
                        Log.w(LOG_TAG, e);
                    }
                }
            }
        }
        // Holds every successful per-feature change in order. If none of the features' keys is
        // present, it is the input unchanged.
        return originFeatureFlagPolicy;
    }

    /**
     * Builds a PkgData for one package object and returns null only when jsonObj is null or has no
     * package_name. The category is settled by merging the server category with the stored
     * PackageDAO record and the local game list. Custom user values and play statistics are
     * carried over from the stored record, while server-side tuning values come from this object
     * or fall back to global defaults. Feature policies and the SOS policy are then attached to
     * the result.
     */
    private static PkgData parsePkgDataJsonObj(JSONObject jsonObj, Context context) {
        final String logHead = "parsePkgDataJsonObj(), ";
        Log.d(LOG_TAG, "parsePkgDataJsonObj()");

        PkgData pkgData = null;
        if (jsonObj == null) {
        } else {
            // Fixed at 2 for every record built here, and passed to the PkgData constructor as its
            // defaultSetBy argument.
            int defaultSetBy = 2;

            String packageName;
            try {
                // package_name is the only field whose absence rejects the whole entry.
                packageName = jsonObj.getString("package_name");
                Log.d(LOG_TAG, logHead + "packageName: " + packageName);
            } catch (JSONException je) {
                Log.w(LOG_TAG, je);
                return null;
            }

            // The stored record, if any, provides the previous category codes and all custom
            // values, so a refresh from the server keeps what the user set.
            PkgData existingPkgData = PackageDAO.getInstance().getPkgData(packageName);
            String currentCategoryCode = "undefined";
            String prevCategoryCode = "undefined";
            int categorizedBy = 0;
            String currentServerCategory = "undefined";
            String prevServerCategory = "undefined";
            String currentGameCategoryValue = "";

            // A new package starts with "undefined" for both current and previous values and
            // categorizedBy 0. Any server category then counts as a change in the chain below.
            if (existingPkgData != null) {
                currentCategoryCode = existingPkgData.getCategoryCode();
                prevCategoryCode = currentCategoryCode;
                categorizedBy = existingPkgData.getCategorizedBy();
                currentServerCategory = existingPkgData.getServerCategory();
                prevServerCategory = currentServerCategory;
            }
            // A missing category_code keeps the stored server category, or "undefined" for a new
            // package.
            try {
                currentServerCategory = jsonObj.getString("category_code");
            } catch (JSONException je) {
                Log.w(LOG_TAG, je);
            }

            // The branches below run in order and the first match wins. The local game list beats
            // the server, the four forced server categories beat any user choice, and the later
            // branches respect categorizedBy.
            LocalCache localCache = new LocalCache();
            // Example: a package in the local game list always becomes "game" with categorizedBy
            // 0, whatever the server sends.
            if (localCache.getGamePackageNames().contains(packageName)) {
                // In case of a locally known game, no need to change the category.
                currentCategoryCode = "game";
                categorizedBy = 0;
            } else if (currentServerCategory.equals("game")
                    || currentServerCategory.equals("sec_game_family")
                    || currentServerCategory.equals("vr_game")
                    || currentServerCategory.equals("managed_app") ) {
                // In case of a game or managed_app category, no need to check the categorizedBy.
                currentCategoryCode = currentServerCategory;
                // Example: a server category of "vr_game" replaces even a category the user set,
                // and categorizedBy becomes 2.
                categorizedBy = 2;
                Log.d(LOG_TAG, logHead + "forced change. " + currentServerCategory);
            } else if (!currentServerCategory.equals(prevServerCategory)) {
                // Server category changed; a game category set by the user is kept.
                boolean isManuallyUpdated = currentCategoryCode.equals("game")
                    && categorizedBy == 3;

                // A changed server category is applied unless the package is "game" with
                // categorizedBy 3. Example: stored server "tools" becoming "social" moves a
                // category with categorizedBy 1 to "social", but leaves "game" set with
                // categorizedBy 3 alone.
                if (!isManuallyUpdated) {
                    currentCategoryCode = currentServerCategory;
                    categorizedBy = 2;
                    Log.d(LOG_TAG, logHead + "serverCategory has been changed. " +
                            currentServerCategory);
                }
            } else if (currentServerCategory.equals(currentCategoryCode)) {
                // The current category already matches the server category.
                categorizedBy = 2;
                // Reached when the server category is unchanged and already equals the current
                // category. Only categorizedBy is reset to 2.
                Log.d(LOG_TAG, logHead + "serverCategory and category are same. " +
                        currentServerCategory);
            } else if (categorizedBy <= 2) {
                // In case of an app whose categorizedBy is higher or equal than 3 (user), we do not
                // change the category by the server.
                currentCategoryCode = currentServerCategory;
                // Unchanged server category that differs from the current one: the server value is
                // applied only when categorizedBy is 2 or lower. Higher values fall through to the
                // warning below and keep the current category.
                categorizedBy = 2;
                Log.d(LOG_TAG, logHead + "category_code: " + currentCategoryCode);
                Log.d(LOG_TAG, logHead + "categorized_by: " + categorizedBy);
            } else {
                // Reached only when the server category is unchanged, differs from the current
                // category, and categorizedBy is above 2. Nothing changes.
                Log.w(LOG_TAG, logHead + "else case. prevServer: " + prevServerCategory +
                        "server: " + currentServerCategory +
                        ", category: " + currentCategoryCode +
                        ", categorized_by: " + categorizedBy);
            }

            // True whenever a stored package was "game" before this parse and is not "game" now,
            // whichever branch made the change. New packages never trigger it.
            boolean manuallyChangedFromGameCategory = (existingPkgData != null &&
                    prevCategoryCode.equals("game") &&
                    !currentCategoryCode.equals("game"));
            // Notify the game manager when the package is no longer a game.
            if (manuallyChangedFromGameCategory) {
                // The notification goes out as soon as the change is found, before the PkgData is
                // built or returned.
                SeGameManager seGameManager = SeGameManager.getInstance();
                seGameManager.notifyCategoryToGameManagerNow(packageName, currentCategoryCode,
                        currentServerCategory);
            }

            try {
                // A missing game_genre keeps the empty string set above.
                currentGameCategoryValue = jsonObj.getString("game_genre");
                Log.d(LOG_TAG, "game_genre: " + currentGameCategoryValue);
            } catch (JSONException je) {
                Log.d(LOG_TAG, je.getMessage());
            }

            // Four -1 entries act as the fallback when the package object has no DSS or DFS list.
            float[] eachModeDss = {-1.0F, -1.0F,
                    -1.0F, -1.0F};
            float[] eachModeDfs = {-1.0F, -1.0F,
                    -1.0F, -1.0F};
            // Starts as null instead of a global value. Without FEATURE_FLAG_INST the rewrite
            // below starts from null.
            String serverFeatureFlagPolicy = null;
            // siopLevel and defaultCpuLevel both start at the global default CPU level, and the
            // two reads below can set each from the other.
            int siopLevel = GlobalDAO.getInstance().getDefaultCpuLevel();
            int defaultCpuLevel = GlobalDAO.getInstance().getDefaultCpuLevel();
            int defaultGpuLevel = GlobalDAO.getInstance().getDefaultGpuLevel();
            int shiftTemperature = -1000;
            String gameSdkSettings = null;

            // Four -1 entries as the fallback, like the DSS and DFS arrays above.
            int[] eachModeTargetShortSide = {-1, -1, -1, -1};
            String governor_settings = null;
            String aspectRatioValues = null;


            try {
                // Same first-entry CSV read and default_dss index-1 override as in parseGlobalRO.
                String[] stringDSS = TypeConverter.ssvToStrings(jsonObj.getString("each_mode_dss"));
                if (stringDSS != null && stringDSS.length > 0) {
                    eachModeDss = TypeConverter.csvToFloats(stringDSS[0]);
                    Log.d(LOG_TAG, logHead + "new eachModeDss: " + stringDSS[0]);
                }
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage());
            }

            try {
                if (eachModeDss != null && eachModeDss.length > 1) {
                    float d_dss = (float)jsonObj.getDouble("default_dss");
                    eachModeDss[1] = d_dss;
                    Log.d(LOG_TAG, logHead + "new defaultDss: " + d_dss);
                }
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage());
            }

            try {
                // Same whole-string CSV read and default_dfs index-1 override as in parseGlobalRO.
                eachModeDfs = TypeConverter.csvToFloats(jsonObj.getString("each_mode_dfs"));
                Log.d(LOG_TAG, logHead + "new eachModeDfs: " + jsonObj.getString("each_mode_dfs"));
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage());
            }

            try {
                if (eachModeDfs != null && eachModeDfs.length > 1) {
                    float d_dfs = (float)jsonObj.getDouble("default_dfs");
                    eachModeDfs[1] = d_dfs;
                    Log.d(LOG_TAG, logHead + "new defaultDfs: " + d_dfs);
                }
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage());
            }

            try {
                // Package-specific policy string; it is missing or rewritten per feature further
                // down.
                serverFeatureFlagPolicy = jsonObj.getString(FEATURE_FLAG_INST);
                Log.d(LOG_TAG, "parsePkgDataJsonObj(), " +
                        "serverFeatureFlagPolicy: " + serverFeatureFlagPolicy);
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage());
            }

            try {
                // Unlike parseGlobalRO, this method never reads governor_settings or
                // aspect_ratio_values from storage, so missing keys give null.
                aspectRatioValues = jsonObj.getString("aspect_ratio_values");
                Log.d(LOG_TAG, "parsePkgDataJsonObj(), " +
                        "aspectRatioValues: " + aspectRatioValues);
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage());
            }

            try {
                // getInt throws on a missing key before assigning, so siopLevel keeps the global
                // default then. A nonzero value also becomes the CPU level default.
                siopLevel = jsonObj.getInt("siop_level");
                if (siopLevel != 0) {
                    defaultCpuLevel = siopLevel;
                }
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage());
            }

            try {
                // Runs after siop_level, so an explicit default_cpu_level wins. Example:
                // siop_level 0 and default_cpu_level 3 give both 3. siop_level 5 and
                // default_cpu_level 2 give siop 5 and default 2. A missing default_cpu_level keeps
                // whatever the siop_level step left.
                defaultCpuLevel = jsonObj.getInt("default_cpu_level");
                if (defaultCpuLevel != 0 && siopLevel == 0) {
                    siopLevel = defaultCpuLevel;
                }
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage());
            }

            try {
                // A missing default_gpu_level keeps the global default GPU level.
                defaultGpuLevel = jsonObj.getInt("default_gpu_level");
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage());
            }

            try {
                // A null result from TypeConverter keeps the -1 fallback array instead of storing
                // null.
                int[] temp= TypeConverter.csvToInts(jsonObj.getString("each_mode_target_short_side"));
                if (temp != null) {
                    eachModeTargetShortSide = temp;
                    Log.d(LOG_TAG, logHead + "new eachModeTargetShortSide: " + Arrays.toString(eachModeTargetShortSide));
                }
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage());
            }

            try {
                // Same default_target_short_side override at index 1 as in parseGlobalRO. It also
                // applies to the -1 fallback array, giving -1,d,-1,-1.
                if (eachModeTargetShortSide != null && eachModeTargetShortSide.length > 1) {
                    int d_shortSide = jsonObj.getInt("default_target_short_side");
                    eachModeTargetShortSide[1] = d_shortSide;
                    Log.d(LOG_TAG, logHead + "new defaultTargetShortSide: " + d_shortSide);
                }
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage());
            }

            try {
                // No device-specific built-in value is applied here, unlike in parseGlobalRO.
                governor_settings = jsonObj.getString("governor_settings");
                Log.d(LOG_TAG, "parsePkgDataJsonObj(), " +
                        "governor_settings: " + governor_settings);
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage());
            }

            try {
                // -1000 stays as the value when shift_temperature is missing or not an int.
                shiftTemperature = jsonObj.getInt("shift_temperature");
            } catch (JSONException je) {
                Log.d(LOG_TAG, "JSONException. " + je.getMessage());
            }

            try {
                // A missing game_sdk leaves gameSdkSettings null.
                gameSdkSettings = jsonObj.getString("game_sdk");
            } catch (JSONException je) {
                Log.d(LOG_TAG, "JSONException. " + je.getMessage());
            }

            /* read existing package control data and update it */
            int customResolutionMode = 1;
            // For a new package, customDss and customDfs start at index 1 of the server lists, or
            // 100 and 60 when a list has fewer than two entries. A stored record replaces them
            // below.
            float customDss, customDfs;
            if (eachModeDss != null && eachModeDss.length > 1) {
                customDss = eachModeDss[1];
            } else {
                customDss = 100.0F;
            }
            if (eachModeDfs != null && eachModeDfs.length > 1) {
                customDfs = eachModeDfs[1];
            } else {
                customDfs = 60.0F;
            }
            // Fallbacks for a new package: zero play time and battery use, -1000 custom CPU and
            // GPU levels, custom launcher mode 1 not in use, and the global default feature flag.
            long totalPlayTimeSec = 0;
            float totalBatteryConsumption = 0;
            int customCpuLevel = -1000;
            int customGpuLevel = -1000;
            long customFeatureFlag = GlobalDAO.getInstance().getDefaultFeatureFlag();
            int customLauncherMode = 1;
            boolean isUsingCustomLauncherMode = false;
            Log.d(LOG_TAG, logHead + "pkgName: " + packageName +
                    ", customFeatureFlag: " + customFeatureFlag);

            // Get custom data (scale/fps) from previous data
            if (existingPkgData != null) {
                // All user-set values and usage totals come from the stored record, so a server
                // refresh never resets them.
                customResolutionMode = existingPkgData.getCustomResolutionMode();
                customDss = existingPkgData.getCustomDss();
                customDfs = existingPkgData.getCustomDfs();
                totalPlayTimeSec = existingPkgData.getTotalPlayTimeSec();
                totalBatteryConsumption = existingPkgData.getTotalBatteryConsumption();
                customCpuLevel = existingPkgData.getCustomCpuLevel();
                customGpuLevel = existingPkgData.getCustomGpuLevel();
                customLauncherMode = existingPkgData.getCustomLauncherMode();
                isUsingCustomLauncherMode = existingPkgData.isUsingCustomLauncherMode();
                customFeatureFlag = existingPkgData.getCustomFeatureFlag();
                Log.d(LOG_TAG, logHead + "get data from existingPkgData, pkgName: " + packageName +
                        ", customFeatureFlag: " + customFeatureFlag);
            }

            // Same per-feature rewrite as for global data, here starting from the package's own
            // policy string, which may be null.
            serverFeatureFlagPolicy =
                    getChangedFeatureFlagPolicyByJson(context, serverFeatureFlagPolicy, jsonObj);

            // Argument order must match the PkgData constructor exactly. Several arguments share
            // types, so a swap would still compile.
            pkgData = new PkgData(packageName, currentCategoryCode,
                    currentGameCategoryValue, categorizedBy, currentServerCategory, defaultSetBy,
                    eachModeDss, eachModeDfs, customResolutionMode, customDss, customDfs,
                    totalPlayTimeSec, totalBatteryConsumption, serverFeatureFlagPolicy, siopLevel,
                    defaultCpuLevel, defaultGpuLevel, customCpuLevel, customGpuLevel,
                    customFeatureFlag, eachModeTargetShortSide, governor_settings , aspectRatioValues , shiftTemperature,
                    gameSdkSettings,  customLauncherMode, isUsingCustomLauncherMode);

            // Feature policy parsing started.
            FeaturePolicyParser featurePolicyParser = new FeaturePolicyParser(context);
            // Each policy below is stored on the PkgData and not in GlobalDAO. A missing key or a
            // null filter result gives null, which clears any earlier value on this new object.
            String ipmPolicy = null;
            if (jsonObj.has("ipm")) {
                JSONObject policyJsonObj =
                        featurePolicyParser.getFilteredFeaturePolicyJson("ipm", jsonObj);
                if (policyJsonObj != null) {
                    Log.d(LOG_TAG, "parsePkgDataJsonObj(), ipm, policyJson : " +
                            policyJsonObj.toString());
                    ipmPolicy = policyJsonObj.toString();
                } else {
                    Log.d(LOG_TAG, "parsePkgDataJsonObj(), ipm, policyJson is null ");
                }
            }
            // This is a new object, so setting null here only records that the policy is absent,
            // with no stored value to clear.
            pkgData.setIpmPolicy(ipmPolicy);     // null if not exist in the jsonObj

            String gfiPolicy = null;
            if (jsonObj.has("gfi")) {
                JSONObject policyJsonObj =
                        featurePolicyParser.getFilteredFeaturePolicyJson("gfi", jsonObj);
                if (policyJsonObj != null) {
                    Log.d(LOG_TAG, "parsePkgDataJsonObj(), gfi, policyJson : " +
                            policyJsonObj.toString());
                    gfiPolicy = policyJsonObj.toString();
                } else {
                    Log.d(LOG_TAG, "parsePkgDataJsonObj(), gfi, policyJson is null ");
                }
            }
            pkgData.setGfiPolicy(gfiPolicy);     // null if not exist in the jsonObj


            // Unlike parseGlobalRO, no default_mode handling is done here; the filtered policy is
            // stored as it is.
            String launcherModePolicy = null;
            if (jsonObj.has("launcher_mode")) {
                JSONObject policyJsonObj =
                        featurePolicyParser.getFilteredFeaturePolicyJson("launcher_mode", jsonObj);
                if (policyJsonObj != null) {
                    Log.d(LOG_TAG, "parsePkgDataJsonObj(), launcher_mode, policyJson : " +
                            policyJsonObj.toString());
                    launcherModePolicy = policyJsonObj.toString();
                } else {
                    Log.d(LOG_TAG, "parsePkgDataJsonObj(), launcher_mode, policyJson is null ");
                }
            }
            pkgData.setLauncherModePolicy(launcherModePolicy);     // null if not exist in the jsonObj

            String resumeBoostPolicy = null;
            if (jsonObj.has("resume_boost")) {
                JSONObject policyJsonObj =
                        featurePolicyParser.getFilteredFeaturePolicyJson("resume_boost", jsonObj);
                if (policyJsonObj != null) {
                    Log.d(LOG_TAG, "parsePkgDataJsonObj(), resume_boost, policyJson : " +
                            policyJsonObj.toString());
                    resumeBoostPolicy = policyJsonObj.toString();
                } else {
                    Log.d(LOG_TAG, "parsePkgDataJsonObj(), resume_boost, policyJson is null ");
                }
            }
            pkgData.setResumeBoostPolicy(resumeBoostPolicy);     // null if not exist

            String launchBoostPolicy = null;
            // The package object uses the server keys "launch_boost_policy" and "wifi_qos_policy".
            // It does not take the field names from FeatureSetManager the way parseGlobalRO does.
            if (jsonObj.has("launch_boost_policy")) {
                JSONObject policyJsonObj =
                        featurePolicyParser.getFilteredFeaturePolicyJson(
                                "launch_boost_policy", jsonObj);
                if (policyJsonObj != null) {
                    Log.d(LOG_TAG, "parsePkgDataJsonObj(), launch_boost_policy, policyJson : " +
                            policyJsonObj.toString());
                    launchBoostPolicy = policyJsonObj.toString();
                } else {
                    Log.d(LOG_TAG, "parsePkgDataJsonObj(), launch_boost_policy, policyJson is null ");
                }
            }
            pkgData.setLaunchBoostPolicy(launchBoostPolicy);     // null if not exist

            String wifiQosPolicy = null;
            if (jsonObj.has("wifi_qos_policy")) {
                JSONObject policyJsonObj =
                        featurePolicyParser.getFilteredFeaturePolicyJson(
                                "wifi_qos_policy", jsonObj);
                if (policyJsonObj != null) {
                    Log.d(LOG_TAG, "parsePkgDataJsonObj(), wifi_qos_policy, policyJson : " +
                            policyJsonObj.toString());
                    wifiQosPolicy = policyJsonObj.toString();
                } else {
                    Log.d(LOG_TAG, "parsePkgDataJsonObj(), wifi_qos_policy, policyJson is null ");
                }
            }
            pkgData.setWifiQosPolicy(wifiQosPolicy);     // null if not exist

            String sosJsonString = null;
            // The SOS policy is built only for packages whose server category is "managed_app".
            // All other packages get null.
            if (currentServerCategory != null && currentServerCategory.equals("managed_app")) {
                Log.d(LOG_TAG, "parsePkgDataJsonObj(), SOS policy, packageName : " + packageName);
                JSONObject sosJson = new JSONObject();
                Set<String> sosPolicyKeys =
                        TypeConverter.csvToStringSet(GlobalDAO.getInstance().getSosPolicyKeyCsv());
                // The keys to copy come from a CSV held in GlobalDAO. A null key set leaves the
                // policy as an empty object "{}".
                if (sosPolicyKeys != null) {
                    for (String key : sosPolicyKeys) {
                        try {
                            // Only keys present in the package object are copied. Each value must
                            // parse as a JSON object, or that key alone is logged and skipped.
                            if (jsonObj.has(key)) {
                                String value = jsonObj.getString(key);
                                Log.d(LOG_TAG, "parsePkgDataJsonObj(), SOS policy, " + key + " : " + value);
                                JSONObject tempJson = new JSONObject(value);
                                sosJson.put(key, tempJson);
                            }
                        } catch (JSONException je) {
                            Log.w(LOG_TAG, je);
                        }
                    }
                }
                // Serialized even when no keys were copied, so a managed_app package always gets
                // at least "{}" rather than null.
                sosJsonString = sosJson.toString();
            }
            pkgData.setSosPolicy(sosJsonString);     // null if not exist
            // Cleared first so that every package except the one hard-coded name below ends with a
            // null subscriber list.
            pkgData.setServerDefinedAppSubscriberList(null);
            if ("com.epicgames.portal".equals(pkgData.getPackageName())) {
                pkgData.setServerDefinedAppSubscriberList("com.samsung.android.game.gamehome");
            }

            Log.d(LOG_TAG, "parsePkgDataJsonObj(), SOS policy : " + sosJsonString);

        }
        // Null only for a null input object or a missing package_name. Every other entry gets a
        // PkgData, even one built only from fallbacks.
        return pkgData;
    }

}
