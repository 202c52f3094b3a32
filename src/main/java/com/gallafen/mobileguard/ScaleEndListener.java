/*
 * Runs the second stage of the start button's toggle animation. As the grow-and-fade set starts,
 * the button is made unclickable. When the set ends, the button fades back in over 500 ms on an
 * accelerating curve, and the fade-in carries a ServiceToggleListener that does the actual service
 * switch.
 */
package com.gallafen.mobileguard;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ScaleEndListener implements Animation.AnimationListener {
    final ServiceToggleClickListener clickListener;

    ScaleEndListener(ServiceToggleClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setInterpolator(new AccelerateInterpolator()); // set the animation interpolator
        fadeInAnimation.setAnimationListener(new ServiceToggleListener(clickListener));
        clickListener.activity.startButton.startAnimation(fadeInAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Clicks stay off until ServiceToggleListener.onAnimationEnd turns them back on, so a
        // toggle cannot start twice.
        clickListener.activity.startButton.setClickable(false);
    }
}
