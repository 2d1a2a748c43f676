/*
 * Records one badge scan as a Realm row keyed by a local reference string, together with the
 * attendee, the event and schedule ids, the scan time and a failure reason. The same class is
 * Gson-mapped so these records can travel inside a FailedSyncReqRes payload. The event ids are
 * only read from JSON, never written. The isSynced and isSyncingError flags, and the serverId
 * filled from successId, record how the sync went for each row.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FailedAttendance extends RealmObject {

    public String getLocRef() {
        return locRef;
    }

    public void setLocRef(String locRef) {
        this.locRef = locRef;
    }

    public String getBachId() {
        return bachId;
    }

    public void setBachId(String bachId) {
        this.bachId = bachId;
    }

    public long getAttendeeId() {
        return attendeeId;
    }

    public void setAttendeeId(long attendeeId) {
        this.attendeeId = attendeeId;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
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

    public RealmDate getScanTime() {
        return scanTime;
    }

    public void setScanTime(RealmDate scanTime) {
        this.scanTime = scanTime;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public int getFailId() {
        return failId;
    }

    public void setFailId(int failId) {
        this.failId = failId;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean synced) {
        this.isSynced = synced;
    }

    public boolean isSyncingError() {
        return isSyncingError;
    }

    public void setSyncingError(boolean syncingError) {
        isSyncingError = syncingError;
    }

    /**
     * The primary key, read from and written to the JSON key localRef, so each stored scan needs a
     * distinct reference. A second record with the same value replaces the first on
     * insert-or-update.
     */
    @PrimaryKey
    @SerializedName("localRef")
    @Expose
    private String locRef;

    @SerializedName("BadgeId")
    @Expose
    private String bachId;

    @SerializedName("AttendeeId")
    @Expose
    private long attendeeId;

    @Expose
    private String externalId;

    @SerializedName("EventId")
    @Expose(serialize = false, deserialize = true)
    private long evtId;

    @SerializedName("EventScheduleId")
    @Expose(serialize = false, deserialize = true)
    private long schId;

    @SerializedName("scanTime")
    @Expose
    private RealmDate scanTime;

    @SerializedName("Reason")
    @Expose
    private String failReason;

    @Expose
    private int failId;

    @Expose
    private String lname;

    @Expose
    private String fname;

    /**
     * Taken from the key successId and left at 0 when that key is absent.
     */
    @SerializedName("successId")
    @Expose
    private int serverId;

    /**
     * Both sync flags are exposed, so they go out in the JSON and come back from it, defaulting to
     * false.
     */
    @Expose
    private boolean isSynced;

    @Expose
    private boolean isSyncingError;
}
