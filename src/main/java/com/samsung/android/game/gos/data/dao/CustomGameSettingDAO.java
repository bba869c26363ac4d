/*
 * Stores and reads per-game custom settings in the default Realm, where each CustomGameSettingRO
 * row is matched by its package name and its linked config's id and is also held in that
 * CustomConfigRO's list of settings. Callers reach the shared object through getInstance(). Every
 * method opens its own Realm in try-with-resources and does all queries and copies before that
 * Realm closes. Writes run in one transaction per call. Realm exceptions and errors are logged and
 * turned into a null, false or empty result, so callers see no exception from these paths.
 */
package com.samsung.android.game.gos.data.dao;

import android.support.annotation.NonNull;
import android.util.Log;

import com.samsung.android.game.gos.data.model.CustomConfigRO;
import com.samsung.android.game.gos.data.model.CustomGameSettingRO;
import com.samsung.android.game.gos.util.RealmUtil;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomGameSettingDAO extends BasicDAO {

    private static final String LOG_TAG = "GOS:" + CustomGameSettingDAO.class.getSimpleName();

    private CustomGameSettingDAO() {}

    /**
     * The holder class is initialised by the JVM on the first call here, so the single instance is
     * created lazily and only once, even across threads.
     */
    public static CustomGameSettingDAO getInstance() {
        return CustomGameSettingDAO.SingletonHolder.INSTANCE;
    }

    /**
     * Returns the settings for this package across all configs, or null when pkgName is null or
     * the query fails.
     */
    public List<CustomGameSettingRO> getCustomGameSetting(String pkgName) {
        List<CustomGameSettingRO> customGameSettingROSearchResult = null;
        if (pkgName != null) {
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmResults<CustomGameSettingRO> customGameSettingResults = realm.where(CustomGameSettingRO.class).equalTo("pkgName", pkgName).findAll();
                // Realm-managed rows can't be read once the Realm closes at the end of this block,
                // so the results go through RealmUtil.copyFromRealm before returning.
                customGameSettingROSearchResult = RealmUtil.copyFromRealm(realm, customGameSettingResults);
            } catch (Exception | RealmError ex) {
                Log.w(LOG_TAG, ex);
            }
        }
        return customGameSettingROSearchResult;
    }

    /**
     * Looks up the one setting for a config and package pair; a null package returns null without
     * opening the Realm.
     */
    public CustomGameSettingRO getCustomGameSetting(int customId, String pkgName) {
        Log.d(LOG_TAG, "getCustomGameSetting() begin");
        CustomGameSettingRO customGameSettingROSearchResult = null;
        if (pkgName != null) {
            try (Realm realm = Realm.getDefaultInstance()) {
                CustomGameSettingRO customGameSettingResult = realm.where(CustomGameSettingRO.class)
                        .equalTo("linkedCustomConfig.id", customId).equalTo("pkgName", pkgName).findFirst();
                customGameSettingROSearchResult = RealmUtil.copyFromRealm(realm, customGameSettingResult);
            } catch (Exception | RealmError ex) {
                Log.w(LOG_TAG, ex);
            }
        }
        return customGameSettingROSearchResult;
    }

    /**
     * Returns false when a setting for this pair already exists or an error occurs, and true
     * otherwise, including when no config has customId and the transaction adds nothing.
     */
    public boolean addPkgToCustomConfig(int customId, final String pkgName) {
        Log.d(LOG_TAG, "addPkgToCustomConfig() begin");
        boolean ret = false;
        try (Realm realm = Realm.getDefaultInstance()) {
            // This existence check runs before and outside the write transaction.
            CustomGameSettingRO oldCustomGameSetting = realm.where(CustomGameSettingRO.class).equalTo("linkedCustomConfig.id", customId)
                    .equalTo("pkgName", pkgName).findFirst();
            if (oldCustomGameSetting == null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        CustomConfigRO customConfigRO = realm.where(CustomConfigRO.class).equalTo("id", customId).findFirst();
                        if (customConfigRO != null) {
                            CustomGameSettingRO customGameSettingRO =
                                    CustomGameSettingRO.newFrom(customId, pkgName, realm.copyFromRealm(customConfigRO.getInitialCustomGameSetting()));
                            customConfigRO.getCustomGameSettings().add(customGameSettingRO);
                            // Writing the config back also stores the setting just appended to its
                            // list.
                            realm.insertOrUpdate(customConfigRO);
                        }
                    }
                });
                ret = true;
            }
        } catch (Exception | RealmError ex) {
            Log.w(LOG_TAG, ex);
        }
        return ret;
    }

    /**
     * Adds the package to every config that lacks it, in one transaction, so a failure part way
     * rolls back the settings added for earlier configs.
     */
    public void addPkgToAllCustomConfig(final String pkgName) {
        Log.d(LOG_TAG, "addPkgToAllCustomConfig() begin");
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    RealmResults<CustomConfigRO> customConfigROs = realm.where(CustomConfigRO.class).findAll();
                    for (CustomConfigRO customConfigRO : customConfigROs) {
                        CustomGameSettingRO oldCustomGameSettingRO =
                                realm.where(CustomGameSettingRO.class).equalTo("linkedCustomConfig.id", customConfigRO.getId())
                                        .equalTo("pkgName", pkgName).findFirst();
                        // Configs that already hold a setting for this package are skipped, so
                        // calling this twice adds nothing the second time.
                        if (oldCustomGameSettingRO == null) {
                            CustomGameSettingRO customGameSettingRO =
                                    CustomGameSettingRO.newFrom(customConfigRO.getId(), pkgName,
                                            realm.copyFromRealm(customConfigRO.getInitialCustomGameSetting()));
                            customConfigRO.getCustomGameSettings().add(customGameSettingRO);
                            realm.insertOrUpdate(customConfigRO);
                        }
                    }
                }
            });
        } catch (Exception | RealmError ex) {
            Log.w(LOG_TAG, ex);
        }
        Log.d(LOG_TAG, "addPkgToAllCustomConfig() end");
    }

    /**
     * Gives each package that has at least one setting exactly once, in the order the query
     * returns them; the list is empty if nothing is stored or the read fails.
     */
    public List<String> getCustomSettingGameList() {
        Log.d(LOG_TAG, "getCustomSettingGameList()");
        List<String> pkgNameList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<CustomGameSettingRO> customGameSettingROs = realm.where(CustomGameSettingRO.class).findAll();
            for (CustomGameSettingRO customGameSettingRO : customGameSettingROs) {
                String pkgName = customGameSettingRO.getPkgName();
                // One package can have rows under several configs, so duplicates are dropped here;
                // contains() scans the whole list, so cost grows with the square of the count.
                if (!pkgNameList.contains(pkgName)) {
                    pkgNameList.add(pkgName);
                }
            }
        } catch (Exception | RealmError ex) {
            Log.w(LOG_TAG, ex);
        }
        return pkgNameList;
    }

    /**
     * Wraps the single name in a list to share the batch delete path.
     */
    public void removeCustomGameSetting(String pkgName) {
        Log.d(LOG_TAG, "removeGameSettings(), begin");
        List<String> pkgNameList = new ArrayList<>();
        pkgNameList.add(pkgName);
        removeCustomGameSettingList(pkgNameList);
    }

    /**
     * Deletes every setting of each listed package from all configs inside one transaction, so an
     * exception undoes all of the deletions.
     */
    public void removeCustomGameSettingList(List<String> pkgNameList) {
        Log.d(LOG_TAG, "removeCustomGameSettingList(), begin");
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(tr -> {
                for (String pkgName : pkgNameList) {
                    RealmResults<CustomGameSettingRO> customGameSettingROs =
                            tr.where(CustomGameSettingRO.class).equalTo("pkgName", pkgName).findAll();
                    // Packages with no stored settings are skipped, leaving the other names to be
                    // processed.
                    if (customGameSettingROs == null || customGameSettingROs.isEmpty()) {
                        continue;
                    }
                    customGameSettingROs.deleteAllFromRealm();
                    Log.d(LOG_TAG, "removeCustomGameSettingList(), removed: " + pkgName);
                }
            });
        } catch (Exception | RealmError ex) {
            Log.w(LOG_TAG, ex);
        }
    }

    /**
     * Maps package name to a copy of its setting for one config; the map is empty when none match
     * or the read fails.
     */
    public HashMap<String, CustomGameSettingRO> getCustomGameSettings(int customId) {
        HashMap<String, CustomGameSettingRO> gameSettingROs = new HashMap<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<CustomGameSettingRO> customGameSettingResults =
                    realm.where(CustomGameSettingRO.class).equalTo("linkedCustomConfig.id", customId).findAll();
            if (customGameSettingResults != null) {
                Log.d(LOG_TAG, "getCustomGameSettings for customId: " + customId + ", game count: " + customGameSettingResults.size());
                for (CustomGameSettingRO customGameSettingRO : customGameSettingResults) {
                    // If two rows under the same config had the same package name, the later one
                    // in the results would replace the earlier in the map.
                    gameSettingROs.put(customGameSettingRO.getPkgName(), RealmUtil.copyFromRealm(realm, customGameSettingRO));
                }
            }
        } catch (Exception | RealmError ex) {
            Log.w(LOG_TAG, ex);
        }
        return gameSettingROs;
    }

    /**
     * Replaces any stored setting for the same config and package with the given object; returns
     * false for null input or on error.
     */
    public boolean addOrUpdateCustomGameSetting(CustomGameSettingRO newCustomGameSetting) {
        boolean ret = false;
        try (Realm realm = Realm.getDefaultInstance()) {
            if (newCustomGameSetting != null) {
                CustomGameSettingRO oldCustomGameSetting =
                        realm.where(CustomGameSettingRO.class).equalTo("linkedCustomConfig.id", newCustomGameSetting.getCustomConfigId())
                                .equalTo("pkgName", newCustomGameSetting.getPkgName()).findFirst();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        // The old row is deleted rather than edited, so the stored setting becomes
                        // exactly the passed object.
                        if (oldCustomGameSetting != null) {
                            oldCustomGameSetting.deleteFromRealm();
                        }
                        // copyToRealm returns the managed copy, which is what the config's list
                        // must hold; the passed object itself is not managed.
                        CustomGameSettingRO newCustomGameSettingRO = realm.copyToRealm(newCustomGameSetting);
                        CustomConfigRO customConfigRO =
                                realm.where(CustomConfigRO.class).equalTo("id", newCustomGameSetting.getCustomConfigId()).findFirst();
                        // Without a matching config, the new row is still stored but not linked
                        // into any config's list.
                        if (customConfigRO != null) {
                            customConfigRO.getCustomGameSettings().add(newCustomGameSettingRO);
                        }
                    }
                });
                ret = true;
            }
        } catch (Exception | RealmError ex) {
            Log.w(LOG_TAG, ex);
        }
        return ret;
    }

    /**
     * Holds the instance so that it is built only when getInstance() first touches this class.
     */
    private static class SingletonHolder {

        private static final CustomGameSettingDAO INSTANCE = new CustomGameSettingDAO();
    }
}
