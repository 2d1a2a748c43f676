/*
 * Wraps a single String as a Realm object, and IClient's Gson converter reads and writes it as a
 * bare JSON string instead of a nested object.
 */
package com.ixvenix.capture.model;

import io.realm.RealmObject;

public class RealmString extends RealmObject {
    private String value;

    public RealmString() {

    }

    public RealmString(String value) {
        setValue(value);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
