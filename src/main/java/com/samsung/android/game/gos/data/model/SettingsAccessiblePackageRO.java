/*
 * Realm-stored record that maps a package name, its primary key and so unique per row, to a
 * settableFeatures string; the FIELD_NAME constants name these two fields for string-based
 * queries.
 */
package com.samsung.android.game.gos.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SettingsAccessiblePackageRO extends RealmObject {

    @PrimaryKey
    private String pkgName;
    private String settableFeatures;


    public static final String FIELD_NAME_PKG_NAME = "pkgName";
    public static final String FIELD_NAME_SETTABLE_FEATURES = "settableFeatures";

    public SettingsAccessiblePackageRO() {

    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getSettableFeatures() {
        return settableFeatures;
    }

    public void setSettableFeatures(String settableFeatures) {
        this.settableFeatures = settableFeatures;
    }
}
