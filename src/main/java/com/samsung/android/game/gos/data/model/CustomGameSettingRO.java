/*
 * Realm-stored game setting for one package, keyed by a random UUID string and holding dss, dfs,
 * CPU and GPU levels, launcher mode and resolution mode. Each setting keeps the integer id of its
 * config, while Realm separately derives linkedCustomConfig from
 * CustomConfigRO.customGameSettings. newFrom re-keys an unmanaged instance so it can be stored as
 * a new row.
 */
package com.samsung.android.game.gos.data.model;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.UUID;

import javax.annotation.Nullable;

public class CustomGameSettingRO extends RealmObject
{
    public static final String FIELD_NAME_pkgName = "pkgName";
    public static final String FIELD_NAME_linkedCustomConfig = "linkedCustomConfig";
    public static final String INITIAL_CUSTOM_GAME_SETTING_NAME = "*init";

    /**
     * Assigned in both constructors and again by newFrom, so two settings for the same package and
     * config are still separate rows.
     */
    @PrimaryKey
    private String id;
    /**
     * Plain int rather than a Realm link, separate from the linkedCustomConfig backlink.
     */
    private int customConfigId;
    private float dss;
    private float dfs;
    private int cpuLevel;
    private int gpuLevel;
    private int customLauncherMode;
    private boolean usingCustomLauncherMode;
    private int resolutionMode;

    @Required
    private String pkgName;

    /**
     * Realm fills this from each CustomConfigRO whose customGameSettings contains this object, and
     * only on managed objects; unmanaged ones return the null set in the constructors.
     */
    @LinkingObjects("customGameSettings")
    private RealmResults<CustomConfigRO> linkedCustomConfig;

    // Reuses an unmanaged setting as a new entry with a fresh primary key; returns null otherwise
    @Nullable
    public static CustomGameSettingRO newFrom(int customConfigId, String pkgName, CustomGameSettingRO customGameSettingRO)
    {
        // A null or already managed argument yields null without being touched, so callers must
        // check the result.
        if (customGameSettingRO != null && !customGameSettingRO.isManaged())
        {
            // No copy is made: the argument itself is changed and returned, so its old id is lost
            // and every existing reference to it sees the new values.
            CustomGameSettingRO newItem = customGameSettingRO;
            newItem.id = UUID.randomUUID().toString();
            newItem.customConfigId = customConfigId;
            newItem.pkgName = pkgName;
            return newItem;
        }
        return null;
    }

    @Deprecated
    public CustomGameSettingRO()
    {
        // Default constructor required by Realm
        id = UUID.randomUUID().toString();

        // Defaulted to NULL
        linkedCustomConfig = null;

        // Defaults are dss 100.0, dfs 60.0 and resolutionMode 1, with the remaining numbers 0 and
        // usingCustomLauncherMode false.
        this.dss = 100.0f;
        this.dfs = 60.0f;
        this.resolutionMode = 1;
    }

    public CustomGameSettingRO(int customConfigId, String pkgName)
    {
        id = UUID.randomUUID().toString();

        // Defaulted to NULL
        linkedCustomConfig = null;

        // Same defaults as the no-argument constructor.
        this.dss = 100.0f;
        this.dfs = 60.0f;
        this.resolutionMode = 1;

        this.customConfigId = customConfigId;
        this.pkgName = pkgName;
    }

    public int getCustomConfigId()
    {
        return customConfigId;
    }

    public String getPkgName()
    {
        return pkgName;
    }

    public RealmResults<CustomConfigRO> getLinkedCustomConfig()
    {
        return linkedCustomConfig;
    }

    public float getDss() {
        return dss;
    }

    public void setDss(float dss) {
        this.dss = dss;
    }

    public float getDfs() {
        return dfs;
    }

    public void setDfs(float dfs) {
        this.dfs = dfs;
    }

    public int getCpuLevel() {
        return cpuLevel;
    }

    public void setCpuLevel(int cpuLevel) {
        this.cpuLevel = cpuLevel;
    }

    public int getGpuLevel() {
        return gpuLevel;
    }

    public void setGpuLevel(int gpuLevel) {
        this.gpuLevel = gpuLevel;
    }

    public int getCustomLauncherMode() {
        return customLauncherMode;
    }

    public void setCustomLauncherMode(int customLauncherMode) {
        this.customLauncherMode = customLauncherMode;
    }

    public boolean isUsingCustomLauncherMode() {
        return usingCustomLauncherMode;
    }

    public void setUsingCustomLauncherMode(boolean usingCustomLauncherMode) {
        this.usingCustomLauncherMode = usingCustomLauncherMode;
    }

    public int getResolutionMode() {
        return resolutionMode;
    }

    public void setResolutionMode(int resolutionMode) {
        this.resolutionMode = resolutionMode;
    }
}
