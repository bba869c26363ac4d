/*
 * Moshi adapter that maps between PkgData and the flat JsonPkgData form. Import passes the JSON
 * fields into PkgData's positional constructor, parsing text lists into arrays and filling the
 * remaining arguments with fixed zeros or empty strings. Export reads PkgData getters and asks
 * DssFeature and DfsFeature for derived values. The two directions are not symmetric: several
 * exported fields are never read back, so a round trip does not restore everything.
 */
package com.samsung.android.game.gos.test.gostester;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.dfs.DfsFeature;
import com.samsung.android.game.gos.feature.dss.DssFeature;
import com.samsung.android.game.gos.util.TypeConverter;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public class PkgDataMoshiAdapter {
    @FromJson
    PkgData pkgDataFromJson(JsonPkgData jsonPkgData) {
        // Arguments are positional, so their order must match the PkgData constructor exactly. The
        // literal 0, 0L, 0.0f and "" values fill parameters that have no JSON source.
        return new PkgData(
                jsonPkgData.package_name,
                jsonPkgData.category_code,
                jsonPkgData.game_genre,
                jsonPkgData.categorized_by,
                jsonPkgData.server_category,
                0,
                TypeConverter.csvToFloats(jsonPkgData.each_mode_dss),
                TypeConverter.csvToFloats(jsonPkgData.each_mode_dfs),
                (int) jsonPkgData.custom_dss_value,
                (int) jsonPkgData.custom_dss_value,
                jsonPkgData.custom_dfs_value,
                0L,
                0.0f,
                jsonPkgData.server_allowed_feature_flag,
                jsonPkgData.siop_level,
                jsonPkgData.default_cpu_level,
                jsonPkgData.default_gpu_level,
                jsonPkgData.custom_cpu_level,
                jsonPkgData.custom_gpu_level,
                jsonPkgData.custom_feature_flag,
                TypeConverter.csvToInts(jsonPkgData.each_mode_target_short_side),
                "",
                "",
                0,
                "",
                jsonPkgData.custom_launcher_mode,
                jsonPkgData.using_custom_launcher_mode);
    }

    @ToJson
    JsonPkgData pkgDataToJson(PkgData pkgData) {
        JsonPkgData data = new JsonPkgData();

        data.category_code                  = pkgData.getCategoryCode();
        data.game_genre                     = pkgData.getGameGenre();
        data.categorized_by                 = pkgData.getCategorizedBy();
        data.server_category                = pkgData.getServerCategory();
        // Defaults come from the feature classes, computed from the package data, rather than from
        // a stored field.
        data.default_dss_value              = DssFeature.getDefaultDss(pkgData);
        data.default_dfs_value              = DfsFeature.getDefaultDfs(pkgData);
        data.default_cpu_level              = pkgData.getDefaultCpuLevel();
        data.default_gpu_level              = pkgData.getDefaultGpuLevel();
        // Takes the second entry of the per-mode array, so that array needs at least two elements
        // or this line throws ArrayIndexOutOfBoundsException.
        data.default_target_short_side      = pkgData.getEachModeTargetShortSide()[1];
        // Exports the merged per-mode values from the feature helpers, not the raw stored array.
        data.each_mode_dss                  = TypeConverter.floatsToCsv(DssFeature.getMergedEachModeDss(pkgData));
        data.each_mode_dfs                  = TypeConverter.floatsToCsv(DfsFeature.getMergedEachModeDfs(pkgData));
        data.each_mode_target_short_side    = TypeConverter.intsToCsv(pkgData.getEachModeTargetShortSide());
        // These three fields are always exported as empty strings.
        data.each_launcher_mode_cpu_level   = "";
        data.each_launcher_mode_gpu_level   = "";
        data.available_dss                  = "";
        data.custom_dss_value               = pkgData.getCustomDss();
        data.custom_dfs_value               = pkgData.getCustomDfs();
        // Exports the flags combined with global ones, not only the package's own custom flag.
        data.enabled_feature_flag           = pkgData.getEnabledFeatureFlagsWithGlobal();
        data.custom_feature_flag            = pkgData.getCustomFeatureFlag();
        data.server_allowed_feature_flag    = pkgData.getServerFeatureFlagPolicy();
        data.siop_level                     = pkgData.getSiopLevel();
        data.custom_cpu_level               = pkgData.getCustomCpuLevel();
        data.custom_gpu_level               = pkgData.getCustomGpuLevel();
        data.custom_launcher_mode           = pkgData.getCustomLauncherMode();
        data.using_custom_launcher_mode     = pkgData.isUsingCustomLauncherMode();
        data.package_name                   = pkgData.getPackageName();

        return data;
    }
}
