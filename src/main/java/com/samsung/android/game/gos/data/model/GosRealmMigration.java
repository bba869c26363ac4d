/*
 * Upgrades an older on-device Realm database to schema version 20 by running numbered schema steps
 * one after another. Realm calls migrate with the stored version and the target version. Each
 * private step rewrites the schema, and sometimes the data, for exactly one version bump and
 * returns the version it reaches. That return value is assigned back to oldVersion, so the next if
 * in the chain picks it up, and one call can apply any run of consecutive steps. After the chain,
 * a check compares the reached version with the target and throws if the target is still higher.
 */
package com.samsung.android.game.gos.data.model;

import android.support.annotation.NonNull;
import android.util.Log;

import com.samsung.android.game.gos.data.dao.ReportDAO;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;

import java.util.Locale;

public class GosRealmMigration implements RealmMigration {
    /**
     * Every log line in this class is tagged with a "GOS:" prefix followed by the simple class
     * name.
     */
    private final static String LOG_TAG = "GOS:" + GosRealmMigration.class.getSimpleName();

    /**
     * The last step in the chain returns 20, so migrate can bring a file no further than 20. Any
     * newVersion above that ends in IllegalStateException, which means a higher version number
     * needs a matching step appended to the chain.
     */
    public final static long SCHEMA_VERSION = 20;

    /**
     * Each step logs this prefix followed by the version it starts from, so the log shows which
     * steps actually ran, in order.
     */
    private final static String LOG_MIGRATE_PREFIX = "begins upgrading from version ";

