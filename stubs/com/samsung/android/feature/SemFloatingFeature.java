package com.samsung.android.feature;

import android.os.SystemProperties;

/**
 * Stand-in for the vendor framework's floating feature table, which Android lacks. Keys are
 * read from system properties (tests set them); an unset key gives "", never null.
 */
public class SemFloatingFeature {
    private static final SemFloatingFeature sInstance = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return sInstance;
    }

    public String getString(String key) {
        return SystemProperties.get(key, "");
    }
}
