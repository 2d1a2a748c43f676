/*
 * Realm-persisted attendee keyed by a numeric id, and mapped to and from JSON with mostly
 * capitalized keys such as "ID", "FirstName" and "Address1". Fields without @SerializedName use
 * their own names as keys ("isVIP", "city", "state", "zip"). Two keys break the capitalized
 * pattern: "company" and "phone", the latter feeding mobile. compareTo orders attendees by last
 * name only, for sorting lists.
 */
package com.ixvenix.capture.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Attendee extends RealmObject implements Comparable<Attendee> {

    /**
     * Both the Realm primary key and the JSON "ID" key. A missing "ID" leaves the primitive at 0,
     * so two such attendees would collide on the same key.
     */
    @PrimaryKey
    @Expose
    @SerializedName("ID")
    private long id;
    @Expose
    @SerializedName("BadgeID")
    private String badgeID;
    @Expose
    private boolean isVIP;
    @Expose
    @SerializedName("ExternalID")
    private String externalID;
    @Expose
    @SerializedName("EmailAddress")
    private String emailAddress;
    @Expose
    @SerializedName("Photo")
    private String photo;
    @Expose(deserialize = true, serialize = true)
    @SerializedName("FirstName")
    private String fname;
    @Expose(deserialize = true, serialize = true)
    @SerializedName("LastName")
    private String lname;
    /**
     * Lowercase key, unlike the capitalized name keys beside it, so a payload sending "Company"
     * would leave this null.
     */
    @Expose(deserialize = true, serialize = true)
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("Address1")
    private String addr1;
    @Expose
    @SerializedName("Address2")
    private String addr2;
    @Expose
    private String city;
    @Expose
    private String state;
    @Expose
    private String zip;
    /**
     * JSON "phone" is stored in the field named mobile.
     */
    @Expose
    @SerializedName("phone")
    private String mobile;

    public Attendee() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBadgeID() {
        return badgeID;
    }

    public void setBadgeID(String badgeID) {
        this.badgeID = badgeID;
    }

    public String getExternalID() {
        return externalID;
    }

    public void setExternalID(String externalID) {
        this.externalID = externalID;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddr1() {
        return addr1;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    /**
     * Compares last names with String.compareTo, which is case-sensitive and ignores first names.
     * For example, "Zed" sorts before "adams" because uppercase letters come first, and attendees
     * with equal last names compare as 0.
     */
    @Override
    public int compareTo(@NonNull Attendee attendee) {
        // A null last name on either side is treated as "", so it sorts before any non-empty name
        // instead of throwing. For example, null vs "Adams" compares "" with "Adams" and returns a
        // negative value.
        String lname = this.getLname() == null ? "" : this.getLname();
        return lname.compareTo(attendee.getLname() == null ? "" : attendee.getLname());
    }

}
