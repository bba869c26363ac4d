// Stands in for the Realm database library (io.realm): a query over the stored rows of one class.
// Conditions are ANDed. A field name may be a dotted path through links, list elements and
// @LinkingObjects backlinks; a row matches if any value reached at the end of the path matches.
package io.realm;

import io.realm.annotations.LinkingObjects;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {
    private final Class<E> mClass;
    private final List<Condition> mConditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        mClass = clazz;
    }

    /**
     * A value whose type differs from the field's type just fails to match in this stub, and no
     * check is made for the thread or for a closed store, unlike Realm, which throws an exception
     * in each of these cases.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return add(fieldName, value, true);
    }

    /**
     * The results here are a snapshot of the rows that matched when findAll ran, unlike Realm's
     * RealmResults, which update live as the store changes.
     */
    public RealmResults<E> findAll() {
        synchronized (Realm.LOCK) {
            return new RealmResults<>(matches());
        }
    }

    public E findFirst() {
        synchronized (Realm.LOCK) {
            for (RealmObject row : Realm.rows(mClass)) {
                if (matches(row)) {
                    return mClass.cast(row);
                }
            }
            return null;
        }
    }

    public long count() {
        synchronized (Realm.LOCK) {
            return matches().size();
        }
    }

    // Highest value of the (integer) field among the matching rows as a Long, null when no row
    // matches.
    public Number max(String fieldName) {
        // Values that are not numbers are skipped here and the path gives null, unlike Realm,
        // which throws for a field whose type max does not support.
        List<Step> steps = resolve(fieldName);
        Long max = null;
        synchronized (Realm.LOCK) {
            for (E row : matches()) {
                for (Object value : values(row, steps)) {
                    if (value instanceof Number) {
                        long l = ((Number) value).longValue();
                        max = max == null || l > max ? Long.valueOf(l) : max;
                    }
                }
            }
        }
        return max;
    }

    private RealmQuery<E> add(String fieldName, Object value, boolean contains) {
        mConditions.add(new Condition(resolve(fieldName), value, contains));
        return this;
    }

    // The caller holds Realm.LOCK.
    private List<E> matches() {
        List<E> found = new ArrayList<>();
        for (RealmObject row : Realm.rows(mClass)) {
            if (matches(row)) {
                found.add(mClass.cast(row));
            }
        }
        return found;
    }

    private boolean matches(Object row) {
        for (Condition condition : mConditions) {
            boolean any = false;
            for (Object value : values(row, condition.steps)) {
                if (condition.contains
                        ? value instanceof String && condition.value != null
                                && ((String) value).contains((String) condition.value)
                        : isEqual(value, condition.value)) {
                    any = true;
                    break;
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    private static boolean isEqual(Object value, Object wanted) {
        if (value instanceof Number && wanted instanceof Number
                && !(value instanceof Float || value instanceof Double)) {
            return ((Number) value).longValue() == ((Number) wanted).longValue();
        }
        return Objects.equals(value, wanted);
    }

    // The values reached from the row along the path.
    private static List<Object> values(Object row, List<Step> steps) {
        List<Object> current = Collections.singletonList(row);
        for (Step step : steps) {
            List<Object> next = new ArrayList<>();
            Realm.ModelInfo info = Realm.modelInfo(step.owner);
            for (Object object : current) {
                if (object == null) {
                    continue;
                }
                if (step.backlink != null) {
                    Realm.ModelInfo originInfo = Realm.modelInfo(step.origin);
                    for (RealmObject origin : Realm.rows(step.origin)) {
                        Object link = originInfo.get(step.backlink, origin);
                        if (link == object || link instanceof RealmList && containsSame((RealmList<?>) link, object)) {
                            next.add(origin);
                        }
                    }
                } else {
                    Object value = info.get(step.field, object);
                    if (value instanceof RealmList) {
                        next.addAll((RealmList<?>) value);
                    } else {
                        next.add(value);
                    }
                }
            }
            current = next;
        }
        return current;
    }

    private static boolean containsSame(List<?> list, Object object) {
        for (Object element : list) {
            if (element == object) {
                return true;
            }
        }
        return false;
    }

    private List<Step> resolve(String path) {
        List<Step> steps = new ArrayList<>();
        Class<?> type = mClass;
        for (String name : path.split("\\.", -1)) {
            Field field = type == null ? null : Realm.modelInfo(type).fieldsByName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid field name '" + name + "' in '" + path
                        + "' of " + mClass.getSimpleName());
            }
            Step step = new Step(type, field);
            LinkingObjects linkingObjects = field.getAnnotation(LinkingObjects.class);
            if (linkingObjects != null) {
                step.origin = Realm.ModelInfo.typeArgument(field);
                step.backlink = Realm.modelInfo(step.origin).fieldsByName.get(linkingObjects.value());
                type = step.origin;
            } else if (RealmList.class.isAssignableFrom(field.getType())) {
                type = Realm.ModelInfo.typeArgument(field);
            } else if (RealmModel.class.isAssignableFrom(field.getType())) {
                type = field.getType();
            } else {
                type = null;
            }
            steps.add(step);
        }
        return steps;
    }

    private static final class Step {
        final Class<?> owner;
        final Field field;
        // For a @LinkingObjects field: the class holding the links, and its link field.
        Class<?> origin;
        Field backlink;

        Step(Class<?> owner, Field field) {
            this.owner = owner;
            this.field = field;
        }
    }

    private static final class Condition {
        final List<Step> steps;
        final Object value;
        final boolean contains;

        Condition(List<Step> steps, Object value, boolean contains) {
            this.steps = steps;
            this.value = value;
            this.contains = contains;
        }
    }
}
