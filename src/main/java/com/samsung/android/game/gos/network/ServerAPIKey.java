/*
 * Defines the fixed string keys that name settings values, split into two nested holders: one for
 * per-package settings and one for global settings. Both holders contain only public static final
 * String constants, with no state or methods, so code that reads or writes these settings refers
 * to the constants instead of repeating literals. Several keys, such as default_dss and
 * each_mode_dfs, have identical strings in both holders.
 */
package com.samsung.android.game.gos.network;

public final class ServerAPIKey {

    /**
     * Keys for settings that belong to a single game package. Only this holder has package_name,
     * game_sdk, game_genre, categorized_by, shift_temperature, siop_level, category_code and
     * server_category.
     */
    public static final class Package {

        public static final String PACKAGE_NAME = "package_name";
        public static final String GAME_SDK = "game_sdk";
        public static final String GAME_GENRE = "game_genre";
        public static final String DEFAULT_DSS = "default_dss";
        public static final String DEFAULT_CPU_LEVEL = "default_cpu_level";
        public static final String DEFAULT_GPU_LEVEL = "default_gpu_level";
        public static final String GOVERNOR_SETTINGS = "governor_settings";
        public static final String CATEGORIZED_BY = "categorized_by";
        public static final String EACH_MODE_DSS = "each_mode_dss";
        public static final String SHIFT_TEMPERATURE = "shift_temperature";
        public static final String SIOP_LEVEL = "siop_level";
        public static final String DEFAULT_DFS = "default_dfs";
        public static final String DEFAULT_TARGET_SHORT_SIDE = "default_target_short_side";
        public static final String EACH_MODE_TARGET_SHORT_SIDE = "each_mode_target_short_side";
        public static final String EACH_MODE_DFS = "each_mode_dfs";
        public static final String CATEGORY_CODE = "category_code";
        public static final String ASPECT_RATIO_VALUES = "aspect_ratio_values";
        public static final String SERVER_CATEGORY = "server_category";
    }

    /**
     * Keys for settings that apply to every package. Only this holder has recommended_mode,
     * logging_policy, launcher_mode, the ipm_ keys and aspect_ratio_recommended. Shared keys hold
     * the same strings as in Package, so the string alone does not show which scope a value came
     * from.
     */
    public static final class Global {

        public static final String RECOMMENDED_MODE = "recommended_mode";
        public static final String LOGGING_POLICY = "logging_policy";
        public static final String DEFAULT_DSS = "default_dss";
        public static final String DEFAULT_CPU_LEVEL = "default_cpu_level";
        public static final String DEFAULT_GPU_LEVEL = "default_gpu_level";
        public static final String LAUNCHER_MODE = "launcher_mode";
        public static final String GOVERNOR_SETTINGS = "governor_settings";
        public static final String EACH_MODE_DSS = "each_mode_dss";
        public static final String IPM_MODE = "ipm_mode";
        /**
         * The field name ends in PST, but the string it holds is "ipm_target_temp". Lookups match
         * on that string, not on the field name.
         */
        public static final String IPM_TARGET_PST = "ipm_target_temp";
        public static final String IPM_TARGET_POWER = "ipm_target_power";
        public static final String IPM_TARGET_LRPST = "ipm_target_lrpst";
        public static final String DEFAULT_DFS = "default_dfs";
        public static final String DEFAULT_TARGET_SHORT_SIDE = "default_target_short_side";
        public static final String EACH_MODE_TARGET_SHORT_SIDE = "each_mode_target_short_side";
        public static final String EACH_MODE_DFS = "each_mode_dfs";
        public static final String ASPECT_RATIO_VALUES = "aspect_ratio_values";
        public static final String ASPECT_RATIO_RECOMMENDED = "aspect_ratio_recommended";
    }
}
