/*
 * Carries one result in public fields: a success flag, a message and an unauthorized flag. The
 * two-argument constructor leaves isUnauthorized at its default false.
 */
package com.ixvenix.capture.EventBus;

public class AddAttendeeEventBus {

    public boolean isSuccess;
    public String message;
    public boolean isUnauthorized;

    public AddAttendeeEventBus(boolean isSuccess, String message){
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public AddAttendeeEventBus(boolean isSuccess, String message, boolean isUnauthorized){
        this.isSuccess = isSuccess;
        this.message = message;
        this.isUnauthorized = isUnauthorized;
    }
}
