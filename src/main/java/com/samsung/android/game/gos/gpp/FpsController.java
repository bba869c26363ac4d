package com.samsung.android.game.gos.gpp;

import android.util.Log;

import com.samsung.android.game.gos.feature.dfs.DfsFeature;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the frame rate requests of the clients by tag; the lowest one is applied.
 */
public class FpsController {
    private static final String LOG_TAG = "GOS:FpsController";

    // the uncapped frame rate; a scale request is a percentage of it
    private static final int MAX_FPS = 60;

    private final Map<String, Integer> mFpsRequests = new HashMap<>();

    public static FpsController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void requestFpsFixedValue(int val, String tag) {
        Log.d(LOG_TAG, "requestFpsFixedValue(), val: " + val + ", tag: " + tag);
        mFpsRequests.put(tag, val);
        applyLowestFps();
    }

    public synchronized void requestFpsScaleValue(int val, String tag) {
        Log.d(LOG_TAG, "requestFpsScaleValue(), val: " + val + ", tag: " + tag);
        mFpsRequests.put(tag, Math.round(MAX_FPS * val / 100f));
        applyLowestFps();
    }

    public synchronized void resetFps() {
        Log.d(LOG_TAG, "resetFps()");
        mFpsRequests.clear();
        DfsFeature.setDefaultFps();
    }

    public synchronized Map<String, Integer> getFpsRequests() {
        return new HashMap<>(mFpsRequests);
    }

    /**
     * @return the lowest requested frame rate, -1 when there is no request
     */
    public synchronized int getAppliedFps() {
        int lowest = -1;
        for (int fps : mFpsRequests.values()) {
            if (lowest == -1 || fps < lowest) {
                lowest = fps;
            }
        }
        return lowest;
    }

    private void applyLowestFps() {
        int fps = getAppliedFps();
        Log.d(LOG_TAG, "applyLowestFps(), fps: " + fps);
        DfsFeature.setFramePerSecond(fps);
    }

    private static class SingletonHolder {
        private static final FpsController INSTANCE = new FpsController();
    }
}
