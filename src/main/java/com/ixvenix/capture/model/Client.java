/*
 * Read-only JSON view of a client record: no field is ever serialized. "ID" and "ClientID" are
 * matched by field name and "IsAdmin" is mapped to isAdmin. An absent key leaves an int at 0 and
 * isAdmin false.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Client {

    @Expose(serialize = false, deserialize = true)
    private int ID;
    @Expose(serialize = false, deserialize = true)
    private int ClientID;
    @Expose(serialize = false, deserialize = true)
    @SerializedName("IsAdmin")
    private boolean isAdmin;

    public Client() {
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getClientID() {
        return ClientID;
    }

    public void setClientID(int clientID) {
        ClientID = clientID;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }
}
