// Stand-in for the SimplePermission library (com.luseen:simplepermission), which no registry serves.
package com.luseen.simplepermission.permissions;

public interface SinglePermissionCallback {

    void onPermissionResult(boolean isPermissionGranted, boolean isPermissionDeniedPermanently);
}
