/*
 * A stateless singleton whose resume and pause hooks only write a debug line with the package
 * name.
 */
package com.samsung.android.game.gos.feature.renderthreadaffinity;

import android.util.Log;

import com.samsung.android.game.gos.data.PkgData;

/**
 * Render thread affinity. No affinity mechanism exists, so the hooks only log.
 */
public class RenderThreadAffinity {
    private static final String LOG_TAG = "GOS:RenderThreadAffinity";

    private static RenderThreadAffinity mInstance = new RenderThreadAffinity();

    private RenderThreadAffinity() {
    }

    public static RenderThreadAffinity getInstance() {
        return mInstance;
    }

    /**
     * Takes no isCreate, so a launch and a resume are logged alike.
     */
    public void onResume(PkgData pkgData) {
        Log.d(LOG_TAG, "onResume(), " + pkgData.getPackageName());
    }

    public void onPause(PkgData pkgData) {
        Log.d(LOG_TAG, "onPause(), " + pkgData.getPackageName());
    }
}
