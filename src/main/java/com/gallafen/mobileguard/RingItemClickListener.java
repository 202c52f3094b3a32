package com.gallafen.mobileguard;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;

/**
 * Opens the system ringtone picker for the alarm ring.
 */
final class RingItemClickListener implements View.OnClickListener {
    final ConfigActivity activity;

    RingItemClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // getParent is null unless ConfigActivity is embedded in a host activity, so this listener
        // works only there.
        Intent pickIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // Started from the parent so that the result, code 0, reaches
        // MainActivity.onActivityResult, which saves the picked ringtone.
        activity.getParent().startActivityForResult(pickIntent, 0);
    }
}
