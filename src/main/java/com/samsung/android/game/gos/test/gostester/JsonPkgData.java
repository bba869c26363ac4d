/*
 * Plain holder whose public field names match the JSON keys that Moshi reads and writes through
 * PkgDataMoshiAdapter. Per-mode values are kept as text here, and the adapter turns them into
 * arrays.
 */
package com.samsung.android.game.gos.test.gostester;

public class JsonPkgData {
    public String category_code;
    public String game_genre;
    public int    categorized_by;
    public String server_category;
    /**
     * Text form of the per-mode values, which the adapter parses with TypeConverter.
     */
    public String each_mode_dss            ;
    /**
     * The default_* values, available_dss, the launcher-mode level strings and
     * enabled_feature_flag are filled on export, but the adapter's import never reads them.
     */
    public float  default_dss_value        ;
    public String each_mode_dfs            ;
    public float  default_dfs_value        ;
    public int    default_cpu_level        ;
    public int    default_gpu_level        ;
    public String each_mode_target_short_side;
    public int    default_target_short_side;
    public String each_launcher_mode_cpu_level;
    public String each_launcher_mode_gpu_level;
    public String available_dss            ;
    public float  custom_dss_value         ;
    public float  custom_dfs_value         ;
    public long   enabled_feature_flag     ;
    public long   custom_feature_flag      ;
    public String server_allowed_feature_flag;
    public int    siop_level               ;
    public int    custom_cpu_level         ;
    public int    custom_gpu_level         ;
    public int    custom_launcher_mode     ;
    public boolean using_custom_launcher_mode;
    public String package_name             ;
}
