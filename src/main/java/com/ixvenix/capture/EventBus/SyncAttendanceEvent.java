/*
 * Holds a success flag, a message and an unauthorized flag. The two-argument constructor leaves
 * isUnauthorized false, so only the three-argument form can mark an unauthorized result.
 */
package com.ixvenix.capture.EventBus;

public class SyncAttendanceEvent {

    public boolean isSuccess;
    public String message;
    public boolean isUnauthorized;

    public SyncAttendanceEvent(boolean isSuccess, String message, boolean isUnauthorized) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isUnauthorized = isUnauthorized;
    }

    public SyncAttendanceEvent(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }
}
