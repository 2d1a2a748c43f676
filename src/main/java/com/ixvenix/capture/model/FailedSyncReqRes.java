/*
 * Carries one sync exchange as a Gson object: FailedAttendance lists under the keys save and
 * newScans, SuccessSync entries under SuccessList, plain strings under saveErr, and a timestamp
 * string under syncDtTm. It is not a Realm model.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FailedSyncReqRes {

    public ArrayList<FailedAttendance> getFailedAttendanceList() {
        return failedAttendanceList;
    }

    public void setFailedAttendanceList(ArrayList<FailedAttendance> failedAttendanceList) {
        this.failedAttendanceList = failedAttendanceList;
    }

    public ArrayList<SuccessSync> getSuccessSync() {
        return successSync;
    }

    public void setSuccessSync(ArrayList<SuccessSync> successSync) {
        this.successSync = successSync;
    }

    public ArrayList<String> getFailedSync() {
        return failedSync;
    }

    public void setFailedSync(ArrayList<String> failedSync) {
        this.failedSync = failedSync;
    }

    public ArrayList<FailedAttendance> getFailedNewAttendanceList() {
        return failedNewAttendanceList;
    }

    public void setFailedNewAttendanceList(ArrayList<FailedAttendance> failedNewAttendanceList) {
        this.failedNewAttendanceList = failedNewAttendanceList;
    }


    public String getSyncDtTm() {
        return syncDtTm;
    }

    public void setSyncDtTm(String syncDtTm) {
        this.syncDtTm = syncDtTm;
    }

    /**
     * Gson leaves a list field null when its key is missing, so callers must check for null before
     * iterating.
     */
    @SerializedName("save")
    @Expose
    private ArrayList<FailedAttendance> failedAttendanceList;

    @SerializedName("SuccessList")
    @Expose
    private ArrayList<SuccessSync> successSync;

    /**
     * Only strings are held here, with no link back to a FailedAttendance row.
     */
    @SerializedName("saveErr")
    @Expose
    private ArrayList<String> failedSync;

    @SerializedName("newScans")
    @Expose
    private ArrayList<FailedAttendance> failedNewAttendanceList;

    @Expose
    private String syncDtTm;
}
