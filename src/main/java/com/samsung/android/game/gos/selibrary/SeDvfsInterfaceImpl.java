package com.samsung.android.game.gos.selibrary;

import android.content.Context;

import com.samsung.android.game.DvfsHost;

/**
 * A DVFS interface of one type (12 = CPU, 19 = bus).
 */
public class SeDvfsInterfaceImpl {

    private final int mType;

    private SeDvfsInterfaceImpl(int type) {
        mType = type;
    }

    /**
     * Never null.
     */
    public static SeDvfsInterfaceImpl createInstance(Context context, int type) {
        return new SeDvfsInterfaceImpl(type);
    }

    /**
     * Null when the type is unsupported.
     */
    public int[] getSupportedFrequencyForSsrm() {
        return DvfsHost.getSupportedFrequencies(mType);
    }

    /**
     * Holds the minimum frequency for durationMs.
     */
    public void acquire(int freq, int durationMs) {
        DvfsHost.acquire(mType, freq, durationMs);
    }

    public void release() {
        DvfsHost.release(mType);
    }
}
