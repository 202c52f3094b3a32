/*
 * Finishes a start button toggle when the fade-in ends. At the start of the fade, the button image
 * is swapped to the state it is about to enter, read from the activity's guarding flag before it
 * flips. At the end, MainService is stopped or started, the flag flips, the notification is
 * updated or shown, clicks are re-enabled, and the light animation starts if guarding.
 */
package com.gallafen.mobileguard;

import android.content.Intent;
import android.view.animation.Animation;

import com.gallafen.mobileguard.services.MainService;

final class ServiceToggleListener implements Animation.AnimationListener {
    final ServiceToggleClickListener clickListener;
    ServiceToggleListener(ServiceToggleClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        Intent serviceIntent = new Intent(clickListener.activity, MainService.class);
        if (clickListener.activity.guarding) {
            clickListener.activity.stopService(serviceIntent);
            clickListener.activity.guarding = false;
            clickListener.activity.updateNotification();
        } else {
            clickListener.activity.startService(serviceIntent);
            clickListener.activity.guarding = true;
            clickListener.activity.showNotification();
        }
        clickListener.activity.startButton.setClickable(true);
        // This is checked after the flip, so the light starts only when the service has just been
        // started.
        if (clickListener.activity.guarding) {
            clickListener.activity.startLightAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // guarding still holds the old state here, so true shows the start image the button will
        // have once guarding stops.
        if (clickListener.activity.guarding) {
            clickListener.activity.startButton.setImageResource(R.drawable.start);
        } else {
            clickListener.activity.startButton.setImageResource(R.drawable.stop);
        }
    }
}
