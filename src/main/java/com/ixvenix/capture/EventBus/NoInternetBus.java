/*
 * Wraps one flag, set at construction, that reports whether the network is available.
 */
package com.ixvenix.capture.EventBus;

public class NoInternetBus {

    public boolean isNetAvailable;

    public NoInternetBus(boolean isNetAvailable) {
        this.isNetAvailable = isNetAvailable;
    }
}
