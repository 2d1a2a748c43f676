/*
 * Holds a success flag and a message, both set by its only constructor.
 */
package com.ixvenix.capture.EventBus;

public class LoginEvent {

    public boolean isSuccess;
    public String message;

    public LoginEvent(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

}
