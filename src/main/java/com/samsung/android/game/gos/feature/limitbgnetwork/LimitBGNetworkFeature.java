/*
 * A singleton runtime feature that hands each resume and pause straight to LimitBGNetworkCore;
 * restoreDefault does nothing. It is available only while the service manager returns a netpolicy
 * service, and its flag is bit 60.
 */
package com.samsung.android.game.gos.feature.limitbgnetwork;

import android.support.annotation.Nullable;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.RuntimeInterface;
import com.samsung.android.game.gos.selibrary.SeServiceManager;

/**
 * Runtime feature over LimitBGNetworkCore: a game session runs with the loosest background limit.
 */
public class LimitBGNetworkFeature implements RuntimeInterface {
    private static final String LOG_TAG = "GOS:LimitBGNetworkFeature";

    private static LimitBGNetworkFeature mInstance = new LimitBGNetworkFeature();

    private LimitBGNetworkFeature() {
    }

    public static LimitBGNetworkFeature getInstance() {
        return mInstance;
    }

    @Override
    public void onResume(PkgData pkgData, @Nullable Boolean isCreate) {
        // isCreate is not passed on, so the core treats a launch and a resume alike.
        LimitBGNetworkCore.getInstance().onResume(pkgData);
    }

    @Override
    public void onPause(PkgData pkgData) {
        LimitBGNetworkCore.getInstance().onPause(pkgData);
    }

    @Override
    public void restoreDefault() {
    }

    @Override
    public long getFeatureFlag() {
        // 1L << 60
        return 1152921504606846976L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        // The lookup runs on every call, so availability follows whether netpolicy is registered
        // at that moment.
        return SeServiceManager.getInstance().getService("netpolicy") != null;
    }

    @Override
    public String getName() {
        return "limit_bg_network";
    }
}
