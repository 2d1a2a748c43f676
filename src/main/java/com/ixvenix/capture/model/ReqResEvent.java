/*
 * Serves as both the request body and the response of the Events/List call. Each field's Expose
 * flags allow just one direction. Gson writes only eventDate, plusDays and savedIds, and reads
 * back only events and deletedIds.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReqResEvent {

    /**
     * Request-only fields: if a response carries these keys, they are ignored and the old values
     * stay.
     */
    @Expose(deserialize = false, serialize = true) private String eventDate;
    /**
     * A primitive short, so if it is never set it is sent as 0.
     */
    @Expose(deserialize = false, serialize = true) private short plusDays;
    @Expose(deserialize = false, serialize = true) private ArrayList<Long> savedIds;
    /**
     * Response-only fields: they are never sent even when set, and they stay null when the
     * response omits them.
     */
    @Expose(deserialize = true, serialize = false) private ArrayList<Event> events;
    @Expose(deserialize = true, serialize = false) @SerializedName("deletedIds") private ArrayList<Long> deletedIds;

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public short getPlusDays() {
        return plusDays;
    }

    public void setPlusDays(short plusDays) {
        this.plusDays = plusDays;
    }

    public ArrayList<Long> getSavedIds() {
        return savedIds;
    }

    public void setSavedIds(ArrayList<Long> savedIds) {
        this.savedIds = savedIds;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    public ArrayList<Long> getDeletedIds() {
        return deletedIds;
    }

    public void setDeletedIds(ArrayList<Long> deletedIds) {
        this.deletedIds = deletedIds;
    }
}
