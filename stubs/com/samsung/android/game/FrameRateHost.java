package com.samsung.android.game;

/**
 * Stand-in for the vendor's frame-rate cap host, which Android lacks. Records the cap; 0 means
 * no cap.
 */
public class FrameRateHost {
    private static int sFramePerSecond = 0;

    public static synchronized void setFramePerSecond(int framePerSecond) {
        sFramePerSecond = framePerSecond;
    }

    public static synchronized void setDefault() {
        sFramePerSecond = 0;
    }

    public static synchronized int getFramePerSecond() {
        return sFramePerSecond;
    }
}
