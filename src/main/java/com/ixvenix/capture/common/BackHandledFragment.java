/*
 * Base fragment whose onCreate throws ClassCastException unless the host activity implements
 * BackHandlerInterface. On every resume it registers itself with the host through
 * setSelectedFragment. Subclasses must implement onBackPressed, which returns a boolean.
 */
package com.ixvenix.capture.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.luseen.simplepermission.permissions.PermissionFragment;

public abstract class BackHandledFragment extends PermissionFragment {

    protected BackHandlerInterface backHandlerInterface;

    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!(getActivity() instanceof BackHandlerInterface)) {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        } else {
            backHandlerInterface = (BackHandlerInterface) getActivity();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Mark this fragment as the selected Fragment.
        backHandlerInterface.setSelectedFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public interface BackHandlerInterface {
        void setSelectedFragment(BackHandledFragment selectedFragment);

        Fragment getSelectedFragment();
    }
}
