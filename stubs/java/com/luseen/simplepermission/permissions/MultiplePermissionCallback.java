// Stand-in for the SimplePermission library (com.luseen:simplepermission), which no registry serves.
package com.luseen.simplepermission.permissions;

import java.util.List;

/** onPermissionGranted comes when at least one permission is granted, onPermissionDenied when at least one is not. */
public interface MultiplePermissionCallback {

    void onPermissionGranted(boolean isAllPermissionGranted, List<Permission> grantedPermissionList);

    void onPermissionDenied(List<Permission> deniedPermissionList, List<Permission> permanentlyDeniedPermissionList);
}
