// Stands in for Realm Java 4.x (io.realm), which Maven Central no longer serves.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A list field of a model. Made with new it is a plain list; the list of a stored object is managed: objects added to
 * it are stored first (an object with a @PrimaryKey as by copyToRealmOrUpdate), which needs a write transaction.
 */
public class RealmList<E> extends ArrayList<E> {
    /** The store of the object this list belongs to, or null while unmanaged. */
    transient Realm.Store store;
    /** The element class of a managed list. */
    transient Class<?> type;

    public RealmList() {
    }

    @Override
    public boolean add(E object) {
        if (store == null || !(object instanceof RealmObject)) {
            return super.add(object);
        }
        store.checkInTransaction();
        synchronized (store) {
            RealmObject element = (RealmObject) object;
            boolean update = Realm.Store.primaryKey(element.getClass()) != null;
            @SuppressWarnings("unchecked")
            E stored = (E) store.copyIn(element, update, new IdentityHashMap<>());
            return super.add(stored);
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> objects) {
        for (E object : objects) {
            add(object);
        }
        return !objects.isEmpty();
    }

    /** The stored objects of this list sorted ascending on a field; only for the list of a stored object. */
    public RealmResults<E> sort(String fieldName) {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        List<E> sorted = new ArrayList<>(this);
        RealmQuery.sort(sorted, type, new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
        return new RealmResults<>(store, sorted);
    }
}
