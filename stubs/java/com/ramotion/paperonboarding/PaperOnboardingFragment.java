// Stand-in for paper-onboarding (com.ramotion.paperonboarding): served only as an AndroidX build, the app uses support Fragments.
package com.ramotion.paperonboarding;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ramotion.paperonboarding.listeners.PaperOnboardingOnChangeListener;
import com.ramotion.paperonboarding.listeners.PaperOnboardingOnRightOutListener;

import java.util.ArrayList;

/**
 * Shows the given pages one at a time (views built in code): a swipe to the left goes to the next
 * page, or past the last one to the right-out listener; a swipe to the right goes back. Each page
 * change is reported to the change listener with the old and the new index.
 */
public class PaperOnboardingFragment extends Fragment {

    private static final String ELEMENTS_PARAM = "elements";

    private ArrayList<PaperOnboardingPage> mElements;
    private int mIndex;
    private PaperOnboardingOnChangeListener mOnChangeListener;
    private PaperOnboardingOnRightOutListener mOnRightOutListener;

    private FrameLayout mRootLayout;
    private ImageView mContentIcon;
    private TextView mTitle;
    private TextView mDescription;
    private LinearLayout mBottomBar;

    public static PaperOnboardingFragment newInstance(ArrayList<PaperOnboardingPage> elements) {
        PaperOnboardingFragment fragment = new PaperOnboardingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ELEMENTS_PARAM, elements);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnChangeListener(PaperOnboardingOnChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;
    }

    public void setOnRightOutListener(PaperOnboardingOnRightOutListener onRightOutListener) {
        mOnRightOutListener = onRightOutListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mElements = (ArrayList<PaperOnboardingPage>) getArguments().getSerializable(ELEMENTS_PARAM);

        mRootLayout = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = dp(32);
        content.setPadding(padding, padding, padding, padding);
        mContentIcon = new ImageView(getContext());
        content.addView(mContentIcon, new LinearLayout.LayoutParams(dp(160), dp(160)));
        mTitle = text(24);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        content.addView(mTitle);
        mDescription = text(16);
        content.addView(mDescription);
        mRootLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mBottomBar = new LinearLayout(getContext());
        mBottomBar.setGravity(Gravity.CENTER);
        for (PaperOnboardingPage element : mElements) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(element.getBottomBarIconRes());
            mBottomBar.addView(icon, new LinearLayout.LayoutParams(dp(36), dp(36)));
        }
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(72),
                Gravity.BOTTOM);
        mRootLayout.addView(mBottomBar, barParams);

        final int swipeSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
        mRootLayout.setOnTouchListener(new View.OnTouchListener() {
            private float mDownX;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDownX = event.getX();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    float dx = event.getX() - mDownX;
                    if (dx < -swipeSlop) {
                        next();
                    } else if (dx > swipeSlop) {
                        previous();
                    }
                }
                return true;
            }
        });

        showPage(mIndex);
        return mRootLayout;
    }

    private void next() {
        if (mIndex < mElements.size() - 1) {
            changePage(mIndex + 1);
        } else if (mOnRightOutListener != null) {
            mOnRightOutListener.onRightOut();
        }
    }

    /**
     * At the first page a right swipe does nothing here, while the library's fragment reports it
     * to a left-out listener, for which this stub has no setter.
     */
    private void previous() {
        if (mIndex > 0) {
            changePage(mIndex - 1);
        }
    }

    private void changePage(int newIndex) {
        int oldIndex = mIndex;
        showPage(newIndex);
        if (mOnChangeListener != null) {
            mOnChangeListener.onPageChanged(oldIndex, newIndex);
        }
    }

    /**
     * Swaps the page in at once; the library's fragment animates the change of background colour,
     * content and bottom-bar icons.
     */
    private void showPage(int index) {
        mIndex = index;
        PaperOnboardingPage element = mElements.get(index);
        mRootLayout.setBackgroundColor(element.getBgColor());
        mContentIcon.setImageResource(element.getContentIconRes());
        mTitle.setText(element.getTitleText());
        mDescription.setText(element.getDescriptionText());
        for (int i = 0; i < mBottomBar.getChildCount(); i++) {
            mBottomBar.getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
        }
    }

    private TextView text(int sp) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, dp(12), 0, 0);
        return textView;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
