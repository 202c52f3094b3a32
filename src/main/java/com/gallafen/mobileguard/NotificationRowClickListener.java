/*
 * Opens or closes the notification row of ConfigActivity, sharing the expanded flags and colors
 * with the other config row listeners. Collapsing hides the switch. Expanding shows the switch in
 * the on or off style taken from the stored notification setting, asks StartActivity to show or
 * update its notification, and collapses the delay row if it is open.
 */
package com.gallafen.mobileguard;

import android.view.View;

import com.gallafen.mobileguard.config.UserConfig;

final class NotificationRowClickListener implements View.OnClickListener {
    final ConfigActivity activity;

    NotificationRowClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.notificationExpanded) {
            this.activity.notificationTitle.setTextColor(this.activity.normalColor);
            this.activity.notificationLayout.setBackgroundResource(R.drawable.transparent);
            this.activity.notificationSwitcher.setVisibility(View.INVISIBLE);
            this.activity.notificationExpanded = false;
        } else {
            this.activity.notificationExpanded = true;
            this.activity.notificationLayout.setBackgroundResource(R.drawable.conf_item);
            this.activity.notificationSwitcher.setVisibility(View.VISIBLE);
            this.activity.notificationTitle.setTextColor(this.activity.pressedColor);
            // Expanding does not change the setting; it only mirrors it. When notifications are
            // off, updateNotification cancels the status notification unless guarding is active.
            if (UserConfig.isNotification()) {
                this.activity.notificationSwitcher.setBackgroundResource(R.drawable.notification1);
                this.activity.notificationOnText.setVisibility(View.VISIBLE);
                this.activity.notificationOffText.setVisibility(View.INVISIBLE);
                // This needs a StartActivity to have been constructed, because getInstance returns
                // null before one exists.
                StartActivity.getInstance().showNotification();
            } else {
                this.activity.notificationSwitcher.setBackgroundResource(R.drawable.notification2);
                this.activity.notificationOnText.setVisibility(View.INVISIBLE);
                this.activity.notificationOffText.setVisibility(View.VISIBLE);
                StartActivity.getInstance().updateNotification();
            }
            if (this.activity.delayExpanded) {
                this.activity.delayTitle.setTextColor(this.activity.normalColor);
                this.activity.delayRatingBar.setVisibility(View.GONE);
                this.activity.delayTimeText.setVisibility(View.GONE);
                this.activity.delayLayout.setBackgroundResource(R.drawable.transparent);
                this.activity.delayExpanded = false;
            }
        }
    }
}
