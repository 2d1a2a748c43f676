/*
 * Stores, for each event id, a Realm list of RealmLong attendee entries read from the JSON key
 * attendees, along with a lastPrivateSyncedOn string kept as text.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PrivateAttendee extends RealmObject {
    public long getEvtId() {
        return evtId;
    }

    public void setEvtId(long evtId) {
        this.evtId = evtId;
    }

    public RealmList<RealmLong> getAttendeeIdList() {
        return attendeeIdList;
    }

    public void setAttendeeIdList(RealmList<RealmLong> attendeeIdList) {
        this.attendeeIdList = attendeeIdList;
    }

    public String getLastPrivateSyncedOn() {
        return lastPrivateSyncedOn;
    }

    public void setLastPrivateSyncedOn(String lastPrivateSyncedOn) {
        this.lastPrivateSyncedOn = lastPrivateSyncedOn;
    }

    /**
     * The primary key, so there is only one row per event id, and an insert-or-update for the same
     * event replaces the stored list as a whole.
     */
    @PrimaryKey
    @SerializedName("eventId")
    @Expose
    private long evtId;

    @SerializedName("attendees")
    @Expose
    private RealmList<RealmLong> attendeeIdList;

    @SerializedName("lastPrivateSyncedOn")
    @Expose
    private String lastPrivateSyncedOn;
}
