/*
 * Holds a success flag, a message and an unauthorized flag. The two-argument constructor leaves
 * isUnauthorized false, so only the three-argument form marks an unauthorized result.
 */
package com.ixvenix.capture.EventBus;

public class EventListBus {

    public boolean isSuccess;
    public String message;
    public boolean isUnauthorized;

    public EventListBus(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public EventListBus(boolean isSuccess, String message, boolean isUnauthorized) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isUnauthorized = isUnauthorized;
    }
}
