/*
 * Holds one event schedule entry both as a Realm row and as a Gson-mapped JSON object. Fields with
 * @SerializedName read server keys such as EventScheduleID and StartTime, and the rest use their
 * own field names as keys. Start and end times live in linked RealmDate rows, and the recurrence
 * lives in a linked Recurrence row. Two fields have serialization and deserialization switched
 * off, so a Gson instance that honors @Expose neither reads nor writes that device-side state. The
 * accessors do no checking or conversion, except isEventDeleted, which treats an unset flag as
 * false.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Event extends RealmObject {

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

    public String getEvtNo() {
        return evtNo;
    }

    public void setEvtNo(String evtNo) {
        this.evtNo = evtNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInstructor() {
        return instructor;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public RealmDate getStartDtTm() {
        return startDtTm;
    }

    public void setStartDtTm(RealmDate startDtTm) {
        this.startDtTm = startDtTm;
    }

    public RealmDate getEndDtTm() {
        return endDtTm;
    }

    public void setEndDtTm(RealmDate endDtTm) {
        this.endDtTm = endDtTm;
    }

    public boolean isFullDay() {
        return isFullDay;
    }

    public void setFullDay(boolean fullDay) {
        isFullDay = fullDay;
    }

    public boolean isMultiDay() {
        return isMultiDay;
    }

    public void setMultiDay(boolean multiDay) {
        isMultiDay = multiDay;
    }

    public boolean isRecurring() {
        return isRecurring;
    }

    public void setRecurring(boolean recurring) {
        isRecurring = recurring;
    }

    public String getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(String daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getTraining() {
        return training;
    }

    public void setTraining(String training) {
        this.training = training;
    }

    public Recurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
    }

    public String getRecStr() {
        return recStr;
    }

    public void setRecStr(String recStr) {
        this.recStr = recStr;
    }

    public boolean isCheckoutAllowed() {
        return checkoutAllowed;
    }

    public void setCheckoutAllowed(boolean checkoutAllowed) {
        this.checkoutAllowed = checkoutAllowed;
    }

    public String getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(String lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public long getAttendanceCount() {
        return attendanceCount;
    }

    public void setAttendanceCount(long attendanceCount) {
        this.attendanceCount = attendanceCount;
    }

    /**
     * Read from the server key ID, but this is not the primary key, so several stored rows may
     * carry the same evtId, one for each schedule.
     */
    @SerializedName("ID")
    @Expose
    private long evtId;

    /**
     * The Realm primary key, so each stored Event needs a distinct schId. For example, schedules 5
     * and 6 of event 12 are two separate rows, and an insert-or-update of another object with
     * schId 5 replaces the first of them.
     */
    @SerializedName("EventScheduleID")
    @Expose
    @PrimaryKey
    private long schId;

    @Expose
    private String evtNo;

    @SerializedName("EventName")
    @Expose
    private String name;

    @SerializedName("Description")
    @Expose
    private String desc;

    @SerializedName("Presenter")
    @Expose
    private String instructor;

    /**
     * Stored as a linked RealmDate object rather than a plain Date field, so callers unwrap it
     * with getValue(), and it may be null if the key was absent.
     */
    @SerializedName("StartTime")
    @Expose
    private RealmDate startDtTm;

    @SerializedName("EndTime")
    @Expose
    private RealmDate endDtTm;

    /**
     * Primitive flags fall back to false when their key is missing from the JSON, so a missing key
     * cannot be told apart from an explicit false.
     */
    @SerializedName("IsAllDayEvent")
    @Expose
    private boolean isFullDay;

    @SerializedName("IsMultiDayEvent")
    @Expose
    private boolean isMultiDay;

    @SerializedName("IsRecurringEvent")
    @Expose
    private boolean isRecurring;

    @Expose
    private String daysOfWeek;

    @SerializedName("RoomName")
    @Expose
    private String loc;

    @Expose
    private String vendor;

    @Expose
    private String delivery;

    @Expose
    private String training;

    /**
     * Kept next to recStr, which is a separate string; the code here does not keep the two in
     * step.
     */
    @Expose
    private Recurrence recurrence;

    @Expose
    private String recStr;

    @SerializedName("AllowCheckouts")
    @Expose
    private boolean checkoutAllowed;

    /**
     * Kept as a raw string rather than a RealmDate, so no date parsing or format check happens in
     * this class.
     */
    @Expose
    private String lastSyncedOn;

    @SerializedName("Points")
    @Expose
    private double points;

    @SerializedName("AttendanceCount")
    @Expose
    private long attendanceCount;

    @SerializedName("LoginTime")
    @Expose
    private int loginTime;

    @Expose
    @SerializedName("IsSignReq")
    private boolean isSignReq;

    @SerializedName("AllowOnTimeReg")
    @Expose
    private boolean allowOnTimeReg;

    /**
     * Excluded in both directions, so the value exists only in the local Realm row, and a fresh
     * server copy of the same schId arrives with it null.
     */
    @Expose(serialize = false, deserialize = false)
    private String syncDtTmFailedScan;

    @SerializedName("LateAttendance")
    @Expose
    private int lateAttendance;

    /**
     * Boxed so that Realm can store null for rows that have never been flagged; the getter below
     * folds that null into false.
     */
    @Expose(serialize = false, deserialize = false)
    private Boolean isEventDeleted;

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isSignReq() {
        return isSignReq;
    }

    public void setSignReq(boolean signReq) {
        isSignReq = signReq;
    }

    public boolean isAllowOnTimeReg() {
        return allowOnTimeReg;
    }

    public void setAllowOnTimeReg(boolean allowOnTimeReg) {
        this.allowOnTimeReg = allowOnTimeReg;
    }

    public String getSyncDtTmFailedScan() {
        return syncDtTmFailedScan;
    }

    public void setSyncDtTmFailedScan(String syncDtTmFailedScan) {
        this.syncDtTmFailedScan = syncDtTmFailedScan;
    }

    public int getLateAttendance() {
        return lateAttendance;
    }

    public void setLateAttendance(int lateAttendance) {
        this.lateAttendance = lateAttendance;
    }

    public boolean isEventDeleted() {
        // Not part of the JSON payload, so it stays null until set locally
        return isEventDeleted != null && isEventDeleted;
    }

    /**
     * After any call the field holds a non-null Boolean, so isEventDeleted then returns exactly
     * the value passed here.
     */
    public void setEventDeleted(boolean eventDeleted) {
        isEventDeleted = eventDeleted;
    }
}
