// Stands in for Realm Java 4.x (io.realm), which Maven Central no longer serves: an in-memory object store.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A thread's handle on the store of one Realm file. As in Realm, a thread gets the same instance back while it holds it
 * open (each getDefaultInstance() needs its close()), an instance may only be used on its own thread, and only one
 * thread at a time is in a write transaction. The store lives in memory as long as the application: Realm.init of a
 * new application starts with empty stores.
 */
public class Realm {
    /** How long beginTransaction waits for another thread's write transaction to end. */
    private static final long WRITE_WAIT_SECONDS = 20;

    private static final Map<String, Store> stores = new HashMap<>();
    private static final ThreadLocal<Map<Store, Realm>> openOnThread = new ThreadLocal<Map<Store, Realm>>() {
        @Override
        protected Map<Store, Realm> initialValue() {
            return new HashMap<>();
        }
    };
    static Context context;
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private final Thread thread = Thread.currentThread();
    private int openCount;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (application != Realm.context) {
            // a new application is a new process: its in-memory stores start empty
            stores.clear();
        }
        Realm.context = application;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        Store store;
        synchronized (Realm.class) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            store = stores.get(defaultConfiguration.path);
            if (store == null) {
                store = new Store();
                stores.put(defaultConfiguration.path, store);
            }
        }
        Realm realm = openOnThread.get().get(store);
        if (realm == null) {
            realm = new Realm(store);
            openOnThread.get().put(store, realm);
        }
        realm.openCount++;
        return realm;
    }

    /** Closing the last use on this thread ends an unfinished write transaction (its changes stay: no rollback here). */
    public void close() {
        checkThread();
        if (openCount == 0) {
            return;
        }
        if (--openCount == 0) {
            openOnThread.get().remove(store);
            if (store.writeLock.isHeldByCurrentThread()) {
                store.writeLock.unlock();
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        try {
            // Gives up after WRITE_WAIT_SECONDS and throws, whereas Realm's beginTransaction
            // blocks until the other thread's transaction ends.
            if (!store.writeLock.tryLock(WRITE_WAIT_SECONDS, TimeUnit.SECONDS)) {
                throw new IllegalStateException("Another thread has kept this Realm in a write transaction for "
                        + WRITE_WAIT_SECONDS + " s.");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while waiting for the write transaction.", e);
        }
    }

    public void commitTransaction() {
        checkOpen();
        store.checkInTransaction();
        // Only releases the lock: copies went into the shared tables as they were made, so other
        // threads could see them before the commit, unlike Realm, where a transaction's changes
        // appear to other threads only once it is committed.
        store.writeLock.unlock();
    }

    public void deleteAll() {
        checkOpen();
        store.checkInTransaction();
        store.deleteAll();
    }

    /** Stores a copy of the object (and of all it links to) and returns the stored copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return copyIn(object, false);
    }

    /** As copyToRealm, but an object whose @PrimaryKey value is already stored overwrites the stored one. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object != null && Store.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copyIn(object, true);
    }

    /** An unmanaged copy of a stored object and of all it links to. */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkOpen();
        checkManaged(realmObject);
        return store.copyOut(realmObject, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        if (realmObjects == null) {
            return copies;
        }
        Map<Object, Object> copied = new IdentityHashMap<>();
        for (E realmObject : realmObjects) {
            checkManaged(realmObject);
            copies.add(store.copyOut(realmObject, copied));
        }
        return copies;
    }

    private <E extends RealmObject> E copyIn(E object, boolean update) {
        checkOpen();
        store.checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.copyIn(object, update, new IdentityHashMap<>());
    }

    private void checkManaged(RealmObject realmObject) {
        if (realmObject == null || realmObject.store != store) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    private void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    void checkOpen() {
        checkThread();
        if (openCount == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /**
     * The objects of one Realm file, by model class in the order they were stored. A model's persisted fields are its
     * fields (and its superclasses' up to RealmObject) that are neither static nor transient; nested RealmObjects and
     * RealmLists are stored as objects of their own classes, linked from their owner, as in Realm.
     */
    static final class Store {
        private static final Map<Class<?>, Map<String, Field>> schema = new ConcurrentHashMap<>();

        final ReentrantLock writeLock = new ReentrantLock();
        private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

        void checkInTransaction() {
            if (!writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        synchronized List<RealmObject> table(Class<?> type) {
            List<RealmObject> table = tables.get(type);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(type, table);
            }
            return table;
        }

        synchronized <E extends RealmObject> E copyIn(E source, boolean update, Map<Object, Object> copied) {
            if (source.store == this) {
                return source;
            }
            if (source.store != null) {
                throw new IllegalArgumentException("Objects of another Realm cannot be copied into this one.");
            }
            @SuppressWarnings("unchecked")
            E target = (E) copied.get(source);
            if (target != null) {
                return target;
            }
            Field key = primaryKey(source.getClass());
            if (key != null) {
                target = find(source.getClass(), key, get(key, source));
                if (target != null && !update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + get(key, source));
                }
            }
            boolean added = target == null;
            if (added) {
                target = newInstance(source);
            }
            copied.put(source, target);
            for (Field field : fields(source.getClass()).values()) {
                set(field, target, copy(get(field, source), field, true, update, copied));
            }
            if (added) {
                target.store = this;
                table(source.getClass()).add(target);
            }
            // The stored object itself is returned and stays in the table shared by every thread's
            // Realm of this file, whereas Realm gives each thread accessor objects of its own.
            return target;
        }

        synchronized <E extends RealmObject> E copyOut(E source, Map<Object, Object> copied) {
            @SuppressWarnings("unchecked")
            E target = (E) copied.get(source);
            if (target == null) {
                target = newInstance(source);
                copied.put(source, target);
                for (Field field : fields(source.getClass()).values()) {
                    set(field, target, copy(get(field, source), field, false, false, copied));
                }
            }
            return target;
        }

        /**
         * A value for the stored object (in) or for an unmanaged copy; RealmLists and Dates are never shared, and a stored
         * object's list is never null.
         */
        private Object copy(Object value, Field field, boolean in, boolean update, Map<Object, Object> copied) {
            if (value instanceof RealmObject) {
                return in ? copyIn((RealmObject) value, update, copied) : copyOut((RealmObject) value, copied);
            }
            if (value instanceof RealmList || value == null && in && field.getType() == RealmList.class) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : value == null ? Collections.emptyList() : (RealmList<?>) value) {
                    list.add(copy(element, field, in, update, copied));
                }
                if (in) {
                    list.store = this;
                    list.type = elementType(field);
                }
                return list;
            }
            return value instanceof Date ? new Date(((Date) value).getTime()) : value;
        }

        synchronized void delete(RealmObject object) {
            Class<?> type = object.getClass();
            List<RealmObject> table = table(type);
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    break;
                }
            }
            for (Map.Entry<Class<?>, List<RealmObject>> owners : tables.entrySet()) {
                for (Field field : fields(owners.getKey()).values()) {
                    boolean list = List.class.isAssignableFrom(field.getType());
                    if (field.getType() != type && !(list && elementType(field) == type)) {
                        continue;
                    }
                    for (RealmObject owner : owners.getValue()) {
                        Object value = get(field, owner);
                        if (value == object) {
                            set(field, owner, null);
                        } else if (list && value != null) {
                            ((List<?>) value).removeIf(element -> element == object);
                        }
                    }
                }
            }
            object.store = null;
        }

        synchronized void deleteAll() {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    object.store = null;
                }
            }
            tables.clear();
        }

        /**
         * Scans the whole table for the key value, while Realm looks primary keys up through an
         * index.
         */
        private synchronized <E extends RealmObject> E find(Class<?> type, Field key, Object value) {
            for (RealmObject object : table(type)) {
                Object stored = get(key, object);
                if (stored == null ? value == null : stored.equals(value)) {
                    @SuppressWarnings("unchecked")
                    E found = (E) object;
                    return found;
                }
            }
            return null;
        }

        static Map<String, Field> fields(Class<?> type) {
            Map<String, Field> fields = schema.get(type);
            if (fields == null) {
                fields = new LinkedHashMap<>();
                for (Class<?> c = type; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        // Only static, transient and synthetic fields are left out, so a field
                        // marked @Ignore is stored here, where Realm would skip it.
                        if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()
                                && !fields.containsKey(field.getName())) {
                            field.setAccessible(true);
                            fields.put(field.getName(), field);
                        }
                    }
                }
                schema.put(type, fields);
            }
            return fields;
        }

        static Field primaryKey(Class<?> type) {
            for (Field field : fields(type).values()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
            return null;
        }

        static Class<?> elementType(Field listField) {
            return (Class<?>) ((ParameterizedType) listField.getGenericType()).getActualTypeArguments()[0];
        }

        /**
         * The fields a dotted name such as "startDtTm.value" or "scans.serverId" walks through from the given class,
         * ending at a plain value. A name the model lacks is an error, as in Realm.
         */
        static Field[] path(Class<?> type, String fieldName, boolean throughLists) {
            String[] names = fieldName.split("\\.", -1);
            Field[] path = new Field[names.length];
            Class<?> owner = type;
            for (int i = 0; i < names.length; i++) {
                Field field = owner == null ? null : fields(owner).get(names[i]);
                if (field == null) {
                    throw new IllegalArgumentException("Invalid field name '" + fieldName + "' in class '"
                            + type.getSimpleName() + "': no field '" + names[i] + "'.");
                }
                path[i] = field;
                boolean list = List.class.isAssignableFrom(field.getType());
                if (list && !throughLists) {
                    throw new IllegalArgumentException("Field '" + fieldName + "' goes through a list and cannot be sorted on.");
                }
                owner = list ? elementType(field) : RealmObject.class.isAssignableFrom(field.getType()) ? field.getType() : null;
            }
            if (owner != null) {
                throw new IllegalArgumentException("Field '" + fieldName + "' is a link, not a value.");
            }
            return path;
        }

        /** The values at the end of the path: none past a null link, one for each element of a list on the way. */
        static void values(Object object, Field[] path, int at, List<Object> into) {
            Object value = get(path[at], object);
            if (at == path.length - 1) {
                into.add(value);
            } else if (value instanceof List) {
                for (Object element : (List<?>) value) {
                    if (element != null) {
                        values(element, path, at + 1, into);
                    }
                }
            } else if (value != null) {
                values(value, path, at + 1, into);
            }
        }

        static Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void set(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings("unchecked")
        private static <E> E newInstance(E like) {
            try {
                Constructor<?> constructor = like.getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                return (E) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("A RealmObject needs a constructor without arguments: " + like.getClass(), e);
            }
        }
    }
}
