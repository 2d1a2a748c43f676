/*
 * Holds a success flag, a message and an unauthorized flag. The three constructors set three, two
 * or one of these fields, and the rest keep their defaults of false or null.
 */
package com.ixvenix.capture.EventBus;

public class PrivateEvent {

    public boolean isSuccess;
    public String message;
    public boolean isUnauthorized;

    public PrivateEvent(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public PrivateEvent(boolean isSuccess, String message, boolean isUnauthorized) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isUnauthorized = isUnauthorized;
    }

    /**
     * Only isSuccess is set; message stays null and isUnauthorized stays false.
     */
    public PrivateEvent(boolean isSuccess){
        this.isSuccess = isSuccess;
    }
}
