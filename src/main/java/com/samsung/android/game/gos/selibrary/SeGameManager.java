package com.samsung.android.game.gos.selibrary;

import android.net.TrafficStats;
import android.util.Log;

import com.samsung.android.game.GameManagerHost;
import com.samsung.android.game.SemPackageConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

/**
 * Wrapper over the host game manager.
 */
public class SeGameManager {
    private static final String LOG_TAG = "GOS:SeGameManager";

    private static final SeGameManager sInstance = new SeGameManager();

    public static SeGameManager getInstance() {
        return sInstance;
    }

    public float getVersion() {
        return GameManagerHost.getVersion();
    }

    public String getSosPolicyKeysCsv() {
        return GameManagerHost.getSosPolicyKeysCsv();
    }

    public boolean isOptimalAspectRatioSupported() {
        return GameManagerHost.isOptimalAspectRatioSupported();
    }

    /**
     * May be null.
     */
    public String getTopActivityName() {
        return GameManagerHost.getTopActivityName();
    }

    public void notifyCategoryToGameManagerNow(String pkg, String category, String serverCategory) {
        GameManagerHost.notifyCategory(pkg, category, serverCategory);
    }

    /**
     * Hands the package's static configuration to the game manager.
     */
    public void setPackageConfiguration(String pkg, SemPackageConfiguration config) {
        GameManagerHost.setPackageConfiguration(pkg, config);
    }

    /**
     * Answers "get_sysfs_data" and "get_network_stats". Never throws; an unknown command or bad
     * JSON gives null.
     */
    public String requestWithJson(String command, String json) {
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
    private JSONObject getSysfsData(JSONObject request) throws JSONException {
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
    private JSONObject getNetworkStats(JSONObject request) throws JSONException {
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
