// Stand-in for the SimplePermission library (com.luseen:simplepermission), which no registry serves.
package com.luseen.simplepermission.permissions;

import android.Manifest;

/** The runtime permissions the app asks for, each with its manifest name. */
public enum Permission {
    CAMERA(Manifest.permission.CAMERA),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    private final String mName;

    Permission(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
