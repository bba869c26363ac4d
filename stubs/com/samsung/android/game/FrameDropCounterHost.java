package com.samsung.android.game;

/**
 * Stand-in for the vendor's frame-drop counter, which Android lacks. Holds the running count that
 * tests set; -1 means the device does not count frame drops.
 */
public class FrameDropCounterHost {
    private static int sOccurrences = -1;

    public static synchronized int getOccurrences() {
        return sOccurrences;
    }

    public static synchronized void setOccurrences(int occurrences) {
        sOccurrences = occurrences;
    }
}
