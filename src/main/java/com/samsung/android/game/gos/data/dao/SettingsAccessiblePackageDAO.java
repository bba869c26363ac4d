/*
 * Stores, per package name, a comma-separated string of settable features in Realm, and exposes
 * listing, lookup, removal and update through a lazily created singleton. Each public method opens
 * its own default Realm in try-with-resources and logs failures instead of rethrowing them,
 * returning an empty list, null, false or -1 in their place. setSettableFeatures reads the old
 * string, writes the new one, then compares the two. Features that were dropped and that no stored
 * row still lists are passed to DataUpdater to be reset to their defaults.
 */
package com.samsung.android.game.gos.data.dao;

import android.util.Log;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.controller.DataUpdater;
import com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO;
import com.samsung.android.game.gos.util.RealmUtil;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsAccessiblePackageDAO extends BasicDAO {
    private static final String LOG_TAG = "GOS:" + SettingsAccessiblePackageDAO.class.getSimpleName();

    /**
     * The holder idiom defers building the instance until the first getInstance call, and the
     * JVM's class initialisation makes that construction happen once without explicit locking.
     */
    private static class SingletonHolder {
        private static final SettingsAccessiblePackageDAO INSTANCE = new SettingsAccessiblePackageDAO();
    }

    public static SettingsAccessiblePackageDAO getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SettingsAccessiblePackageDAO() {
        super();
    }

    /**
     * Returns one name per stored row in query order. If the query or iteration throws, the names
     * added so far are returned, so an error can yield an empty or partial list.
     */
    public List<String> getPackageList() {
        List<String> packageList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<SettingsAccessiblePackageRO> settingsAccPkgROs = realm.where(SettingsAccessiblePackageRO.class).findAll();
            for (SettingsAccessiblePackageRO settingsAccessiblePackageRO : settingsAccPkgROs) {
                packageList.add(settingsAccessiblePackageRO.getPkgName());
            }
        } catch (final Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return packageList;
    }

    /**
     * Deletes every row with this exact name in one transaction. Returns false both when nothing
     * matched and when an error was logged, so callers cannot tell the two apart.
     */
    public boolean removePackage(String pkgName) {
        boolean ret = true;
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<SettingsAccessiblePackageRO> settingsAccPkgROs
                    = realm.where(SettingsAccessiblePackageRO.class).equalTo("pkgName", pkgName).findAll();
            if (settingsAccPkgROs != null && !settingsAccPkgROs.isEmpty()) {
                realm.executeTransaction(transactionRealm -> settingsAccPkgROs.deleteAllFromRealm());
            } else {
                ret = false;
            }
        } catch(Exception | RealmError e) {
            Log.w(LOG_TAG, e);
            ret = false;
        }
        return ret;
    }

    /**
     * Returns null when no row matches, when the row's field is null, or when the lookup throws.
     */
    public String getSettableFeatures(String pkgName) {
        String settableFeatures = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            SettingsAccessiblePackageRO settingsAccPkgRO = RealmUtil.copyFromRealm(realm, realm.where(SettingsAccessiblePackageRO.class).equalTo("pkgName", pkgName).findFirst());
            if (settingsAccPkgRO != null) {
                settableFeatures = settingsAccPkgRO.getSettableFeatures();
            }
        } catch (final Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return settableFeatures;
    }

    /**
     * Updates the feature string on an existing row or creates a row for a new name. Returns true
     * only if the write transaction completed.
     */
    public boolean setSettableFeatures (String pkgName, String settableFeatures) {
        boolean ret = false;
        // The old string must be captured before the write below, because after it the row holds
        // the new value and the comparison would find nothing dropped.
        String prevFeatures = SettingsAccessiblePackageDAO.getInstance().getSettableFeatures(pkgName);
        try (Realm realm = Realm.getDefaultInstance()) {
            SettingsAccessiblePackageRO settingsAccPkgRO = RealmUtil.copyFromRealm(realm, realm.where(SettingsAccessiblePackageRO.class).equalTo("pkgName", pkgName).findFirst());
            if (settingsAccPkgRO != null) {
                settingsAccPkgRO.setSettableFeatures(settableFeatures);
                try {
                    realm.executeTransaction(transactionRealm -> transactionRealm.insertOrUpdate(settingsAccPkgRO));
                    ret = true;
                } catch (Exception | RealmError e) {
                    Log.w(LOG_TAG, e);
                }
            } else {
                SettingsAccessiblePackageRO newSettingsAccPkgRO = new SettingsAccessiblePackageRO();
                newSettingsAccPkgRO.setPkgName(pkgName);
                newSettingsAccPkgRO.setSettableFeatures(settableFeatures);
                try {
                    realm.executeTransaction(transactionRealm -> transactionRealm.insertOrUpdate(newSettingsAccPkgRO));
                    ret = true;
                } catch (Exception | RealmError e) {
                    Log.w(LOG_TAG, e);
                }
            }
            // This runs after the write, so the setter count inside it already sees this package's
            // new list.
            restoreFeatureWhenChanged(prevFeatures, settableFeatures);
        } catch (final Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
        return ret;
    }

    // Features dropped from the package's list that no package can set anymore are reset to their defaults.
    private boolean restoreFeatureWhenChanged(String prevFeatures, String settableFeatures) {
        Log.d(LOG_TAG, "restoreFeatureWhenChanged() " + prevFeatures + " -> " + settableFeatures);
        SettingsAccessiblePackageDAO settingsAccPkgDAO = SettingsAccessiblePackageDAO.getInstance();
        String[] prevFeatureArray = null;
        String[] newFeatureArray = null;
        if (prevFeatures != null) {
            prevFeatureArray = prevFeatures.split(",");
        }
        if (settableFeatures != null) {
            newFeatureArray = settableFeatures.split(",");
        }
        // With no previous list, nothing can have been dropped. A null new list, by contrast,
        // treats every previous feature as dropped.
        if (prevFeatureArray == null) {
            return false;
        }
        List<String> restoreList = new ArrayList<>();

        // For example, previous "a, b" and new "b" makes "a" a candidate. It is restored only if
        // no row, including the one just written, still lists "a".
        for (String prevFeature : prevFeatureArray) {
            boolean included = false;
            prevFeature = prevFeature.trim();
            if (newFeatureArray != null) {
                for(String newFeature : newFeatureArray) {
                    if (newFeature.trim().equals(prevFeature)) {
                        included = true;
                        break;
                    }
                }
            }
            if (!included) {
                // A count of -1 from a failed query is not 0, so the feature is kept rather than
                // reset.
                long count = settingsAccPkgDAO.getFeatureSettersCount(prevFeature);
                Log.d(LOG_TAG, "feature: " + prevFeature + ", count: " + count);
                if (count == 0) {
                    restoreList.add(prevFeature);
                }
            }
        }
        if (restoreList.size() > 0) {
            String[] restoreArray = new String[restoreList.size()];
            // Returns whatever DataUpdater reports. False is returned when there was nothing to
            // restore.
            return DataUpdater.restoreFeatureSettingsToDefault(App.get(), restoreList.toArray(restoreArray));
        }
        return false;
    }

    public long getFeatureSettersCount(String feature) {
        long count = -1;
        try (Realm realm = Realm.getDefaultInstance()) {
            // Counts only rows whose comma-separated list holds the whole name, so "dfs" does not
            // match "dfs_x". Returns -1 if the query throws.
            RealmResults<SettingsAccessiblePackageRO> settingsAccPkgROs = realm.where(SettingsAccessiblePackageRO.class).contains("settableFeatures", feature).findAll();
            count = 0;
            for (SettingsAccessiblePackageRO settingsAccPkgRO : settingsAccPkgROs) {
                // After trimming, splitting on commas with surrounding whitespace yields exact
                // feature names, so contains compares whole elements. For example, " dfs_x , dfs "
                // gives ["dfs_x", "dfs"].
                if (Arrays.asList(settingsAccPkgRO.getSettableFeatures().trim().split("\\s*,\\s*")).contains(feature)) {
                    count++;
                }
            }
        } catch (final Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
        return count;
    }
}
