// Stands in for Realm Java 4.x (io.realm), which Maven Central no longer serves.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
