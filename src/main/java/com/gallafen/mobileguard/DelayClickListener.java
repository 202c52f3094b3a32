/*
 * Opens or closes the pocket-delay row of ConfigActivity by reading and writing the expanded flags
 * and colors that the activity shares with its other row listeners. Opening the delay row also
 * closes the notification row if it is open, so this click never leaves both rows expanded.
 * Closing it only hides the rating bar and time text and restores the plain title color and
 * background.
 */
package com.gallafen.mobileguard;

import android.view.View;

import com.gallafen.mobileguard.config.UserConfig;

final class DelayClickListener implements View.OnClickListener {
    final ConfigActivity activity;

    DelayClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.delayExpanded) {
            this.activity.delayTitle.setTextColor(this.activity.normalColor);
            this.activity.delayRatingBar.setVisibility(View.GONE);
            this.activity.delayTimeText.setVisibility(View.GONE);
            this.activity.delayLayout.setBackgroundResource(R.drawable.transparent);
            this.activity.delayExpanded = false;
        } else {
            this.activity.delayRatingBar.setVisibility(View.VISIBLE);
            this.activity.delayTimeText.setVisibility(View.VISIBLE);
            this.activity.delayLayout.setBackgroundResource(R.drawable.conf_item);
            // The stored delay is in milliseconds and integer division drops the remainder, so
            // 2500 ms shows as "2 秒" and sets a rating of 2.
            int second = UserConfig.getPocketDelay() / 1000;
            this.activity.delayTimeText.setText(second + " 秒");
            this.activity.delayRatingBar.setRating(second);
            this.activity.delayTitle.setTextColor(this.activity.pressedColor);
            this.activity.delayExpanded = true;
            if (this.activity.notificationExpanded) {
                this.activity.notificationTitle.setTextColor(this.activity.normalColor);
                this.activity.notificationLayout.setBackgroundResource(R.drawable.transparent);
                this.activity.notificationSwitcher.setVisibility(View.INVISIBLE);
                this.activity.notificationExpanded = false;
            }
        }
    }
}
