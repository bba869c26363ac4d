package com.samsung.android.game.gos.lorvedex.microgb.utils;

/**
 * Monitor shared by a recording's capture threads: they wait on it between samples, and the stop
 * path clears the running condition and notifies all. The condition is false until set.
 */
public class WaitObject {
    private volatile boolean mRunningCond;

    public WaitObject() {
    }

    public boolean getRunningCond() {
        return mRunningCond;
    }

    public void setRunningCond(boolean runningCond) {
        mRunningCond = runningCond;
    }
}
