// Stand-in for paper-onboarding (com.ramotion.paperonboarding): served only as an AndroidX build, the app uses support Fragments.
package com.ramotion.paperonboarding;

import java.io.Serializable;

/** One onboarding page: title, description, background colour, content icon and bottom-bar icon. */
public class PaperOnboardingPage implements Serializable {

    private final String mTitleText;
    private final String mDescriptionText;
    private final int mBgColor;
    private final int mContentIconRes;
    private final int mBottomBarIconRes;

    public PaperOnboardingPage(String titleText, String descriptionText, int bgColor, int contentIconRes,
            int bottomBarIconRes) {
        mTitleText = titleText;
        mDescriptionText = descriptionText;
        mBgColor = bgColor;
        mContentIconRes = contentIconRes;
        mBottomBarIconRes = bottomBarIconRes;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public String getDescriptionText() {
        return mDescriptionText;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public int getContentIconRes() {
        return mContentIconRes;
    }

    public int getBottomBarIconRes() {
        return mBottomBarIconRes;
    }
}
