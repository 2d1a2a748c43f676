// Stand-in for paper-onboarding (com.ramotion.paperonboarding): served only as an AndroidX build, the app uses support Fragments.
package com.ramotion.paperonboarding.listeners;

public interface PaperOnboardingOnChangeListener {

    void onPageChanged(int oldElementIndex, int newElementIndex);
}
