/*
 * Builds a 64-bit flag mask of available features from fixed bits, a floating-feature resolution
 * setting and each common feature's own availability. The steps run in a fixed order: constant
 * bits first, then the resolution bit, then every common feature sets or clears its flag, and
 * finally setDeprecatedFeatureFlags clears a fixed set of bits. Each step only sets or clears bits
 * on the running value, so later steps override earlier ones.
 */
package com.samsung.android.game.gos.util;

import android.content.Context;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.game.gos.feature.CommonInterface;
import com.samsung.android.game.gos.feature.FeatureSetManager;

import java.util.Collection;
import java.util.Locale;

public class SystemUtil {
    private static final String LOG_TAG = "GOS:SystemUtil";
    private Context mContext;

    public SystemUtil(Context context) {
        mContext = context;
    }

    public long getAvailableFeatureFlag() {
        long retFlag = 0;
        // The map is fetched again with the stored context on every call, so the result reflects
        // the features as they are now.
        Collection<CommonInterface> commonFeatures = FeatureSetManager.getCommonFeatureMap(this.mContext).values();
        retFlag &= -2147483649L;
        Log.d(LOG_TAG, "siop level is not supported");

        retFlag |= 8589934592L;
        Log.d(LOG_TAG, String.format(Locale.US, "cpu and gpu level is supported. %x", 8589934592L));
        retFlag |= 67108864L;
        Log.d(LOG_TAG, String.format(Locale.US, "tunable noti is supported. %x", 67108864L));
        // True only when the config value is a non-empty suffix of this list, such as "HD" or
        // "FHD,HD"; an absent config reads as "".
        String dynResolution = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_DYN_RESOLUTION_CONTROL");
        boolean supportMultiResolution = !dynResolution.isEmpty() && "WQHD,FHD,HD".endsWith(dynResolution);
        if (supportMultiResolution) {
            retFlag |= 1073741824L;
            Log.d(LOG_TAG, String.format(Locale.US, "MultiResolution is available. %x", 1073741824L));
        } else {
            retFlag &= -1073741825;
            Log.d(LOG_TAG, "MultiResolution is not available");
        }
        retFlag |= 144115188075855872L;
        Log.d(LOG_TAG, String.format(Locale.US, "CREATE_EXTRA is supported. %x", 144115188075855872L));
        // An unavailable feature clears its whole flag, which can also remove any bit set above
        // that shares a position with it.
        for (CommonInterface feature : commonFeatures) {
            if (feature.isAvailableForSystemHelper()) {
                retFlag |= feature.getFeatureFlag();
                Log.d(LOG_TAG, String.format(Locale.US, "%s is available. %x", feature.getName(), feature.getFeatureFlag()));
            } else {
                retFlag &= ~feature.getFeatureFlag();
                Log.d(LOG_TAG, feature.getName() + " is not available");
            }
        }
        // Runs last so that these bits end up cleared even if a feature set them in the loop.
        retFlag = setDeprecatedFeatureFlags(retFlag);
        Log.d(LOG_TAG, String.format(Locale.US, "final retFlag : %x", retFlag));
        return retFlag;
    }

    private long setDeprecatedFeatureFlags(long retFlag) {
        // Each negative constant is a mask with some bits zero, so every listed bit ends cleared
        // and all other bits pass through unchanged.
        return retFlag & -17 & -33554433 & -134217729 & -34359738369L & -68719476737L;
    }
}
