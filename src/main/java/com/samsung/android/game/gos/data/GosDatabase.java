/*
 * Opens the app's Room database stored as "gos-db.db", whose WAL and shared-memory side files are
 * also named here. getInstance registers one 1→2 migration, builds a DatabaseConfiguration, loads
 * the generated subclass by reflection, initializes it and returns it. The migration reads game
 * package names from the Package table and passes them to SelibraryManager. The DAO getters are
 * left abstract for that generated class to implement.
 */
package com.samsung.android.game.gos.data;

import F.m_2;
import F.q_2;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;

import com.samsung.android.game.gos.data.dao.CategoryDao;
import com.samsung.android.game.gos.data.dao.LogDao;
import com.samsung.android.game.gos.data.dao.OptimizeDao;
import com.samsung.android.game.gos.data.dao.PackageDao;
import com.samsung.android.game.gos.data.dao.SettingDao;
import com.samsung.android.game.gos.selibrary.SelibraryManager;
import com.samsung.android.game.gos.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public abstract class GosDatabase extends RoomDatabase {
    private static final String TAG = "GosDatabase";
    public static final String DATABASE_NAME = "gos-db.db";
    public static final String DATABASE_WAL_NAME = "gos-db.db-wal";
    public static final String DATABASE_SHM_NAME = "gos-db.db-shm";

    /**
     * Upgrades from schema version 1 to 2. It collects the pkgName of every Package row whose
     * categoryCode is 'game' and hands the whole list to SelibraryManager, even when the list is
     * empty. Any exception is logged and swallowed, so a failure here does not abort the upgrade.
     */
    private static final G.a_2 MIGRATION_1_2 = new G.a_2(1, 2) {
        @Override
        public void a(I.a_2 database) {
            try {
                ArrayList<String> gamePkgNameList = new ArrayList<>();

                Cursor cursor = database.o("SELECT pkgName FROM Package WHERE categoryCode = 'game'");
                while (cursor.moveToNext()) {
                    String gamePkgName = cursor.getString(0);
                    Logger.log(TAG, "MIGRATION_1_2, gamePkgName=" + gamePkgName);
                    gamePkgNameList.add(gamePkgName);
                }

                cursor.close();

                SelibraryManager.getInstance().updatePackages(gamePkgNameList);
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }
    };

    /**
     * Each call builds a fresh configuration and a fresh database object, because nothing is
     * cached here.
     */
    public static GosDatabase getInstance(Context context) {
        m_2 migrationContainer = new m_2(4);
        migrationContainer.b = new HashMap<>();
        G.a_2[] migrations = {MIGRATION_1_2};
        HashSet<Integer> migrationVersions = new HashSet<>();
        G.a_2 migration = migrations[0];
        migrationVersions.add(migration.a);
        migrationVersions.add(migration.b);
        migrationContainer.i(migrations);
        // The null check runs only after the migration setup, so a null context still fails with
        // IllegalArgumentException before any database work happens.
        if (context == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        }
        h.a_2 executor = h.b_2.c;
        q_2 openHelperFactory = new q_2(6);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // write-ahead logging unless the device is low on RAM
        int journalMode = activityManager != null && !activityManager.isLowRamDevice() ? 3 : 2;
        // The same executor is passed in both executor positions.
        DatabaseConfiguration configuration = new DatabaseConfiguration(context, DATABASE_NAME, openHelperFactory,
                migrationContainer, true, journalMode, executor, executor, true, true);

        // load the generated implementation class GosDatabase_Impl
        String packageName = GosDatabase.class.getPackage().getName();
        String canonicalName = GosDatabase.class.getCanonicalName();
        // Worked example: the package is com.samsung.android.game.gos.data and the canonical name
        // is that package plus ".GosDatabase". Cutting packageName.length() + 1 characters leaves
        // "GosDatabase", and adding the suffix gives "GosDatabase_Impl". Any dots from nested
        // class names would have become underscores.
        String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                .replace('.', '_') + "_Impl";
        Object instance;
        try {
            // The class is initialized on load and created through its no-argument constructor.
            // Each reflective failure is rethrown as a RuntimeException that names the class.
            instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName, true,
                    GosDatabase.class.getClassLoader()).newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("cannot find implementation for " + GosDatabase.class.getCanonicalName() + ". "
                    + implName + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor" + GosDatabase.class.getCanonicalName());
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of " + GosDatabase.class.getCanonicalName());
        }
        RoomDatabase database = (RoomDatabase) instance;
        // init applies the configuration, including the migrations and the open-helper factory,
        // and must run before any DAO is used.
        database.init(configuration);
        return (GosDatabase) database;
    }

    /**
     * These getters are implemented by the loaded _Impl class, and callers reach the tables
     * through them.
     */
    public abstract PackageDao getPackageDao();
    public abstract CategoryDao getCategoryDao();
    public abstract SettingDao getSettingDao();
    public abstract OptimizeDao getOptimizeDao();
    public abstract LogDao getLogDao();
}
