/*
 * Holds a recurrence description as a Realm object whose seven fields are all marked Expose. Gson
 * therefore reads and writes every field in both directions, under the Java field names. The int
 * fields carry codes and counts, and the string fields carry until, day-of-week and rule text.
 * Nothing here checks or interprets any of the values.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;

public class Recurrence extends RealmObject {

    @Expose private int recTypeId;
    @Expose private int interval;
    @Expose private int monthRecType;
    @Expose private int noOfEvents;
    @Expose private String until;
    @Expose private String daysOfWeek;
    /**
     * Travels in JSON under the key recStr, although its accessors are named getRule and setRule.
     */
    @Expose private String recStr;

    /**
     * Realm needs this public no-argument constructor to create managed instances.
     */
    public Recurrence() {

    }

    /**
     * Arguments are positional and several share a type, so swapping two ints or two strings
     * compiles silently; recStr, the last one, is stored through setRule.
     */
    public Recurrence(int recTypeId, int interval, int monthRecType,
                      int noOfEvents, String until, String daysOfWeek, String recStr) {
        setRecTypeId(recTypeId);
        setInterval(interval);
        setMonthRecType(monthRecType);
        setNoOfEvents(noOfEvents);
        setUntil(until);
        setDaysOfWeek(daysOfWeek);
        setRule(recStr);
    }

    public int getRecTypeId() {
        return recTypeId;
    }

    public void setRecTypeId(int recTypeId) {
        this.recTypeId = recTypeId;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getMonthRecType() {
        return monthRecType;
    }

    public void setMonthRecType(int monthRecType) {
        this.monthRecType = monthRecType;
    }

    public int getNoOfEvents() {
        return noOfEvents;
    }

    public void setNoOfEvents(int noOfEvents) {
        this.noOfEvents = noOfEvents;
    }

    public String getUntil() {
        return until;
    }

    public void setUntil(String until) {
        this.until = until;
    }

    public String getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(String daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public String getRule() {
        return recStr;
    }

    public void setRule(String recStr) {
        this.recStr = recStr;
    }
}
