/*
 * onResume picks and parses a policy, acquires timed locks through SeDvfsInterfaceImpl and records
 * when the boost ends. onPause releases both lock types and clears that record. isWorking and
 * getCurrentDurationSec compare uptime with the recorded end. Every method is synchronized on the
 * instance, so the end time and the duration change together.
 */
package com.samsung.android.game.gos.feature.resumeboost;

import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.selibrary.SeDvfsInterfaceImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds CPU and bus minimum-frequency locks for a while after a game launches or resumes. A launch
 * uses the launch_boost policy, any other resume the resume_boost policy; the package's policy
 * beats the global one. Policy keys: cpu_freq, bus_freq, duration (seconds).
 */
public class ResumeBoostCore {
    private static final String LOG_TAG = "GOS:ResumeBoostCore";

    // DVFS types: 12 is the CPU, 19 the bus
    private static final int TYPE_CPU = 12;
    private static final int TYPE_BUS = 19;

    private static ResumeBoostCore mInstance = new ResumeBoostCore();

    /**
     * Uptime in ms at which the boost ends. 0 means none, and since uptime is positive, isWorking
     * is then false.
     */
    private long mEndTimeMs = 0;
    private int mDurationSec = 0;

    private ResumeBoostCore() {
    }

    public static ResumeBoostCore getInstance() {
        return mInstance;
    }

    public synchronized void onResume(PkgData pkgData, @Nullable Boolean isCreate) {
        String policy;
        // A null isCreate counts as a resume and uses the resume policy.
        if (Boolean.TRUE.equals(isCreate)) {
            policy = pkgData.getLaunchBoostPolicy();
            if (policy == null || policy.isEmpty()) {
                policy = GlobalDAO.getInstance().getLaunchBoostPolicy();
            }
        } else {
            policy = pkgData.getResumeBoostPolicy();
            if (policy == null || policy.isEmpty()) {
                policy = GlobalDAO.getInstance().getResumeBoostPolicy();
            }
        }
        Log.d(LOG_TAG, "onResume(), " + pkgData.getPackageName() + ", isCreate: " + isCreate + ", policy: " + policy);
        // When the package and global policies are both empty, the locks and the recorded end stay
        // untouched.
        if (policy == null || policy.isEmpty()) {
            return;
        }

        int cpuFreq;
        int busFreq;
        int duration;
        try {
            JSONObject policyJson = new JSONObject(policy);
            // optInt gives 0 for a missing or non-numeric key, so a missing frequency skips that
            // lock and a missing duration ends the call below.
            cpuFreq = policyJson.optInt("cpu_freq");
            busFreq = policyJson.optInt("bus_freq");
            duration = policyJson.optInt("duration");
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
            return;
        }
        // A zero or negative duration acquires nothing and keeps any earlier end time.
        if (duration <= 0) {
            return;
        }

        if (cpuFreq > 0) {
            // The lock length is in ms; a duration of 3 acquires for 3000 ms.
            SeDvfsInterfaceImpl.createInstance(App.get(), TYPE_CPU).acquire(cpuFreq, duration * 1000);
        }
        if (busFreq > 0) {
            SeDvfsInterfaceImpl.createInstance(App.get(), TYPE_BUS).acquire(busFreq, duration * 1000);
        }
        mDurationSec = duration;
        // 1000L makes the product long. Example: an uptime of 50000 and a duration of 3 give an
        // end of 53000.
        mEndTimeMs = SystemClock.uptimeMillis() + duration * 1000L;
    }

    public synchronized void onPause(PkgData pkgData) {
        Log.d(LOG_TAG, "onPause()");
        // Both types are released whether or not they were acquired.
        SeDvfsInterfaceImpl.createInstance(App.get(), TYPE_CPU).release();
        SeDvfsInterfaceImpl.createInstance(App.get(), TYPE_BUS).release();
        mDurationSec = 0;
        mEndTimeMs = 0;
    }

    public synchronized boolean isWorking() {
        // uptimeMillis stops during deep sleep, so sleep time does not count toward the boost.
        return SystemClock.uptimeMillis() < mEndTimeMs;
    }

    /**
     * The duration of the running boost, 0 when none is running.
     */
    public synchronized int getCurrentDurationSec() {
        return isWorking() ? mDurationSec : 0;
    }
}
