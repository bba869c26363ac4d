/*
 * Copies the settings, package records, reports, custom modes and logs kept by an older
 * game-service content provider into this app's own stores, then asks that provider to delete what
 * it held. MigrationTask runs the work on a background thread: it builds a resolver whose
 * ContentResolver comes from App, and calls migrateData. migrateData first reads the global table;
 * only if that table returns a row are the remaining tables read, each through its own query URI,
 * and written into DAO singletons or the default Realm. Custom configs must be copied before
 * custom game settings, because the first step returns a map from legacy config ids to new ids
 * that the second step uses to relink each setting. Each step catches and logs its own exceptions,
 * so one table failing does not stop the others or the final delete.
 */
package com.samsung.android.game.gos.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseIntArray;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.dao.CustomConfigDAO;
import com.samsung.android.game.gos.data.dao.CustomGameSettingDAO;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.LocalLogDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.data.dao.ReportDAO;
import com.samsung.android.game.gos.data.model.CustomConfigRO;
import com.samsung.android.game.gos.data.model.CustomGameSettingRO;
import com.samsung.android.game.gos.data.model.PackageRO;
import com.samsung.android.game.gos.util.PackageUtil;
import com.samsung.android.game.gos.util.TypeConverter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no migration state apart from the content resolver; every paste method builds its own
 * query URI, reads the cursor, and writes straight into the matching DAO.
 */
public class LegacyDataResolver {

    private static final String LOG_TAG = "GOS:LegacyDataResolver";
    private static final String LEGACY_GOS_CONTENT_URI = "content://com.enhance.gameservice";
    /**
     * Used only as the target of the single delete call in migrateData, after all tables have been
     * read.
     */
    private static final String PATH_ALL = "all";
    private static final String PATH_GLOBAL = "global";
    private static final String PATH_PKG = "pkg";
    private static final String PATH_GAME_USAGES = "game_usages";
    private static final String PATH_REPORT = "report";
    private static final String PATH_GAME_SESSION_SUMMARY_REPORT = "game_session_summary_report";
    private static final String PATH_CUSTOM_CONFIG = "custom_config";
    private static final String PATH_CUSTOM_GAME_SETTING = "custom_game_setting";
    private static final String PATH_LOCAL_LOG = "local_log";
    private static final String PATH_SHARED_PREFERENCE = "shared_preference";
    private static final String PATH_SETTINGS_ACCESSIBLE_APP = "settings_accessible_app";

    /**
     * Fetched once in the constructor and shared by every query and by the final delete.
     */
    private ContentResolver mContentResolver;

    /**
     * App.get() must already return the application object here, because its content resolver is
     * fetched during construction.
     */
    public LegacyDataResolver() {
        mContentResolver = App.get().getContentResolver();
    }

    /**
     * Returns the row count reported by the provider's delete, or 0 when no global row was found,
     * so 0 also covers the case where the global query threw.
     */
    private int migrateData() {
        int numRows = 0;

        Log.d(LOG_TAG, "migrateData(), begin");
        // The global row decides whether there is anything to move; when it is absent, no other
        // table is queried and no delete is sent.
        if (pasteGlobalData()) {
            pastePkgData();
            pasteReportData();
            pasteGameSessionSummaryData();
            // The returned map links each legacy custom config _id to the id now used for that
            // config, and the next call needs it to rewrite the custom_id of every custom game
            // setting.
            SparseIntArray customIdPairs = pasteCustomConfigData();
            pasteCustomGameSettingData(customIdPairs);
            pasteLocalLogData();
            pasteSharedPreference();

            // Remove the copied data from the legacy provider.
            Uri uri = Uri.parse(LEGACY_GOS_CONTENT_URI + '/' + PATH_ALL);
            // Reached whenever the global row existed, however many rows the later steps managed
            // to copy, because each of them swallows its own exceptions; rows that failed to copy
            // are therefore not retried on a later run through this path.
            numRows = mContentResolver.delete(uri,null,null);
            Log.d(LOG_TAG, "migrateData(), deleting result: " + numRows);
        } else {
            Log.d(LOG_TAG, "migrateData(), no need to move");
        }
        return numRows;
    }

