/*
 * Reads and writes the stored per-package rows (PackageRO) in the default Realm, using the package
 * name as the lookup key. Each call opens its own Realm with try-with-resources. Reads either copy
 * rows out with RealmUtil.copyFromRealm or build PkgData objects while the Realm is still open, so
 * callers never get live Realm objects. Writes come in three kinds: a single-row save from a
 * PkgData, a batch insertOrUpdate that keeps stored custom values and timestamps and also updates
 * custom game settings through other DAOs, and one-field setters that update a managed row in
 * place. Most failures are logged and turned into empty, null or false results rather than thrown.
 */
package com.samsung.android.game.gos.data.dao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.model.CustomGameSettingRO;
import com.samsung.android.game.gos.data.model.PackageRO;
import com.samsung.android.game.gos.util.RealmUtil;
import com.samsung.android.game.gos.util.TypeConverter;
import com.samsung.android.game.gos.util.ValidationUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Stateless singleton: all persistent data lives in Realm, so the one instance can be shared.
 */
public class PackageDAO extends BasicDAO {

    /* TimeStampOpt *********************************************************************************/
    public static final class TimeStampOpt {
        /**
         * Options passed to updateTimeStamp. Each option decides whether pkgAddedTime and
         * serverPkgUpdatedTime keep the stored values or take the current time. Any other int
         * value falls through to the default branch and acts like NONE.
         */
        public static final int NONE = 0;
        /**
         * Refreshes serverPkgUpdatedTime to now and keeps the stored pkgAddedTime.
         */
        public static final int UPDATE_PKG_DATA = 1;
        /**
         * Sets pkgAddedTime only if the stored value is 0, and always refreshes
         * serverPkgUpdatedTime.
         */
        public static final int ADD_PKG_DATA = 2;
        /**
         * Sets pkgAddedTime only if the stored value is 0, and leaves serverPkgUpdatedTime as
         * stored.
         */
        public static final int ADD_MISSING_PKG_DATA = 3;
    }

    /* Singleton ************************************************************************************/
    private static class LazyHolder {
        /**
         * Holder idiom: the JVM initializes LazyHolder once, on the first getInstance call, so
         * creation is lazy and happens only once even with concurrent callers.
         */
        static final PackageDAO INSTANCE = new PackageDAO();
    }

