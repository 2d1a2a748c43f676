/*
 * Holds one sync exchange of attendees for Gson: the request carries lastSync, and the response
 * returns lastSync, attendees and deleted ids.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReqResParticipants {

    @Expose(deserialize = true, serialize = true) private String lastSync;
    @Expose(deserialize = true, serialize = false) private ArrayList<Attendee> attendees;
    @Expose(deserialize = true, serialize = false) @SerializedName("deletedIds") private ArrayList<Long> deletedIds;

    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public ArrayList<Attendee> getAttendees() {
        return attendees;
    }

    public ArrayList<Long> getDeletedIds() {
        return deletedIds;
    }
}
