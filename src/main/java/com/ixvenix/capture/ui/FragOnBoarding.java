/*
 * Shows a static onboarding layout: onCreateView inflates the resource named by getResourceView
 * without attaching it to the container, and the fragment keeps no state or listeners.
 */
package com.ixvenix.capture.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvenix.capture.R;
import com.ixvenix.capture.common.BaseFrag;

public class FragOnBoarding extends BaseFrag {
    @Override
    public int getResourceView() {
        return R.layout.frag_boarding;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getResourceView(),container,false);
    }
}
