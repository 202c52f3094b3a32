/*
 * Starts AlarmService with "alarm" when a battery-changed broadcast reports that no power source
 * is plugged in.
 */
package com.gallafen.mobileguard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gallafen.mobileguard.services.AlarmService;

public class ChargeReceiver extends BroadcastReceiver {
    private boolean firstEvent = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Battery-changed is sticky and arrives as soon as the receiver registers, so skipping it
        // stops an already unplugged phone from alarming at once.
        if (firstEvent) {
            firstEvent = false;
            return;
        }
        int plug = intent.getIntExtra("plugged", 0);
        if (plug != 0) {
            Log.i("Battery", "charged");
        } else {
            Log.i("Battery", "uncharging");
            Intent alarmService = new Intent(context, AlarmService.class);
            alarmService.putExtra("comm", "alarm");
            context.startService(alarmService);
        }
    }

}
