/*
 * Runs the second stage of a function toggle's icon swap. While the fade-out runs, the icon is
 * unclickable; when the fade-out ends, the icon gets the image the toggle chose and fades back in
 * over 500 ms.
 */
package com.gallafen.mobileguard;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
    final FunctionToggleClickListener toggle;

    FadeOutListener(FunctionToggleClickListener toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(500);
        // Clicks stay off until this fade-in ends, so a second tap cannot flip the setting in the
        // middle of the animation.
        fadeInAnim.setAnimationListener(new FadeInEndListener(this));
        // FunctionToggleClickListener.onClick sets pendingImageRes before the fade-out starts, so
        // the new image is swapped in while the icon is fully transparent.
        toggle.icon.setImageResource(toggle.pendingImageRes);
        toggle.icon.startAnimation(fadeInAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        toggle.icon.setClickable(false);
    }
}
