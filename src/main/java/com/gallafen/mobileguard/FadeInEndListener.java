/*
 * Ends the icon swap started by a function toggle. When the fade-in finishes, it makes the toggled
 * icon clickable again, reaching the icon through the FadeOutListener that created this listener.
 */
package com.gallafen.mobileguard;

import android.view.animation.Animation;

final class FadeInEndListener implements Animation.AnimationListener {

    final FadeOutListener previous;

    FadeInEndListener(FadeOutListener previous) {
        this.previous = previous;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        previous.toggle.icon.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
