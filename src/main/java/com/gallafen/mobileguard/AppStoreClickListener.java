/*
 * Opens the app store screen from the info screen. Each click builds an explicit intent for
 * AppStoreActivity and starts it from the held InfoActivity.
 */
package com.gallafen.mobileguard;

import android.content.Intent;
import android.view.View;

final class AppStoreClickListener implements View.OnClickListener {
    final InfoActivity activity;

    AppStoreClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.activity, AppStoreActivity.class);
        activity.startActivity(i);
    }

}
