/*
 * Holds the outcome of a sync pass as four independent boolean flags, one per kind of data, plus
 * an error message.
 */
package com.ixvenix.capture.model;

public class AppSyncLog {

    /**
     * All four flags start false, so a log that is read before any setter runs reports every kind
     * of data as not synced.
     */
    private boolean isAllEventsSynced, isAllAttendanceSynced,isParticipantsSynced, isAllPrivateAttendeeSynced;
    /**
     * Package-private, so code in this package can change it without the setter; this default text
     * is returned until setErrMsg replaces it.
     */
    String errMsg = "There are some errors while syncing data" ;

    public boolean isAllEventsSynced() {
        return isAllEventsSynced;
    }

    public void setAllEventsSynced(boolean allEventsSynced) {
        isAllEventsSynced = allEventsSynced;
    }

    public boolean isAllAttendanceSynced() {
        return isAllAttendanceSynced;
    }

    public void setAllAttendanceSynced(boolean allAttendanceSynced) {
        isAllAttendanceSynced = allAttendanceSynced;
    }

    public boolean isParticipantsSynced() {
        return isParticipantsSynced;
    }

    public void setParticipantsSynced(boolean participantsSynced) {
        isParticipantsSynced = participantsSynced;
    }

    public boolean isAllPrivateAttendeeSynced() {
        return isAllPrivateAttendeeSynced;
    }

    public void setAllPrivateAttendeeSynced(boolean allPrivateAttendeeSynced) {
        isAllPrivateAttendeeSynced = allPrivateAttendeeSynced;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
