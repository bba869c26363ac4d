package com.samsung.android.game.gos.controller;

import android.content.Context;
import android.util.Log;

import com.samsung.android.game.gos.data.PkgData;

/**
 * Keeps the state of the current game run: its mode, package, start and end time. The game
 * reactor writes it on the listener thread; the gpp state is read on a binder thread.
 */
public class StatusCollector {
    private static final String LOG_TAG = "GOS:StatusCollector";

    private static StatusCollector instance = null;

    private boolean mCollecting = false;
    private int mMode = 0;
    private String mPkgName = null;
    private long mStartTime = 0;
    private long mEndTime = 0;

    private StatusCollector() {
    }

    /**
     * Returns null only for a null context.
     */
    public static synchronized StatusCollector getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new StatusCollector();
        }

        return instance;
    }

    /**
     * Starts a run; an unfinished earlier run is replaced.
     */
    public synchronized void startCollecting(int mode, String pkgName, PkgData pkgData) {
        Log.d(LOG_TAG, "startCollecting. mode: " + mode + ", [" + pkgName + "]");
        mCollecting = true;
        mMode = mode;
        mPkgName = pkgName;
        mStartTime = System.currentTimeMillis();
        mEndTime = 0;
    }

    public synchronized void stopCollecting() {
        if (mCollecting) {
            Log.d(LOG_TAG, "stopCollecting. [" + mPkgName + "]");
            mEndTime = System.currentTimeMillis();
            mCollecting = false;
        }
    }

    public synchronized boolean isCollecting() {
        return mCollecting;
    }

    public synchronized String getPkgName() {
        return mPkgName;
    }

    public synchronized int getMode() {
        return mMode;
    }

    public synchronized long getStartTime() {
        return mStartTime;
    }

    public synchronized long getEndTime() {
        return mEndTime;
    }
}
