package com.ixvenix.capture.common;

/**
 * A base {@link android.support.v4.app.Fragment} class.
 */
public class HelperPermFragment extends BackHandledFragment {

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
