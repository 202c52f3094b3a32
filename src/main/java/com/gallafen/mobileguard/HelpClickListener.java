/*
 * Opens the help pages from the info screen. Each click starts HelpActivity with an explicit
 * intent from the held InfoActivity.
 */
package com.gallafen.mobileguard;

import android.content.Intent;
import android.view.View;

final class HelpClickListener implements View.OnClickListener {

    final InfoActivity activity;

    HelpClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.activity, HelpActivity.class);
        activity.startActivity(i);
    }
}
