// Stands in for Realm Java 4.x (io.realm), which Maven Central no longer serves.
package io.realm;

/**
 * The Realm a migration works on. Stores here live in memory and start empty at the configured schema version, so no
 * migration ever runs and nothing implements this.
 */
public abstract class DynamicRealm {
    public abstract RealmSchema getSchema();
}
