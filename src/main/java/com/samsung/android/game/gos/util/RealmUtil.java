/*
 * Wraps Realm's copyFromRealm for one object or an iterable so that callers get detached copies,
 * and returns null without calling Realm when either argument is null.
 */
package com.samsung.android.game.gos.util;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.List;

public class RealmUtil {

    public static <E extends RealmModel> E copyFromRealm(Realm realm, E realmObject) {
        if (realm != null && realmObject != null) {
            return realm.copyFromRealm(realmObject);
        }
        return null;
    }
    public static <E extends RealmModel> List<E> copyFromRealm(Realm realm, Iterable<E> realmObjects) {
        if (realm != null && realmObjects != null) {
            return realm.copyFromRealm(realmObjects);
        }
        return null;
    }
}
