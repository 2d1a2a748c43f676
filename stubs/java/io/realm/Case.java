// Stands in for Realm Java 4.x (io.realm), which Maven Central no longer serves.
package io.realm;

/** How string conditions compare letters; without it they are case-sensitive. */
public enum Case {
    INSENSITIVE
}