    /**
     * Runs on a DynamicRealm, so every class and field is reached by its string name, not by model
     * classes. For example, oldVersion 17 runs the 17→18, 18→19 and 19→20 steps and ends at 20.
     * oldVersion 20 skips every if and goes straight to the final check.
     */
    @Override
    public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion) {
        Log.i(LOG_TAG, String.format("migrate(oldVersion: %d, newVersion: %d)", oldVersion, newVersion));

        // All steps except three take this one schema handle. The steps for 1→2, 13→14 and 16→17
        // also need the realm itself, to query or delete objects.
        final RealmSchema realmSchema = realm.getSchema();

        // These are deliberately separate ifs rather than an else-if chain: once one step has
        // updated oldVersion, the next condition matches too, so the steps cascade. Reordering
        // them, or letting a step return a wrong number, would skip or stall the steps after it.
        if (oldVersion == 0) {
            oldVersion = migrateFrom0to1(realmSchema);
        }

        if (oldVersion == 1) {
            oldVersion = migrateFrom1to2(realm, realmSchema);
        }

        if (oldVersion == 2) {
            oldVersion = migrateFrom2to3(realmSchema);
        }

        if (oldVersion == 3) {
            oldVersion = migrateFrom3to4(realmSchema);
        }

        if (oldVersion == 4) {
            oldVersion = migrateFrom4to5(realmSchema);
        }

        if (oldVersion == 5) {
            oldVersion = migrateFrom5to6(realmSchema);
        }

        if (oldVersion == 6) {
            oldVersion = migrateFrom6to7(realmSchema);
        }

        if (oldVersion == 7) {
            oldVersion = migrateFrom7to8(realmSchema);
        }

        if (oldVersion == 8) {
            oldVersion = migrateFrom8to9(realmSchema);
        }

        if (oldVersion == 9) {
            oldVersion = migrateFrom9to10(realmSchema);
        }

        if (oldVersion == 10) {
            oldVersion = migrateFrom10to11(realmSchema);
        }

        if (oldVersion == 11) {
            oldVersion = migrateFrom11to12(realmSchema);
        }

        if (oldVersion == 12) {
            oldVersion = migrateFrom12to13(realmSchema);
        }

        if (oldVersion == 13) {
            oldVersion = migrateFrom13to14(realm);
        }
        if (oldVersion == 14) {
            oldVersion = migrateFrom14to15(realmSchema);
        }
        if (oldVersion == 15) {
            oldVersion = migrateFrom15to16(realmSchema);
        }
        if (oldVersion == 16) {
            oldVersion = migrateFrom16to17(realm);
        }
        if (oldVersion == 17) {
            oldVersion = migrateFrom17to18(realmSchema);
        }
        if (oldVersion == 18) {
            oldVersion = migrateFrom18to19(realmSchema);
        }
        if (oldVersion == 19) {
            oldVersion = migrateFrom19to20(realmSchema);
        }

        // Only a reached version below the target counts as failure. For example, stored 19 and
        // target 21 ends at 20 and throws "Migration missing from v20 to v21". A reached version
        // equal to or above the target logs success.
        if (oldVersion < newVersion) {
            Log.w(LOG_TAG, "Migration is failed. Check migration code.");
            throw new IllegalStateException(String.format(Locale.US,
                    "Migration missing from v%d to v%d", oldVersion, newVersion));
        } else {
            Log.i(LOG_TAG, "Migration is successful.");
        }
    }

    /*
     * Migration from 0, initial DB to 1
     */
    private long migrateFrom0to1(RealmSchema realmSchema) {
        // Most edits in this step first check hasField, contains or a non-null schema, so a field
        // that already exists is not added twice and a field that is missing is not removed.
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "0");

        // EventSubscriptionRO
        RealmObjectSchema esRO = realmSchema.create("EventSubscriptionRO");
        // The null check on the newly created schema guards the field additions, and each field is
        // added only when absent. All three fields are REQUIRED Strings, so they cannot hold null.
        if (esRO != null) {
            if (!esRO.hasField("eventName")) {
                esRO.addField("eventName", String.class, FieldAttribute.REQUIRED);
            }
            if (!esRO.hasField("subscriberPkgName")) {
                esRO.addField("subscriberPkgName", String.class, FieldAttribute.REQUIRED);
            }
            if (!esRO.hasField("intentActionName")) {
                esRO.addField("intentActionName", String.class, FieldAttribute.REQUIRED);
            }
        }

        // PausedGameRO
        RealmObjectSchema pgRO = realmSchema.createWithPrimaryKeyField("PausedGameRO", "isUniqueField", int.class, FieldAttribute.PRIMARY_KEY);
        // PausedGameRO gets an int primary key named isUniqueField plus a long timestamp and a
        // nullable String package name. The 7→8 step later drops this whole class again.
        if (pgRO != null) {
            if (!pgRO.hasField("timeStamp")) {
                pgRO.addField("timeStamp", long.class);
            }
            if (!pgRO.hasField("pkgName")) {
                pgRO.addField("pkgName", String.class);
            }
        }

        // CustomGameSettingRO
        RealmObjectSchema cgsRO = realmSchema.get("CustomGameSettingRO");
        // CustomGameSettingRO swaps its customValues field for flat fields: a String primary key
        // id, customConfigId, dss, dfs, CPU and GPU levels, and launcher mode fields. pkgName, if
        // present, is made required.
        if (cgsRO != null) {
            if (!cgsRO.hasField("id")) {
                cgsRO.addField("id", String.class, FieldAttribute.PRIMARY_KEY);
            }
            if (!cgsRO.hasField("customConfigId")) {
                cgsRO.addField("customConfigId", int.class);
            }
            if (cgsRO.hasField("pkgName")) {
                cgsRO.setRequired("pkgName", true);
            }
            if (cgsRO.hasField("customValues")) {
                cgsRO.removeField("customValues");
            }
            if (!cgsRO.hasField("dss")) {
                cgsRO.addField("dss", float.class);
            }
            if (!cgsRO.hasField("dfs")) {
                cgsRO.addField("dfs", float.class);
            }
            if (!cgsRO.hasField("cpuLevel")) {
                cgsRO.addField("cpuLevel", int.class);
            }
            if (!cgsRO.hasField("gpuLevel")) {
                cgsRO.addField("gpuLevel", int.class);
            }
            if (!cgsRO.hasField("customLauncherMode")) {
                cgsRO.addField("customLauncherMode", int.class);
            }
            if (!cgsRO.hasField("usingCustomLauncherMode")) {
                cgsRO.addField("usingCustomLauncherMode", boolean.class);
            }
        }

        // CustomConfigRO
        RealmObjectSchema ccRO = realmSchema.get("CustomConfigRO");
        // The link field added below needs the CustomGameSettingRO schema as its target, so this
        // block runs only when both classes exist.
        if (ccRO != null && cgsRO != null) {
            if (ccRO.hasField("description")) {
                ccRO.removeField("description");
            }
            if (ccRO.hasField("initialCustomValues")) {
                ccRO.removeField("initialCustomValues");
            }

            // initialCustomGameSetting is an object link to CustomGameSettingRO. It replaces the
            // removed initialCustomValues field.
            if (!ccRO.hasField("initialCustomGameSetting")) {
                ccRO.addRealmObjectField("initialCustomGameSetting", cgsRO);
            }
        }

        // GameUsagesRO
        RealmObjectSchema guRO = realmSchema.get("GameUsagesRO");
        // This only strips temperature and FPS statistic fields from GameUsagesRO. The 6→7 step
        // later removes the class entirely.
        if (guRO != null) {
            if (guRO.hasField("averageTemperature")) {
                guRO.removeField("averageTemperature");
            }
            if (guRO.hasField("minFps")) {
                guRO.removeField("minFps");
            }
            if (guRO.hasField("maxFps")) {
                guRO.removeField("maxFps");
            }
            if (guRO.hasField("averageFps")) {
                guRO.removeField("averageFps");
            }
            if (guRO.hasField("rawFpsCsv")) {
                guRO.removeField("rawFpsCsv");
            }
            if (guRO.hasField("standardDeviationFps")) {
                guRO.removeField("standardDeviationFps");
            }
        }

        // GlobalRO
        RealmObjectSchema globalRO = realmSchema.get("GlobalRO");
        // GlobalRO first loses URL, EULA and update-check fields, then gains its settings fields
        // one by one, each only when absent. deviceStatusLevel added here is removed again by the
        // 5→6 step.
        if (globalRO != null) {
            if (globalRO.hasField("aspectRatioRecommended")) {
                globalRO.removeField("aspectRatioRecommended");
            }
            if (globalRO.hasField("tunerEulaVer")) {
                globalRO.removeField("tunerEulaVer");
            }
            if (globalRO.hasField("gameIntentReceiverCsv")) {
                globalRO.removeField("gameIntentReceiverCsv");
            }

            if (globalRO.hasField("baseUrl")) {
                globalRO.removeField("baseUrl");
            }
            if (globalRO.hasField("gbBaseUrl")) {
                globalRO.removeField("gbBaseUrl");
            }
            if (globalRO.hasField("prevNewVersionCheckTime")) {
                globalRO.removeField("prevNewVersionCheckTime");
            }

            if (!globalRO.hasField("uuid")) {
                globalRO.addField("uuid", String.class);
            }
            if (!globalRO.hasField("deviceStatusLevel")) {
                globalRO.addField("deviceStatusLevel", int.class);
            }
            if (!globalRO.hasField("deviceSupported")) {
                globalRO.addField("deviceSupported", boolean.class);
            }
            if (!globalRO.hasField("gmsVersion")) {
                globalRO.addField("gmsVersion", float.class);
            }
            if (!globalRO.hasField("blackScreenEnabled")) {
                globalRO.addField("blackScreenEnabled", boolean.class);
            }
            if (!globalRO.hasField("showLogcat")) {
                globalRO.addField("showLogcat", boolean.class);
            }
            if (!globalRO.hasField("automaticUpdate")) {
                globalRO.addField("automaticUpdate", boolean.class);
            }
            if (!globalRO.hasField("cnVasURL")) {
                globalRO.addField("cnVasURL", String.class);
            }
            if (!globalRO.hasField("cnVasTime")) {
                globalRO.addField("cnVasTime", long.class);
            }
            if (!globalRO.hasField("targetServer")) {
                globalRO.addField("targetServer", int.class);
            }
            if (!globalRO.hasField("deviceName")) {
                globalRO.addField("deviceName", String.class);
            }
            if (!globalRO.hasField("prevDeletePackageStatusTime")) {
                globalRO.addField("prevDeletePackageStatusTime", long.class);
            }
            if (!globalRO.hasField("prevDeleteGameLauncherDataTime")) {
                globalRO.addField("prevDeleteGameLauncherDataTime", long.class);
            }
            if (!globalRO.hasField("prevLauncherModeByUser")) {
                globalRO.addField("prevLauncherModeByUser", int.class);
            }
            if (!globalRO.hasField("frameDropThreshold")) {
                globalRO.addField("frameDropThreshold", int.class);
            }
            if (!globalRO.hasField("prevNewVersionDownloadTime")) {
                globalRO.addField("prevNewVersionDownloadTime", long.class);
            }
            if (!globalRO.hasField("sosPolicyKeyCsv")) {
                globalRO.addField("sosPolicyKeyCsv", String.class);
            }
            if (!globalRO.hasField("gosSelfUpdateStatus")) {
                globalRO.addField("gosSelfUpdateStatus", boolean.class);
            }
            if (!globalRO.hasField("lastSetCustomModeId")) {
                globalRO.addField("lastSetCustomModeId", int.class);
            }
            if (!globalRO.hasField("useGalaxyAppsStgServer")) {
                globalRO.addField("useGalaxyAppsStgServer", int.class);
            }
        }

        // PackageRO
        RealmObjectSchema pRO = realmSchema.get("PackageRO");
        // setRequired on pkgName, categoryCode and serverCategory makes those String columns
        // non-nullable. The wide-screen and aspect-ratio fields are dropped.
        if (pRO != null) {
            if (pRO.hasField("pkgName")) {
                pRO.setRequired("pkgName", true);
            }
            if (pRO.hasField("categoryCode")) {
                pRO.setRequired("categoryCode", true);
            }
            if (pRO.hasField("serverCategory")) {
                pRO.setRequired("serverCategory", true);
            }
            if (pRO.hasField("wideScreenEnabled")) {
                pRO.removeField("wideScreenEnabled");
            }
            if (pRO.hasField("wideScreenSetBy")) {
                pRO.removeField("wideScreenSetBy");
            }
            if (pRO.hasField("wideScreenUserSetTime")) {
                pRO.removeField("wideScreenUserSetTime");
            }
            if (pRO.hasField("wideScreenDefined")) {
                pRO.removeField("wideScreenDefined");
            }
            if (pRO.hasField("wideScreenDefinedTime")) {
                pRO.removeField("wideScreenDefinedTime");
            }
            if (pRO.hasField("wideScreenRecommended")) {
                pRO.removeField("wideScreenRecommended");
            }
            if (pRO.hasField("wideScreenRecommendedTime")) {
                pRO.removeField("wideScreenRecommendedTime");
            }
            if (pRO.hasField("aspectRatioRecommended")) {
                pRO.removeField("aspectRatioRecommended");
            }
        }

        // ReportRO
        RealmObjectSchema reportRO = realmSchema.get("ReportRO");
        // lorveDexMsg is added here as a nullable String. The 16→17 step reads it back to decide
        // whether a report also gets a summary entry.
        if (reportRO != null) {
            if (!reportRO.hasField("lorveDexMsg")) {
                reportRO.addField("lorveDexMsg", String.class);
            }
        }

        // Whole classes are removed only after a contains check, so a database that never had them
        // passes through this part unchanged.
        if (realmSchema.contains("MacroRO")) {
            realmSchema.remove("MacroRO");
        }

        if (realmSchema.contains("GameSessionSummaryReportRO")) {
            realmSchema.remove("GameSessionSummaryReportRO");
        }


        // CustomValues is removed last in this step. By this point the customValues and
        // initialCustomValues fields that pointed to it have already been removed above.
        if (realmSchema.contains("CustomValues")) {
            realmSchema.remove("CustomValues");
        }

        // Returning 1 lets the migrate chain continue straight into the 1→2 step.
        return 1;
    }

    private long migrateFrom1to2(@NonNull DynamicRealm realm, RealmSchema realmSchema) {
        // realm.deleteAll removes the objects of every class before any schema change in this
        // step. The fields added here therefore start on empty tables, and data from earlier
        // versions does not survive past version 1.
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "1");

        // delete all data
        realm.deleteAll();

        // add new data structure
        RealmObjectSchema cvSchema = realmSchema.get("CustomValues");
        // When this step runs right after 0→1, that step has already removed CustomValues, so get
        // returns null and the else branch logs and skips. The if branch only runs for a file
        // stored at version 1 that still has the class.
        if (cvSchema != null) {
            Log.i(LOG_TAG, "CustomValues found.");

            RealmObjectSchema ccROschema = realmSchema.get("CustomConfigRO");
            RealmObjectSchema cgsROschema = realmSchema.get("CustomGameSettingRO");
            // Each RealmObjectSchema call returns the schema, which lets the removal and the new
            // link be chained. The link again needs the CustomGameSettingRO schema as its target.
            if (ccROschema != null && cgsROschema != null) {
                if (ccROschema.hasField("initialCustomValues")) {
                    ccROschema.removeField("initialCustomValues")
                            .addRealmObjectField("initialCustomGameSetting", cgsROschema);
                }
            }

            // Inside this branch the flat fields are added without hasField checks. They rely on
            // customValues still being present, which means the 0→1 rewrite has not yet happened
            // on this file.
            if (cgsROschema != null && cgsROschema.hasField("customValues")) {
                cgsROschema.removeField("customValues")
                        .addField("customConfigId", int.class)
                        .addField("dss", float.class)
                        .addField("dfs", float.class)
                        .addField("cpuLevel", int.class)
                        .addField("gpuLevel", int.class)
                        .addField("customLauncherMode", int.class)
                        .addField("usingCustomLauncherMode", boolean.class);
            }

            // The class is removed only after both fields that linked to it have been removed
            // above.
            realmSchema.remove("CustomValues");
        } else {
            Log.i(LOG_TAG, "CustomValues not found. Pass this migration step.");
        }

        // add subscribers list
        RealmObjectSchema pROschema = realmSchema.get("PackageRO");
        // subscriberList is stored as a single nullable String per package and is added only once.
        if (pROschema != null) {
            if (!pROschema.hasField("subscriberList")) {
                pROschema.addField("subscriberList", String.class);
            }
        }

        return 2;
    }

    private long migrateFrom2to3(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "2");

        // remove needsToApplyAgain
        RealmObjectSchema pROschema = realmSchema.get("PackageRO");
        // Removing needsToApplyAgain drops its stored values along with the column.
        if (pROschema != null) {
            if (pROschema.hasField("needsToApplyAgain")) {
                pROschema.removeField("needsToApplyAgain");
            }
        }

        return 3;
    }

    private long migrateFrom3to4(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "3");

        // add settableFeatures
        RealmObjectSchema roSchema = realmSchema.get("SettingsAccessiblePackageRO");
        // settableFeatures is a nullable String, added only when SettingsAccessiblePackageRO
        // exists and lacks it.
        if (roSchema != null) {
            if (!roSchema.hasField("settableFeatures")) {
                roSchema.addField("settableFeatures", String.class);
            }
        }

        return 4;
    }

    private long migrateFrom4to5(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "4");

        // MonitoredAppsRO
        RealmObjectSchema maRO = realmSchema.create("MonitoredAppsRO");
        // MonitoredAppsRO has no primary key. Both of its fields are required Strings, so every
        // row needs a package name and a subscriber package name.
        if (maRO != null) {
            maRO.addField("pkgName", String.class, FieldAttribute.REQUIRED)
                    .addField("subscriberPkgName", String.class, FieldAttribute.REQUIRED);
        }

        return 5;
    }

    private long migrateFrom5to6(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "5");

        // deviceStatusLevel, added to GlobalRO in the 0→1 step, is dropped here together with
        // recommendedMode.
        RealmObjectSchema roSchema = realmSchema.get("GlobalRO");
        if (roSchema != null) {
            if (roSchema.hasField("recommendedMode")) {
                roSchema.removeField("recommendedMode");
            }
            if (roSchema.hasField("deviceStatusLevel")) {
                roSchema.removeField("deviceStatusLevel");
            }
        }

        return 6;
    }

    private long migrateFrom6to7(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "6");

        // The whole GameUsagesRO class and all of its rows are dropped, and only if the class
        // still exists.
        if (realmSchema.contains("GameUsagesRO")) {
            realmSchema.remove("GameUsagesRO");
        }

        return 7;
    }

    private long migrateFrom7to8(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "7");

        // PausedGameRO is removed without a contains check. The class is created in the 0→1 step.
        realmSchema.remove("PausedGameRO");

        return 8;
    }

    private long migrateFrom8to9(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "8");

        // dataReady is added as a primitive boolean, so it cannot hold null.
        RealmObjectSchema roSchema = realmSchema.get("GlobalRO");
        if (roSchema != null) {
            if (!roSchema.hasField("dataReady")) {
                roSchema.addField("dataReady", boolean.class);
            }
        }

        return 9;
    }

    private long migrateFrom9to10(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "9");

        // The tag and msg columns are dropped and then re-created, so their old values are
        // discarded and every LocalLogRO row keeps only the empty new columns. time is added
        // alongside them.
        RealmObjectSchema roSchema = realmSchema.get("LocalLogRO");
        if (roSchema != null) {
            if (roSchema.hasField("tag")) {
                roSchema.removeField("tag");
            }
            if (roSchema.hasField("msg")) {
                roSchema.removeField("msg");
            }

            // The re-adds must come after the removals: otherwise hasField would still see the old
            // columns and skip them, and the old data would remain.
            if (!roSchema.hasField("time")) {
                roSchema.addField("time", String.class);
            }
            if (!roSchema.hasField("tag")) {
                roSchema.addField("tag", String.class);
            }
            if (!roSchema.hasField("msg")) {
                roSchema.addField("msg", String.class);
            }
        }

        return 10;
    }

    private long migrateFrom10to11(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "10");

        // The same three default-scaling fields are removed from both GlobalRO and PackageRO
        // below, each schema checked on its own.
        RealmObjectSchema globalRoSchema = realmSchema.get("GlobalRO");
        if (globalRoSchema != null) {
            if (globalRoSchema.hasField("defaultDss")) {
                globalRoSchema.removeField("defaultDss");
            }
            if (globalRoSchema.hasField("defaultDfs")) {
                globalRoSchema.removeField("defaultDfs");
            }
            if (globalRoSchema.hasField("defaultTargetShortSide")) {
                globalRoSchema.removeField("defaultTargetShortSide");
            }
        }

        // PackageRO is handled independently, so a missing GlobalRO does not stop these removals.
        RealmObjectSchema packageRoSchema = realmSchema.get("PackageRO");
        if (packageRoSchema != null) {
            if (packageRoSchema.hasField("defaultDss")) {
                packageRoSchema.removeField("defaultDss");
            }
            if (packageRoSchema.hasField("defaultDfs")) {
                packageRoSchema.removeField("defaultDfs");
            }
            if (packageRoSchema.hasField("defaultTargetShortSide")) {
                packageRoSchema.removeField("defaultTargetShortSide");
            }
        }

        return 11;
    }

    private long migrateFrom11to12(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "11");

        // dmaId is a nullable String that is added only once.
        RealmObjectSchema globalRO = realmSchema.get("GlobalRO");
        if (globalRO != null) {
            if (!globalRO.hasField("dmaId")) {
                globalRO.addField("dmaId", String.class);
            }
        }

        return 12;
    }

    private long migrateFrom12to13(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "12");

        // Only the two custom audio-mute and black-screen flags are dropped from PackageRO.
        RealmObjectSchema packageRoSchema = realmSchema.get("PackageRO");
        if (packageRoSchema != null) {
            if (packageRoSchema.hasField("customAudioMuteEnabled")) {
                packageRoSchema.removeField("customAudioMuteEnabled");
            }
            if (packageRoSchema.hasField("customBlackScreenEnabled")) {
                packageRoSchema.removeField("customBlackScreenEnabled");
            }
        }

        return 13;
    }

    private long migrateFrom13to14(DynamicRealm realm) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "13");

        RealmSchema realmSchema = realm.getSchema();

        // dssMode is removed and customResolutionMode is added without hasField checks, so this
        // block expects PackageRO to still have dssMode and not yet have customResolutionMode.
        RealmObjectSchema packageROSchema = realmSchema.get("PackageRO");
        if (packageROSchema != null) {
            // delete dssMode
            packageROSchema.removeField("dssMode");
            // Add PackageRO.customResolutionMode
            packageROSchema.addField("customResolutionMode", int.class);

            // transform visits every PackageRO object, so each existing package starts at 1 in the
            // new column before the launcher-specific override further down.
            packageROSchema.transform(obj -> obj.setInt("customResolutionMode", 1));
        }

        RealmObjectSchema customGameSettingROSchema = realmSchema.get("CustomGameSettingRO");
        if (customGameSettingROSchema != null) {
            // Add CustomGameSettingRO.resolutionMode
            customGameSettingROSchema.addField("resolutionMode", int.class);

            // Every CustomGameSettingRO row gets resolutionMode 1 first. The transform further
            // down raises only the matching rows to 4.
            customGameSettingROSchema.transform(obj -> obj.setInt("resolutionMode", 1));
        }

        // Get gameLauncher custom mode id
        DynamicRealmObject gameLauncher_customConfig = realm.where("CustomConfigRO")
                .equalTo("name", "com.samsung.android.game.gamehome").findFirst();
        // Everything from here on depends on the CustomConfigRO whose name equals the fixed
        // package string. If that row is absent, all rows keep the value 1 set above.
        if (gameLauncher_customConfig != null) {
            final int gameLauncher_customConfigId = gameLauncher_customConfig.getInt("id");

            // Get global mode
            DynamicRealmObject global = realm.where("GlobalRO").findFirst();
            // Only the first GlobalRO object is read. Its mode and lastSetCustomModeId decide
            // whether packages are switched to 4.
            if (global != null) {
                final int mode = global.getInt("mode");

                // Get lastSetCustomModeId
                final int lastSetCustomModeId = global.getInt("lastSetCustomModeId");

                // if gameLauncher was set, set as game launcher custom mode
                if (mode == 4 && lastSetCustomModeId == gameLauncher_customConfigId) {
                    // Set gameLauncher resolution mode
                    packageROSchema = realmSchema.get("PackageRO");
                    // This transform has no filter, so every PackageRO gets 4. For example, with
                    // config id 7, mode 4 and lastSetCustomModeId 7 all packages become 4; with
                    // lastSetCustomModeId 3 they all stay 1.
                    if (packageROSchema != null) {
                        packageROSchema.transform(obj -> obj.setInt("customResolutionMode", 4));
                    }
                }
            }

            // Set Custom Game Setting
            customGameSettingROSchema = realmSchema.get("CustomGameSettingRO");
            // This runs whenever the config row exists, regardless of the global mode. The id is
            // captured as a final local so the lambda can use it: rows with customConfigId 7
            // become 4 and others stay 1.
            if (customGameSettingROSchema != null) {
                customGameSettingROSchema.transform(obj -> {
                    // Set resolutionMode to 4 only for the game launcher's custom config
                    if (obj.getInt("customConfigId") == gameLauncher_customConfigId) {
                        obj.setInt("resolutionMode", 4);
                    }
                });
            }
        }

        return 14;
    }

    private long migrateFrom14to15(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "14");

        // The class is created without a contains check. pkgName is its String primary key, so
        // each package can have only one permission row, and lastHandshakeTime is kept as a
        // String.
        realmSchema.create("PerfDataPermissionRO")
                .addField("pkgName",             String.class, FieldAttribute.PRIMARY_KEY)
                .addField("permType",            int.class)
                .addField("paramListCsv",        String.class)
                .addField("permPolicy",          int.class)
                .addField("lastHandshakeTime",   String.class);

        return 15;
    }

    private long migrateFrom15to16(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "15");

        // Both new time fields are primitive longs, added only when PackageRO exists and lacks
        // them.
        final RealmObjectSchema packageRO = realmSchema.get("PackageRO");
        if (packageRO != null) {
            if (!packageRO.hasField("pkgAddedTime")) {
                packageRO.addField("pkgAddedTime", long.class);
            }

            if (!packageRO.hasField("serverPkgUpdatedTime")) {
                packageRO.addField("serverPkgUpdatedTime", long.class);
            }
        }

        return 16;
    }

    private long migrateFrom16to17(DynamicRealm realm) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "16");

        RealmSchema realmSchema = realm.getSchema();

        // Each old ReportRO row is copied out through ReportDAO before the class is removed. Its
        // id value is passed on as the report timestamp.
        if (realmSchema.contains("ReportRO")) {
            RealmResults<DynamicRealmObject> orgReports = realm.where("ReportRO").findAll();

            // The loop runs over live results of ReportRO, so it has to finish before the class is
            // removed below.
            for (final DynamicRealmObject ro : orgReports) {
                String tag = ro.getString("tag");
                long timeStamp = ro.getLong("id");
                String msg = ro.getString("msg");
                String lorveDexMsg = ro.getString("lorveDexMsg");

                ReportDAO.getInstance().addReportData(tag, timeStamp, msg);

                // A summary entry is written only for reports that carried a lorveDexMsg. Rows
                // with null produce just the plain report entry.
                if (lorveDexMsg != null) {
                    ReportDAO.getInstance().addGameSessionSummaryReportData(timeStamp, lorveDexMsg);
                }

            }

            // The class and all its rows are removed only after every row has been handed to
            // ReportDAO.
            realmSchema.remove("ReportRO");
        }

        return 17;
    }

    private long migrateFrom17to18(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "17");

        RealmObjectSchema globalROSchema = realmSchema.get("GlobalRO");
        RealmObjectSchema packageROSchema = realmSchema.get("PackageRO");

        // gfiPolicy is added as a nullable String to GlobalRO and PackageRO independently, each
        // only when its schema exists and lacks the field.
        if ((globalROSchema != null) && (!globalROSchema.hasField("gfiPolicy"))) {
            globalROSchema.addField("gfiPolicy", String.class);
        }

        if ((packageROSchema != null) && (!packageROSchema.hasField("gfiPolicy"))) {
            packageROSchema.addField("gfiPolicy", String.class);
        }

        return 18;
    }

    private long migrateFrom18to19(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "18");

        // Only the two camera fields camFps and camBinning are removed from PackageRO, each only
        // if present.
        RealmObjectSchema pkgROSchema = realmSchema.get("PackageRO");
        if (pkgROSchema != null) {
            if (pkgROSchema.hasField("camFps")) {
                pkgROSchema.removeField("camFps");
            }

            if (pkgROSchema.hasField("camBinning")) {
                pkgROSchema.removeField("camBinning");
            }
        }

        return 19;
    }

    private long migrateFrom19to20(RealmSchema realmSchema) {
        Log.i(LOG_TAG, LOG_MIGRATE_PREFIX + "19");

        // LocalLogRO drops its id field and gains a primitive long timeStamp, each change guarded
        // by hasField.
        RealmObjectSchema localLogROSchema = realmSchema.get("LocalLogRO");
        if (localLogROSchema != null) {

            if (localLogROSchema.hasField("id")) {
                localLogROSchema.removeField("id");
            }

            if (!localLogROSchema.hasField("timeStamp")) {
                localLogROSchema.addField("timeStamp", long.class);
            }
        }

        // 20 matches SCHEMA_VERSION, so for a target of 20 the final check in migrate passes.
        return 20;
    }
}
