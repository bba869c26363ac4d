/*
 * Keeps in the default Realm which packages want which named events and the intent action each one
 * expects, one EventSubscriptionRO row per event and package. setSubscriber replaces a package's
 * subscriptions by calling deleteSubscriber and then inserting new rows in a second, separate
 * transaction. getSubscriberListOfEvent gives, for one event, a map from package name to intent
 * action. Errors are logged and reported as false or an empty map rather than thrown.
 */
package com.samsung.android.game.gos.data.dao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.gos.data.model.EventSubscriptionRO;
import com.samsung.android.game.gos.util.TypeConverter;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventSubscriptionDAO extends BasicDAO {

    private static final String LOG_TAG = "GOS:" + EventSubscriptionDAO.class.getSimpleName();

    private EventSubscriptionDAO() {}

    public static EventSubscriptionDAO getInstance() {
        return EventSubscriptionDAO.SingletonHolder.INSTANCE;
    }

    /**
     * Removes all rows of the package in one transaction; returns true unless an exception
     * occurred, even when there was nothing to delete.
     */
    public boolean deleteSubscriber(@NonNull final String pkgName) {
        Log.d(LOG_TAG, "deleteSubscriber(" + pkgName + ")");
        boolean result = true;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    RealmResults<EventSubscriptionRO> realmResults = realm.where(EventSubscriptionRO.class)
                            .equalTo("subscriberPkgName", pkgName)
                            .findAll();
                    if (realmResults != null) {
                        realmResults.deleteAllFromRealm();
                    }
                }
            });
        } catch (Exception | RealmError ex) {
            Log.e(LOG_TAG, "deleteSubscriber()-Exception : " + ex.toString());
            result = false;
        }
        return result;
    }

    /**
     * Example: events {A, B} for package P first clears P's old rows and then stores two rows, A
     * and B, each pointing to intentActionName.
     */
    public boolean setSubscriber(@NonNull final String pkgName,
                                 @NonNull final String intentActionName,
                                 @Nullable final Set<String> events) {
        Log.d(LOG_TAG, "setSubscriber(" + pkgName + ", " + intentActionName + ")");
        boolean result = false;
        // The do-while(false) lets each failing step break out early, so result is set true only
        // when every step has run.
        do {
            if (deleteSubscriber(pkgName)) { // delete first
                // With null events the old subscriptions are still removed, but the method returns
                // false because it breaks before result is set.
                if (events == null) { // null event means no subscription
                    break;
                }
                Log.d(LOG_TAG, "setSubscriber()-events: " + TypeConverter.stringsToCsv(events));
                try (Realm realm = Realm.getDefaultInstance()) {
                    // Deletion and insertion are separate transactions, so if this one fails the
                    // package ends with no subscriptions at all.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            List<EventSubscriptionRO> subscriptionROList = new ArrayList<>();
                            for (String eventName : events) {
                                subscriptionROList.add(new EventSubscriptionRO(eventName, pkgName, intentActionName));
                            }
                            // An empty set inserts nothing and still returns true, leaving the
                            // package unsubscribed.
                            realm.copyToRealm(subscriptionROList);
                        }

                    });
                } catch (Exception | RealmError ex) {
                    Log.e(LOG_TAG, "setSubscriber()-Exception : " + ex.toString());
                    break;
                }
            } else {
                break;
            }
            result = true;
        } while (false);
        return result;
    }

    @NonNull
    public Map<String, String> getSubscriberListOfEvent(@NonNull final String eventName) {
        Log.d(LOG_TAG, "getSubscriberListOfEvent(" + eventName + ")");
        final Map<String, String> mapSubscriber = new HashMap<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            // The whole read runs inside a write transaction.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    RealmResults<EventSubscriptionRO> realmResults = realm.where(EventSubscriptionRO.class)
                            .equalTo("eventName", eventName)
                            .findAll();
                    if (realmResults != null) {
                        for (EventSubscriptionRO ro : realmResults) {
                            String pkgName = ro.getSubscriberPackageName();
                            String intentActionName = ro.getIntentActionName();
                            // The map holds plain strings, so it stays usable after the Realm
                            // closes; a package with two rows for this event keeps whichever
                            // action comes last.
                            mapSubscriber.put(pkgName, intentActionName);
                        }
                    }
                }

            });
        } catch (Exception | RealmError ex) {
            Log.e(LOG_TAG, "getSubscriberListOfEvent()-Exception : " + ex.toString());
        }
        return mapSubscriber;
    }

    /**
     * Holds the instance so it is built only when getInstance() first touches this class.
     */
    private static class SingletonHolder {

        private static final EventSubscriptionDAO INSTANCE = new EventSubscriptionDAO();
    }
}
