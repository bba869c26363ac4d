package com.samsung.android.game.gos.test.gostester;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.dfs.DfsFeature;
import com.samsung.android.game.gos.feature.dss.DssFeature;
import com.samsung.android.game.gos.util.TypeConverter;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

/**
 * Moshi adapter that maps PkgData to and from the flat JsonPkgData shape.
 */
public class PkgDataMoshiAdapter {
    @FromJson
    PkgData eventFromJson(JsonPkgData event) {
        // Arguments are positional and must follow the PkgData constructor order.
        // default_dss_value, default_dfs_value, default_target_short_side, enabled_feature_flag,
        // each_launcher_mode_* and available_dss are never read, so a toJson/fromJson round trip
        // does not restore them.
        return new PkgData(
                event.package_name,
                event.category_code,
                event.game_genre,
                event.categorized_by,
                event.server_category,
                0,
                TypeConverter.csvToFloats(event.each_mode_dss),
                TypeConverter.csvToFloats(event.each_mode_dfs),
                (int) event.custom_dss_value,
                (int) event.custom_dss_value,
                event.custom_dfs_value,
                0L,
                0.0f,
                event.server_allowed_feature_flag,
                event.siop_level,
                event.default_cpu_level,
                event.default_gpu_level,
                event.custom_cpu_level,
                event.custom_gpu_level,
                event.custom_feature_flag,
                TypeConverter.csvToInts(event.each_mode_target_short_side),
                "",
                "",
                0,
                "",
                event.custom_launcher_mode,
                event.using_custom_launcher_mode);
    }

    @ToJson
    JsonPkgData eventToJson(PkgData event) {
        JsonPkgData data = new JsonPkgData();

        data.category_code                  = event.getCategoryCode();
        data.game_genre                     = event.getGameGenre();
        data.categorized_by                 = event.getCategorizedBy();
        data.server_category                = event.getServerCategory();
        // Defaults are computed by the feature classes from the whole PkgData rather than copied
        // from a stored field.
        data.default_dss_value              = DssFeature.getDefaultDss(event);
        data.default_dfs_value              = DfsFeature.getDefaultDfs(event);
        data.default_cpu_level              = event.getDefaultCpuLevel();
        data.default_gpu_level              = event.getDefaultGpuLevel();
        // Requires at least two entries in the short-side array; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        data.default_target_short_side      = event.getEachModeTargetShortSide()[1];
        data.each_mode_dss                  = TypeConverter.floatsToCsv(DssFeature.getMergedEachModeDss(event));
        data.each_mode_dfs                  = TypeConverter.floatsToCsv(DfsFeature.getMergedEachModeDfs(event));
        data.each_mode_target_short_side    = TypeConverter.intsToCsv(event.getEachModeTargetShortSide());
        // Launcher-mode levels and available_dss are always written as empty strings.
        data.each_launcher_mode_cpu_level   = "";
        data.each_launcher_mode_gpu_level   = "";
        data.available_dss                  = "";
        data.custom_dss_value               = event.getCustomDss();
        data.custom_dfs_value               = event.getCustomDfs();
        data.enabled_feature_flag           = event.getEnabledFeatureFlagsWithGlobal();
        data.custom_feature_flag            = event.getCustomFeatureFlag();
        data.server_allowed_feature_flag    = event.getServerFeatureFlagPolicy();
        data.siop_level                     = event.getSiopLevel();
        data.custom_cpu_level               = event.getCustomCpuLevel();
        data.custom_gpu_level               = event.getCustomGpuLevel();
        data.custom_launcher_mode           = event.getCustomLauncherMode();
        data.using_custom_launcher_mode     = event.isUsingCustomLauncherMode();
        data.package_name                   = event.getPackageName();

        return data;
    }
}
