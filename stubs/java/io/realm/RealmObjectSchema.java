// Stands in for Realm Java 4.x (io.realm), which Maven Central no longer serves.
package io.realm;

/** One class of a Realm, as a migration sees it (see DynamicRealm: no migration runs here). */
public abstract class RealmObjectSchema {
    public abstract RealmObjectSchema addField(String fieldName, Class<?> fieldType);
}
