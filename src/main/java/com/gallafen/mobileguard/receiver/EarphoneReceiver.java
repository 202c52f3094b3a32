/*
 * Starts AlarmService with "alarm" when a headset-plug broadcast reports state 0, which means the
 * headset was removed.
 */
package com.gallafen.mobileguard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gallafen.mobileguard.services.AlarmService;

public class EarphoneReceiver extends BroadcastReceiver {
    private boolean firstEvent = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra("state", 0);

        Log.i("EarphoneReceiver", "state:" + state);
        // Headset-plug is sticky, so registering delivers the current state at once; that first
        // broadcast is logged but skipped, and only later changes can alarm.
        if (firstEvent) {
            firstEvent = false;
            return;
        }
        if (state == 0) {
            Log.i("EarPhoneReceiver", "earphone is off");
            Intent alarmService = new Intent(context, AlarmService.class);
            alarmService.putExtra("comm", "alarm");
            context.startService(alarmService);
        } else {
            Log.i("EarPhoneReceiver", "earphone is on");
        }
    }

}
