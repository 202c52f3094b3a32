/*
 * Starts the start button's toggle sequence on click. It plays a 300 ms set that scales the button
 * up to 2.5 times around its centre while fading it out. ScaleEndListener then fades the button
 * back in, and ServiceToggleListener switches the guard service when that fade ends.
 */
package com.gallafen.mobileguard;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

final class ServiceToggleClickListener implements View.OnClickListener {

    final StartActivity activity;

    ServiceToggleClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Animation animScale = new ScaleAnimation(
                1.0f, 2.5f, 1.0f, 2.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animScale.setDuration(300);

        Animation animAlpha = new AlphaAnimation(1.0f, 0.0f);
        animAlpha.setDuration(300);

        // Passing true makes both child animations share the set's interpolator, so the
        // accelerate-decelerate curve set below applies to both the scale and the fade.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animAlpha);
        set.addAnimation(animScale);
        set.setInterpolator(new AccelerateDecelerateInterpolator()); // set the animation interpolator

        set.setAnimationListener(new ScaleEndListener(this));
        activity.startButton.startAnimation(set);
    }

}
