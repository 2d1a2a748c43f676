/*
 * Read-only JSON container pairing an Event with its scans and its event and schedule ids; every
 * field is deserialize-only, so it is never written out. The ids are boxed Long, so a missing key
 * stays null instead of becoming 0.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class AttendeeEvent {

    @Expose(serialize = false, deserialize = true)
    private Event evt;
    @Expose(serialize = false, deserialize = true)
    private ArrayList<Scan> scans;
    @Expose(serialize = false, deserialize = true)
    private Long evtId;
    @Expose(serialize = false, deserialize = true)
    private Long schId;


    public AttendeeEvent() {
    }

    public Event getEvt() {
        return evt;
    }

    public void setEvt(Event evt) {
        this.evt = evt;
    }

    public ArrayList<Scan> getScans() {
        return scans;
    }

    public void setScans(ArrayList<Scan> scans) {
        this.scans = scans;
    }

    public Long getEvtId() {
        return evtId;
    }

    public void setEvtId(Long evtId) {
        this.evtId = evtId;
    }

    public Long getSchId() {
        return schId;
    }

    public void setSchId(Long schId) {
        this.schId = schId;
    }
}
