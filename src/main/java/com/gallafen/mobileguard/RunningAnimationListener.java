/*
 * Keeps the start screen's light running while guarding. When the animation it listens to ends, it
 * starts the activity's lightAnimation on lightImage again if guarding is still true; once
 * guarding is false, nothing restarts it.
 */
package com.gallafen.mobileguard;

import android.view.animation.Animation;

final class RunningAnimationListener implements Animation.AnimationListener {

    final StartActivity activity;

    RunningAnimationListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.guarding)
            activity.lightImage.startAnimation(activity.lightAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
