/*
 * Callbacks that DataManager invokes for database initialization, package list changes and newly
 * added packages.
 */
package com.samsung.android.game.gos.data;

import android.content.Context;

public interface IDbChangedListener {

    void onPackageListChanged(Context appContext);
    void onDbInitialized(Context appContext);
    void onGameAdded(String addedPackage);
    void onSecGameFamilyAdded(String addedPackage);
}