    /**
     * return true if the legacy GOS's GLOBAL data exists in the cursor
     * return false if the legacy GOS's GLOBAL data does NOT exist in the cursor
     */
    private boolean pasteGlobalData() {
        Log.d(LOG_TAG, "pasteGlobalData(), begin");
        Uri uri = Uri.parse(LEGACY_GOS_CONTENT_URI + '/' + PATH_GLOBAL);
        boolean ret = false;
        // try-with-resources closes the cursor on every exit path, including when a column read
        // throws; only the first row of the global table is read.
        try (Cursor cursor = mContentResolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Set before any column is read, so an exception partway through still makes the
                // method return true, with the values read so far already written to GlobalDAO.
                ret = true;
                GlobalDAO globalDAO = GlobalDAO.getInstance();
                globalDAO.setUpdateTime(cursor.getInt(cursor.getColumnIndex("update_time")));
                globalDAO.setFullyUpdateTime(cursor.getInt(cursor.getColumnIndex("fully_update_time")));
                globalDAO.setFullyUpdateTime(cursor.getInt(cursor.getColumnIndex("fully_update_time")));
                // The mode is checked against 0..4 before it is stored, so a legacy value of 7 or
                // -1 is saved as 1, while 0 through 4 pass through unchanged.
                int mode = cursor.getInt(cursor.getColumnIndex("mode"));
                // Out-of-range legacy modes fall back to mode 1
                if(mode < 0 || mode > 4) {
                    mode = 1;
                }
                globalDAO.setMode(mode);
                // The legacy column holds text, which is converted through TypeConverter before it
                // is stored; the same applies to each_mode_dfs and each_mode_target_short_side.
                globalDAO.setEachModeDss(TypeConverter.csvToFloats(cursor.getString(cursor.getColumnIndex("each_mode_dss"))));
                globalDAO.setEachModeDfs(TypeConverter.csvToFloats(cursor.getString(cursor.getColumnIndex("each_mode_dfs"))));
                globalDAO.setServerFeatureFlagPolicy(cursor.getString(cursor.getColumnIndex("server_feature_flag_policy")));
                globalDAO.setIpmMode(cursor.getInt(cursor.getColumnIndex("ipm_mode")));
                globalDAO.setIpmTargetPower(cursor.getInt(cursor.getColumnIndex("ipm_target_power")));
                globalDAO.setLauncherMode(cursor.getInt(cursor.getColumnIndex("launcher_mode")));
                // Read as a long rather than an int, like the other time and flag columns read
                // with getLong.
                globalDAO.setCustomFeatureScopeFlag(cursor.getLong(cursor.getColumnIndex("custom_feature_scope_flag")));
                globalDAO.setEachModeTargetShortSide(TypeConverter.csvToInts(cursor.getString(cursor.getColumnIndex("each_mode_target_short_side"))));
                globalDAO.setIpmUpdateTime(cursor.getLong(cursor.getColumnIndex("ipm_update_time")));
                globalDAO.setGovernorSettings(cursor.getString(cursor.getColumnIndex("governor_settings")));
                globalDAO.setAspectRatioValues(cursor.getString(cursor.getColumnIndex("aspect_ratio_values")));
                globalDAO.setIpmTargetTemperature(cursor.getInt(cursor.getColumnIndex("ipm_target_temp")));
                globalDAO.setIpmTrainingVersion(cursor.getString(cursor.getColumnIndex("ipm_training_version")));
                globalDAO.setIpmPolicy(cursor.getString(cursor.getColumnIndex("ipm_policy")));
                globalDAO.setShiftTemperature(cursor.getInt(cursor.getColumnIndex("shift_temperature")));
                globalDAO.setLauncherModePolicy(cursor.getString(cursor.getColumnIndex("launcher_mode_policy")));
                globalDAO.setDefaultCpuLevel(cursor.getInt(cursor.getColumnIndex("default_cpu_level")));
                globalDAO.setDefaultGpuLevel(cursor.getInt(cursor.getColumnIndex("default_gpu_level")));
                globalDAO.setResumeBoostPolicy(cursor.getString(cursor.getColumnIndex("resume_boost_policy")));
                globalDAO.setLoggingPolicy(cursor.getString(cursor.getColumnIndex("logging_policy")));
                globalDAO.setLaunchBoostPolicy(cursor.getString(cursor.getColumnIndex("launch_boost_policy")));
                globalDAO.setWifiQosPolicy(cursor.getString(cursor.getColumnIndex("wifi_qos_policy")));
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, e);
        }
        return ret;
    }

    /**
     * Builds one PackageRO for each legacy package row and stores it only when that package is
     * still installed on the device.
     */
    private void pastePkgData() {
        Log.d(LOG_TAG, "pastePkgData(), begin");
        Uri uri = Uri.parse(LEGACY_GOS_CONTENT_URI + '/' + PATH_PKG);
        try (Cursor cursor = mContentResolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                PackageDAO packageDAO = PackageDAO.getInstance();
                do {
                    Log.d(LOG_TAG, "pastePkgData(), package_name: "
                            + cursor.getString(cursor.getColumnIndex("package_name")));
                    // The package name comes from the row and is passed to the constructor, before
                    // the install check and before any other column is read.
                    PackageRO packageRO = new PackageRO(cursor.getString(cursor.getColumnIndex("package_name")));
                    // Check whether this package is installed or not. If not, do not push this package data.
                    if (PackageUtil.isPackageInstalled(App.get(), packageRO.getPkgName()) == false) {
                        Log.i(LOG_TAG, String.format("pastePkgData(), package(%s) is not installed. PASS", packageRO.getPkgName()));
                        // continue inside a do-while jumps to the while condition, so a skipped
                        // row still moves the cursor to the next row rather than looping on the
                        // same one.
                        continue;
                    }
                    // If a column read throws here, the fields after it keep whatever values
                    // PackageRO starts with, but the partly filled object is still stored below.
                    try {
                        packageRO.setCategoryCode(cursor.getString(cursor.getColumnIndex("category_code")));
                        packageRO.setGameGenre(cursor.getString(cursor.getColumnIndex("game_genre")));
                        packageRO.setCategorizedBy(cursor.getInt(cursor.getColumnIndex("categorized_by")));
                        packageRO.setDefaultSetBy(cursor.getInt(cursor.getColumnIndex("default_set_by")));
                        packageRO.setEachModeDss(cursor.getString(cursor.getColumnIndex("each_mode_dss")));
                        packageRO.setEachModeDfs(cursor.getString(cursor.getColumnIndex("each_mode_dfs")));
                        packageRO.setCustomDss(cursor.getFloat(cursor.getColumnIndex("custom_dss")));
                        packageRO.setCustomDfs(cursor.getFloat(cursor.getColumnIndex("custom_dfs")));
                        packageRO.setTotalPlayTimeSec(cursor.getLong(cursor.getColumnIndex("total_play_time_sec")));
                        packageRO.setTotalBatteryConsumption(cursor.getFloat(cursor.getColumnIndex("total_battery_consumption")));
                        packageRO.setServerFeatureFlagPolicy(cursor.getString(cursor.getColumnIndex("server_feature_flag_policy")));
                        packageRO.setSiopLevel(cursor.getInt(cursor.getColumnIndex("siop_level")));
                        packageRO.setDefaultCpuLevel(cursor.getInt(cursor.getColumnIndex("default_cpu_level")));
                        packageRO.setDefaultGpuLevel(cursor.getInt(cursor.getColumnIndex("default_gpu_level")));
                        packageRO.setCustomCpuLevel(cursor.getInt(cursor.getColumnIndex("custom_cpu_level")));
                        packageRO.setCustomGpuLevel(cursor.getInt(cursor.getColumnIndex("custom_gpu_level")));
                        packageRO.setCustomFeatureFlag(cursor.getLong(cursor.getColumnIndex("custom_feature_flag")));
                        packageRO.setEachModeTargetShortSide(cursor.getString(cursor.getColumnIndex("each_mode_target_short_side")));
                        packageRO.setGovernorSettings(cursor.getString(cursor.getColumnIndex("governor_settings")));
                        packageRO.setAspectRatioValue(cursor.getString(cursor.getColumnIndex("aspect_ratio_values")));
                        packageRO.setIpmPolicy(cursor.getString(cursor.getColumnIndex("ipm_policy")));
                        packageRO.setShiftTemperature(cursor.getInt(cursor.getColumnIndex("shift_temperature")));
                        packageRO.setGameSdkSettings(cursor.getString(cursor.getColumnIndex("game_sdk")));
                        packageRO.setServerCategory(cursor.getString(cursor.getColumnIndex("server_category")));
                        packageRO.setLauncherModePolicy(cursor.getString(cursor.getColumnIndex("launcher_mode_policy")));
                        packageRO.setSosPolicy(cursor.getString(cursor.getColumnIndex("sos_policy")));
                        packageRO.setVersionName(cursor.getString(cursor.getColumnIndex("version_name")));
                        packageRO.setVersionCode(cursor.getInt(cursor.getColumnIndex("version_code")));
                        packageRO.setAppliedDss(cursor.getFloat(cursor.getColumnIndex("applied_dss")));
                        packageRO.setAppliedCpuLevel(cursor.getInt(cursor.getColumnIndex("applied_cpu_level")));
                        packageRO.setAppliedGpuLevel(cursor.getInt(cursor.getColumnIndex("applied_gpu_level")));
                        packageRO.setResumeBoostPolicy(cursor.getString(cursor.getColumnIndex("resume_boost_policy")));
                        packageRO.setCustomLauncherMode(cursor.getInt(cursor.getColumnIndex("custom_launcher_mode")));
                        // The legacy flag is an integer; only 1 becomes true, so 0 or any other
                        // value is stored as false.
                        packageRO.setUsingCustomLauncherMode(cursor.getInt(cursor.getColumnIndex("using_custom_launcher_mode")) == 1);
                        packageRO.setLaunchBoostPolicy(cursor.getString(cursor.getColumnIndex("launch_boost_policy")));
                        packageRO.setWifiQosPolicy(cursor.getString(cursor.getColumnIndex("wifi_qos_policy")));
                    } catch (Exception e) {
                        Log.w(LOG_TAG, e);
                    }
                    // Each row is wrapped in its own single-element list, so setPkgROList is
                    // called once for every installed package instead of once for the whole table.
                    List<PackageRO> list = new ArrayList<>();
                    list.add(packageRO);
                    packageDAO.setPkgROList(list);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Copies every row of the legacy report table into ReportDAO; an exception stops the copy at
     * that row, and rows already added stay stored.
     */
    private void pasteReportData() {
        Log.d(LOG_TAG, "pasteReportData(), begin");
        Uri uri = Uri.parse(LEGACY_GOS_CONTENT_URI + '/' + PATH_REPORT);
        try (Cursor cursor = mContentResolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                ReportDAO dao = ReportDAO.getInstance();
                do {
                    String tag = cursor.getString(cursor.getColumnIndex("tag"));
                    String msg = cursor.getString(cursor.getColumnIndex("msg"));
                    long created = cursor.getLong(cursor.getColumnIndex("time_stamp"));
                    // Arguments go in the order tag, timestamp, message, which differs from the
                    // order the columns are read above.
                    dao.addReportData(tag, created, msg);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Same cursor walk as pasteReportData, but each row is stored as a game session summary with
     * only its timestamp and message passed to ReportDAO.
     */
    private void pasteGameSessionSummaryData() {
        Log.d(LOG_TAG, "pasteGameSessionSummaryData(), begin");
        Uri uri = Uri.parse(LEGACY_GOS_CONTENT_URI + '/' + PATH_GAME_SESSION_SUMMARY_REPORT);
        try (Cursor cursor = mContentResolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                ReportDAO dao = ReportDAO.getInstance();
                do {
                    String tag = cursor.getString(cursor.getColumnIndex("tag"));
                    String msg = cursor.getString(cursor.getColumnIndex("msg"));
                    long created = cursor.getLong(cursor.getColumnIndex("time_stamp"));
                    dao.addGameSessionSummaryReportData(created, msg);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Returns the old-to-new id map, which is empty when the legacy table has no rows or the query
     * fails at once; when it fails midway, the map holds the pairs made before the failure.
     */
    private SparseIntArray pasteCustomConfigData() {
        Log.d(LOG_TAG, "pasteCustomConfigData(), begin");
        int newId;
        Uri uri = Uri.parse(LEGACY_GOS_CONTENT_URI + '/' + PATH_CUSTOM_CONFIG);

        // Maps the legacy custom config _id to the id of the custom config stored here.
        SparseIntArray customIdPairs = new SparseIntArray();
        try (Cursor cursor = mContentResolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                CustomConfigDAO dao = CustomConfigDAO.getInstance();
                do {
                    int oldID = cursor.getInt(cursor.getColumnIndex("_id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    // Defaults used when a column read below throws: dfs 60, cpu 0, gpu 0, dss
                    // 100, launcher mode 1, not using it. Values read before the failing column
                    // are kept, so if initial_dss_value throws, dfs, cpu and gpu come from the
                    // legacy row while dss stays 100 and launcher mode stays 1.
                    float dfs = 60;
                    int cpu = 0;
                    int gpu = 0;
                    int dss = 100;
                    int launcherMode = 1;
                    boolean usingLauncherMode = false;
                    try {
                        dfs = cursor.getFloat(cursor.getColumnIndex("initial_dfs_value"));
                        cpu = cursor.getInt(cursor.getColumnIndex("initial_cpu_level"));
                        gpu = cursor.getInt(cursor.getColumnIndex("initial_gpu_level"));
                        dss = cursor.getInt(cursor.getColumnIndex("initial_dss_value"));
                        launcherMode = cursor.getInt(cursor.getColumnIndex("initial_custom_launcher_mode"));
                        usingLauncherMode = cursor.getInt(cursor.getColumnIndex("initial_using_custom_launcher_mode")) == 1;
                    } catch (Exception e) {
                        Log.w(LOG_TAG, e);
                    }
                    Log.d(LOG_TAG, String.format("pasteCustomConfigData(), found (%d, %s)", oldID, name));

                    // Configs are matched by name: when one with the same name already exists, its
                    // id is reused and the legacy values are not written, so two legacy rows
                    // sharing a name both map to the same new id.
                    CustomConfigRO ccRO = dao.getCustomConfig(name);
                    if (ccRO != null) {
                        Log.d(LOG_TAG, String.format("pasteCustomConfigData(), %s is already exist", name));
                        newId = ccRO.getId();
                    } else {
                        Log.d(LOG_TAG, String.format("pasteCustomConfigData(), adding %s", name));
                        newId = dao.addCustomConfig(name, dss, dfs, cpu, gpu, launcherMode, usingLauncherMode);
                    }
                    Log.d(LOG_TAG, String.format("pasteCustomConfigData(), pair (%d,%d) made.", oldID, newId));
                    // SparseIntArray.put replaces any earlier value for the same key, so a
                    // repeated legacy _id keeps only the last new id.
                    customIdPairs.put(oldID, newId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, e);
        }
        return customIdPairs;
    }

    /**
     * Recreates each legacy custom game setting under its new config id, skipping rows whose
     * config did not carry over and packages that are no longer installed.
     */
    private void pasteCustomGameSettingData(SparseIntArray customIdPairs) {
        Log.d(LOG_TAG, "pasteCustomGameSettingData(), begin");
        Uri uri = Uri.parse(LEGACY_GOS_CONTENT_URI + '/' + PATH_CUSTOM_GAME_SETTING);
        try (Cursor cursor = mContentResolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                CustomGameSettingDAO dao = CustomGameSettingDAO.getInstance();
                do {
                    int oldCustomID = cursor.getInt(cursor.getColumnIndex("custom_id"));
                    // -1 is the default when the legacy config id has no entry in the map; for
                    // example, a legacy custom_id of 5 that never came back from
                    // pasteCustomConfigData yields -1, and the row is skipped just below.
                    int customID = customIdPairs.get(oldCustomID, -1);
                    String pkgName = cursor.getString(cursor.getColumnIndex("pkgName"));
                    if (customID < 0) {
                        Log.w(LOG_TAG, String.format("pasteCustomGameSettingData(), Fail: Couldn't find this CustomGameSetting's CustomConfig: (oldID(%d) pkgName(%s))",
                                oldCustomID, pkgName));
                        // As in pastePkgData, continue in the do-while still advances the cursor
                        // to the next row.
                        continue;
                    }

                    // Check whether this package is installed or not. If not, do not push this package data.
                    if (PackageUtil.isPackageInstalled(App.get(), pkgName) == false) {
                        Log.i(LOG_TAG, String.format("pasteCustomGameSettingData(), package(%s) is not installed. PASS", pkgName));
                        continue;
                    }

                    // A default Realm instance is opened for each row and closed by
                    // try-with-resources; the setters below run between beginTransaction and
                    // commitTransaction on it.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.beginTransaction();
                        CustomGameSettingRO customGameSetting = new CustomGameSettingRO(customID, pkgName);
                        // If a column read throws, the fields after it stay unset, but the
                        // transaction is still committed and the setting is still handed to the
                        // DAO.
                        try {
                            customGameSetting.setDfs(cursor.getFloat(cursor.getColumnIndex("custom_dfs_value")));
                            customGameSetting.setCpuLevel(cursor.getInt(cursor.getColumnIndex("custom_cpu_level")));
                            customGameSetting.setGpuLevel(cursor.getInt(cursor.getColumnIndex("custom_gpu_level")));
                            customGameSetting.setDss(cursor.getInt(cursor.getColumnIndex("custom_dss_value")));
                            customGameSetting.setCustomLauncherMode(cursor.getInt(cursor.getColumnIndex("custom_launcher_mode")));
                            customGameSetting.setUsingCustomLauncherMode(cursor.getInt(cursor.getColumnIndex("using_custom_launcher_mode")) == 1);
                        } catch (Exception e) {
                            Log.w(LOG_TAG, e);
                        }
                        realm.commitTransaction();
                        Log.d(LOG_TAG, String.format("pasteCustomGameSettingData(), (%d-%s) is added as (%d-%s: DSS(%f) DFS(%f) CPU(%d) GPU(%d) LauncherMode(%d) UsingLauncherMode(%b))",
                                oldCustomID, pkgName, customID, pkgName, customGameSetting.getDss(), customGameSetting.getDfs(),
                                customGameSetting.getCpuLevel(), customGameSetting.getGpuLevel(),
                                customGameSetting.getCustomLauncherMode(), customGameSetting.isUsingCustomLauncherMode()));

                        // Stored after the commit; an exception here or anywhere in the block is
                        // logged, and the loop moves on to the next row.
                        dao.addOrUpdateCustomGameSetting(customGameSetting);
                    } catch (Exception e) {
                        Log.w(LOG_TAG, e);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Each legacy local log row passes only its tag and message to LocalLogDAO; an exception stops
     * the copy at that row.
     */
    private void pasteLocalLogData() {
        Log.d(LOG_TAG, "pasteLocalLogData(), begin");
        Uri uri = Uri.parse(LEGACY_GOS_CONTENT_URI + '/' + PATH_LOCAL_LOG);
        try (Cursor cursor = mContentResolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                LocalLogDAO dao = LocalLogDAO.getInstance();
                do {
                    String tag = cursor.getString(cursor.getColumnIndex("tag"));
                    String msg = cursor.getString(cursor.getColumnIndex("msg"));
                    dao.addLocalLog(tag, msg);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Reads only the first row, where the legacy preference values sit in separate columns, and
     * writes each one to GlobalDAO. An exception stops the copy, leaving the values written before
     * it in place.
     */
    private void pasteSharedPreference() {
        Log.d(LOG_TAG, "pasteSharedPreference(), begin");
        Uri uri = Uri.parse(LEGACY_GOS_CONTENT_URI + '/' + PATH_SHARED_PREFERENCE);
        try (Cursor cursor = mContentResolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                GlobalDAO globalDAO = GlobalDAO.getInstance();
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                Log.d(LOG_TAG, "pasteSharedPreference(), uuid: " + uuid);
                globalDAO.setUuid(uuid);

                // Integer flags become booleans by equality with 1, so 0, 2 or any other value
                // gives false; the same rule is used for the other boolean preferences below.
                boolean deviceSupported = cursor.getInt(cursor.getColumnIndex("device_supported")) == 1 ? true : false;
                Log.d(LOG_TAG, "pasteSharedPreference(), deviceSupported: " + deviceSupported);
                globalDAO.setDeviceSupported(deviceSupported);

                boolean blackScreenEnabled = cursor.getInt(cursor.getColumnIndex("set_black_screen_status")) == 1 ? true : false;
                Log.d(LOG_TAG, "pasteSharedPreference(), blackScreenEnabled: " + blackScreenEnabled);
                globalDAO.setBlackScreenEnabled(blackScreenEnabled);

                boolean showLogcat = cursor.getInt(cursor.getColumnIndex("show_logcat")) == 1 ? true : false;
                Log.d(LOG_TAG, "pasteSharedPreference(), showLogcat: " + showLogcat);
                globalDAO.setShowLogcat(showLogcat);

                boolean automaticUpdate = cursor.getInt(cursor.getColumnIndex("automatic_update")) == 1 ? true : false;
                Log.d(LOG_TAG, "pasteSharedPreference(), automaticUpdate: " + automaticUpdate);
                globalDAO.setAutomaticUpdate(automaticUpdate);

                String cnVasURL = cursor.getString(cursor.getColumnIndex("cnVasURL"));
                Log.d(LOG_TAG, "pasteSharedPreference(), cnVasURL: " + cnVasURL);
                globalDAO.setCnVasURL(cnVasURL);

                long cnVasTime = cursor.getLong(cursor.getColumnIndex("cnVasTime"));
                Log.d(LOG_TAG, "pasteSharedPreference(), cnVasTime: " + cnVasTime);
                globalDAO.setCnVasTime(cnVasTime);

                String deviceName = cursor.getString(cursor.getColumnIndex("device_name"));
                Log.d(LOG_TAG, "pasteSharedPreference(), deviceName: " + deviceName);
                globalDAO.setDeviceName(deviceName);

                long prevDeletePackageStatusTime = cursor.getLong(cursor.getColumnIndex("prev_delete_package_status_time"));
                Log.d(LOG_TAG, "pasteSharedPreference(), prevDeletePackageStatusTime: " + prevDeletePackageStatusTime);
                globalDAO.setPrevDeletePackageStatusTime(prevDeletePackageStatusTime);

                long prevDeleteGameLauncherDataTime = cursor.getLong(cursor.getColumnIndex("prev_delete_gameLauncher_data_time"));
                Log.d(LOG_TAG, "pasteSharedPreference(), prevDeleteGameLauncherDataTime: " + prevDeleteGameLauncherDataTime);
                globalDAO.setPrevDeleteGameLauncherDataTime(prevDeleteGameLauncherDataTime);

                int prevLauncherModeByUser = cursor.getInt(cursor.getColumnIndex("prev_launcher_mode_by_user"));
                Log.d(LOG_TAG, "pasteSharedPreference(), prevLauncherModeByUser: " + prevLauncherModeByUser);
                globalDAO.setPrevLauncherModeByUser(prevLauncherModeByUser);

                int frameDropThreshold = cursor.getInt(cursor.getColumnIndex("frame_drop_threshold"));
                Log.d(LOG_TAG, "pasteSharedPreference(), frameDropThreshold: " + frameDropThreshold);
                globalDAO.setFrameDropThreshold(frameDropThreshold);

                long prevNewVersionDownloadTime = cursor.getLong(cursor.getColumnIndex("prev_new_version_download_time"));
                Log.d(LOG_TAG, "pasteSharedPreference(), prevNewVersionDownloadTime: " + prevNewVersionDownloadTime);
                globalDAO.setPrevNewVersionDownloadTime(prevNewVersionDownloadTime);

                // The comma-separated key list is stored as the same string, not split here.
                String sosPolicyKeyCsv = cursor.getString(cursor.getColumnIndex("sos_policy_keys"));
                Log.d(LOG_TAG, "pasteSharedPreference(), sosPolicyKeyCsv: " + sosPolicyKeyCsv);
                globalDAO.setSosPolicyKeyCsv(sosPolicyKeyCsv);

                boolean gosSelfUpdateStatus = cursor.getInt(cursor.getColumnIndex("gos_self_update_status")) == 1 ? true : false;
                Log.d(LOG_TAG, "pasteSharedPreference(), gosSelfUpdateStatus: " + gosSelfUpdateStatus);
                globalDAO.setGosSelfUpdateStatus(gosSelfUpdateStatus);

                int lastSetCustomModeId = cursor.getInt(cursor.getColumnIndex("last_set_custom_mode_id"));
                Log.d(LOG_TAG, "pasteSharedPreference(), lastSetCustomModeId: " + lastSetCustomModeId);
                globalDAO.setLastSetCustomModeId(lastSetCustomModeId);

                // Kept as an int and stored through an int setter, unlike the flags above that are
                // turned into booleans.
                int useGalaxyAppsStgServer = cursor.getInt(cursor.getColumnIndex("use_galaxy_apps_stg_server"));
                Log.d(LOG_TAG, "pasteSharedPreference(), useGalaxyAppsStgServer: " + useGalaxyAppsStgServer);
                globalDAO.setUseGalaxyAppsStgServer(useGalaxyAppsStgServer);
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Runs migrateData off the main thread, since it performs several provider queries and a
     * delete; the Integer result is the row count the delete returned.
     */
    public static class MigrationTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            // A new resolver is built for each run, so every task uses the content resolver
            // current at the time it starts.
            LegacyDataResolver resolver = new LegacyDataResolver();
            return resolver.migrateData();
        }
    }
}
