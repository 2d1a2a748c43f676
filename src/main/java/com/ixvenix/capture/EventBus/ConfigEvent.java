/*
 * Carries a success flag with either a message or a MobileConfig. Each constructor sets exactly
 * one of the two and leaves the other null.
 */
package com.ixvenix.capture.EventBus;

import com.ixvenix.capture.model.MobileConfig;

public class ConfigEvent {

    public boolean isSuccess;
    public String message;
    public MobileConfig mobileConfig;

    public ConfigEvent(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public ConfigEvent(boolean isSuccess, MobileConfig mobileConfig) {
        this.isSuccess = isSuccess;
        this.mobileConfig = mobileConfig;
    }
}
