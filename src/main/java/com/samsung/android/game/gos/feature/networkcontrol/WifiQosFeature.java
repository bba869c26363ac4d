/*
 * Exposes Wi-Fi QoS as a runtime feature behind one eagerly created singleton. Resume and pause
 * events go straight to the shared WifiQosCore instance. The other methods return fixed identity
 * values: a feature flag, a display name, a server policy field name and a client database field
 * name.
 */
package com.samsung.android.game.gos.feature.networkcontrol;

import android.support.annotation.Nullable;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.PolicyCheckInterface;
import com.samsung.android.game.gos.feature.RuntimeInterface;

public class WifiQosFeature implements RuntimeInterface, PolicyCheckInterface {
    private static final String LOG_TAG = "GOS:WifiQosFeature";
    private static WifiQosFeature mInstance = new WifiQosFeature();
    private WifiQosFeature() {
    }

    public static WifiQosFeature getInstance() {
        return mInstance;
    }

    @Override
    public void onResume(PkgData pkgData, @Nullable Boolean isCreate) {
        // The isCreate argument is not passed on. WifiQosCore always receives null in its place.
        WifiQosCore.getInstance().onResume(pkgData, null);
    }

    @Override
    public void onPause(PkgData pkgData) {
        WifiQosCore.getInstance().onPause(pkgData);
    }

    @Override
    public void restoreDefault() {

    }

    @Override
    public long getFeatureFlag() {
        return 576460752303423488L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        return true;
    }

    @Override
    public String getName() {
        // This returns the same string as getClientDbFieldName, while the server field name has
        // its own "_policy" suffix.
        return "wifi_qos";
    }

    @Override
    public String getServerFieldName() {
        return "wifi_qos_policy";
    }

    @Override
    public String getClientDbFieldName() {
        return "wifi_qos";
    }
}
