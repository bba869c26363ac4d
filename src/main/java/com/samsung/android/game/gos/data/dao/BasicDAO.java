package com.samsung.android.game.gos.data.dao;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.exceptions.RealmError;

/**
 * Shared write helpers of the DAOs. Each call runs its own transaction, so none of them may be
 * called inside another transaction (that is refused and reported as false).
 */
public class BasicDAO {
    private static final String LOG_TAG = "GOS:BasicDAO";

    /**
     * Inserts the object, or updates the stored row with the same primary key.
     */
    protected boolean save(RealmModel obj) {
        if (obj == null) {
            return false;
        }
        boolean result = false;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.insertOrUpdate(obj));
            result = true;
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
        return result;
    }

    protected boolean delete(RealmObject obj) {
        if (obj == null) {
            return false;
        }
        boolean result = false;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> obj.deleteFromRealm());
            result = true;
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
        return result;
    }

    /**
     * Deletes every element of the list from the store; an empty list counts as success.
     */
    protected boolean delete(RealmList<? extends RealmObject> list) {
        if (list == null) {
            return false;
        }
        boolean result = false;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> list.deleteAllFromRealm());
            result = true;
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
        return result;
    }
}
