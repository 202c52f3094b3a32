/*
 * Shows a waiting toast and starts a manual update check on any network, with UpdateResultListener
 * receiving the result. It then collapses whichever delay or notification rows of ConfigActivity
 * are expanded.
 */
package com.gallafen.mobileguard;

import android.view.View;
import android.widget.Toast;

import com.umeng.update.UpdateManager;

final class UpdateClickListener implements View.OnClickListener {
    final ConfigActivity activity;

    UpdateClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(this.activity, "检查更新中 请稍等..." , Toast.LENGTH_LONG).show();
        // This clears the Wi-Fi-only limit that the main screen sets for its automatic check, so a
        // tap also checks over mobile data.
        UpdateManager.setUpdateOnlyWifi(false);
        UpdateManager.setUpdateListener(new UpdateResultListener(this));
        UpdateManager.update(this.activity);
        // Both rows are closed on their own, so after the tap neither row is left expanded.
        if (this.activity.delayExpanded) {
            this.activity.delayTitle.setTextColor(this.activity.normalColor);
            this.activity.delayRatingBar.setVisibility(View.GONE);
            this.activity.delayTimeText.setVisibility(View.GONE);
            this.activity.delayLayout.setBackgroundResource(R.drawable.transparent);
            this.activity.delayExpanded = false;
        }
        if (this.activity.notificationExpanded) {
            this.activity.notificationTitle.setTextColor(this.activity.normalColor);
            this.activity.notificationLayout.setBackgroundResource(R.drawable.transparent);
            this.activity.notificationSwitcher.setVisibility(View.INVISIBLE);
            this.activity.notificationExpanded = false;
        }
    }
}
