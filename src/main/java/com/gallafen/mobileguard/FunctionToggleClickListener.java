/*
 * Toggles one of four guard modes from the start screen and animates its icon. The constructor
 * matches the given icon against the activity's pocket, music, charge and aside icons to choose a
 * preference key, the current state and two drawables. A click stops a running guard service,
 * saves the flipped choice, reloads the settings and fades the icon out. FadeOutListener and
 * FadeInEndListener then finish the image swap and restore clicks.
 */
package com.gallafen.mobileguard;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallafen.mobileguard.services.MainService;

final class FunctionToggleClickListener implements View.OnClickListener {
    int activeRes;
    ImageView icon;
    boolean enabled;
    int inactiveRes;
    TextView label;
    String prefKey;
    final StartActivity activity;
    int pendingImageRes;

    public FunctionToggleClickListener(StartActivity activity, ImageView icon, TextView label) {
        super();
        this.activity = activity;
        this.icon = icon;
        this.label = label;
        // The checks run in order and return on the first match. An icon that matches none leaves
        // prefKey null, enabled false and both drawable ids zero.
        if (icon.equals(activity.pocketIcon)) {
            prefKey = "isPocketStart";
            enabled = this.activity.pocketEnabled;
            inactiveRes = R.drawable.pocket;
            activeRes = R.drawable.pocket_active;
            return;
        }
        if (icon.equals(activity.musicIcon)) {
            prefKey = "isMusicStart";
            enabled = activity.musicEnabled;
            inactiveRes = R.drawable.music;
            activeRes = R.drawable.music_active;
            return;
        }
        if (icon.equals(activity.chargeIcon)) {
            prefKey = "isChargeStart";
            enabled = activity.chargeEnabled;
            inactiveRes = R.drawable.charging;
            activeRes = R.drawable.charging_active;
            return;
        }
        if (icon.equals(activity.asideIcon)) {
            prefKey = "isAsideStart";
            enabled = activity.asideEnabled;
            inactiveRes = R.drawable.aside;
            activeRes = R.drawable.aside_active;
        }
    }

    @Override
    public void onClick(View view) {
        // changing a function stops the running guard service
        if (activity.guarding) {
            activity.guarding = false;
            Intent serviceIntent = new Intent(activity, MainService.class);
            // The button goes back to its idle image so it no longer shows the running state.
            activity.startButton.setImageResource(R.drawable.start);
            activity.stopService(serviceIntent);
        }
        // pendingImageRes holds the image for the new state, which FadeOutListener reads once the
        // icon is invisible. For example, when enabled is true, false is saved and inactiveRes is
        // chosen.
        if (enabled) {
            StartActivity.saveModeChoice(prefKey, false);
            pendingImageRes = inactiveRes;
        } else {
            StartActivity.saveModeChoice(prefKey, true);
            pendingImageRes = activeRes;
        }
        enabled = !enabled;
        activity.loadSettings();
        Animation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(500);
        icon.startAnimation(fadeOutAnim);
        // The listener is set just after startAnimation, but the first frame runs on a later draw
        // pass, so onAnimationStart still reaches FadeOutListener and disables the icon.
        fadeOutAnim.setAnimationListener(new FadeOutListener(this));
    }
}
