// Stands in for the Realm database library (io.realm): its native database can't be had here.
// One process-wide store kept in memory: per model class, the stored rows in insertion order.
// Queries hand out the stored rows themselves (live); writes and deletes run only inside a
// transaction. Every committed transaction writes the whole store to files/default.realm, which
// the first getDefaultInstance() after init() reads back.
package io.realm;

import android.content.Context;
import android.util.Log;

import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    private static final String TAG = "Realm";
    private static final String FILE_NAME = "default.realm";

    // Guards every access to the store.
    static final Object LOCK = new Object();
    // Held for the whole body of a transaction; writers on other threads wait.
    private static final ReentrantLock TRANSACTION_LOCK = new ReentrantLock();
    private static final Map<Class<?>, ModelInfo> MODEL_INFOS = new HashMap<>();

    private static LinkedHashMap<Class<?>, ArrayList<RealmObject>> sTables = new LinkedHashMap<>();
    private static File sFile;
    private static boolean sToLoad;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static void init(Context context) {
        synchronized (LOCK) {
            sFile = context.getFileStreamPath(FILE_NAME);
            sToLoad = true;
        }
    }

    /**
     * Realm throws IllegalStateException when init(Context) was never called; this stub instead
     * hands out an instance over the in-memory store, and write() then skips the file. Instances
     * here are also not tied to the thread that got them, unlike Realm's.
     */
    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (sToLoad) {
                sToLoad = false;
                if (sFile.exists()) {
                    load();
                }
            }
        }
        return new Realm();
    }

    /**
     * Does nothing in this stub. Realm closes the instance there, so later use of it throws, while
     * here it keeps working.
     */
    @Override
    public void close() {
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * When the body throws, Realm cancels the transaction and undoes its changes. This stub keeps
     * in memory whatever the body changed before the exception and only skips writing the file.
     */
    public void executeTransaction(Transaction transaction) {
        if (TRANSACTION_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        TRANSACTION_LOCK.lock();
        try {
            transaction.execute(this);
            synchronized (LOCK) {
                write();
            }
        } finally {
            TRANSACTION_LOCK.unlock();
        }
    }

    public boolean isInTransaction() {
        return TRANSACTION_LOCK.isHeldByCurrentThread();
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return store(Collections.singletonList(object), false).get(0);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> list = new ArrayList<>();
        for (E object : objects) {
            list.add(object);
        }
        return store(list, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store(Collections.singletonList(object), true).get(0);
    }

    public void insertOrUpdate(RealmModel object) {
        store(Collections.singletonList(object), true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        store(new ArrayList<>(objects), true);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        synchronized (LOCK) {
            return (E) detach((RealmObject) object, new IdentityHashMap<>());
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        List<E> copies = new ArrayList<>();
        IdentityHashMap<RealmObject, RealmObject> done = new IdentityHashMap<>();
        synchronized (LOCK) {
            for (E object : objects) {
                copies.add((E) detach((RealmObject) object, done));
            }
        }
        return copies;
    }

    // Stored rows of a class; the caller holds LOCK.
    static List<RealmObject> rows(Class<?> type) {
        List<RealmObject> rows = sTables.get(type);
        return rows != null ? rows : Collections.emptyList();
    }

    static ModelInfo modelInfo(Class<?> type) {
        synchronized (MODEL_INFOS) {
            return MODEL_INFOS.computeIfAbsent(type, ModelInfo::new);
        }
    }

    private static void checkInTransaction() {
        if (!TRANSACTION_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Stores the objects and every object reachable through their links and lists. The whole
     * graph is checked first, so a refused write changes nothing. Unmanaged objects are copied
     * (or, when updating, copied into the stored row with the same primary key); stored rows in
     * the graph stay and get their links pointed at the stored copies.
     */
    @SuppressWarnings("unchecked")
    private static <E> List<E> store(List<E> roots, boolean update) {
        checkInTransaction();
        synchronized (LOCK) {
            List<RealmObject> graph = new ArrayList<>();
            Set<RealmObject> seen = Collections.newSetFromMap(new IdentityHashMap<>());
            for (E root : roots) {
                collect((RealmObject) root, graph, seen);
            }
            for (RealmObject object : graph) {
                modelInfo(object.getClass()).validate(object);
            }
            if (!update) {
                checkNewKeys(graph);
            }

            IdentityHashMap<RealmObject, RealmObject> stored = new IdentityHashMap<>();
            for (RealmObject object : graph) {
                if (!object.managed) {
                    ModelInfo info = modelInfo(object.getClass());
                    RealmObject row = null;
                    if (update && info.primaryKey != null) {
                        row = findByKey(info, info.get(info.primaryKey, object));
                    }
                    if (row == null) {
                        row = info.newInstance();
                        if (info.primaryKey != null) {
                            info.set(info.primaryKey, row, info.get(info.primaryKey, object));
                        }
                        row.managed = true;
                        sTables.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add(row);
                    }
                    stored.put(object, row);
                }
            }
            for (RealmObject object : graph) {
                ModelInfo info = modelInfo(object.getClass());
                if (object.managed) {
                    info.relink(object, stored);
                } else {
                    info.copyInto(object, stored.get(object), stored);
                }
            }

            List<E> result = new ArrayList<>();
            for (E root : roots) {
                RealmObject object = (RealmObject) root;
                result.add((E) (object.managed ? object : stored.get(object)));
            }
            return result;
        }
    }

    private static void collect(RealmObject object, List<RealmObject> graph, Set<RealmObject> seen) {
        if (object == null || !seen.add(object)) {
            return;
        }
        graph.add(object);
        ModelInfo info = modelInfo(object.getClass());
        for (Field field : info.links) {
            Object value = info.get(field, object);
            if (value instanceof RealmList) {
                for (Object element : (RealmList<?>) value) {
                    collect((RealmObject) element, graph, seen);
                }
            } else {
                collect((RealmObject) value, graph, seen);
            }
        }
    }

    // copyToRealm: a primary key already stored, or given twice, is refused.
    private static void checkNewKeys(List<RealmObject> graph) {
        Map<Class<?>, Set<Object>> keys = new HashMap<>();
        for (RealmObject object : graph) {
            ModelInfo info = modelInfo(object.getClass());
            if (!object.managed && info.primaryKey != null) {
                Object key = info.get(info.primaryKey, object);
                if (findByKey(info, key) != null
                        || !keys.computeIfAbsent(object.getClass(), k -> new HashSet<>()).add(key)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key
                            + " (" + object.getClass().getSimpleName() + ")");
                }
            }
        }
    }

    private static RealmObject findByKey(ModelInfo info, Object key) {
        for (RealmObject row : rows(info.type)) {
            if (Objects.equals(info.get(info.primaryKey, row), key)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Deletes the rows and every link to them (single links become null, list entries go).
     * onlyStored: skip objects no longer stored (results); else such an object is refused.
     */
    static boolean deleteRows(Collection<?> objects, boolean onlyStored) {
        checkInTransaction();
        synchronized (LOCK) {
            Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Object object : objects) {
                if (((RealmObject) object).managed) {
                    doomed.add(object);
                } else if (!onlyStored) {
                    throw new IllegalArgumentException(
                            "Object not managed by Realm, so it cannot be removed.");
                }
            }
            if (doomed.isEmpty()) {
                return false;
            }
            for (Map.Entry<Class<?>, ArrayList<RealmObject>> table : sTables.entrySet()) {
                table.getValue().removeIf(doomed::contains);
                ModelInfo info = modelInfo(table.getKey());
                for (RealmObject row : table.getValue()) {
                    for (Field field : info.links) {
                        Object value = info.get(field, row);
                        if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeIf(doomed::contains);
                        } else if (value != null && doomed.contains(value)) {
                            info.set(field, row, null);
                        }
                    }
                }
            }
            for (Object object : doomed) {
                ((RealmObject) object).managed = false;
            }
            return true;
        }
    }

    // Deep detached copy; shared objects stay shared within one copy.
    private static RealmObject detach(RealmObject object, IdentityHashMap<RealmObject, RealmObject> done) {
        if (object == null) {
            return null;
        }
        RealmObject copy = done.get(object);
        if (copy == null) {
            ModelInfo info = modelInfo(object.getClass());
            copy = info.newInstance();
            done.put(object, copy);
            for (Field field : info.fields) {
                Object value = info.get(field, object);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (RealmList<?>) value) {
                        list.add(detach((RealmObject) element, done));
                    }
                    value = list;
                } else if (value instanceof RealmObject) {
                    value = detach((RealmObject) value, done);
                }
                info.set(field, copy, value);
            }
            for (Field field : info.backlinks) {
                info.set(field, copy, null);
            }
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static void load() {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(sFile)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                try {
                    return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    return super.resolveClass(desc);
                }
            }
        }) {
            LinkedHashMap<Class<?>, ArrayList<RealmObject>> tables =
                    (LinkedHashMap<Class<?>, ArrayList<RealmObject>>) in.readObject();
            for (ArrayList<RealmObject> rows : tables.values()) {
                for (RealmObject row : rows) {
                    row.managed = true;
                }
            }
            sTables = tables;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Log.w(TAG, "cannot read " + sFile + ", store kept: " + e);
        }
    }

    private static void write() {
        if (sFile == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(sFile))) {
            out.writeObject(sTables);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + sFile + ": " + e);
        }
    }

    /**
     * The fields of a model class (declared below RealmObject), found by reflection.
     */
    static final class ModelInfo {
        final Class<?> type;
        // Every field by its declared name, backlinks included.
        final Map<String, Field> fieldsByName = new HashMap<>();
        // Stored fields: all but the @LinkingObjects backlinks.
        final List<Field> fields = new ArrayList<>();
        // Stored fields holding a model or a RealmList.
        final List<Field> links = new ArrayList<>();
        final List<Field> backlinks = new ArrayList<>();
        final List<Field> required = new ArrayList<>();
        Field primaryKey;
        private Constructor<?> mConstructor;

        ModelInfo(Class<?> type) {
            this.type = type;
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class;
                    c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fieldsByName.putIfAbsent(field.getName(), field);
                    if (field.isAnnotationPresent(LinkingObjects.class)) {
                        backlinks.add(field);
                        continue;
                    }
                    fields.add(field);
                    if (RealmModel.class.isAssignableFrom(field.getType())
                            || RealmList.class.isAssignableFrom(field.getType())) {
                        links.add(field);
                    }
                    if (field.isAnnotationPresent(Required.class)) {
                        required.add(field);
                    }
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                }
            }
        }

        // The element type of a RealmList field, or the origin class of a RealmResults backlink.
        static Class<?> typeArgument(Field field) {
            return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        }

        void validate(RealmObject object) {
            for (Field field : required) {
                if (get(field, object) == null) {
                    throw new IllegalArgumentException("Field '" + field.getName() + "' of "
                            + type.getSimpleName() + " is required, but null was given.");
                }
            }
            if (primaryKey != null && !primaryKey.getType().isPrimitive() && get(primaryKey, object) == null) {
                throw new IllegalArgumentException("Primary key '" + primaryKey.getName() + "' of "
                        + type.getSimpleName() + " is null.");
            }
        }

        // Copies the fields of an unmanaged object into its stored row; links go to stored rows.
        @SuppressWarnings("unchecked")
        void copyInto(RealmObject source, RealmObject row, Map<RealmObject, RealmObject> stored) {
            for (Field field : fields) {
                Object value = get(field, source);
                if (value instanceof RealmList) {
                    List<Object> elements = new ArrayList<>();
                    for (Object element : (RealmList<?>) value) {
                        elements.add(toStored(element, stored));
                    }
                    RealmList<Object> list = (RealmList<Object>) get(field, row);
                    if (list == null) {
                        list = new RealmList<>();
                    }
                    list.clear();
                    list.addAll(elements);
                    value = list;
                } else if (value instanceof RealmObject) {
                    value = toStored(value, stored);
                }
                set(field, row, value);
            }
            for (Field field : backlinks) {
                set(field, row, null);
            }
        }

        // Points the links and list entries of a stored row that hold unmanaged objects at their
        // stored copies.
        @SuppressWarnings("unchecked")
        void relink(RealmObject row, Map<RealmObject, RealmObject> stored) {
            for (Field field : links) {
                Object value = get(field, row);
                if (value instanceof RealmList) {
                    RealmList<Object> list = (RealmList<Object>) value;
                    for (int i = 0; i < list.size(); i++) {
                        list.set(i, toStored(list.get(i), stored));
                    }
                } else if (value != null) {
                    set(field, row, toStored(value, stored));
                }
            }
        }

        private static Object toStored(Object object, Map<RealmObject, RealmObject> stored) {
            if (object == null || ((RealmObject) object).managed) {
                return object;
            }
            return stored.get(object);
        }

        RealmObject newInstance() {
            try {
                if (mConstructor == null) {
                    mConstructor = type.getDeclaredConstructor();
                    mConstructor.setAccessible(true);
                }
                return (RealmObject) mConstructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + type.getName(), e);
            }
        }

        Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
