/*
 * The About screen opened from the settings: the app's name and its version, read from the
 * package.
 */
package com.ixvenix.capture.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvenix.capture.R;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.databinding.FragAboutUsBinding;

public class FragAboutUs extends BaseFrag {
    /**
     * Set in onCreateView; onResume reads its toolbar, which the fragment lifecycle has created by
     * then.
     */
    private FragAboutUsBinding mBinding;

    @Override
    public int getResourceView() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to container
        // itself.
        mBinding = FragAboutUsBinding.inflate(inflater, container, false);
        try {
            String versionName = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName;
            // For versionName 1.2 the label reads Version 1.2.
            mBinding.txtVersion.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Lookup of the app's own package; if it fails, only a debug log is written and the
            // label keeps its layout text.
            Log.d("I-Attend", "Package not found: " + e.getMessage());
        }
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.layoutToolBar.toolbar);
        // Both casts need the host to be an AppCompatActivity; getSupportActionBar may still
        // return null, hence the check.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            // Shows a back arrow in the home position; the title is a fixed string, not a
            // resource.
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            ab.setTitle("About Us");
        }
    }
}
