/*
 * Realm module listing the nine model classes that a configuration using this module stores.
 */
package com.samsung.android.game.gos.data.model;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {CustomConfigRO.class, CustomGameSettingRO.class, EventSubscriptionRO.class, GlobalRO.class, LocalLogRO.class, MonitoredAppsRO.class, PackageRO.class ,PerfDataPermissionRO.class, SettingsAccessiblePackageRO.class})
public class GosModule
{
}
