/*
 * Carries a status update in public fields. Each of three constructors fills a different subset:
 * an error result with an unauthorized flag, a progress result with loading text, or a final
 * result with an all-done flag. Fields a constructor does not set stay false or null, so a reader
 * must check which kind it received.
 */
package com.ixvenix.capture.EventBus;

public class AttendeeListEventBus {

    public boolean isSuccess;
    public boolean isLoadingMessage;
    public String loadingMessage;
    public String errorMessage;
    public boolean isUnauthorized;
    public boolean isAllDone;

    public AttendeeListEventBus(boolean isSuccess, String errorMessage, boolean isUnauthorized) {
        this.isSuccess = isSuccess;
        this.errorMessage = errorMessage;
        this.isUnauthorized = isUnauthorized;
    }

    public AttendeeListEventBus(boolean isSuccess,
                                boolean isLoadingMessage,
                                String loadingMessage,
                                String errorMessage) {
        this.isSuccess = isSuccess;
        this.isLoadingMessage = isLoadingMessage;
        this.loadingMessage = loadingMessage;
        this.errorMessage = errorMessage;
    }

    /**
     * isLoadingMessage, errorMessage and isUnauthorized stay false or null here, so only isAllDone
     * and loadingMessage describe the state.
     */
    public AttendeeListEventBus(boolean isSuccess, boolean isAllDone, String loadingMessage) {
        this.isSuccess = isSuccess;
        this.isAllDone = isAllDone;
        this.loadingMessage = loadingMessage;
    }
}
