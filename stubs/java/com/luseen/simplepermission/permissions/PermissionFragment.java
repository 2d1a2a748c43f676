// Stand-in for the SimplePermission library (com.luseen:simplepermission), which no registry serves.
package com.luseen.simplepermission.permissions;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A support Fragment that asks for runtime permissions and reports the answer to a callback.
 * Permissions already granted are not asked again; when all are granted the callback comes at once.
 */
public class PermissionFragment extends Fragment {

    private final SparseArray<Request> mRequests = new SparseArray<>();
    private int mLastRequestCode = 0;

    public void requestPermission(Permission permission, SinglePermissionCallback callback) {
        request(new Request(new Permission[]{permission}, callback, null));
    }

    public void requestPermissions(Permission[] permissions, MultiplePermissionCallback callback) {
        request(new Request(permissions, null, callback));
    }

    private void request(Request request) {
        List<String> missing = new ArrayList<>();
        for (Permission permission : request.permissions) {
            if (!PermissionUtils.isGranted(getContext(), permission)) {
                missing.add(permission.getName());
            }
        }

        if (missing.isEmpty()) {
            deliver(request, new String[0], new int[0]);
            return;
        }

        // Fragment request codes may use the lower 16 bits only.
        mLastRequestCode = (mLastRequestCode + 1) & 0xffff;
        mRequests.put(mLastRequestCode, request);
        requestPermissions(missing.toArray(new String[0]), mLastRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Request request = mRequests.get(requestCode);
        if (request == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        mRequests.remove(requestCode);
        deliver(request, permissions, grantResults);
    }

    private void deliver(Request request, String[] permissions, int[] grantResults) {
        List<Permission> granted = new ArrayList<>();
        List<Permission> denied = new ArrayList<>();
        List<Permission> permanentlyDenied = new ArrayList<>();
        for (Permission permission : request.permissions) {
            boolean isGranted = PermissionUtils.isGranted(getContext(), permission);
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (permissions[i].equals(permission.getName())) {
                    isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }

            if (isGranted) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // Once the user has ticked "don't ask again", no rationale is offered any more.
                if (!shouldShowRequestPermissionRationale(permission.getName())) {
                    permanentlyDenied.add(permission);
                }
            }
        }

        if (request.single != null) {
            request.single.onPermissionResult(denied.isEmpty(), !permanentlyDenied.isEmpty());
            return;
        }

        if (!granted.isEmpty()) {
            request.multiple.onPermissionGranted(denied.isEmpty(), granted);
        }
        if (!denied.isEmpty()) {
            request.multiple.onPermissionDenied(denied, permanentlyDenied);
        }
    }

    private static class Request {
        final Permission[] permissions;
        final SinglePermissionCallback single;
        final MultiplePermissionCallback multiple;

        Request(Permission[] permissions, SinglePermissionCallback single, MultiplePermissionCallback multiple) {
            this.permissions = permissions;
            this.single = single;
            this.multiple = multiple;
        }
    }
}
