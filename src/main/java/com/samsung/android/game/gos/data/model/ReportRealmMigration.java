/*
 * Realm migration for the report database with no migration steps. Any upgrade, where oldVersion
 * is below newVersion, throws IllegalStateException, so a schema change cannot open without added
 * migration code. Equal or lower versions only log success.
 */
package com.samsung.android.game.gos.data.model;

import android.support.annotation.NonNull;
import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

import java.util.Locale;

public class ReportRealmMigration implements RealmMigration {

    public static final long SCHEMA_VERSION = 0;    /** current database schema version; if make new schema, then increase this version */

    private final static String LOG_TAG = "GOS:" + ReportRealmMigration.class.getSimpleName();


    @Override
    public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion) {
        Log.i(LOG_TAG, String.format("migrate(oldVersion: %d, newVersion: %d)", oldVersion, newVersion));

        // For example, opening a version-0 file after SCHEMA_VERSION is raised to 1 reaches this
        // branch and fails.
        if (oldVersion < newVersion) {
            Log.w(LOG_TAG, "Migration is failed. Check migration code.");
            throw new IllegalStateException(String.format(Locale.US, "Migration missing from v%d to v%d", oldVersion, newVersion));
        }

        Log.i(LOG_TAG, "Migration is successful.");
    }
}
