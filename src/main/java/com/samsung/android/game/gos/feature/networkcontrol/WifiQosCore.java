package com.samsung.android.game.gos.feature.networkcontrol;

import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;

/**
 * Wi-Fi QoS. No QoS mechanism exists, so the hooks only log the effective policy: the package's
 * own, else the global one.
 */
public class WifiQosCore {
    private static final String LOG_TAG = "GOS:WifiQosCore";

    private static WifiQosCore mInstance = new WifiQosCore();

    private WifiQosCore() {
    }

    public static WifiQosCore getInstance() {
        return mInstance;
    }

    public void onResume(PkgData pkgData, @Nullable Boolean isCreate) {
        String policy = pkgData.getWifiQosPolicy();
        if (policy == null || policy.isEmpty()) {
            policy = GlobalDAO.getInstance().getWifiQosPolicy();
        }
        Log.d(LOG_TAG, "onResume(), " + pkgData.getPackageName() + ", policy: " + policy);
    }

    public void onPause(PkgData pkgData) {
        Log.d(LOG_TAG, "onPause(), " + pkgData.getPackageName());
    }
}
