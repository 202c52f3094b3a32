package com.gallafen.mobileguard;

import android.support.v4.view.ViewPager;

/**
 * Restarts the start screen animation once a page swipe settles.
 */
public final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

        // The flag marks that a swipe happened, so state 0 alone does not restart the animation.
        if (i == 2) {
            activity.initialized = true;
        } else if (i == 0 && activity.initialized) {
            StartActivity.getInstance().restartAnimation();
            // Clearing the flag means the restart runs once per swipe.
            activity.initialized = false;
        }
    }

    @Override
    public void onPageSelected(int i) {
        // default do nothing
    }

    @Override
    public void onPageScrolled(int i, float f, int pixels) {
        // default do nothing
    }
}
