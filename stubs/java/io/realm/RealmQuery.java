// Stands in for Realm Java 4.x (io.realm), which Maven Central no longer serves.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/**
 * Conditions on the stored objects of one class. Conditions in a row must all hold; or() starts another alternative,
 * and beginGroup()/endGroup() bracket a part; a leading or() has no left side and adds only its right one. A field
 * name may go through links and lists with dots ("startDtTm.value"; through a list any element may match).
 */
public class RealmQuery<E extends RealmObject> {
    private interface Condition {
        boolean holds(Object object);
    }

    private interface ValueTest {
        boolean holds(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    /** The open groups, innermost first: each a list of alternatives, each a list of conditions. */
    private final Deque<List<List<Condition>>> groups = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(newGroup());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, new Class<?>[]{String.class}, v -> v == null ? value == null : v.equals(value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        if (casing != Case.INSENSITIVE) {
            return equalTo(fieldName, value);
        }
        return add(fieldName, new Class<?>[]{String.class},
                v -> v == null ? value == null : value != null && ((String) v).equalsIgnoreCase(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, new Class<?>[]{long.class, Long.class, int.class, Integer.class, short.class, Short.class,
                byte.class, Byte.class}, v -> v == null ? value == null : value != null && ((Number) v).longValue() == value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, new Class<?>[]{boolean.class, Boolean.class}, v -> v == null ? value == null : v.equals(value));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        boolean insensitive = casing == Case.INSENSITIVE;
        String part = insensitive ? value.toLowerCase(Locale.ROOT) : value;
        return add(fieldName, new Class<?>[]{String.class},
                v -> v != null && (insensitive ? ((String) v).toLowerCase(Locale.ROOT) : (String) v).contains(part));
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return add(fieldName, new Class<?>[]{Date.class}, v -> v != null && ((Date) v).compareTo(value) >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return add(fieldName, new Class<?>[]{Date.class}, v -> v != null && ((Date) v).compareTo(value) <= 0);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1) {
            throw new IllegalStateException("endGroup() without beginGroup()");
        }
        List<List<Condition>> group = groups.pop();
        last().add(object -> holds(group, object));
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm.store, find());
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAllSorted(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        List<E> found = find();
        sort(found, clazz, fieldNames, sortOrders);
        return new RealmResults<>(realm.store, found);
    }

    /**
     * As in Realm, the results are loaded on the calling thread's looper: until then size() is 0, while
     * iterating (and so copyFromRealm and addAll) runs the query.
     */
    public RealmResults<E> findAllSortedAsync(String[] fieldNames, Sort[] sortOrders) {
        final RealmResults<E> results = findAllSorted(fieldNames, sortOrders);
        // Without a Looper on the calling thread, this stub hands back results that are already
        // loaded, while Realm throws an IllegalStateException because it can deliver async results
        // only to a looper thread.
        if (Looper.myLooper() != null) {
            results.loaded = false;
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    results.loaded = true;
                }
            });
        }
        return results;
    }

    /** Sorts stored objects on value fields (dotted names go through links); nulls come first in ascending order. */
    static void sort(List<?> objects, Class<?> clazz, String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Field[][] paths = new Field[fieldNames.length][];
        for (int i = 0; i < fieldNames.length; i++) {
            paths[i] = Realm.Store.path(clazz, fieldNames[i], false);
        }
        Collections.sort(objects, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                for (int i = 0; i < paths.length; i++) {
                    int order = compareValues(value(a, paths[i]), value(b, paths[i]));
                    if (order != 0) {
                        return sortOrders[i] == Sort.DESCENDING ? -order : order;
                    }
                }
                return 0;
            }
        });
    }

    private static Object value(Object object, Field[] path) {
        List<Object> values = new ArrayList<>();
        Realm.Store.values(object, path, 0, values);
        return values.isEmpty() ? null : values.get(0);
    }

    /** Strings sort alphabetically with the cases of a letter next to each other, as in Realm. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof String) {
            int order = ((String) a).compareToIgnoreCase((String) b);
            return order != 0 ? order : ((String) a).compareTo((String) b);
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private List<E> find() {
        realm.checkOpen();
        if (groups.size() != 1) {
            throw new IllegalStateException("beginGroup() without endGroup()");
        }
        List<E> found = new ArrayList<>();
        synchronized (realm.store) {
            for (RealmObject object : realm.store.table(clazz)) {
                if (holds(groups.peek(), object)) {
                    found.add(clazz.cast(object));
                }
            }
        }
        return found;
    }

    /** A group holds when it has no conditions, or when all conditions of one of its alternatives hold. */
    private static boolean holds(List<List<Condition>> group, Object object) {
        boolean empty = true;
        for (List<Condition> alternative : group) {
            if (alternative.isEmpty()) {
                continue;
            }
            empty = false;
            boolean all = true;
            for (Condition condition : alternative) {
                if (!condition.holds(object)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return empty;
    }

    private RealmQuery<E> add(String fieldName, Class<?>[] types, ValueTest test) {
        Field[] path = Realm.Store.path(clazz, fieldName, true);
        Class<?> type = path[path.length - 1].getType();
        if (!Arrays.asList(types).contains(type)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + type.getSimpleName()
                    + ", expected " + types[0].getSimpleName() + ".");
        }
        last().add(object -> {
            List<Object> values = new ArrayList<>();
            Realm.Store.values(object, path, 0, values);
            for (Object value : values) {
                if (test.holds(value)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    private List<Condition> last() {
        List<List<Condition>> group = groups.peek();
        return group.get(group.size() - 1);
    }

    private static List<List<Condition>> newGroup() {
        List<List<Condition>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }
}
