// Stands in for Realm Java 4.x (io.realm), which Maven Central no longer serves.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

/** The stored objects a query found, in its order; they are taken when the query runs. */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm.Store store;
    private final List<E> objects;
    volatile boolean loaded = true;

    RealmResults(Realm.Store store, List<E> objects) {
        this.store = store;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return loaded ? objects.size() : 0;
    }

    @Override
    public Iterator<E> iterator() {
        return objects.iterator();
    }

    /** Deletes all these objects from the Realm; needs a write transaction. Returns whether there were any. */
    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        if (objects.isEmpty()) {
            return false;
        }
        for (E object : objects) {
            if (((RealmObject) object).store == store) {
                store.delete((RealmObject) object);
            }
        }
        objects.clear();
        return true;
    }
}
