/*
 * Sends a single fps reading from IpmCore to a listener. setListener claims the RESULTS flag and
 * stores the listener. startWatching cancels any pending report, then schedules one task that
 * reads fps as JSON after 5000 ms and calls onResult. stopWatching cancels by swapping in a fresh
 * timer.
 */
package com.samsung.android.game.gos.feature.externalsdk;

import android.util.Log;

import com.samsung.android.game.gos.feature.ipm.IpmCore;
import com.samsung.android.game.gos.feature.ipm.ParameterRequest;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

class SpaReport implements IReportStrategy {
    private static final String LOG_TAG = "GOS:SpaReport";
    /**
     * Set only when the mask given to setListener contains RESULTS; the timer task reads it.
     */
    private IExternalSdkListener mListener = null;
    private Timer mTimer = new Timer();

    public boolean isAvailable() {
        IpmCore instance = IpmCore.getInstanceUnsafe();
        return (instance != null) ? true : false;
    }

    public long setListener(long longMask, IExternalSdkListener listener) {
        // Clears RESULTS from the returned mask, so the caller sees which flags are still
        // unclaimed.
        if (Const.ReportFlags.RESULTS.isPresent(longMask)) {
            longMask = Const.ReportFlags.RESULTS.removeFrom(longMask);
            mListener = listener;
        }

        return longMask;
    }

    public synchronized boolean startWatching() {
        boolean result = false;
        // Cancelling first means a repeated start leaves only one pending report.
        stopWatching();
        IpmCore instance = IpmCore.getInstanceUnsafe();
        if (instance != null) {
            List<ParameterRequest> list = new LinkedList<ParameterRequest>();
                list.add(new ParameterRequest("fps", 0, 5000));
            // run a single fps report after the refresh interval
            mTimer.schedule(new TimerTask() {
                private List<ParameterRequest> mList = list;
                private IpmCore mInstance = instance;
                private final int mRate = 5000;
                public void run() {
                    final String res = mInstance.readDataJSON_IPC(mList, -1, -mRate, 0);
                    try {
                        JSONObject json = new JSONObject(res);
                        final String keyFps = "fps";
                        if (json.has(keyFps)) {
                            // A reading of 59.6 rounds to 60 and reaches the listener with key 0.
                            int fps = (int)Math.round(json.getDouble(keyFps));
                            mListener.onResult(0, fps);
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Exception parsing Json: " + e);
                    }
                }
            }, 5000);

            // True means a report was scheduled, not that it arrived; it stays false when IpmCore
            // has no instance.
            result = true;
        }
        return result;
    }

    public synchronized boolean stopWatching() {
        boolean result = false;
        if (mTimer != null) {
            mTimer.cancel();
            // A cancelled Timer rejects new tasks, so a fresh one lets startWatching schedule
            // again.
            mTimer = new Timer();
            result = true;
        }
        return result;
    }
}
