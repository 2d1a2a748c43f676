package com.ixvenix.capture.model;

/**
 * A state of the state spinner, read from assets/states.json
 */
public class State {

    private String state;
    private String code;

    public String getState() {
        return state;
    }

    public String getCode() {
        return code;
    }
}
