// Stands in for Realm Java 4.x (io.realm), which Maven Central no longer serves.
package io.realm;

/** The classes of a Realm, as a migration sees them (see DynamicRealm: no migration runs here). */
public abstract class RealmSchema {
    public abstract RealmObjectSchema get(String className);
}
