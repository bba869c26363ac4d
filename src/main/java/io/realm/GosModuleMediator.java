/*
 * Routes each persistence operation for a fixed set of nine model classes to the matching
 * per-class proxy, so the Realm runtime has one place to look up those proxies. Each operation
 * finds the model class of its argument and walks the same ordered chain of class comparisons. It
 * then calls the same-named static method on the chosen proxy, passing the realm, object, flags
 * and caller-owned caches straight through. Creating an instance is the one step with shared
 * state: a context object from BaseRealm is filled before a proxy is built and cleared afterwards.
 * Bulk inserts pick the proxy from the first element and hand the rest over as an iterator.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method below covers the same nine classes in the same order, and MODEL_CLASSES
 * lists them too. A model class added to the module must therefore be added to that set, to the
 * schema map and to every comparison chain. Otherwise the class reaches the final else branch of
 * whichever chain lacks it and gets the missing-proxy exception there.
 */
@RealmModule
class GosModuleMediator extends RealmProxyMediator {

    /**
     * Immutable set of the nine model classes this mediator serves. It is built once when the
     * class is initialised and returned as the same instance by getModelClasses, so all callers
     * share it, and any attempt to add or remove through it throws UnsupportedOperationException.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 9 is the number of classes added below. The set is filled here
        // and wrapped only afterwards, so the modifiable version is never handed out.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(9);
        modelClasses.add(com.samsung.android.game.gos.data.model.PackageRO.class);
        modelClasses.add(com.samsung.android.game.gos.data.model.GlobalRO.class);
        modelClasses.add(com.samsung.android.game.gos.data.model.LocalLogRO.class);
        modelClasses.add(com.samsung.android.game.gos.data.model.CustomConfigRO.class);
        modelClasses.add(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class);
        modelClasses.add(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class);
        modelClasses.add(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class);
        modelClasses.add(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class);
        modelClasses.add(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class);
        // The unmodifiable view reads through to modelClasses rather than copying it. Its contents
        // stay fixed because that local reference goes out of scope at the end of this block and
        // no other code can reach it.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a map with one expected schema description per model class, each taken from that
     * class's proxy. The keys are exactly the nine entries of MODEL_CLASSES, so each class that
     * getModelClasses reports has an entry here.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new HashMap is built on every call, so a caller that changes the returned map does not
        // affect what later calls return.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(9);
        infoMap.put(com.samsung.android.game.gos.data.model.PackageRO.class, com_samsung_android_game_gos_data_model_PackageRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.samsung.android.game.gos.data.model.GlobalRO.class, com_samsung_android_game_gos_data_model_GlobalRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.samsung.android.game.gos.data.model.LocalLogRO.class, com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.samsung.android.game.gos.data.model.CustomConfigRO.class, com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class, com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class, com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class, com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class, com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class, com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.getExpectedObjectSchemaInfo());
        // The map holds nine entries, one per put above. Two puts with the same key would leave
        // only eight, and the map would no longer line up with MODEL_CLASSES.
        return infoMap;
    }

    /**
     * Returns the column layout for one model class by letting that class's proxy build it from
     * schemaInfo. checkClass runs first, and a class outside the nine falls through every
     * comparison to the exception in the final branch.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        // The comparison is exact Class equality. A proxy class, or any other subclass of
        // PackageRO, passed as clazz matches no branch and ends at the exception, so callers must
        // pass the model class itself.
        if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
            return com_samsung_android_game_gos_data_model_PackageRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
            return com_samsung_android_game_gos_data_model_GlobalRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
            return com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
            return com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
            return com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
            return com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
            return com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
            return com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
            return com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.createColumnInfo(schemaInfo);
        } else {
            // getMissingProxyClassException only builds the exception, and the throw here ends the
            // call, so an unknown class never yields a ColumnInfo.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps each model class to a fixed name string. Each literal equals the class's simple Java
     * name; for example, PackageRO.class gives "PackageRO". The strings are literals, so renaming
     * a class does not change its string here.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
            return "PackageRO";
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
            return "GlobalRO";
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
            return "LocalLogRO";
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
            return "CustomConfigRO";
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
            return "EventSubscriptionRO";
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
            return "MonitoredAppsRO";
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
            return "SettingsAccessiblePackageRO";
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
            return "CustomGameSettingRO";
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
            return "PerfDataPermissionRO";
        } else {
            // A proxy class passed in place of its model class reaches this branch, the same as a
            // class that is not in the module at all.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an instance of clazz bound to an existing row. The realm, row, column info,
     * default-value flag and excluded field names are placed in the shared object context, and
     * then a proxy of the matching type is built with no arguments. Because the constructors take
     * no arguments, the context filled just before is the only way that data reaches the new
     * proxy.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz,
                                                Object baseRealm,
                                                Row row,
                                                ColumnInfo columnInfo,
                                                boolean acceptDefaultValue,
                                                List<String> excludeFields) {
        // The context object is fetched once and kept in a local, so the set call and the clear
        // call in finally act on the same instance.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass and before the proxy is built. baseRealm
            // arrives typed as Object and is cast to BaseRealm at this point, so an argument of
            // another type throws ClassCastException inside the try, and the finally block still
            // runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
                // clazz.cast converts the new proxy to E with a run-time type check instead of an
                // unchecked generic cast.
                return clazz.cast(new com_samsung_android_game_gos_data_model_PackageRORealmProxy());
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
                return clazz.cast(new com_samsung_android_game_gos_data_model_GlobalRORealmProxy());
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
                return clazz.cast(new com_samsung_android_game_gos_data_model_LocalLogRORealmProxy());
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
                return clazz.cast(new com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy());
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
                return clazz.cast(new com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy());
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
                return clazz.cast(new com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy());
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
                return clazz.cast(new com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy());
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
                return clazz.cast(new com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy());
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
                // The nine branches have the same order as in createColumnInfo and
                // getSimpleClassNameImpl, so a given class always selects the same proxy type in
                // each method.
                return clazz.cast(new com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally empties the context on every exit, including the missing-proxy
            // exception and a constructor that throws. Values set for this row therefore never
            // carry over into a later newInstance call that uses the same context object.
            objectContext.clear();
        }
    }

    /**
     * Returns the unmodifiable set from the static block itself, not a copy, so repeated calls
     * yield the identical object.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into realm, or updates an existing row when update is true, through the proxy's
     * copyOrUpdate. The call receives that class's column info from the realm schema, the caller's
     * cache keyed by model object with proxy values, and the import flags unchanged. Unlike the
     * methods that take a Class argument, this one never calls checkClass and relies on the
     * comparison chain alone.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update,
                                                 Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        //noinspection unchecked
        Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // The class is taken from the object itself: a RealmObjectProxy instance stands for its
        // superclass, and a plain object stands for its own class. For example, an instance of the
        // PackageRO proxy resolves through getSuperclass and a plain PackageRO through getClass,
        // so both land in this branch. A null obj fails with NullPointerException from getClass
        // before any branch is tried.
        if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
            // The schema's ColumnInfo is downcast to PackageROColumnInfo. The realm's schema must
            // therefore hold column info of that exact subtype for PackageRO, or the cast throws
            // ClassCastException before the proxy is called.
            return clazz.cast(com_samsung_android_game_gos_data_model_PackageRORealmProxy.copyOrUpdate(realm, (com_samsung_android_game_gos_data_model_PackageRORealmProxy.PackageROColumnInfo) realm.getSchema().getColumnInfo(com.samsung.android.game.gos.data.model.PackageRO.class), (com.samsung.android.game.gos.data.model.PackageRO) obj, update, cache, flags));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_GlobalRORealmProxy.copyOrUpdate(realm, (com_samsung_android_game_gos_data_model_GlobalRORealmProxy.GlobalROColumnInfo) realm.getSchema().getColumnInfo(com.samsung.android.game.gos.data.model.GlobalRO.class), (com.samsung.android.game.gos.data.model.GlobalRO) obj, update, cache, flags));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.copyOrUpdate(realm, (com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.LocalLogROColumnInfo) realm.getSchema().getColumnInfo(com.samsung.android.game.gos.data.model.LocalLogRO.class), (com.samsung.android.game.gos.data.model.LocalLogRO) obj, update, cache, flags));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.copyOrUpdate(realm, (com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.CustomConfigROColumnInfo) realm.getSchema().getColumnInfo(com.samsung.android.game.gos.data.model.CustomConfigRO.class), (com.samsung.android.game.gos.data.model.CustomConfigRO) obj, update, cache, flags));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.copyOrUpdate(realm, (com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.EventSubscriptionROColumnInfo) realm.getSchema().getColumnInfo(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class), (com.samsung.android.game.gos.data.model.EventSubscriptionRO) obj, update, cache, flags));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.copyOrUpdate(realm, (com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.MonitoredAppsROColumnInfo) realm.getSchema().getColumnInfo(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class), (com.samsung.android.game.gos.data.model.MonitoredAppsRO) obj, update, cache, flags));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.copyOrUpdate(realm, (com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.SettingsAccessiblePackageROColumnInfo) realm.getSchema().getColumnInfo(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class), (com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO) obj, update, cache, flags));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.copyOrUpdate(realm, (com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.CustomGameSettingROColumnInfo) realm.getSchema().getColumnInfo(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class), (com.samsung.android.game.gos.data.model.CustomGameSettingRO) obj, update, cache, flags));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
            // Each branch looks up column info by the model class literal rather than by clazz,
            // but the two are equal here because the branch was chosen by that same equality.
            return clazz.cast(com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.copyOrUpdate(realm, (com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.PerfDataPermissionROColumnInfo) realm.getSchema().getColumnInfo(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class), (com.samsung.android.game.gos.data.model.PerfDataPermissionRO) obj, update, cache, flags));
        } else {
            // Reached when the resolved class is not one of the nine, such as a model class from
            // another module.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object through the proxy's insert and returns nothing, unlike copyOrUpdate, which
     * hands back an object. The caller owns the cache of Long values keyed by object, and the same
     * map can be passed to several calls.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        //noinspection unchecked
        Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // The class is resolved the same way as in copyOrUpdate, and an unlisted class falls
        // through to the exception without any write.
        if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
            com_samsung_android_game_gos_data_model_PackageRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.PackageRO) object, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
            com_samsung_android_game_gos_data_model_GlobalRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.GlobalRO) object, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
            com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.LocalLogRO) object, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
            com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.CustomConfigRO) object, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
            com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.EventSubscriptionRO) object, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
            com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.MonitoredAppsRO) object, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
            com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO) object, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
            com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.CustomGameSettingRO) object, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
            com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.PerfDataPermissionRO) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk insert reads the collection once through a single iterator. The first element is
     * inserted on its own, which settles the class, and everything after it is passed as the same
     * iterator to that class's iterator-based insert. One cache is created here and used by both
     * steps, so entries recorded while inserting the first element are present in the map during
     * the rest.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // An empty collection gives an iterator with no elements. The outer if is then skipped,
        // and the method returns without touching the realm or throwing.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // object stays null unless the collection has at least one element; it is assigned inside
        // the if just before its class is resolved.
        RealmModel object = null;
        // The cache starts with an initial capacity of objects.size() and belongs to this call
        // only; it is dropped when the method returns.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            // The first object decides the proxy that handles the rest of the collection
            object = iterator.next();
            //noinspection unchecked
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Only the first element chooses the branch. For a collection [a, b, c] of PackageRO
            // objects, a is written here through the single-object insert, and the iterator is
            // left positioned on b.
            if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
                com_samsung_android_game_gos_data_model_PackageRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.PackageRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
                com_samsung_android_game_gos_data_model_GlobalRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.GlobalRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
                com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.LocalLogRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
                com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.CustomConfigRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
                com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.EventSubscriptionRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
                com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.MonitoredAppsRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
                com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
                com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.CustomGameSettingRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
                com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.insert(realm, (com.samsung.android.game.gos.data.model.PerfDataPermissionRO) object, cache);
            } else {
                // This throw comes before any bulk call, so when the first element's class is
                // unknown, the remaining elements are never read from the iterator.
                throw getMissingProxyClassException(clazz);
            }
            // This block runs only when elements remain. In the [a, b, c] example it hands b and c
            // to PackageRO's iterator-based insert together with the cache already used for a, and
            // a one-element collection skips it.
            if (iterator.hasNext()) {
                // This chain repeats the comparisons on the clazz already resolved above, so it
                // selects the same proxy as the first chain. Elements after the first are not
                // resolved one by one here; the chosen proxy receives all of them.
                if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
                    com_samsung_android_game_gos_data_model_PackageRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
                    com_samsung_android_game_gos_data_model_GlobalRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
                    com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
                    com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
                    com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
                    com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
                    com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
                    com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
                    com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.insert(realm, iterator, cache);
                } else {
                    // The else branch sits at the end of the chain in the same shape as all the
                    // others; a clazz that got this far already matched a branch in the first
                    // chain.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Single-object form of insertOrUpdate. The class is resolved the same way as in insert, and
     * the fall-through exception is the same; the only difference is that each proxy's
     * insertOrUpdate is called with the realm, the object and the caller-owned cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        //noinspection unchecked
        Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
            com_samsung_android_game_gos_data_model_PackageRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.PackageRO) obj, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
            com_samsung_android_game_gos_data_model_GlobalRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.GlobalRO) obj, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
            com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.LocalLogRO) obj, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
            com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.CustomConfigRO) obj, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
            com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.EventSubscriptionRO) obj, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
            com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.MonitoredAppsRO) obj, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
            com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO) obj, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
            com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.CustomGameSettingRO) obj, cache);
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
            com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.PerfDataPermissionRO) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate, in the same two steps as bulk insert. The first element
     * is written on its own to settle the class, and then the remaining iterator goes to that
     * proxy's iterator-based insertOrUpdate with the shared cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // A fresh cache per call, sized from the collection, so nothing recorded in one bulk call
        // affects the next.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            // The first object decides the proxy that handles the rest of the collection
            object = iterator.next();
            //noinspection unchecked
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // For a collection [x, y] of GlobalRO objects, x is written here through GlobalRO's
            // proxy and y by the iterator-based call further down.
            if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
                com_samsung_android_game_gos_data_model_PackageRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.PackageRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
                com_samsung_android_game_gos_data_model_GlobalRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.GlobalRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
                com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.LocalLogRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
                com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.CustomConfigRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
                com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.EventSubscriptionRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
                com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.MonitoredAppsRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
                com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
                com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.CustomGameSettingRO) object, cache);
            } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
                com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.insertOrUpdate(realm, (com.samsung.android.game.gos.data.model.PerfDataPermissionRO) object, cache);
            } else {
                // As with bulk insert, an unknown first class stops the call here, and nothing
                // after the first element is read.
                throw getMissingProxyClassException(clazz);
            }
            // With a one-element collection the iterator is already exhausted at this point, so no
            // iterator-based call is made.
            if (iterator.hasNext()) {
                if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
                    com_samsung_android_game_gos_data_model_PackageRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
                    com_samsung_android_game_gos_data_model_GlobalRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
                    com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
                    com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
                    com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
                    com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
                    com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
                    com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
                    com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates a new object, or updates an existing one when update is true, by letting the proxy
     * read the fields from a JSONObject. Any JSONException from parsing passes up to the caller
     * unchanged, and the result is converted to E with clazz.cast.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // checkClass runs before the chain, so its checks apply before any proxy is chosen or any
        // JSON is read.
        checkClass(clazz);

        if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_PackageRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_GlobalRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // Reached for an unlisted class before the JSON object is read at all.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object from a streaming JsonReader through the proxy's createUsingJsonStream. This
     * path has no update flag, and an IOException raised while reading passes up to the caller.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The class check runs before anything is read from the reader, so a rejected class leaves
        // the stream where it was.
        checkClass(clazz);

        if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_PackageRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_GlobalRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a detached copy of realmObject through its proxy. The proxy receives a current depth
     * of 0 together with the caller's maxDepth, so the starting object counts as level 0. The
     * caller's cache, which maps model objects to CacheData entries, is passed on unchanged.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        //noinspection unchecked
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Unlike the other methods, the class always comes from getSuperclass, so realmObject is
        // expected to be a proxy instance; for a PackageRO proxy the superclass is PackageRO and
        // this branch is taken. When the superclass is none of the nine, the call ends at the
        // exception.
        if (clazz.equals(com.samsung.android.game.gos.data.model.PackageRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_PackageRORealmProxy.createDetachedCopy((com.samsung.android.game.gos.data.model.PackageRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.GlobalRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_GlobalRORealmProxy.createDetachedCopy((com.samsung.android.game.gos.data.model.GlobalRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.LocalLogRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_LocalLogRORealmProxy.createDetachedCopy((com.samsung.android.game.gos.data.model.LocalLogRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomConfigRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_CustomConfigRORealmProxy.createDetachedCopy((com.samsung.android.game.gos.data.model.CustomConfigRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.EventSubscriptionRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_EventSubscriptionRORealmProxy.createDetachedCopy((com.samsung.android.game.gos.data.model.EventSubscriptionRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.MonitoredAppsRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_MonitoredAppsRORealmProxy.createDetachedCopy((com.samsung.android.game.gos.data.model.MonitoredAppsRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_SettingsAccessiblePackageRORealmProxy.createDetachedCopy((com.samsung.android.game.gos.data.model.SettingsAccessiblePackageRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.CustomGameSettingRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_CustomGameSettingRORealmProxy.createDetachedCopy((com.samsung.android.game.gos.data.model.CustomGameSettingRO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.samsung.android.game.gos.data.model.PerfDataPermissionRO.class)) {
            return clazz.cast(com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxy.createDetachedCopy((com.samsung.android.game.gos.data.model.PerfDataPermissionRO) realmObject, 0, maxDepth, cache));
        } else {
            // No copy is started for an unlisted class, and the cache is left as the caller passed
            // it.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the constant true, whatever the module's classes or any other state.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
