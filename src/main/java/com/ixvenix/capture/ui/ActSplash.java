/*
 * Plays the splash animations, checks whether an update is required, then routes to the first
 * screen. onResume starts a zoom on the app name. onAnimationEnd, shared by both animations,
 * chains a fade-in of the company info and, after that, asks GandalfUtils whether an update is
 * required. When loading may continue, a 1050 ms delay leads to onboarding on first launch, to
 * BaseActivity when no client is saved, or to ActEvents otherwise.
 */
package com.ixvenix.capture.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixvenix.capture.R;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseActivity;
import com.ixvenix.capture.common.HelperAppCompatActivity;
import com.ixvenix.capture.databinding.SplashActivityBinding;
import com.ixvenix.capture.utils.GandalfUtils;

import io.github.btkelly.gandalf.utils.BootstrapDialogUtil;

public class ActSplash extends HelperAppCompatActivity implements Animation.AnimationListener {

    SplashActivityBinding mBinding;
    private Animation mZoomAnim, mFadeIn;
    public Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.splash_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The company info is hidden at each resume so it appears only through the fade, and the
        // whole sequence restarts each time the activity returns to the foreground.
        mBinding.layoutCoInfo.setVisibility(View.INVISIBLE);
        mZoomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_animation);
        mZoomAnim.setAnimationListener(this);
        mBinding.txtAppName.startAnimation(mZoomAnim);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pending move to the next screen is dropped; onResume runs the sequence again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The two animations are told apart by identity. mFadeIn is null until the zoom has ended,
        // so the second check cannot match during the zoom.
        if (animation == mZoomAnim) {
            mFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
            mFadeIn.setAnimationListener(this);
            mBinding.layoutCoInfo.startAnimation(mFadeIn);
        }

        if (animation == mFadeIn) {
            // The view is set visible explicitly because the fade animation alone does not change
            // its visibility, which was left INVISIBLE.
            mBinding.layoutCoInfo.setVisibility(View.VISIBLE);
            GandalfUtils.checkIfUpdateRequired(ActSplash.this, new BootstrapDialogUtil.BootstrapDialogListener() {
                @Override
                public void continueLoading() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The first-launch flag is checked before the saved client, so a first
                            // launch always gets onboarding.
                            if (AppPrefs.getInstance(getApplicationContext()).isFirstLaunch()) {
                                startActivity(new Intent(ActSplash.this, ActOnBoarding.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            } else if (AppPrefs.getInstance(getApplicationContext()).getClient() == null) {
                                startActivity(new Intent(ActSplash.this, BaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            } else {
                                startActivity(new Intent(ActSplash.this, ActEvents.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }
                        }
                    }, 1050);
                }
            });
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
