/*
 * Stores and fetches custom performance configurations in Realm through one shared DAO instance.
 * Each method opens the default Realm in try-with-resources and logs and swallows any Exception or
 * RealmError, returning an empty list, null, -1 or false instead. Reads pass query results through
 * RealmUtil.copyFromRealm before the Realm closes. Adding builds a config whose id comes from
 * getNextKey, attaches an initial game setting, and persists it with the inherited save; removal
 * deletes the initial setting, the setting list, then the config itself.
 */
package com.samsung.android.game.gos.data.dao;

import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.gos.data.model.CustomConfigRO;
import com.samsung.android.game.gos.data.model.CustomGameSettingRO;
import com.samsung.android.game.gos.util.RealmUtil;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.List;

public class CustomConfigDAO extends BasicDAO {
    private static final String LOG_TAG = "GOS:CustomConfigDAO";

    private CustomConfigDAO() {
    }

    public static CustomConfigDAO getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class only on first access, so INSTANCE is created once,
     * lazily, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final CustomConfigDAO INSTANCE = new CustomConfigDAO();
    }

    // Next id is the current maximum id plus one, or 0 when there are no configs yet.
    private int getNextKey() {
        int key = 0;

        try (Realm realm = Realm.getDefaultInstance()) {
            // max returns null on an empty table. Existing ids 0 and 3 give max 3 and a next key
            // of 4; gaps are not reused. If the query throws, 0 is returned.
            Number maxId = realm.where(CustomConfigRO.class).max("id");
            if (maxId != null) {
                key = maxId.intValue() + 1;
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return key;
    }

    public List<CustomConfigRO> getAllCustomConfigs() {
        Log.d(LOG_TAG, "getAllCustomConfigs(), begin");
        List<CustomConfigRO> result = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            result = RealmUtil.copyFromRealm(realm, realm.where(CustomConfigRO.class).findAll());
            Log.d(LOG_TAG, "getAllCustomConfigs: " + result.size());
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return result;
    }

    @Nullable
    public CustomConfigRO getCustomConfig(int id) {
        Log.d(LOG_TAG, "getCustomConfig(), begin");
        CustomConfigRO result = null;

        try (Realm realm = Realm.getDefaultInstance()) {
            // Only the first config with this id is returned.
            result = RealmUtil.copyFromRealm(realm,
                    realm.where(CustomConfigRO.class).equalTo("id", id).findFirst());
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return result;
    }

    @Nullable
    public CustomConfigRO getCustomConfig(String name) {
        Log.d(LOG_TAG, "getCustomConfig(), begin");
        CustomConfigRO result = null;

        try (Realm realm = Realm.getDefaultInstance()) {
            // Names are not checked for uniqueness here, so this returns the first config found
            // with the given name.
            result = RealmUtil.copyFromRealm(realm,
                    realm.where(CustomConfigRO.class).equalTo("name", name).findFirst());
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return result;
    }

    public int addCustomConfig(String name, int dss, float fps, int cpuLevel, int gpuLevel,
                               int customLauncherMode, boolean isUsingCustomLauncherMode) {
        Log.d(LOG_TAG, "addCustomConfig(): " + name + "\n" +
                "\t(" + dss + ", " + fps + ", " + cpuLevel + ", " + gpuLevel + ", " +
                customLauncherMode + ", " + isUsingCustomLauncherMode + ")");
        int result = -1;

        // getNextKey opens and closes its own Realm, so the id is fixed before save runs.
        CustomConfigRO customConfigRO = new CustomConfigRO(getNextKey());
        customConfigRO.setName(name);

        // The initial setting carries the config's id and the tag "*init".
        CustomGameSettingRO customGameSetting =
                new CustomGameSettingRO(customConfigRO.getId(), "*init");
        customGameSetting.setDss(dss);
        customGameSetting.setDfs(fps);
        customGameSetting.setCpuLevel(cpuLevel);
        customGameSetting.setGpuLevel(gpuLevel);
        customGameSetting.setCustomLauncherMode(customLauncherMode);
        customGameSetting.setUsingCustomLauncherMode(isUsingCustomLauncherMode);

        customConfigRO.setInitialCustomGameSetting(customGameSetting);

        // The new id is returned only when save reports success; otherwise the caller gets -1.
        if (save(customConfigRO)) {
            result = customConfigRO.getId();
        }

        return result;
    }

    public boolean removeCustomMode(int id) {
        Log.d(LOG_TAG, "removeCustomMode(), begin");
        boolean result = false;

        try (Realm realm = Realm.getDefaultInstance()) {
            CustomConfigRO customConfigRO =
                    realm.where(CustomConfigRO.class).equalTo("id", id).findFirst();

            if (customConfigRO != null) {
                // The && chain short-circuits: if one delete fails, the later ones are skipped and
                // false is returned. The config itself is deleted last, after its settings.
                result = delete(customConfigRO.getInitialCustomGameSetting()) &&
                        delete(customConfigRO.getCustomGameSettings()) &&
                        delete(customConfigRO);
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }

        return result;
    }
}
