/*
 * Flips the stored notification setting on each click, then redraws the switch for the new value.
 * It then makes StartActivity either show the notification or update it, and the update cancels it
 * when guarding is off.
 */
package com.gallafen.mobileguard;

import android.view.View;

import com.gallafen.mobileguard.config.UserConfig;

final class NotificationSwitchListener implements View.OnClickListener {
    final ConfigActivity activity;

    NotificationSwitchListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The setting is read back after the write, so the branch below follows the new value: on
        // becomes off, and off becomes on.
        UserConfig.setNotification(!UserConfig.isNotification());
        if (UserConfig.isNotification()) {
            this.activity.notificationSwitcher.setBackgroundResource(R.drawable.notification1);
            this.activity.notificationOnText.setVisibility(View.VISIBLE);
            this.activity.notificationOffText.setVisibility(View.INVISIBLE);
            StartActivity.getInstance().showNotification();
        } else {
            this.activity.notificationSwitcher.setBackgroundResource(R.drawable.notification2);
            this.activity.notificationOnText.setVisibility(View.INVISIBLE);
            this.activity.notificationOffText.setVisibility(View.VISIBLE);
            StartActivity.getInstance().updateNotification();
        }
    }
}
