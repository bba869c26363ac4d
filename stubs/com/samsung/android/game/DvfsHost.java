package com.samsung.android.game;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's DVFS (frequency lock) host, which Android lacks. Plain static
 * state: tests set the supported frequency table per type; null means unsupported. Minimum
 * locks are recorded per type with their end time (SystemClock.uptimeMillis).
 */
public class DvfsHost {
    private static final Map<Integer, int[]> sSupportedFrequencies = new HashMap<>();
    private static final Map<Integer, long[]> sLocks = new HashMap<>();

    public static synchronized int[] getSupportedFrequencies(int type) {
        return sSupportedFrequencies.get(type);
    }

    public static synchronized void setSupportedFrequencies(int type, int[] freqs) {
        sSupportedFrequencies.put(type, freqs);
    }

    public static synchronized void acquire(int type, int freq, int durationMs) {
        sLocks.put(type, new long[]{freq, SystemClock.uptimeMillis() + durationMs});
    }

    public static synchronized void release(int type) {
        sLocks.remove(type);
    }

    /**
     * The locked frequency; 0 when there is no lock or it has expired.
     */
    public static synchronized int getLockedFrequency(int type) {
        long[] lock = sLocks.get(type);
        if (lock == null || SystemClock.uptimeMillis() >= lock[1]) {
            return 0;
        }
        return (int) lock[0];
    }
}
