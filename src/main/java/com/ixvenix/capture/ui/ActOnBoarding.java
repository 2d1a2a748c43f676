/*
 * Shows a four-page swipe introduction and then sends the user to BaseActivity. The pages from
 * getDataForOnboarding go into a PaperOnboardingFragment. Swiping past the last page and tapping
 * the go-to-login text both clear the first-launch flag in AppPrefs and start BaseActivity in a
 * fresh task. A page-change listener recolours that text and toggles the swipe hint to match the
 * page on screen.
 */
package com.ixvenix.capture.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.ramotion.paperonboarding.PaperOnboardingFragment;
import com.ramotion.paperonboarding.PaperOnboardingPage;
import com.ramotion.paperonboarding.listeners.PaperOnboardingOnChangeListener;
import com.ramotion.paperonboarding.listeners.PaperOnboardingOnRightOutListener;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseActivity;
import com.ixvenix.capture.common.HelperAppCompatActivity;
import com.ixvenix.capture.databinding.LayoutOnboardingBinding;

import java.util.ArrayList;

public class ActOnBoarding extends HelperAppCompatActivity {

    private FragmentManager fragmentManager;
    private AppPrefs mAppPrefs;
    LayoutOnboardingBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.layout_onboarding);

        fragmentManager = getSupportFragmentManager();
        PaperOnboardingFragment onboardingFragment = PaperOnboardingFragment.newInstance(getDataForOnboarding());


        // The fragment is added to fragmentContainer in the bound layout, and the listeners below
        // are attached to this same instance after the commit.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragmentContainer, onboardingFragment);
        fragmentTransaction.commit();

        onboardingFragment.setOnRightOutListener(new PaperOnboardingOnRightOutListener() {
            @Override
            public void onRightOut() {

                // Clearing the flag first means ActSplash skips onboarding on later launches, and
                // the new, cleared task leaves no way back to this screen.
                AppPrefs.getInstance(getApplicationContext()).setFirstLaunch(false);
                startActivity(new Intent(ActOnBoarding.this, BaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });


        onboardingFragment.setOnChangeListener(new PaperOnboardingOnChangeListener() {
            @Override
            public void onPageChanged(int oldElementIndex, int newElementIndex) {
                Log.d("I-Attend", "Fragment i = " + oldElementIndex + " Fragment i1 = " + newElementIndex);
                // The second argument is compared with page indices 0 to 3. Each colour equals the
                // background of the page at that index in getDataForOnboarding, so the text
                // matches the current page, and the swipe hint is hidden only on page 0. An index
                // with no branch keeps the last colour, so adding a page needs a branch here too.
                if (newElementIndex == 0) {
                    mBinding .imgSwipeLeft.setVisibility(View.GONE);
                    mBinding.txtGoToLogin.setTextColor(Color.parseColor("#8BC34A"));
                } else if (newElementIndex == 1) {
                    mBinding.imgSwipeLeft.setVisibility(View.VISIBLE);
                    mBinding.txtGoToLogin.setTextColor(Color.parseColor("#678FB4"));
                } else if (newElementIndex == 2) {
                    mBinding .imgSwipeLeft.setVisibility(View.VISIBLE);
                    mBinding.txtGoToLogin.setTextColor(Color.parseColor("#65B0B4"));
                }
                else if (newElementIndex == 3) {
                    mBinding .imgSwipeLeft.setVisibility(View.VISIBLE);
                    mBinding.txtGoToLogin.setTextColor(Color.parseColor("#9B90BC"));
                }
            }
        });


    }

    /**
     * List order fixes the page indices: View Events is 0 and Sync Attendance is 3, which the
     * change listener relies on. Each page gets a title, a description, a background colour and
     * two drawables.
     */
    private ArrayList<PaperOnboardingPage> getDataForOnboarding() {
        // prepare data
        PaperOnboardingPage scr1 = new PaperOnboardingPage("View Events", "The Calendar of Events will show all your events for a certain period of time. Tap on a date to view your events and attendance data. ",
                Color.parseColor("#8BC34A"), R.drawable.create_event_icon3, R.drawable.ic_event_create_1);
        PaperOnboardingPage scr2 = new PaperOnboardingPage("Capture Attendance", "Capture attendance by scanning badges with RFID, QR Code or Barcode. You can always do a name lookup if badges are not available.",
                Color.parseColor("#678FB4"), R.drawable.mark_attendance_icon_2, R.drawable.ic_reader_barcode);
        PaperOnboardingPage scr3 = new PaperOnboardingPage("View Attendance", "View attendance data by event or participant. Access check-in and check-out times of participants.",
                Color.parseColor("#65B0B4"), R.drawable.attenance_icon_2, R.drawable.ic_view_attendance);
        PaperOnboardingPage scr4 = new PaperOnboardingPage("Sync Attendance", "Choose how often you want to sync attendance to the server. Designed carefully for your convenience and efficiency.",
                Color.parseColor("#9B90BC"), R.drawable.sync_icon_2, R.drawable.ic_sync_on_time);

        ArrayList<PaperOnboardingPage> elements = new ArrayList<>();
        elements.add(scr1);
        elements.add(scr2);
        elements.add(scr3);
        elements.add(scr4);

        return elements;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Tapping the text does the same as swiping past the last page: it clears the first-launch
        // flag and opens BaseActivity in a cleared task.
        mBinding.txtGoToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.getInstance(getApplicationContext()).setFirstLaunch(false);
                startActivity(new Intent(ActOnBoarding.this, BaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
    }
}
