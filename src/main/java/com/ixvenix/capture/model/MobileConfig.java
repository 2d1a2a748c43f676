/*
 * Maps a JSON configuration object whose keys match the capitalized field names exactly: base and
 * resource URLs, username, password and certificate. It is a plain Gson model, not stored in
 * Realm.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;

public class MobileConfig {

    public String getBaseUrl() {
        return BaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        BaseUrl = baseUrl;
    }

    public String getResUrl() {
        return ResUrl;
    }

    public void setResUrl(String resUrl) {
        ResUrl = resUrl;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getCertificate() {
        return Certificate;
    }

    public void setCertificate(String certificate) {
        Certificate = certificate;
    }

    /**
     * Public fields that the getters and setters wrap, so direct field writes and setter calls
     * change the same value.
     */
    @Expose
    public String BaseUrl;
    @Expose
    public String ResUrl;
    @Expose
    public String Username;
    @Expose
    public String Password;
    @Expose
    public String Certificate;

}
