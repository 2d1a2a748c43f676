/*
 * Wraps a java.util.Date as a RealmObject so other models can link to a time value.
 */
package com.ixvenix.capture.model;

import io.realm.RealmObject;

import java.util.Date;

public class RealmDate extends RealmObject {
    public Date getValue() {
        return value;
    }

    public void setValue(Date _value) {
        value = _value;
    }

    private Date value;

    public RealmDate(Date value) {
        this.value = value;
    }

    public RealmDate(long dtTm) {
        this.value = new Date(dtTm);
    }

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public RealmDate() {
    }
}
