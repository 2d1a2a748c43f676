/*
 * Holds a success flag plus either a message (optionally with an unauthorized flag) or a list of
 * RealmDate values. No constructor sets both, so whichever one was not passed stays null.
 */
package com.ixvenix.capture.EventBus;

import com.ixvenix.capture.model.RealmDate;

import java.util.ArrayList;

public class EventDatesBus {

    public boolean isSuccess;
    public String message;
    public boolean isUnauthorized;
    public ArrayList<RealmDate> eventDateList;

    public EventDatesBus(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public EventDatesBus(boolean isSuccess, String message, boolean isUnauthorized) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isUnauthorized = isUnauthorized;
    }

    /**
     * Stores the given list reference as is. The message stays null and isUnauthorized stays
     * false.
     */
    public EventDatesBus(boolean isSuccess, ArrayList<RealmDate> eventDateList) {
        this.isSuccess = isSuccess;
        this.eventDateList = eventDateList;
    }
}