    public static PackageDAO getInstance() {
        return PackageDAO.LazyHolder.INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to obtain the DAO.
     */
    private PackageDAO() {}

    /* Log **************************************************************************************/
    private static final String LOG_TAG = "GOS:PackageDAO";

    /* Functions ********************************************************************************/
    public List<String> getAllPkgNameList() {
        Log.d(LOG_TAG, "getAllPkgNameList(), begin");
        // Returned as-is even when the query throws, so callers get an empty list rather than null
        // on failure.
        List<String> pkgNameList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            // The rows are copied out before the Realm closes at the end of the try block, so
            // reading names from them after the query does not depend on the Realm staying open.
            List<PackageRO> PROlist = RealmUtil.copyFromRealm(realm, realm.where(PackageRO.class).findAll());

            for (PackageRO pRO : PROlist) {
                pkgNameList.add(pRO.getPkgName());
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return pkgNameList;
    }

    /**
     * Same query shape as the fixed-category lists below, but the categoryCode to match comes from
     * the caller. The match is exact, so a different spelling or case returns nothing.
     */
    public List<String> getSpecificPkgNameList(String categoryCode) {
        Log.d(LOG_TAG, "getSpecificPkgNameList(), begin");
        List<String> pkgNameList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            List<PackageRO> PROlist = RealmUtil.copyFromRealm(realm,
                    realm.where(PackageRO.class).equalTo("categoryCode", categoryCode).findAll());

            for (PackageRO pRO : PROlist) {
                pkgNameList.add(pRO.getPkgName());
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return pkgNameList;
    }

    /**
     * The "game" filter here is the one getGameSet and getGameCount rely on. Changing the string
     * changes all three.
     */
    public List<String> getGamePkgNameList() {
        Log.d(LOG_TAG, "getGamePkgNameList(), begin");
        List<String> gamePkgList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            List<PackageRO> PROlist = RealmUtil.copyFromRealm(realm,
                    realm.where(PackageRO.class).equalTo("categoryCode", "game").findAll());

            for (PackageRO pRO : PROlist) {
                gamePkgList.add(pRO.getPkgName());
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return gamePkgList;
    }

    /**
     * Exact match on "tunable non-game". Rows stored as "non-game" are not included.
     */
    public List<String> getTunableNonGamePkgNameList() {
        Log.d(LOG_TAG, "getTunableNonGamePkgNameList(), begin");
        List<String> tunableNonGamePkgList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            List<PackageRO> PROlist = RealmUtil.copyFromRealm(realm,
                    realm.where(PackageRO.class).equalTo("categoryCode", "tunable non-game").findAll());

            for (PackageRO pRO : PROlist) {
                tunableNonGamePkgList.add(pRO.getPkgName());
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return tunableNonGamePkgList;
    }

    /**
     * Exact match on "non-game". Rows in the "tunable non-game" category are excluded.
     */
    public List<String> getNonGamePkgNameList() {
        Log.d(LOG_TAG, "getNonGamePkgNameList(), begin");
        List<String> nonGamePkgList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            List<PackageRO> PROlist = RealmUtil.copyFromRealm(realm,
                    realm.where(PackageRO.class).equalTo("categoryCode", "non-game").findAll());

            for (PackageRO pRO : PROlist) {
                nonGamePkgList.add(pRO.getPkgName());
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return nonGamePkgList;
    }

    /**
     * Matches categoryCode "sec_game_family", which is separate from the plain "game" category.
     */
    public List<String> getSecGameFamilyPkgNameList() {
        Log.d(LOG_TAG, "getSecGameFamilyPkgNameList(), begin");
        List<String> pkgList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            List<PackageRO> PROlist = RealmUtil.copyFromRealm(realm,
                    realm.where(PackageRO.class).equalTo("categoryCode", "sec_game_family").findAll());

            for (PackageRO pRO : PROlist) {
                pkgList.add(pRO.getPkgName());
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return pkgList;
    }

    /**
     * Get the packages whose server category is "managed_app".
     *
     * @return managed apps
     */
    public List<String> getManagedAppPkgNameListByServerCategory() {
        Log.d(LOG_TAG, "getManagedAppPkgNameListByServerCategory(), begin");
        List<String> managedAppPkgList = new ArrayList<>();

        // Filters on serverCategory rather than categoryCode, so a package can appear here
        // whatever its local category is.
        try (Realm realm = Realm.getDefaultInstance()) {
            List<PackageRO> PROList = RealmUtil.copyFromRealm(realm,
                    realm.where(PackageRO.class).equalTo("serverCategory", "managed_app").findAll());
            for (PackageRO pRO : PROList) {
                managedAppPkgList.add(pRO.getPkgName());
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return managedAppPkgList;
    }

    /**
     * Returns the packages whose categoryCode is the literal "undefined".
     */
    public List<String> getUnidentifiedPkgNameList() {
        Log.d(LOG_TAG, "getUnidentifiedPkgNameList(), begin");
        List<String> unidentifiedPkgList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            List<PackageRO> PROList = RealmUtil.copyFromRealm(realm,
                    realm.where(PackageRO.class).equalTo("categoryCode", "undefined").findAll());
            for (PackageRO pRO : PROList) {
                unidentifiedPkgList.add(pRO.getPkgName());
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return unidentifiedPkgList;
    }

    public HashSet<String> getGameSet() {
        Log.d(LOG_TAG, "getGameSet(), begin");
        // Wrapping the list in a HashSet drops duplicate names and gives constant-time contains
        // checks. If the query fails, the set is empty.
        return new HashSet<>(getGamePkgNameList());
    }

    public HashSet<String> getTunableNonGameSet() {
        Log.d(LOG_TAG, "getTunableNonGameSet(), begin");
        // Set view of getTunableNonGamePkgNameList, with the same empty result on failure.
        return new HashSet<>(getTunableNonGamePkgNameList());
    }

    public HashSet<String> getSecGameFamilySet() {
        Log.d(LOG_TAG, "getSecGameFamilySet(), begin");
        // Set view of getSecGameFamilyPkgNameList.
        return new HashSet<>(getSecGameFamilyPkgNameList());
    }

    /**
     * Counts rows in the "game" category by copying all of them and taking the list size. Returns
     * 0 on failure or when no rows match.
     */
    public int getGameCount() {
        Log.d(LOG_TAG, "getGameCount(), begin");
        int size = 0;

        try (Realm realm = Realm.getDefaultInstance()) {
            List<PackageRO> PROlist = RealmUtil.copyFromRealm(realm,
                    realm.where(PackageRO.class).equalTo("categoryCode", "game").findAll());

            // Guards against a null from RealmUtil.copyFromRealm, so the count stays 0 in that
            // case.
            if (PROlist != null) {
                size = PROlist.size();
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return size;
    }

    /**
     * Returns a detached copy of one package row, or null when pkgName is null or the lookup
     * fails. updateTimeStamp and updateOrAddPkgDataList use it to read stored values before a
     * write.
     */
    public PackageRO getPackageRO(String pkgName) {
        Log.d(LOG_TAG, "getPackageRO(), begin");
        PackageRO packageRO = null;

        try (Realm realm = Realm.getDefaultInstance()) {
            // With a null name no query runs, and the method returns null.
            if (pkgName != null) {
                packageRO = RealmUtil.copyFromRealm(realm,
                        realm.where(PackageRO.class).equalTo("pkgName", pkgName).findFirst());
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return packageRO;
    }

    @Nullable
    public PkgData getPkgData(String pkgName) {
        Log.d(LOG_TAG, "getPkgData(), begin");
        PkgData pkgData = null;
        PackageRO packageRO;

        if (pkgName == null) {
            return null;
        }

        try (Realm realm = Realm.getDefaultInstance()) {
            // The row is live, not a copy. Every field must be read inside this try block, because
            // a managed object cannot be used after its Realm is closed.
            packageRO = realm.where(PackageRO.class).equalTo("pkgName", pkgName).findFirst();
            if (packageRO != null) {
                // The three CSV-held columns (each-mode DSS, each-mode DFS and target short side)
                // are parsed back into arrays by TypeConverter. updatePkgData and the batch writer
                // store them in the reverse direction.
                pkgData = new PkgData(
                        packageRO.getPkgName(),
                        packageRO.getCategoryCode(),
                        packageRO.getGameGenre(),
                        packageRO.getCategorizedBy(),
                        packageRO.getServerCategory(),
                        packageRO.getDefaultSetBy(),
                        TypeConverter.csvToFloats(packageRO.getEachModeDss()),
                        TypeConverter.csvToFloats(packageRO.getEachModeDfs()),
                        packageRO.getCustomResolutionMode(),
                        packageRO.getCustomDss(),
                        packageRO.getCustomDfs(),
                        packageRO.getTotalPlayTimeSec(),
                        packageRO.getTotalBatteryConsumption(),
                        packageRO.getServerFeatureFlagPolicy(),
                        packageRO.getSiopLevel(),
                        packageRO.getDefaultCpuLevel(),
                        packageRO.getDefaultGpuLevel(),
                        packageRO.getCustomCpuLevel(),
                        packageRO.getCustomGpuLevel(),
                        packageRO.getCustomFeatureFlag(),
                        TypeConverter.csvToInts(packageRO.getEachModeTargetShortSide()),
                        packageRO.getGovernorSettings(),
                        packageRO.getAspectRatioValue(),
                        packageRO.getShiftTemperature(),
                        packageRO.getGameSdkSettings(),
                        packageRO.getCustomLauncherMode(),
                        packageRO.isUsingCustomLauncherMode()

                );
                // These fields are not constructor arguments, so they are copied with setters
                // afterwards. A field added to PackageRO must be added both here and in
                // getPkgDataMap to reach callers.
                pkgData.setSosPolicy(packageRO.getSosPolicy());
                pkgData.setIpmPolicy(packageRO.getIpmPolicy());
                pkgData.setLauncherModePolicy(packageRO.getLauncherModePolicy());
                pkgData.setVersionName(packageRO.getVersionName());
                pkgData.setVersionCode(packageRO.getVersionCode());
                pkgData.setAppliedDSS(packageRO.getAppliedDss());
                pkgData.setAppliedCpuLevel(packageRO.getAppliedCpuLevel());
                pkgData.setAppliedGpuLevel(packageRO.getAppliedGpuLevel());
                pkgData.setResumeBoostPolicy(packageRO.getResumeBoostPolicy());
                pkgData.setLaunchBoostPolicy(packageRO.getLaunchBoostPolicy());
                pkgData.setWifiQosPolicy(packageRO.getWifiQosPolicy());
                pkgData.setServerDefinedAppSubscriberList(packageRO.getSubscriberList());
                pkgData.setGfiPolicy(packageRO.getGfiPolicy());
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return pkgData;
    }

    @NonNull
    public Map<String, PkgData> getPkgDataMap(Collection<String> pkgNameSet) {
        Log.d(LOG_TAG, "getPkgDataMap(), begin");
        Map<String, PkgData> pkgDataMap = new HashMap<>();

        // A null collection returns the empty map without opening a Realm.
        if (pkgNameSet == null) {
            return pkgDataMap;
        }

        try (Realm realm = Realm.getDefaultInstance()) {
            // All lookups share one Realm. If an error is thrown partway through, the map keeps
            // the entries built before it and lacks the rest.
            for (String item : pkgNameSet) {
                PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", item).findFirst();
                PkgData pkgData;

                if (packageRO != null) {
                    // This PkgData is built field for field the same way as in getPkgData. Keep
                    // the two in step when the model changes.
                    pkgData = new PkgData(
                            packageRO.getPkgName(),
                            packageRO.getCategoryCode(),
                            packageRO.getGameGenre(),
                            packageRO.getCategorizedBy(),
                            packageRO.getServerCategory(),
                            packageRO.getDefaultSetBy(),
                            TypeConverter.csvToFloats(packageRO.getEachModeDss()),
                            TypeConverter.csvToFloats(packageRO.getEachModeDfs()),
                            packageRO.getCustomResolutionMode(),
                            packageRO.getCustomDss(),
                            packageRO.getCustomDfs(),
                            packageRO.getTotalPlayTimeSec(),
                            packageRO.getTotalBatteryConsumption(),
                            packageRO.getServerFeatureFlagPolicy(),
                            packageRO.getSiopLevel(),
                            packageRO.getDefaultCpuLevel(),
                            packageRO.getDefaultGpuLevel(),
                            packageRO.getCustomCpuLevel(),
                            packageRO.getCustomGpuLevel(),
                            packageRO.getCustomFeatureFlag(),
                            TypeConverter.csvToInts(packageRO.getEachModeTargetShortSide()),
                            packageRO.getGovernorSettings(),
                            packageRO.getAspectRatioValue(),
                            packageRO.getShiftTemperature(),
                            packageRO.getGameSdkSettings(),
                            packageRO.getCustomLauncherMode(),
                            packageRO.isUsingCustomLauncherMode()

                    );
                    pkgData.setSosPolicy(packageRO.getSosPolicy());
                    pkgData.setIpmPolicy(packageRO.getIpmPolicy());
                    pkgData.setLauncherModePolicy(packageRO.getLauncherModePolicy());
                    pkgData.setVersionName(packageRO.getVersionName());
                    pkgData.setVersionCode(packageRO.getVersionCode());
                    pkgData.setAppliedDSS(packageRO.getAppliedDss());
                    pkgData.setAppliedCpuLevel(packageRO.getAppliedCpuLevel());
                    pkgData.setAppliedGpuLevel(packageRO.getAppliedGpuLevel());
                    pkgData.setResumeBoostPolicy(packageRO.getResumeBoostPolicy());
                    pkgData.setLaunchBoostPolicy(packageRO.getLaunchBoostPolicy());
                    pkgData.setWifiQosPolicy(packageRO.getWifiQosPolicy());
                    pkgData.setServerDefinedAppSubscriberList(packageRO.getSubscriberList());
                    pkgData.setGfiPolicy(packageRO.getGfiPolicy());

                    pkgDataMap.put(item, pkgData);
                } else {
                    // The null entry records that the name was asked for but not found.
                    pkgDataMap.put(item, null);
                }
            }
        } catch (Exception | RealmError e) {
            // The partly filled map is still returned after a logged error.
            Log.w(LOG_TAG, e);
        }

        return pkgDataMap;
    }

    /**
     * Overwrites one package row built from pkgData. customResolutionMode is always copied, but
     * the other custom fields are copied only when includingCustom is true. Timestamps are carried
     * over from the stored row.
     */
    public boolean updatePkgData(PkgData pkgData, boolean includingCustom) {
        Log.d(LOG_TAG, "updatePkgData(), begin");
        boolean isSuccess = false;

        // A null pkgData skips the write and returns false.
        if (pkgData != null) {
            // The row is rebuilt from scratch, so stored fields that are not set below, such as
            // the custom ones when includingCustom is false, are not carried over from the
            // database.
            PackageRO packageRO = new PackageRO(pkgData.getPackageName());

            packageRO.setCategoryCode(pkgData.getCategoryCode());
            packageRO.setGameGenre(pkgData.getGameGenre());
            packageRO.setCategorizedBy(pkgData.getCategorizedBy());
            packageRO.setDefaultSetBy(pkgData.getDefaultSetBy());
            // Arrays are stored as CSV strings. getPkgData parses them back with csvToFloats and
            // csvToInts.
            packageRO.setEachModeDss(TypeConverter.floatsToCsv(pkgData.getEachModeDss()));
            packageRO.setEachModeDfs(TypeConverter.floatsToCsv(pkgData.getEachModeDfs()));
            packageRO.setCustomResolutionMode(pkgData.getCustomResolutionMode());
            packageRO.setTotalPlayTimeSec(pkgData.getTotalPlayTimeSec());
            packageRO.setTotalBatteryConsumption(pkgData.getTotalBatteryConsumption());
            packageRO.setServerFeatureFlagPolicy(pkgData.getServerFeatureFlagPolicy());
            packageRO.setSiopLevel(pkgData.getSiopLevel());
            packageRO.setDefaultCpuLevel(pkgData.getDefaultCpuLevel());
            packageRO.setDefaultGpuLevel(pkgData.getDefaultGpuLevel());
            packageRO.setEachModeTargetShortSide(TypeConverter.intsToCsv(pkgData.getEachModeTargetShortSide()));
            packageRO.setGovernorSettings(pkgData.getGovernorSettings());
            packageRO.setAspectRatioValue(pkgData.getAspectRatioValues());
            packageRO.setIpmPolicy(pkgData.getIpmPolicy());
            packageRO.setShiftTemperature(pkgData.getShiftTemperature());
            packageRO.setGameSdkSettings(pkgData.getGameSdkSettings());
            packageRO.setServerCategory(pkgData.getServerCategory());
            packageRO.setLauncherModePolicy(pkgData.getLauncherModePolicy());
            packageRO.setSosPolicy(pkgData.getSosPolicy());
            packageRO.setVersionName(pkgData.getVersionName());
            packageRO.setVersionCode(pkgData.getVersionCode());
            packageRO.setAppliedDss(pkgData.getAppliedDss());
            packageRO.setAppliedCpuLevel(pkgData.getAppliedCpuLevel());
            packageRO.setAppliedGpuLevel(pkgData.getAppliedGpuLevel());
            packageRO.setResumeBoostPolicy(pkgData.getResumeBoostPolicy());
            packageRO.setLaunchBoostPolicy(pkgData.getLaunchBoostPolicy());
            packageRO.setWifiQosPolicy(pkgData.getWifiQosPolicy());
            packageRO.setSubscriberList(pkgData.getServerDefinedAppSubscriberList());
            packageRO.setGfiPolicy(pkgData.getGfiPolicy());

            // Only this flag decides whether custom DSS, DFS, CPU and GPU levels, feature flag and
            // launcher mode values are copied into the new row.
            if (includingCustom) {
                packageRO.setCustomDss(pkgData.getCustomDss());
                packageRO.setCustomDfs(pkgData.getCustomDfs());
                packageRO.setCustomCpuLevel(pkgData.getCustomCpuLevel());
                packageRO.setCustomGpuLevel(pkgData.getCustomGpuLevel());
                packageRO.setCustomFeatureFlag(pkgData.getCustomFeatureFlag());
                packageRO.setCustomLauncherMode(pkgData.getCustomLauncherMode());
                packageRO.setUsingCustomLauncherMode(pkgData.isUsingCustomLauncherMode());
            }

            // With NONE, updateTimeStamp copies the stored pkgAddedTime and serverPkgUpdatedTime.
            // For a package with no stored row, both are 0.
            updateTimeStamp(packageRO, TimeStampOpt.NONE);
            save(packageRO);

            // true only records that a write was attempted for a non-null pkgData. The outcome of
            // save does not change it.
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Writes the given rows as they are, in one transaction. No timestamp merging or custom-value
     * merging is done.
     */
    public boolean setPkgROList(List<PackageRO> PROlist) {
        Log.d(LOG_TAG, "setPkgROList(), begin");

        boolean isSuccess = true;

        // A null list writes nothing and still reports success.
        if (PROlist != null) {
            try (Realm realm = Realm.getDefaultInstance()) {
                // insertOrUpdate writes every row in the list inside a single transaction, so
                // either all of them are committed or none are.
                realm.executeTransaction(t -> t.insertOrUpdate(PROlist));
            } catch (Throwable tr) {
                isSuccess = false;
                Log.w(LOG_TAG, tr);
            }
        }

        Log.d(LOG_TAG, "setPkgROList(), success: " + isSuccess);
        return isSuccess;
    }

    /*
        This is specially treated to update/add a package data at one time.
            (1) If 'includingCustom' is true <PkgData> should include "custom" data.
            (2) If 'includingCustom' is false <PkgData> should NOT include "custom" data,
                Hence, DB data will be used on "custom" data
     */
    public boolean updateOrAddPkgData(PkgData pkgData, boolean includingCustom) {
        // Wraps the single item into one-element lists, because the batch method takes parallel
        // lists.
        List<PkgData> pkgDataList = new ArrayList<>();
        pkgDataList.add(pkgData);

        List<Boolean> includingCustomList = new ArrayList<>();
        includingCustomList.add(includingCustom);

        // Always uses TimeStampOpt.NONE, so both stored timestamps are kept. For a package with no
        // stored row, both become 0.
        return getInstance().updateOrAddPkgDataList(pkgDataList, includingCustomList, PackageDAO.TimeStampOpt.NONE);
    }

    /**
     * Builds one PackageRO per PkgData, then writes them all in one insertOrUpdate transaction.
     * Element i of includingCustomList applies to element i of pkgDataList. A null flag counts as
     * false. The flag list must be at least as long as the data list: a shorter one throws from
     * the loop, which runs outside any try block.
     */
    public boolean updateOrAddPkgDataList(List<PkgData> pkgDataList, List<Boolean> includingCustomList, int timeStampOpt) {
        Log.d(LOG_TAG, "updateOrAddPkgDataList(), begin");
        boolean isSuccess = false;
        final Collection<RealmObject> dataToWrite;

        // Either list being null ends the call with false before anything is read or written.
        if (pkgDataList == null || includingCustomList == null) {
            Log.d(LOG_TAG, "updateOrAddPkgDataList(), parameter is null");
            return isSuccess;
        }
        isSuccess = true;
        // The loop runs over the data list's size. Extra entries in includingCustomList are
        // ignored.
        int size = pkgDataList.size();

        // Prepare to write Data
        boolean isWithCustom;
        PackageRO packageRO;
        String pkgName;
        dataToWrite = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            PkgData pkgData = pkgDataList.get(i);
            // Unboxing a null Boolean would throw, so a null entry is turned into false first.
            isWithCustom = includingCustomList.get(i) != null ? includingCustomList.get(i) : false;

            if (pkgData == null) {
                continue;
            }
            // pkgData builds the row itself. With isWithCustom false, the custom columns are then
            // taken from the database below instead of from pkgData.
            packageRO = pkgData.getPackageRO(isWithCustom);

            if (!isWithCustom) {
                // One database read per item. It sees the state before this batch, because nothing
                // has been written yet.
                PackageRO pRO_DB = getInstance().getPackageRO(pkgData.getPackageName());

                // (2) If 'includingCustom' is false <PkgData> should NOT include "custom" data,
                //     Hence, DB data will be used on "custom" data
                if (pRO_DB != null) {
                    packageRO.setCustomResolutionMode(pRO_DB.getCustomResolutionMode());
                    packageRO.setCustomDss(pRO_DB.getCustomDss());
                    packageRO.setCustomDfs(pRO_DB.getCustomDfs());
                    packageRO.setCustomCpuLevel(pRO_DB.getCustomCpuLevel());
                    packageRO.setCustomGpuLevel(pRO_DB.getCustomGpuLevel());
                    packageRO.setCustomFeatureFlag(pRO_DB.getCustomFeatureFlag());
                    packageRO.setCustomLauncherMode(pRO_DB.getCustomLauncherMode());
                    packageRO.setUsingCustomLauncherMode(pRO_DB.isUsingCustomLauncherMode());
                }
            }

            // Runs before the null-name check, so a row that is about to be skipped still gets its
            // timestamps computed. The read inside looks up the stored row by the same name.
            updateTimeStamp(packageRO, timeStampOpt);

            pkgName = pkgData.getPackageName();
            // Rows with a null package name are not written and skip the custom game setting
            // logic, but they do not make the method return false.
            if (pkgName != null) {
                dataToWrite.add(packageRO);
            } else {
                continue;
            }

            isSuccess = true;

            // DB write related to CustomGameSetting
            // (1) If new game, the package is added to all the custom configs.
            // (2) If old game,
            //      a. the custom configs are NOT extended.
            //      b. if CustomMode && valid customConfig, its CustomGameSetting is updated from pkgData.
            CustomGameSettingDAO cgsDAO = CustomGameSettingDAO.getInstance();
            // The custom game setting logic runs only for game packages written with custom data.
            // Its DAO calls happen before the batch transaction starts, so a later failure of that
            // transaction does not undo them.
            if (isWithCustom && pkgData.isGame() && isSuccess) {
                boolean isNewGame = false;
                // An empty list marks a new game. A null list leaves isNewGame false, so the
                // package is treated as an existing game.
                List<CustomGameSettingRO> cgsROlist = cgsDAO.getCustomGameSetting(pkgName);
                if (cgsROlist != null) {
                    isNewGame = cgsROlist.size() == 0;
                }

                // The branches below need both isCustomMode (mode value 4) and a config that
                // exists for the last set custom mode id.
                boolean isCustomMode = GlobalDAO.getInstance().getMode() == 4;
                int customConfigId = GlobalDAO.getInstance().getLastSetCustomModeId();
                boolean validCustomConfig = CustomConfigDAO.getInstance().getCustomConfig(customConfigId) != null;

                // Example: a game with no custom game settings yet is first added to every custom
                // config. If custom mode is active and its config exists, that config's values for
                // the game are then copied into a second PackageRO.
                if (isNewGame) {
                    // This must run before the lookup below, because the active config's setting
                    // for this package is created by this call.
                    cgsDAO.addPkgToAllCustomConfig(pkgName);
                    if (isCustomMode && validCustomConfig) {
                        Log.d(LOG_TAG, "updateOrAddPkgDataList(), 1.1.");
                        // If the lookup returns null, no second row is queued, and the first row
                        // with pkgData's custom values stays as the one written.
                        CustomGameSettingRO cgsRO = cgsDAO.getCustomGameSetting(customConfigId, pkgName);
                        if (cgsRO != null) {
                            float dfs = cgsRO.getDfs(), dss = cgsRO.getDss();
                            int cpuLevel = cgsRO.getCpuLevel(), gpuLevel = cgsRO.getGpuLevel();
                            int customLauncherMode = cgsRO.getCustomLauncherMode();
                            boolean usingCustomLauncherMode = cgsRO.isUsingCustomLauncherMode();

                            // DB write
                            PackageRO pRO = pkgData.getPackageRO(true);
                            pRO.setCustomDss(dss);
                            pRO.setCustomDfs(dfs);
                            pRO.setCustomCpuLevel(cpuLevel);
                            pRO.setCustomGpuLevel(gpuLevel);
                            pRO.setCustomLauncherMode(customLauncherMode);
                            pRO.setUsingCustomLauncherMode(usingCustomLauncherMode);
                            // The second copy is written after the first, so it takes the
                            // timestamps that timeStampOpt sets, as the first copy did.
                            updateTimeStamp(pRO, timeStampOpt);
                            // The second row has the same package name as the first and comes
                            // later in the list passed to insertOrUpdate.
                            if (dataToWrite.add(pRO)) {
                                Log.d(LOG_TAG, "updateOrAddPkgDataList(), update " + pkgName + " from active CustomGameSetting.");
                            }
                            Log.d(LOG_TAG, "updateOrAddPkgDataList: " + pkgName + " (" + dss + ", " + dfs + ", " + cpuLevel + ", " + gpuLevel + ", " + customLauncherMode + ", " + usingCustomLauncherMode + ")");
                        }
                    }
                } else {
                    Log.d(LOG_TAG, "updateOrAddPkgDataList(), 2.1.");
                    // An existing game is updated only when custom mode is active and its config
                    // exists. Otherwise the stored custom game settings are left as they are.
                    if (isCustomMode && validCustomConfig) {
                        // For an existing game, the flow runs the other way: pkgData's custom
                        // values are pushed into the active config's setting.
                        // Null when the active config holds no setting for the package; then
                        // there is nothing to update.
                        CustomGameSettingRO cgsRO = cgsDAO.getCustomGameSetting(customConfigId, pkgName);
                        if (cgsRO != null) {
                            cgsRO.setDss(pkgData.getCustomDss());
                            cgsRO.setDfs(pkgData.getCustomDfs());
                            cgsRO.setCpuLevel(pkgData.getCustomCpuLevel());
                            cgsRO.setGpuLevel(pkgData.getCustomGpuLevel());
                            cgsRO.setCustomLauncherMode(pkgData.getCustomLauncherMode());
                            cgsRO.setUsingCustomLauncherMode(pkgData.isUsingCustomLauncherMode());

                            // This writes the setting right away through CustomGameSettingDAO,
                            // separately from the package batch below.
                            cgsDAO.addOrUpdateCustomGameSetting(cgsRO);
                        }
                    }
                }
            }
        }

        // Write
        try (Realm realm = Realm.getDefaultInstance()) {
            // One transaction for every queued row, including a second row for a new game. A
            // failure writes none of them.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // insertOrUpdate stores the rows in list order. For a new game in custom mode,
                    // the copy taken from the custom config comes after the first row with the
                    // same name.
                    realm.insertOrUpdate(dataToWrite);
                }
            });
        } catch (Throwable tr) {
            // Only a failed write or null parameters make the result false. Skipped null entries
            // do not.
            isSuccess = false;
            Log.w(LOG_TAG, tr);
        }

        return isSuccess;
    }

    /**
     * Update appliedDss for same package.
     */
    public void setAppliedDss(@NonNull String packageName, float dss) {
        // A package with no stored row is ignored without any log line.
        Log.d(LOG_TAG, "setAppliedDss(), begin");

        try (Realm realm = Realm.getDefaultInstance()) {
            PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", packageName).findFirst();
            if (packageRO != null) {
                // Realm does not allow nested transactions. If the caller already has a
                // transaction open on this thread's default Realm, the field is set inside it;
                // otherwise a transaction is started just for this change.
                if (realm.isInTransaction()) {
                    packageRO.setAppliedDss(dss);
                } else {
                    // The lambda captures the managed row found above and sets the field inside
                    // the new transaction.
                    realm.executeTransaction(t -> packageRO.setAppliedDss(dss));
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Update appliedCpuLevel and appliedGpuLevel for same package.
     */
    public void setAppliedCpuGpuLevel(@NonNull String packageName, int cpuLevel, int gpuLevel) {
        // Both levels are set in the same transaction, so a reader never sees only one of them
        // changed.
        Log.d(LOG_TAG, "setAppliedCpuGpuLevel(), begin");

        try (Realm realm = Realm.getDefaultInstance()) {
            PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", packageName).findFirst();
            if (packageRO != null) {
                if (realm.isInTransaction()) {
                    packageRO.setAppliedCpuLevel(cpuLevel);
                    packageRO.setAppliedGpuLevel(gpuLevel);
                } else {
                    realm.executeTransaction(t -> {
                        packageRO.setAppliedCpuLevel(cpuLevel);
                        packageRO.setAppliedGpuLevel(gpuLevel);
                    });
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }



    /**
     * Updates only the IPM policy string of an existing row. A missing package is a silent no-op.
     */
    public void setIpmPolicy(@NonNull String packageName, @NonNull String ipmPolicyToSet) {
        Log.d(LOG_TAG, "setIpmPolicy(), begin");

        try (Realm realm = Realm.getDefaultInstance()) {
            PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", packageName).findFirst();
            if (packageRO != null) {
                if (realm.isInTransaction()) {
                    packageRO.setIpmPolicy(ipmPolicyToSet);
                } else {
                    realm.executeTransaction(t -> packageRO.setIpmPolicy(ipmPolicyToSet));
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Changes the category in place. This decides which of the category lists above will include
     * the package.
     */
    public void setCategoryCode(@NonNull String packageName, @NonNull String categoryCode) {
        Log.d(LOG_TAG, "setCategoryCode(), begin");

        try (Realm realm = Realm.getDefaultInstance()) {
            PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", packageName).findFirst();
            if (packageRO != null) {
                if (realm.isInTransaction()) {
                    packageRO.setCategoryCode(categoryCode);
                } else {
                    realm.executeTransaction(t -> packageRO.setCategoryCode(categoryCode));
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Sets the categorizedBy int of an existing row, using the same in-transaction check as the
     * other setters.
     */
    public void setCategorizedBy(@NonNull String packageName, int categorizedBy) {
        Log.d(LOG_TAG, "setCategorizedBy(), begin");

        try (Realm realm = Realm.getDefaultInstance()) {
            PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", packageName).findFirst();
            if (packageRO != null) {
                if (realm.isInTransaction()) {
                    packageRO.setCategorizedBy(categorizedBy);
                } else {
                    realm.executeTransaction(t -> packageRO.setCategorizedBy(categorizedBy));
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Name and code are written together in one transaction.
     */
    public void setVersionInfo(@NonNull String packageName, @NonNull String versionName, int versionCode) {
        Log.d(LOG_TAG, "setVersionInfo(), begin");

        try (Realm realm = Realm.getDefaultInstance()) {
            PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", packageName).findFirst();
            if (packageRO != null) {
                if (realm.isInTransaction()) {
                    packageRO.setVersionName(versionName);
                    packageRO.setVersionCode(versionCode);
                } else {
                    realm.executeTransaction(t -> {
                        packageRO.setVersionName(versionName);
                        packageRO.setVersionCode(versionCode);
                    });
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * A null value is passed through to the row unchanged, since this parameter is not marked
     * NonNull.
     */
    public void setAspectRatioValues(@NonNull String packageName, String aspectRatioValues) {
        Log.d(LOG_TAG, "setAspectRatioValues(), begin");

        try (Realm realm = Realm.getDefaultInstance()) {
            PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", packageName).findFirst();
            if (packageRO != null) {
                if (realm.isInTransaction()) {
                    packageRO.setAspectRatioValue(aspectRatioValues);
                } else {
                    realm.executeTransaction(t -> packageRO.setAspectRatioValue(aspectRatioValues));
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Sets only the default CPU level of an existing row. The custom and applied levels are left
     * unchanged.
     */
    public void setDefaultCpuLevel(@NonNull String packageName, int defaultCpuLevel) {
        Log.d(LOG_TAG, "setDefaultCpuLevel(), begin");

        try (Realm realm = Realm.getDefaultInstance()) {
            PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", packageName).findFirst();
            if (packageRO != null) {
                if (realm.isInTransaction()) {
                    packageRO.setDefaultCpuLevel(defaultCpuLevel);
                } else {
                    realm.executeTransaction(t -> packageRO.setDefaultCpuLevel(defaultCpuLevel));
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Sets only the default GPU level, in the same way as setDefaultCpuLevel.
     */
    public void setDefaultGpuLevel(@NonNull String packageName, int defaultGpuLevel) {
        Log.d(LOG_TAG, "setDefaultGpuLevel(), begin");

        try (Realm realm = Realm.getDefaultInstance()) {
            PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", packageName).findFirst();
            if (packageRO != null) {
                if (realm.isInTransaction()) {
                    packageRO.setDefaultGpuLevel(defaultGpuLevel);
                } else {
                    realm.executeTransaction(t -> packageRO.setDefaultGpuLevel(defaultGpuLevel));
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Stores the shift temperature for an existing package and does nothing for an unknown one.
     */
    public void setShiftTemperature(@NonNull String packageName, int shiftTemperature) {
        Log.d(LOG_TAG, "setShiftTemperature(), begin");

        try (Realm realm = Realm.getDefaultInstance()) {
            PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", packageName).findFirst();
            if (packageRO != null) {
                if (realm.isInTransaction()) {
                    packageRO.setShiftTemperature(shiftTemperature);
                } else {
                    realm.executeTransaction(t -> packageRO.setShiftTemperature(shiftTemperature));
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Sets the launcher mode policy string in place. A null value is allowed here.
     */
    public void setLauncherModePolicy(@NonNull String packageName, String launcherModePolicy) {
        Log.d(LOG_TAG, "setLauncherModePolicy(), begin");

        try (Realm realm = Realm.getDefaultInstance()) {
            PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", packageName).findFirst();
            if (packageRO != null) {
                if (realm.isInTransaction()) {
                    packageRO.setLauncherModePolicy(launcherModePolicy);
                } else {
                    realm.executeTransaction(t -> packageRO.setLauncherModePolicy(launcherModePolicy));
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * The Float is unboxed when passed on, so a null would throw inside the try block and only be
     * logged.
     */
    public void setCustomDfs(@NonNull String packageName, @NonNull Float dfs) {
        Log.d(LOG_TAG, "setCustomDfs(), begin");

        try (Realm realm = Realm.getDefaultInstance()) {
            PackageRO packageRO = realm.where(PackageRO.class).equalTo("pkgName", packageName).findFirst();
            if (packageRO != null) {
                if (realm.isInTransaction()) {
                    // The value goes through ValidationUtil.getValidDfs before it is stored, so
                    // the stored value can differ from the one passed in.
                    packageRO.setCustomDfs(ValidationUtil.getValidDfs(dfs));
                } else {
                    realm.executeTransaction(t -> packageRO.setCustomDfs(ValidationUtil.getValidDfs(dfs)));
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Removes one package through the list path. A null name is skipped there, so no row is marked
     * for it.
     */
    public boolean removePkg(String pkgName) {
        Log.d(LOG_TAG, "removePkg(), begin");
        List<String> pkgNameList = new ArrayList<>();
        pkgNameList.add(pkgName);

        return removePkgList(pkgNameList);
    }

    /**
     * Returns true only if, after the delete, none of the names can still be found. pkgNameList
     * must not be null: iterating it happens outside the try block.
     */
    public boolean removePkgList(List<String> pkgNameList) {
        Log.d(LOG_TAG, "removePkgList(), begin");
        boolean isSuccess = false;
        List<PackageRO> PROlist = new ArrayList<>();

        // Mark the packages, then delete every marked row in one transaction
        for (String pkgName : pkgNameList) {
            // Null entries are skipped when marking, but they are still checked again in the loop
            // after the delete.
            if (pkgName != null) {
                PackageRO pRO = new PackageRO(pkgName);
                // Each name gets a fresh row with categoryCode "toRemove". insertOrUpdate writes
                // it in place of the stored row with that name, and then all rows carrying that
                // marker are deleted.
                pRO.setCategoryCode("toRemove");
                PROlist.add(pRO);
            }
        }

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(t -> {
                // Marking and deleting happen in the same transaction, so marker rows are never
                // committed without the delete. Rows that were already stored with categoryCode
                // "toRemove" are deleted as well.
                t.insertOrUpdate(PROlist);
                RealmResults<PackageRO> results = t.where(PackageRO.class)
                        .equalTo("categoryCode", "toRemove")
                        .findAll();

                if (results != null) {
                    results.deleteAllFromRealm();
                }
            });

            // Checks each name again after the commit. Finding any one of them makes the result
            // false.
            boolean isRemaining = false;
            for (String pkgName : pkgNameList) {
                PackageRO pkgRO = realm.where(PackageRO.class).equalTo("pkgName", pkgName).findFirst();
                if (pkgRO != null) {
                    isRemaining = true;
                    break;
                }
            }
            // An exception leaves isSuccess false, so false can mean a failed transaction as well
            // as rows that remain.
            isSuccess = !isRemaining;
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return isSuccess;
    }

    /*
        Important:
            PackageRO.pkgAddedTime is never changed after first setup
     */
    private void updateTimeStamp(PackageRO packageRO, int timeStampOpt) {
        // Both stamps start at 0. They stay 0 for a package with no stored row, unless the option
        // sets them.
        long pkgAddedTime = 0, serverPkgUpdated = 0;

        // Reads the stored row, so the stamps are taken from the database and not from packageRO.
        // Any stamps already set on packageRO are overwritten.
        PackageRO pRO_DB = getInstance().getPackageRO(packageRO.getPkgName());
        if (pRO_DB != null) {
            pkgAddedTime = pRO_DB.getPkgAddedTime();
            serverPkgUpdated = pRO_DB.getServerPkgUpdatedTime();
        }

        // Worked example: a stored row has pkgAddedTime 1000 and serverPkgUpdatedTime 2000. NONE
        // keeps 1000 and 2000. UPDATE_PKG_DATA keeps 1000 and sets the second stamp to now.
        // ADD_PKG_DATA keeps 1000, because it is not 0, and sets now. ADD_MISSING_PKG_DATA keeps
        // 1000 and 2000.
        switch (timeStampOpt) {
            case (TimeStampOpt.UPDATE_PKG_DATA):
                Log.d(LOG_TAG, "updateTimeStamp() - TimeStampOpt.UPDATE_PKG_DATA:");
                serverPkgUpdated = System.currentTimeMillis();
                break;

            case (TimeStampOpt.ADD_PKG_DATA):
                Log.d(LOG_TAG, "updateTimeStamp() - TimeStampOpt.ADD_PKG_DATA:");
                // The 0 check keeps the first recorded added time. The time is set only when no
                // earlier value exists.
                pkgAddedTime = (pkgAddedTime == 0) ? System.currentTimeMillis() : pkgAddedTime;
                serverPkgUpdated = System.currentTimeMillis();
                break;

            case (TimeStampOpt.ADD_MISSING_PKG_DATA):
                Log.d(LOG_TAG, "updateTimeStamp() - TimeStampOpt.ADD_MISSING_PKG_DATA:");
                // Only fills an unset added time. The server-update stamp is left as read from the
                // database.
                pkgAddedTime = (pkgAddedTime == 0) ? System.currentTimeMillis() : pkgAddedTime;
                break;

            case (TimeStampOpt.NONE):
            // Unknown option values share this branch, so they keep both stored stamps.
            default:
                Log.d(LOG_TAG, "updateTimeStamp() - TimeStampOpt.NONE:");
                break;
        }

        // Both stamps are always written to packageRO, whichever branch ran.
        packageRO.setPkgAddedTime(pkgAddedTime);
        packageRO.setServerPkgUpdatedTime(serverPkgUpdated);
        Log.d(LOG_TAG, "updateTimeStamp(): " + packageRO.getPkgName());
        Log.d(LOG_TAG, "updateTimeStamp() - PkgAddedTime: " + TypeConverter.getDateFormattedTime(packageRO.getPkgAddedTime()));
        Log.d(LOG_TAG, "updateTimeStamp() - ServerPkgUpdatedTime: " + TypeConverter.getDateFormattedTime(packageRO.getServerPkgUpdatedTime()));
    }
}
