package com.samsung.android.game.gos.util;

import com.samsung.android.game.gos.selibrary.SeSysProp;

public class ValidationUtil {

    /**
     * Caps at 100; anything lower, including the -1 "unset" marker, passes as is.
     */
    public static float getValidDss(float dss) {
        if (dss > 100) {
            return 100;
        }
        return dss;
    }

    /**
     * Caps at 60; anything lower, including the -1 "unset" marker, passes as is.
     */
    public static float getValidDfs(float dfs) {
        if (dfs > 60) {
            return 60;
        }
        return dfs;
    }

    /**
     * -1000 ("off / never set"), -1, 0 and 1 pass as is; other values are clamped to [-1, 1].
     */
    public static int getValidLauncherMode(int launcherMode) {
        if (launcherMode == -1000) {
            return launcherMode;
        }
        if (launcherMode < -1) {
            return -1;
        }
        if (launcherMode > 1) {
            return 1;
        }
        return launcherMode;
    }

    public static String getAvailableSiopLevel() {
        return SeSysProp.getCpuGpuLevelInstance().getCpuLevelsCsv();
    }
}
