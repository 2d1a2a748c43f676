/*
 * Holds one row of attendance scan data as six plain strings, with no annotations or conversion.
 * Any date, time or sync-flag formatting must be done by whoever builds the row.
 */
package com.ixvenix.capture.model;

public class AttendanceScanCsv {

    private String FirstName, LastName, BadgeID, Date, Time, DataSynced;

    /**
     * Every argument is a String, so passing them out of order, e.g. Date and Time swapped,
     * compiles silently and lands in the wrong column.
     */
    public AttendanceScanCsv(String FirstName, String LastName, String BadgeID, String Date, String Time, String DataSynced) {
        this.FirstName = FirstName;
        this.LastName = LastName;
        this.BadgeID = BadgeID;
        this.Date = Date;
        this.Time = Time;
        this.DataSynced = DataSynced;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getDataSynced() {
        return DataSynced;
    }

    public void setDataSynced(String dataSynced) {
        DataSynced = dataSynced;
    }

    public String getBadgeID() {
        return BadgeID;
    }

    public void setBadgeID(String badgeID) {
        this.BadgeID = badgeID;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }
}
