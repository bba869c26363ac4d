/*
 * Routes foreground resume and pause events for a package to one of three reactors, chosen by
 * which cached package set holds the name. The sets come from PackageDAO at construction.
 * onPackageListChanged reloads all three, while onGameAdded and onSecGameFamilyAdded add single
 * names to the cached sets in place. No event is dispatched while GlobalDAO reports the device as
 * unsupported.
 */
package com.samsung.android.game.gos.controller;

import android.content.Context;
import android.util.Log;

import com.samsung.android.game.gos.data.IDbChangedListener;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;

import java.util.Set;

public class ForegroundAppReactor implements IForegroundAppEventReactor, IDbChangedListener {
    private static final String LOG_TAG = "GOS:ForegroundAppReactor";

    /**
     * Created lazily by getInstance; only the context of the first call reaches the constructor
     * and GameAppReactor, and later contexts are ignored.
     */
    private static ForegroundAppReactor instance = null;

    private Set<String> mGameSet;
    private Set<String> mTunableNonGameSet;
    private Set<String> mSecGameFamilySet;

    private IForegroundAppEventReactor mGameReactor;
    private IForegroundAppEventReactor mTunableNonGameReactor;
    private IForegroundAppEventReactor mSecGameFamilyAppReactor;

    /**
     * Loads the package sets before building the reactors, so dispatch can look names up as soon
     * as the instance is returned.
     */
    private ForegroundAppReactor(Context context) {
        initPackageSet();

        mGameReactor = new GameAppReactor(context);
        mTunableNonGameReactor = new TunableNonGameAppReactor();
        mSecGameFamilyAppReactor = new SecGameFamilyAppReactor();
    }

    public static ForegroundAppReactor getInstance(Context context) {
        if (instance == null) {
            instance = new ForegroundAppReactor(context);
        }

        return instance;
    }

    @Override
    public void onDbInitialized(Context context) {
    }

    @Override
    public void onResume(Context context, String pkgName, Boolean isCreate) {
        if (!GlobalDAO.getInstance().isDeviceSupported()) {
            return;
        }

        // Sets are checked in the order game, tunable non-game, then game family, so a name in
        // more than one set goes only to the first match, and a name in none is ignored.
        if (mGameSet.contains(pkgName)) {
            mGameReactor.onResume(context, pkgName, isCreate);
        } else if (mTunableNonGameSet.contains(pkgName)) {
            mTunableNonGameReactor.onResume(context, pkgName, isCreate);
        } else if (mSecGameFamilySet.contains(pkgName)) {
            mSecGameFamilyAppReactor.onResume(context, pkgName, isCreate);
        }
    }

    @Override
    public void onPause(Context context, String pkgName) {
        if (!GlobalDAO.getInstance().isDeviceSupported()) {
            return;
        }

        if (mGameSet.contains(pkgName)) {
            mGameReactor.onPause(context, pkgName);
        } else if (mTunableNonGameSet.contains(pkgName)) {
            mTunableNonGameReactor.onPause(context, pkgName);
        } else if (mSecGameFamilySet.contains(pkgName)) {
            mSecGameFamilyAppReactor.onPause(context, pkgName);
        }
    }

    private void initPackageSet() {
        mGameSet = PackageDAO.getInstance().getGameSet();
        mTunableNonGameSet = PackageDAO.getInstance().getTunableNonGameSet();
        mSecGameFamilySet = PackageDAO.getInstance().getSecGameFamilySet();
    }

    @Override
    public void onPackageListChanged(Context context) {
        Log.d(LOG_TAG, "onPackageListChanged");
        // Replaces all three sets with fresh ones from PackageDAO, which drops names added through
        // onGameAdded or onSecGameFamilyAdded unless the DAO also returns them.
        initPackageSet();
    }

    @Override
    public void onGameAdded(String packageName) {
        Log.d(LOG_TAG, "onGameAdded");

        // A set that is not yet loaded and a null name are both ignored rather than added.
        if (mGameSet == null || packageName == null) {
            return;
        }
        mGameSet.add(packageName);
    }

    @Override
    public void onSecGameFamilyAdded(String packageName) {
        Log.d(LOG_TAG, "onSecGameFamilyAdded");

        if (mSecGameFamilySet == null || packageName == null) {
            return;
        }
        mSecGameFamilySet.add(packageName);
    }
}
