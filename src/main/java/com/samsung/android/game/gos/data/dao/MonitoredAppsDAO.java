/*
 * Stores and queries which app packages each subscriber package monitors, as MonitoredAppsRO rows
 * in the default Realm, each pairing one monitored pkgName with one subscriberPkgName.
 * setMonitoredApps replaces a subscriber's whole set by calling deleteSubscriber first and then
 * inserting the new rows. getMonitoredApps and getSubscriberApps read the same rows from opposite
 * directions. Each method opens and closes its own Realm instance, and the single instance comes
 * from a lazily built holder class.
 */
package com.samsung.android.game.gos.data.dao;

import android.support.annotation.NonNull;
import android.util.Log;

import com.samsung.android.game.gos.data.model.MonitoredAppsRO;
import com.samsung.android.game.gos.util.TypeConverter;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MonitoredAppsDAO extends BasicDAO {
    private static final String LOG_TAG = "GOS:MonitoredAppsDAO";

    private MonitoredAppsDAO() {
    }

    public static MonitoredAppsDAO getInstance() {
        return SingletonHolder.INSTANCE;
    }
    /**
     * The delete and the insert run in two separate transactions. If the delete fails, nothing is
     * inserted and false is returned. If the insert fails after the delete succeeded, the
     * subscriber is left with no rows. An empty set simply clears the subscriber.
     */
    public boolean setMonitoredApps(@NonNull String subscriberPkgName, @NonNull Set<String> pkgNames) {
        boolean success = false;
        Log.d(LOG_TAG, "setMonitoredApps(" + subscriberPkgName + ")");
        if (deleteSubscriber(subscriberPkgName)) {
            Log.d(LOG_TAG, "setMonitoredApps()-pkgNames: " + TypeConverter.stringsToCsv(pkgNames));
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(db -> {
                    List<MonitoredAppsRO> monitoredAppsROList = new ArrayList<>();
                    for (String pkgName : pkgNames) {
                        monitoredAppsROList.add(new MonitoredAppsRO(pkgName, subscriberPkgName));
                    }
                    // The rows are built inside the transaction and copied in one call, so the
                    // insert is all or nothing.
                    db.copyToRealm(monitoredAppsROList);
                });
                success = true;
            } catch (Exception | RealmError e) {
                Log.e(LOG_TAG, "setMonitoredApps()-Exception : " + e.toString());
            }
        }
        return success;
    }

    @NonNull
    public List<String> getSubscriberApps(@NonNull String monitoredAppPkgName) {
        Log.d(LOG_TAG, "getSubscriberApps(" + monitoredAppPkgName + ")");
        List<String> subscriberAppPkgNames = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            // Returns one subscriber per row matching the monitored package. On any Realm failure
            // the error is logged and an empty list comes back, so an empty result can mean either
            // no rows or an error.
            RealmResults<MonitoredAppsRO> results = realm.where(MonitoredAppsRO.class).equalTo("pkgName", monitoredAppPkgName).findAll();
            if (results != null) {
                for (MonitoredAppsRO monitoredAppsRO : results) {
                    subscriberAppPkgNames.add(monitoredAppsRO.getSubscriberPkgName());
                }
            }
        } catch (Exception | RealmError e) {
            Log.e(LOG_TAG, "getSubscriberApps()-Exception : " + e.toString());
        }
        return subscriberAppPkgNames;
    }

    @NonNull
    public List<String> getMonitoredApps(@NonNull String subscriberPkgName) {
        Log.d(LOG_TAG, "getMonitoredApps(" + subscriberPkgName + ")");
        List<String> monitoredAppPkgNames = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            // This is the reverse lookup of getSubscriberApps: it filters on subscriberPkgName and
            // collects pkgName.
            RealmResults<MonitoredAppsRO> results = realm.where(MonitoredAppsRO.class).equalTo("subscriberPkgName", subscriberPkgName).findAll();
            if (results != null) {
                for (MonitoredAppsRO monitoredAppsRO : results) {
                    monitoredAppPkgNames.add(monitoredAppsRO.getPkgName());
                }
            }
        } catch (Exception | RealmError e) {
            Log.e(LOG_TAG, "getMonitoredApps()-Exception : " + e.toString());
        }
        return monitoredAppPkgNames;
    }

    private boolean deleteSubscriber(@NonNull String pkgName) {
        Log.d(LOG_TAG, "deleteSubscriber(" + pkgName + ")");
        boolean success = false;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(db -> {
                // Query and delete run in one transaction, so every row of this subscriber goes
                // together. When none match, this still succeeds.
                RealmResults<MonitoredAppsRO> results = db.where(MonitoredAppsRO.class).equalTo("subscriberPkgName", pkgName).findAll();
                if (results != null) {
                    results.deleteAllFromRealm();
                }
            });
            success = true;
        } catch (Exception | RealmError e) {
            Log.e(LOG_TAG, "deleteSubscriber()-Exception : " + e.toString());
        }
        return success;
    }

    /**
     * The holder class is only loaded on the first getInstance call, which builds the instance
     * once under the JVM's class-initialisation locking.
     */
    private static class SingletonHolder {
        private static final MonitoredAppsDAO INSTANCE = new MonitoredAppsDAO();
    }
}
