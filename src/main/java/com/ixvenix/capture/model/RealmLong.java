/*
 * Wraps a single nullable Long as a Realm object, and IClient's Gson converter reads and writes it
 * as a bare JSON number.
 */
package com.ixvenix.capture.model;

import io.realm.RealmObject;

public class RealmLong extends RealmObject {
    private Long value;

    public RealmLong() {

    }

    public RealmLong(Long value) {
        setValue(value);
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }
}
