package com.samsung.android.game.gos.selibrary;

import android.os.SystemProperties;

import com.samsung.android.game.GameManagerHost;
import com.samsung.android.game.gos.util.TypeConverter;

public class SeSysProp {

    private static final CpuGpuLevel sCpuGpuLevel = new CpuGpuLevel();

    /**
     * The system property's value; "" when unset, never null.
     */
    public static String getProp(String key) {
        return SystemProperties.get(key, "");
    }

    public static CpuGpuLevel getCpuGpuLevelInstance() {
        return sCpuGpuLevel;
    }

    /**
     * The CPU and GPU levels the host game manager offers.
     */
    public static class CpuGpuLevel {

        /**
         * The highest CPU level; 0 when there are none.
         */
        public int getMaxCpuLevel() {
            int[] levels = GameManagerHost.getCpuLevels();
            if (levels == null || levels.length == 0) {
                return 0;
            }
            int max = levels[0];
            for (int level : levels) {
                if (level > max) {
                    max = level;
                }
            }
            return max;
        }

        /**
         * Null when there are none.
         */
        public String getCpuLevelsCsv() {
            return levelsToCsv(GameManagerHost.getCpuLevels());
        }

        /**
         * Null when there are none.
         */
        public String getGpuLevelsCsv() {
            return levelsToCsv(GameManagerHost.getGpuLevels());
        }

        private static String levelsToCsv(int[] levels) {
            if (levels == null || levels.length == 0) {
                return null;
            }
            return TypeConverter.intsToCsv(levels);
        }
    }
}
