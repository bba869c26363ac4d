/*
 * Realm-stored configuration keyed by an integer id, holding a name, one separate initial
 * CustomGameSettingRO and a list of CustomGameSettingRO entries. That list is what Realm reads to
 * fill the linkedCustomConfig backlink on each CustomGameSettingRO.
 */
package com.samsung.android.game.gos.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CustomConfigRO extends RealmObject
{
    public static final String FIELD_NAME_name = "name";
    public static final String FIELD_NAME_id = "id";

    @PrimaryKey
    private int id;
    private String name;
    private CustomGameSettingRO initialCustomGameSetting;
    /**
     * Both constructors create this list empty, so getCustomGameSettings does not return null on
     * an unmanaged instance.
     */
    private RealmList<CustomGameSettingRO> customGameSettings;

    @Deprecated
    public CustomConfigRO()
    {
        // Default constructor required by Realm
        customGameSettings = new RealmList<>();
    }

    public CustomConfigRO(int id)
    {
        customGameSettings = new RealmList<>();
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CustomGameSettingRO getInitialCustomGameSetting() {
        return initialCustomGameSetting;
    }

    public void setInitialCustomGameSetting(CustomGameSettingRO initialCustomGameSetting) {
        this.initialCustomGameSetting = initialCustomGameSetting;
    }

    /**
     * Returns the list field itself rather than a copy, so callers add or remove settings through
     * it.
     */
    public RealmList<CustomGameSettingRO> getCustomGameSettings() {
        return this.customGameSettings;
    }
}
