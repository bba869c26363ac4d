/*
 * Applies per-bit policy strings to long feature bitmasks, where character i of the policy governs
 * bit i. It also reads, edits and locates individual positions. A policy string can force bits on
 * or off, or mask out features not allowed, and getChangedFeatureFlagPolicy edits one position,
 * padding with 'N'.
 */
package com.samsung.android.game.gos.util;

import android.util.Log;

public class FeatureFlagUtil {

    private static final String LOG_TAG = "GOS:FeatureFlagUtil";

    public static long getForcedFeatureFlagChangedByPolicy(long result, String serverFeatureFlag) {
        return getFeatureFlagChangedByPolicy(result, serverFeatureFlag, true);
    }

    public static long getAllowedFeatureFlagChangedByPolicy(long result, String serverFeatureFlag) {
        return getFeatureFlagChangedByPolicy(result, serverFeatureFlag, false);
    }

    private static long getFeatureFlagChangedByPolicy(long result, String serverFeatureFlag, boolean bSetBit) {

        // A null or empty policy leaves the flags untouched.
        if (serverFeatureFlag == null || serverFeatureFlag.length() <= 0) {
            return result;
        }

        char[] instArray = null;

        // Longer policies are cut to their first 63 characters, so only bits 0 to 62 can be
        // affected.
        if (serverFeatureFlag.length() >= 64) {
            String nowPolicy = serverFeatureFlag.substring(0, 63);
            instArray = nowPolicy.toCharArray();
        } else {
            instArray = serverFeatureFlag.toCharArray();
        }

        for (int fbit = 0; fbit < instArray.length; fbit++) {
            char inst = instArray[fbit];
            // Bit mask for this position; for example, fbit 3 gives 8.
            long number = (long) Math.pow(2, fbit);

            // Example: forced mode with policy "10" on result 2 sets bit 0 and clears bit 1,
            // giving 1. Allowed mode with policy "NY" on result 3 keeps bit 0 and clears bit 1,
            // also giving 1.
            if (bSetBit) {
                // '0' clears the bit, '1' sets it, anything else leaves it unchanged
                if (inst == '0') {
                    result = result & ~number;
                } else if (inst == '1') {
                    result = result | number;
                }
            } else {
                // Any policy character other than 'N'/'n' clears the bit
                if ((inst == 'N') || (inst == 'n')) {
                    continue;
                } else {
                    result = result & ~number;
                }
            }
        }

        return result;
    }

    public static char getCurrentFeatureFlagPolicyByIndex(int index, String featureFlagPolicy) {
        // If featureFlagPolicy is null or doesn't have the target index then the default value is 'N'
        char currentFeatureFlagPolicy = 'N';

        if (featureFlagPolicy != null && featureFlagPolicy.length() > index) {
            currentFeatureFlagPolicy = featureFlagPolicy.charAt(index);
        }

        return currentFeatureFlagPolicy;
    }

    public static long setFeatureFlag(boolean enable, long mask, long result) {
        return enable ? result | mask : result & ~mask;
    }

    public static boolean isFeatureAvailable(long featureFlag, long mask) {
        return (featureFlag & mask) == mask;
    }

    /**
     * Returns the position of the lowest set bit, for example 8 gives 3. A value of 0 also returns
     * 0, the same result as when bit 0 is set.
     */
    public static int getFeatureIndex(long featureFlag) {
        int index = 0;
        long tmp = featureFlag;
        while (tmp != 0) {
            if ((tmp & 1) == 1) {
                break;
            }
            tmp >>= 1;
            index++;
        }
        return index;
    }

    //policy 변경
    public static String getChangedFeatureFlagPolicy(String currentServerFeatureFlagPolicy, int index, char flag) {
        // A null policy is treated as empty.
        StringBuilder newFeatureFlagPolicy;
        if (currentServerFeatureFlagPolicy != null) {
            newFeatureFlagPolicy = new StringBuilder(currentServerFeatureFlagPolicy);
        } else {
            newFeatureFlagPolicy = new StringBuilder();
        }

        int oldLength = newFeatureFlagPolicy.length();
        // Pads with 'N' until index is in range. For example, "10" with index 3 becomes "10NN",
        // and setCharAt then gives "10N" followed by flag.
        while (index >= newFeatureFlagPolicy.length()) {
            newFeatureFlagPolicy.append('N');
        }

        if (oldLength != newFeatureFlagPolicy.length()) {
            Log.w(LOG_TAG, "index: " + index + ", length: " + oldLength + " -> " + newFeatureFlagPolicy.length());
        }
        Log.d(LOG_TAG, "newPolicy before: " + newFeatureFlagPolicy);
        newFeatureFlagPolicy.setCharAt(index, flag);
        Log.d(LOG_TAG, "newPolicy after: " + newFeatureFlagPolicy);

        return newFeatureFlagPolicy.toString();
    }
}
