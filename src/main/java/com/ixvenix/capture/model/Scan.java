/*
 * Records one scan as a Realm object keyed by localRef. Check-in and check-out times are held as
 * RealmDate values, which IClient's converter writes as UTC text. localRef, i, o and id are
 * exchanged with the server in both directions, while error is only read from responses.
 * localAttendanceRef, isSynced and isDeleted stay on the device, because their Expose flags block
 * both directions.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Scan extends RealmObject {

    /**
     * Realm primary key, so each localRef identifies one stored scan; it is also sent to and read
     * from the server.
     */
    @Expose @PrimaryKey private String localRef;
    // field names are the JSON keys for check-in and check-out
    @Expose private RealmDate i;
    @Expose private RealmDate o;
    /**
     * Sent and read as the JSON key id; as a boxed Long it can be null when that key is absent.
     */
    @Expose @SerializedName("id") private Long serverId;
    @Expose(deserialize = true, serialize = false) private String error;

    @Expose(deserialize = false, serialize = false) private String localAttendanceRef;
    /**
     * Device-only flags the server never sees; Realm stores them with the scan.
     */
    @Expose(deserialize = false, serialize = false) private boolean isSynced;
    @Expose(deserialize = false, serialize = false) private boolean isDeleted;

    public Scan() {

    }

    public String getLocalAttendanceRef() {
        return localAttendanceRef;
    }

    public void setLocalAttendanceRef(String localAttendanceRef) {
        this.localAttendanceRef = localAttendanceRef;
    }

    public RealmDate getI() {
        return i;
    }

    public void setI(RealmDate checkIn) {
        this.i = checkIn;
    }

    public RealmDate getO() {
        return o;
    }

    public void setO(RealmDate checkOut) {
        this.o = checkOut;
    }

    public String getLocalRef() {
        return localRef;
    }

    public void setLocalRef(String localRef) {
        this.localRef = localRef;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
