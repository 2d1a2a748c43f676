/*
 * Reports either a data-sync flag or an error with its message. Each constructor sets one side,
 * and the other keeps its false or null default.
 */
package com.ixvenix.capture.EventBus;

public class SyncAllEventBus {

    public boolean isError = false;
    public String errorMessage;
    public boolean isDataSync = false;

    public SyncAllEventBus(boolean isDataSync) {
        errorMessage = null;
        this.isDataSync = isDataSync;
    }

    public SyncAllEventBus(boolean isError, String errorMessage) {
        this.isError = isError;
        this.errorMessage = errorMessage;
    }
}
