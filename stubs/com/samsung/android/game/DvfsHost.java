package com.samsung.android.game;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's DVFS (frequency lock) host, which Android lacks. Plain static
 * state: tests set the supported frequency table per type; null means unsupported.
 */
public class DvfsHost {
    private static final Map<Integer, int[]> sSupportedFrequencies = new HashMap<>();

    public static synchronized int[] getSupportedFrequencies(int type) {
        return sSupportedFrequencies.get(type);
    }

    public static synchronized void setSupportedFrequencies(int type, int[] freqs) {
        sSupportedFrequencies.put(type, freqs);
    }
}
