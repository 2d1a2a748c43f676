/*
 * Holds a single completion flag; the constructor always overwrites the false initializer.
 */
package com.ixvenix.capture.EventBus;

public class AppSyncEvent {

    public boolean isAppSyncDone = false;

    public AppSyncEvent(boolean done) {
        this.isAppSyncDone = done;
    }
}
