package com.samsung.android.game;

import android.net.TrafficStats;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor's game-manager service and the framework state it reports, which
 * Android lacks. Plain static state: tests set it, the app reads it; category notifications
 * are recorded in order, and the last package configuration handed over is kept per package.
 * Its JSON requests read sysfs files ("get_sysfs_data") and a uid's traffic from TrafficStats
 * ("get_network_stats").
 */
public class GameManagerHost {
    private static final String LOG_TAG = "GameManagerHost";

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

    public static String getSosPolicyKeysCsv() {
        return sSosPolicyKeysCsv;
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

    public static int[] getCpuLevels() {
        return sCpuLevels;
    }

    public static void setCpuLevels(int[] cpuLevels) {
        sCpuLevels = cpuLevels;
    }

    public static int[] getGpuLevels() {
        return sGpuLevels;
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

    /**
     * Answers "get_sysfs_data" and "get_network_stats". Never throws; an unknown command or bad
     * JSON gives null.
     */
    public static String requestWithJson(String command, String json) {
        try {
            JSONObject request = new JSONObject(json);
            if ("get_sysfs_data".equals(command)) {
                return getSysfsData(request).toString();
            } else if ("get_network_stats".equals(command)) {
                return getNetworkStats(request).toString();
            }
            Log.w(LOG_TAG, "requestWithJson(), unknown command: " + command);
        } catch (JSONException | RuntimeException e) {
            Log.w(LOG_TAG, "requestWithJson(), " + command + ": " + e);
        }
        return null;
    }

    /**
     * Same keys in request order, each the whole text of its file; an unreadable path is left
     * out.
     */
    private static JSONObject getSysfsData(JSONObject request) throws JSONException {
        JSONObject reply = new JSONObject();
        Iterator<String> keys = request.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String path = request.getString(key);
            try {
                byte[] bytes = Files.readAllBytes(Paths.get(path));
                reply.put(key, new String(bytes, StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                Log.d(LOG_TAG, "getSysfsData(), cannot read " + path + ": " + e);
            }
        }
        return reply;
    }

    /**
     * Bytes sent and received by the uid; a value the platform does not support is left out.
     */
    private static JSONObject getNetworkStats(JSONObject request) throws JSONException {
        int uid = request.getInt("package_uid");
        JSONObject reply = new JSONObject();
        long up = TrafficStats.getUidTxBytes(uid);
        if (up != TrafficStats.UNSUPPORTED) {
            reply.put("network_stats_up", up);
        }
        long down = TrafficStats.getUidRxBytes(uid);
        if (down != TrafficStats.UNSUPPORTED) {
            reply.put("network_stats_down", down);
        }
        return reply;
    }
}
