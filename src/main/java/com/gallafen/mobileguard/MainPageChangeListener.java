/*
 * Watches the main pager's scroll state to restart the start screen's animation after a swipe.
 * Entering SETTLING sets the activity's swipeSettling flag. The next IDLE with the flag set calls
 * StartActivity.restartAnimation and clears the flag, so an idle state reached without a settle
 * phase restarts nothing.
 */
package com.gallafen.mobileguard;

import android.support.v4.view.ViewPager;

public final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // The flag marks that a swipe happened, so SCROLL_STATE_IDLE alone restarts nothing.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            activity.swipeSettling = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE && activity.swipeSettling) {
            StartActivity.getInstance().restartAnimation();
            // Clearing the flag here means each settled swipe restarts the animation only once.
            activity.swipeSettling = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // default do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // default do nothing
    }
}
