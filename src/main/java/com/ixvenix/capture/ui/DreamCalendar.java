/*
 * Fragment hosting a two-page calendar pager. The layout is inflated through FragCalendarBinding
 * in onCreateView, and onStart sets a fresh SamplePagerAdapter on calViewPager each time the
 * fragment starts.
 */
package com.ixvenix.capture.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.databinding.FragCalendarBinding;

public class DreamCalendar extends BaseFrag {
    FragCalendarBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getResourceView() {
        // Returns 0; the view comes from the binding in onCreateView instead.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragCalendarBinding.inflate(inflater, container, false);
        return mBinding.getRoot();

    }

    @Override
    public void onStart() {
        super.onStart();

        // The pages are nested fragments, so they belong to this fragment's child manager.
        mBinding.calViewPager.setAdapter(new SamplePagerAdapter(getChildFragmentManager()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //Pager Adapter
    public class SamplePagerAdapter extends FragmentPagerAdapter {
        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each of the fixed two pages is a new FragCalMonth with no arguments, so both pages
            // are built identically.
            return new FragCalMonth();
        }

        @Override
        public int getCount() {
            return 2;
        }

    }
}
