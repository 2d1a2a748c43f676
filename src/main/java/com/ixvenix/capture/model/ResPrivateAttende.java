/*
 * Receives the reply of the Attendee/ListPrivateAttendee call through Gson. The capitalised key
 * DeletedIds fills the list of removed attendee ids, and privateAttendeeData fills one
 * PrivateAttendee.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResPrivateAttende {

    /**
     * The key is DeletedIds, unlike the lower-case deletedIds in ReqResEvent, so renaming either
     * breaks parsing; an absent key leaves the field null.
     */
    @Expose
    @SerializedName("DeletedIds")
    private ArrayList<Long> deletedAttendeeList;

    @Expose
    @SerializedName("privateAttendeeData")
    private PrivateAttendee privateAttendee;

    public ArrayList<Long> getDeletedAttendeeList() {
        return deletedAttendeeList;
    }

    public void setDeletedAttendeeList(ArrayList<Long> deletedAttendeeList) {
        this.deletedAttendeeList = deletedAttendeeList;
    }

    public PrivateAttendee getPrivateAttendee() {
        return privateAttendee;
    }

    public void setPrivateAttendee(PrivateAttendee privateAttendee) {
        this.privateAttendee = privateAttendee;
    }
}
