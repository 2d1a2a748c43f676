/*
 * Maps one entry of a sync result, pairing the device-side reference from the JSON key localRef
 * with the server's successId.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessSync {

    @Expose
    @SerializedName("localRef") private String locRef;

    /**
     * Held as an int, unlike the Long ids elsewhere, so a missing successId reads as 0.
     */
    @Expose
    @SerializedName("successId") private int serverId;

    public String getLocalRef() {
        return locRef;
    }

    public void setLocalRef(String locRef) {
        this.locRef = locRef;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }
}
