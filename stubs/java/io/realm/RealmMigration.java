// Stands in for Realm Java 4.x (io.realm), which Maven Central no longer serves.
package io.realm;

/** Brings a Realm file written with an older schema version up to the current one. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
