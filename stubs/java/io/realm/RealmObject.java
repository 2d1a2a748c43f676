// Stands in for Realm Java 4.x (io.realm), which Maven Central no longer serves.
package io.realm;

/**
 * Base of the model classes. An object is managed while it is stored: queries hand out the stored object itself, so
 * its setters change what is stored. Objects made with new, or copied out with copyFromRealm, are unmanaged.
 */
public abstract class RealmObject {
    /** The store holding this object, or null while it is unmanaged. */
    transient Realm.Store store;

    /** Deletes this object and drops it from every link and list that points at it; needs a write transaction. */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.checkInTransaction();
        store.delete(this);
    }
}
