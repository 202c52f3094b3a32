/*
 * Saves each rating change as the pocket delay in milliseconds and shows it in seconds. The cast
 * binds before the multiply, so a rating of 3.5 gives "3 秒" and 3000 ms.
 */
package com.gallafen.mobileguard;

import android.util.Log;
import android.widget.RatingBar;

import com.gallafen.mobileguard.config.UserConfig;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final ConfigActivity activity;

    RatingChangeListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        Log.i("PocketConfig", rating + "");
        this.activity.delayTimeText.setText((int) rating + " 秒");
        UserConfig.setPocketDelay((int) rating * 1000);
    }
}
