package com.samsung.android.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor's game-manager service and the framework state it reports, which
 * Android lacks. Plain static state: tests set it, the app reads it; category notifications
 * are recorded in order, and the last package configuration handed over is kept per package.
 */
public class GameManagerHost {
    private static float sVersion = 0;
    private static String sSosPolicyKeysCsv = null;
    private static boolean sOptimalAspectRatioSupported = false;
    private static String sTopActivityName = null;
    private static int[] sCpuLevels = null;
    private static int[] sGpuLevels = null;
    private static final List<List<String>> sNotifiedCategories = new ArrayList<>();
    private static final Map<String, SemPackageConfiguration> sPackageConfigurations = new HashMap<>();

    public static float getVersion() {
        return sVersion;
    }

    public static void setVersion(float version) {
        sVersion = version;
    }

    public static String getSosPolicyKeysCsv() {
        return sSosPolicyKeysCsv;
    }

    public static void setSosPolicyKeysCsv(String sosPolicyKeysCsv) {
        sSosPolicyKeysCsv = sosPolicyKeysCsv;
    }

    public static boolean isOptimalAspectRatioSupported() {
        return sOptimalAspectRatioSupported;
    }

    public static void setOptimalAspectRatioSupported(boolean supported) {
        sOptimalAspectRatioSupported = supported;
    }

    public static String getTopActivityName() {
        return sTopActivityName;
    }

    public static void setTopActivityName(String topActivityName) {
        sTopActivityName = topActivityName;
    }

    public static int[] getCpuLevels() {
        return sCpuLevels;
    }

    public static void setCpuLevels(int[] cpuLevels) {
        sCpuLevels = cpuLevels;
    }

    public static int[] getGpuLevels() {
        return sGpuLevels;
    }

    public static void setGpuLevels(int[] gpuLevels) {
        sGpuLevels = gpuLevels;
    }

    /**
     * Records {pkg, category, serverCategory}.
     */
    public static synchronized void notifyCategory(String pkg, String category, String serverCategory) {
        sNotifiedCategories.add(Arrays.asList(pkg, category, serverCategory));
    }

    /**
     * A copy of the notifications so far, oldest first, each {pkg, category, serverCategory}.
     */
    public static synchronized List<List<String>> getNotifiedCategories() {
        return new ArrayList<>(sNotifiedCategories);
    }

    public static synchronized void setPackageConfiguration(String pkg, SemPackageConfiguration config) {
        sPackageConfigurations.put(pkg, config);
    }

    /**
     * The last configuration handed over for pkg, or null.
     */
    public static synchronized SemPackageConfiguration getPackageConfiguration(String pkg) {
        return sPackageConfigurations.get(pkg);
    }
}
