package com.samsung.android.game.gos.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * This class defines the permission values of packages which client request Device Data(SystemInfo, User etc)
 * permType is either isPermDataRequest or isPermControlBoost
 * permPolicy means who is the referencer to decide which permission will be granted like USER, SERVER and OPTIMIZING_SCRIPT
 * This will contain the decided Device Data permission according to policy by referencer
 * When checking, both of permType and permPolicy also should be examined
 */
public class PerfDataPermissionRO extends RealmObject
        implements com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxyInterface {
    /**
     * Must match the pkgName field name, for the same reason as the constants in PackageRO.
     */
    public static final String FIELD_NAME_PKG = "pkgName";

    @PrimaryKey
    private String pkgName;

    /**
     * Permission type, either data request or control event boost. Per the class note, it must be
     * read together with permPolicy.
     */
    private int permType;		  // permission type either data request or control event boost
    private String paramListCsv;  // request parameters
    /**
     * Per the class note, both permType and permPolicy must be examined when checking a
     * permission.
     */
    private int permPolicy;	      // permission by -  *_GRANTED or *_DENIED
    /**
     * Stored as text, and no format is imposed here. Ordering or comparing these values depends on
     * how callers write them.
     */
    private String lastHandshakeTime; // last handshake time of Device Data request

    /**
     * No defaults are set. The ints start at 0 and the Strings start as null, including pkgName.
     */
    public PerfDataPermissionRO() {
        super();
        // managed proxies need their Realm context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getPkgName() {
        return realmGet$pkgName();
    }

    /**
     * Set the key before the object is copied into Realm. Realm rejects changing the primary key
     * of a managed object.
     */
    public void setPkgName(String pkgName) {
        realmSet$pkgName(pkgName);
    }

    public int getPermType() {
        return realmGet$permType();
    }

    public void setPermType(int permType) {
        realmSet$permType(permType);
    }

    public String getParamListCsv() {
        return realmGet$paramListCsv();
    }

    public void setParamListCsv(String paramListCsv) {
        realmSet$paramListCsv(paramListCsv);
    }

    public int getPermPolicy() {
        return realmGet$permPolicy();
    }

    public void setPermPolicy(int permPolicy) {
        realmSet$permPolicy(permPolicy);
    }

    public String getLastHandshakeTime() {
        return realmGet$lastHandshakeTime();
    }

    public void setLastHandshakeTime(String lastHandshakeTime) {
        realmSet$lastHandshakeTime(lastHandshakeTime);
    }

    @Override
    public String realmGet$lastHandshakeTime() {
        return lastHandshakeTime;
    }

    @Override
    public String realmGet$paramListCsv() {
        return paramListCsv;
    }

    @Override
    public int realmGet$permPolicy() {
        return permPolicy;
    }

    @Override
    public int realmGet$permType() {
        return permType;
    }

    @Override
    public String realmGet$pkgName() {
        return pkgName;
    }

    @Override
    public void realmSet$lastHandshakeTime(String lastHandshakeTime) {
        this.lastHandshakeTime = lastHandshakeTime;
    }

    @Override
    public void realmSet$paramListCsv(String paramListCsv) {
        this.paramListCsv = paramListCsv;
    }

    @Override
    public void realmSet$permPolicy(int permPolicy) {
        this.permPolicy = permPolicy;
    }

    @Override
    public void realmSet$permType(int permType) {
        this.permType = permType;
    }

    @Override
    public void realmSet$pkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
