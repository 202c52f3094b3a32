/*
 * Takes a ringtone picker result and, only for request code 0, logs the picked URI and stores it
 * through UserConfig; any other request code is ignored.
 */
package com.gallafen.mobileguard.config;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

public final class RingtoneResultHandler {
    public RingtoneResultHandler(int requestCode, Intent data) {
        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        switch (requestCode) {
            case 0:
                Log.i("ConfigActivity", "RingUri:" + uri.toString());
                UserConfig.setRingUri(uri);
                break;
        }
    }
}
