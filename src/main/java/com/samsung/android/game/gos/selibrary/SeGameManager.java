package com.samsung.android.game.gos.selibrary;

import com.samsung.android.game.GameManagerHost;
import com.samsung.android.game.SemPackageConfiguration;

/**
 * Wrapper over the host game manager.
 */
public class SeGameManager {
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
     * Hands a JSON command ("get_sysfs_data", "get_network_stats") to the game manager; null for
     * an unknown command or bad JSON.
     */
    public String requestWithJson(String command, String json) {
        return GameManagerHost.requestWithJson(command, json);
    }
}
