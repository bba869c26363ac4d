/*
 * Decides which server-sent feature policy applies to this device by checking condition strings in
 * a feature's json against client values gathered once in the constructor. A feature's json holds
 * default values plus an "exception" array. isValidCondition matches an exception only when every
 * client key it mentions satisfies its range text, which isFloatNumberInRange checks clause by
 * clause. getFeatureFlagPolicy uses this to pick one flag character, and
 * getFilteredFeaturePolicyJson uses it to pick a whole policy object. parseIntegerCalculation is a
 * standalone helper that applies operator text such as "+=5" to an integer.
 */
package com.samsung.android.game.gos.feature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.util.FeatureFlagUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturePolicyParser {

    private static final String LOG_TAG = "GOS:FeaturePolicyParser";

    /**
     * Client values keyed by the same names that exception objects use as condition keys. They are
     * filled only in the constructor, read by isValidCondition, and stripped by
     * getFilteredFeaturePolicyJson from the policy it returns.
     */
    private Map<String, Float> mClientValueMap = new HashMap<>();

    /**
     * Json key names; the four version keys double as the keys of mClientValueMap.
     */
    private static final class KeyName {

        private static final String OS_SDK_VER = "os_sdk_ver";
        private static final String MANAGER_VER = "manager_ver";
        private static final String SERVICE_VER = "service_ver";
        private static final String OPTIMIZER_VER = "optimizer_ver";
        private static final String FEATURE_FLAG_POLICY = "feature_flag_policy";
        private static final String EXCEPTION = "exception";
    }


    /**
     * The context may be null, in which case the optimizer version keeps the fallback set just
     * before the lookup.
     */
    public FeaturePolicyParser(Context context) {
        mClientValueMap.put(KeyName.OS_SDK_VER, (float) Build.VERSION.SDK_INT);
        mClientValueMap.put(KeyName.MANAGER_VER, GlobalDAO.getInstance().getGmsVersion());
        mClientValueMap.put(KeyName.SERVICE_VER, 10.013f);
        // Fallback kept when the context or package manager is null or the package lookup throws
        // NameNotFoundException.
        mClientValueMap.put(KeyName.OPTIMIZER_VER, 2.1000002E8f);

        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo gosPackageInfo = packageManager.getPackageInfo("com.samsung.android.game.gos",
                            PackageManager.GET_META_DATA);
                    // Folds versionCode into a float: the integer part of versionCode / 100000
                    // plus its last three digits as thousandths. For example, 310100123 gives 3101
                    // + 123 * 0.001 ≈ 3101.123; the fourth and fifth digits from the right are
                    // dropped.
                    mClientValueMap.put(KeyName.OPTIMIZER_VER,
                            (int) (gosPackageInfo.versionCode / 100000f) + (gosPackageInfo.versionCode % 1000 * 0.001f));
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(LOG_TAG, e);
            }
        }

        Log.d(LOG_TAG, "FeaturePolicyParser(), map : " + mClientValueMap.toString());
    }


    /**
     * Returns the flag policy character of the feature, taken from the stored server policy
     * and overridden by the default and the matching exceptional values of the given json.
     */
    public char getFeatureFlagPolicy(CommonInterface feature, JSONObject providedJsonFeature) {
        // FeatureFlagUtil turns the feature's flag into an index, and the stored server policy's
        // value for that index becomes the result when the json overrides nothing.
        String featureName = feature.getName();
        int featureIndex = FeatureFlagUtil.getFeatureIndex(feature.getFeatureFlag());
        Log.d(LOG_TAG, "getFeatureFlagPolicy(), featureName : " + featureName + ", featureIndex : " + featureIndex);

        char currentSingleFeatureFlag = FeatureFlagUtil.getCurrentFeatureFlagPolicyByIndex(
                featureIndex, GlobalDAO.getInstance().getServerFeatureFlagPolicy());
        Log.d(LOG_TAG, "getFeatureFlagPolicy(), current flagPolicy : "  + currentSingleFeatureFlag);

        String jsonFeatureFlagPolicy;
        char newSingleFeatureFlag;

        // default feature_flag_policy
        try {
            // Expects a non-null json. A one-character "feature_flag_policy" replaces the stored
            // value; any other length is ignored, and a missing key throws and is only logged, so
            // the stored value stands.
            jsonFeatureFlagPolicy = providedJsonFeature.getString(KeyName.FEATURE_FLAG_POLICY);
            if (jsonFeatureFlagPolicy != null && jsonFeatureFlagPolicy.length() == 1) {
                currentSingleFeatureFlag = jsonFeatureFlagPolicy.charAt(0);
                Log.d(LOG_TAG, "getFeatureFlagPolicy(), new default flag : " + currentSingleFeatureFlag);
            } else {
                Log.d(LOG_TAG, "getFeatureFlagPolicy(), flagPolicyString is invalid : " + jsonFeatureFlagPolicy);
            }
        } catch (JSONException jsonException) {
            Log.d(LOG_TAG, jsonException.getMessage());
        }

        // exceptions of feature_flag_policy
        try {
            // Exceptions are applied in array order, and each matching one with a one-character
            // policy overrides the flag again, so the last such match wins. For example, default
            // "0" followed by matching exceptions "1" and "2" yields '2'. A missing array keeps
            // the value so far, and an unreadable element is skipped without ending the loop.
            JSONArray exceptionJsonArray = providedJsonFeature.getJSONArray(KeyName.EXCEPTION);
            for (int i = 0; i < exceptionJsonArray.length(); i++) {
                try {
                    JSONObject exceptionJson = exceptionJsonArray.getJSONObject(i);
                    Log.d(LOG_TAG, "getFeatureFlagPolicy(), exceptionJson from array : " + exceptionJson);

                    if (isValidCondition(exceptionJson)) {
                        jsonFeatureFlagPolicy = exceptionJson.getString(KeyName.FEATURE_FLAG_POLICY);
                        if (jsonFeatureFlagPolicy != null && jsonFeatureFlagPolicy.length() == 1) {
                            currentSingleFeatureFlag = jsonFeatureFlagPolicy.charAt(0);
                            Log.d(LOG_TAG, "getFeatureFlagPolicy(), new flag from exceptionJson : "
                                    + currentSingleFeatureFlag);
                        } else {
                            Log.d(LOG_TAG, "getFeatureFlagPolicy(), flagPolicyString from exceptionJson is invalid : "
                                    + jsonFeatureFlagPolicy);
                        }
                    }

                } catch (JSONException jsonException) {
                    Log.w(LOG_TAG, jsonException);
                }
            }
        } catch (JSONException jsonException) {
            Log.d(LOG_TAG, jsonException.getMessage());
        }

        newSingleFeatureFlag = currentSingleFeatureFlag;
        Log.d(LOG_TAG, "getFeatureFlagPolicy(), newSingleFeatureFlag : " + newSingleFeatureFlag);

        return newSingleFeatureFlag;
    }

    /**
     * Returns the policy for serverFeatureName with condition keys removed. That is the feature's
     * default object without its "exception" array or, if any exception matches, the last matching
     * exception object as a whole, not merged with the default. Returns null when either argument
     * is null or the feature's value is missing or not a json object.
     */
    public JSONObject getFilteredFeaturePolicyJson(String serverFeatureName, JSONObject providedJsonResponseOfAllFeatures) {
        if (serverFeatureName == null || providedJsonResponseOfAllFeatures == null) {
            return null;
        }

        Log.d(LOG_TAG, "getFilteredFeaturePolicyJson(), serverFeatureName : " + serverFeatureName);

        JSONObject featurePolicyJson = null;

        // Default value
        try {
            // Parses the entry's text into a new object, so the removals below act on this copy
            // and leave providedJsonResponseOfAllFeatures unchanged.
            featurePolicyJson = new JSONObject(providedJsonResponseOfAllFeatures.getString(serverFeatureName));

            // Remove "exception"
            featurePolicyJson.remove(KeyName.EXCEPTION);

            Log.d(LOG_TAG, "getFilteredFeaturePolicyJson(), default featurePolicyJson : " + featurePolicyJson.toString());
        } catch (JSONException jsonException) {
            Log.w(LOG_TAG, jsonException);
        }

        // Exceptional values
        try {
            // Parsed a second time because the default copy above has already lost its "exception"
            // array.
            JSONArray exceptionJsonArray = new JSONObject(providedJsonResponseOfAllFeatures.getString(serverFeatureName))
                    .getJSONArray(KeyName.EXCEPTION);
            for (int i = 0; i < exceptionJsonArray.length(); i++) {
                try {
                    JSONObject exceptionJson = exceptionJsonArray.getJSONObject(i);
                    Log.d(LOG_TAG, "getFilteredFeaturePolicyJson(), exceptionJson from array to be checked : " + exceptionJson);

                    if (isValidCondition(exceptionJson)) {
                        // A match replaces the whole result, so keys present only in the default
                        // are lost and a later match overrides an earlier one.
                        featurePolicyJson = exceptionJson;

                        if (featurePolicyJson != null) {
                            Log.d(LOG_TAG, "getFilteredFeaturePolicyJson(), valid exceptional featurePolicyJson : "
                                    + featurePolicyJson.toString());
                        }
                    }

                } catch (JSONException jsonException) {
                    Log.w(LOG_TAG, jsonException);
                }
            }
        } catch (JSONException jsonException) {
            Log.d(LOG_TAG, jsonException.getMessage());
        }

        // Remove keys related to system information
        if (featurePolicyJson != null) {
            if (mClientValueMap != null) {
                // Strips each condition key such as os_sdk_ver, so callers receive only policy
                // values; for a matched exception this also removes the conditions it was chosen
                // by.
                for (String key : mClientValueMap.keySet()) {
                    featurePolicyJson.remove(key);
                }
            }

            Log.d(LOG_TAG, "getFilteredFeaturePolicyJson(), final filtered featurePolicyJson : "
                    + featurePolicyJson.toString());
        }

        return featurePolicyJson;
    }

    /**
     * True only if the exception mentions at least one client key and every mentioned key's range
     * holds for the client value, so an exception with no condition key never matches. The loop
     * stops at the first failing key. For example, with os_sdk_ver 28, {"os_sdk_ver": ">=26 &&
     * <29"} matches, but adding "service_ver": "<10" fails against 10.013.
     */
    private boolean isValidCondition(JSONObject exceptionJson) {
        boolean isValidResult = false;

        if (exceptionJson != null && mClientValueMap != null) {
            for (Map.Entry<String, Float> entry : mClientValueMap.entrySet()) {
                if (exceptionJson.has(entry.getKey())) {
                    StringBuilder logTemp = new StringBuilder("isValidCondition(), key: ").append(entry.getKey());

                    try {
                        float clientValueAsFloat = entry.getValue();
                        String clientValueAsFloatRange = exceptionJson.getString(entry.getKey());

                        logTemp.append(", clientValue and condition: ").append(clientValueAsFloat)
                                .append(", ").append(clientValueAsFloatRange);

                        isValidResult = isFloatNumberInRange(clientValueAsFloat, clientValueAsFloatRange);

                        logTemp.append(", valid: ").append(isValidResult);

                        if (!isValidResult) {
                            break;
                        }
                    } catch (JSONException jsonException) {
                        // A key whose value cannot be read as a string is skipped, and the result
                        // from the previously checked key stands.
                        logTemp.append(", JSONException occurs");
                        Log.w(LOG_TAG, jsonException);
                    }

                    Log.d(LOG_TAG, logTemp.toString());
                }
            }
        }

        Log.d(LOG_TAG, "isValidCondition(), final valid result : " + isValidResult);
        return isValidResult;
    }

    /**
     * Checks range text made of clauses joined by "&&", each an operator (==, >=, <=, >, <)
     * followed by a number; every clause must hold. Null or empty text, an unknown operator, a
     * bare number or an unparsable number gives false. For example, 10.013 with ">= 10 && < 11"
     * becomes ">=10" true and "<11" true, so the result is true.
     */
    private static boolean isFloatNumberInRange(float number, String originalRangeText) {
        Log.d(LOG_TAG, "isFloatNumberInRange(), originalRangeText: " + number + ", " + originalRangeText);

        boolean isValidResult = false;

        if (originalRangeText != null && !originalRangeText.isEmpty()) {
            String spaceRemovedRangeText = originalRangeText.replace(" ", "");
            Log.d(LOG_TAG, "isFloatNumberInRange(), spaceRemovedRangeText : " + spaceRemovedRangeText);

            // split drops trailing empty strings, so a trailing "&&" is ignored, while an empty
            // leading clause reaches the invalid-range branch and fails.
            String[] rangeTextSplitArray = spaceRemovedRangeText.split("&&");
            for (String eachRangeText: rangeTextSplitArray) {
                // Reset for each clause so the result reflects only the latest clause; the break
                // below returns false at the first failing clause.
                isValidResult = false;

                if (eachRangeText != null) {
                    try {
                        int textLength = eachRangeText.length();

                        // Two-character operators are tested before ">" and "<"; otherwise ">=26"
                        // would take the ">" branch and fail to parse "=26". The length checks
                        // reject an operator with no number after it.
                        if (eachRangeText.startsWith("==") && textLength > 2) {
                            float versionThreshold = Float.parseFloat(eachRangeText.substring(2));
                            // Exact float comparison; a threshold written with the same decimal
                            // parses to the same float, so "==10.013" matches the service version.
                            if (number == versionThreshold) {
                                isValidResult = true;
                            }
                        } else if (eachRangeText.startsWith(">=") && textLength > 2) {
                            float versionThreshold = Float.parseFloat(eachRangeText.substring(2));
                            if (number >= versionThreshold) {
                                isValidResult = true;
                            }
                        } else if (eachRangeText.startsWith("<=") && textLength > 2) {
                            float versionThreshold = Float.parseFloat(eachRangeText.substring(2));
                            if (number <= versionThreshold) {
                                isValidResult = true;
                            }
                        } else if (eachRangeText.startsWith(">") && textLength > 1) {
                            float versionThreshold = Float.parseFloat(eachRangeText.substring(1));
                            if (number > versionThreshold) {
                                isValidResult = true;
                            }
                        } else if (eachRangeText.startsWith("<") && textLength > 1) {
                            float versionThreshold = Float.parseFloat(eachRangeText.substring(1));
                            if (number < versionThreshold) {
                                isValidResult = true;
                            }
                        } else {
                            Log.w(LOG_TAG, "isFloatNumberInRange(), invalid range : " + originalRangeText);
                        }
                    } catch (NumberFormatException numberFormatException) {
                        Log.w(LOG_TAG, numberFormatException);
                    }
                }

                Log.d(LOG_TAG, "isFloatNumberInRange(), eachRangeText: " + number + ", " + eachRangeText
                        + ", isValid: " + isValidResult);

                if (!isValidResult) {
                    break;
                }
            }
        }

        return isValidResult;
    }

    /**
     * Applies operation text to input. "+=", "-=", "*=" and "/=" combine input with the number
     * after the operator, and "=" or a bare number replaces it. Spaces are removed first, so "+=
     * 5" on 10 gives 15. Null or empty text, or a number that fails to parse, returns input
     * unchanged; sums and products wrap on int overflow.
     */
    public static int parseIntegerCalculation(String originalText, int input) {
        int output = input;

        if (originalText != null && !originalText.isEmpty()) {
            String spaceRemovedText = originalText.replace(" ", "");
            Log.d(LOG_TAG, "parseIntegerCalculation(), spaceRemovedText : " + spaceRemovedText);

            try {
                if (spaceRemovedText.startsWith("+=")) {
                    output += Integer.parseInt(spaceRemovedText.substring(2));
                } else if (spaceRemovedText.startsWith("-=")) {
                    output -= Integer.parseInt(spaceRemovedText.substring(2));
                } else if (spaceRemovedText.startsWith("*=")) {
                    output *= Integer.parseInt(spaceRemovedText.substring(2));
                } else if (spaceRemovedText.startsWith("/=")) {
                    output /= Integer.parseInt(spaceRemovedText.substring(2));
                } else if (spaceRemovedText.startsWith("=")) {
                    output = Integer.parseInt(spaceRemovedText.substring(1));
                } else {
                    // A signed bare number such as "-5" matches no operator prefix and lands here,
                    // replacing input with -5.
                    output = Integer.parseInt(spaceRemovedText);
                }
            } catch (NumberFormatException | IndexOutOfBoundsException ex) {
                Log.w(LOG_TAG, "parseIntegerCalculation(), invalid operationText : " + originalText
                    + ", exception : " + ex.getLocalizedMessage());
            }
        }

        Log.d(LOG_TAG, "parseIntegerCalculation(), input : " + input + ", operationText : " + originalText
                + ", result : " + output);
        return output;
    }
}
