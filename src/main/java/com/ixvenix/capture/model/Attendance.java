/*
 * Realm-persisted attendance record keyed by a local reference, which links an attendee to an
 * event and schedule and holds a list of scans plus local bookkeeping. When Gson is built to honor
 * @Expose, the annotations decide which way each field crosses the JSON boundary. Sync flags,
 * deletion and check-in state, server id and last check time stay local. Event and schedule ids,
 * names and error are only read from JSON. Attendee id, scans and scan time go both ways.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Attendance extends RealmObject {

    /**
     * Realm primary key, so each stored Attendance needs a distinct localRef.
     */
    @PrimaryKey
    private String localRef;
    /**
     * Excluded both ways, so these flags keep their local values when JSON from the server is
     * applied.
     */
    @Expose(deserialize = false, serialize = false)
    private boolean isSynced, isDeleted, isCheckIn;
    /**
     * Read from incoming JSON but never written out, so outgoing records carry no event or
     * schedule id.
     */
    @Expose(serialize = false)
    private long evtId, schId;
    @Expose
    private long attendeeId;
    /**
     * Never in JSON either way, so only app code can set it.
     */
    @Expose(deserialize = false, serialize = false)
    private long serverId;
    @Expose
    private RealmList<Scan> scans;
    /**
     * Names are accepted from the server for display but left out of outgoing JSON.
     */
    @Expose(deserialize = true, serialize = false)
    private String fname, lname;
    @Expose
    private RealmDate scannedOn;
    @Expose(deserialize = false, serialize = false)
    private RealmDate lastCheckTime;
    /**
     * Read-only from JSON: a server-reported error can be stored but is never sent back.
     */
    @Expose(serialize = false)
    private String error;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public Attendance() {
    }

    public String getLocalRef() {
        return localRef;
    }

    public void setLocalRef(String localRef) {
        this.localRef = localRef;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public long getEvtId() {
        return evtId;
    }

    public void setEvtId(long evtId) {
        this.evtId = evtId;
    }

    public long getSchId() {
        return schId;
    }

    public void setSchId(long schId) {
        this.schId = schId;
    }

    public long getAttendeeId() {
        return attendeeId;
    }

    public void setAttendeeId(long attendeeId) {
        this.attendeeId = attendeeId;
    }

    public RealmDate getScannedOn() {
        return scannedOn;
    }

    public void setScannedOn(RealmDate scannedOn) {
        this.scannedOn = scannedOn;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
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

    public RealmList<Scan> getScans() {
        return scans;
    }

    public void setScans(RealmList<Scan> scans) {
        this.scans = scans;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public void setCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
    }

    public RealmDate getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(RealmDate lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }
}
