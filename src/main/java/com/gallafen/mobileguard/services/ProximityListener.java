/*
 * Turns proximity readings into a delayed pocket alarm for its PocketService and shares state
 * through the service's fields. The first reading after registration is ignored. After that, a
 * distance above 5 while idle records the time and schedules "startAlarm", and a distance of 5 or
 * less within cancelWindow of that moment cancels it.
 */
package com.gallafen.mobileguard.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.gallafen.mobileguard.config.UserConfig;

final class ProximityListener implements SensorEventListener {
    final PocketService service;
    boolean firstEvent;

    ProximityListener(PocketService service) {
        this.service = service;
        firstEvent = true;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (firstEvent) {
            firstEvent = false;
            return;
        }
        float distance = event.values[0];
        Log.i("PocketService", "proximity onSensorChanged: " + distance);
        if (distance > 5 && !service.active) {
            Log.i("PocketService", "sensorActivate: " + System.currentTimeMillis());
            service.activateTime = System.currentTimeMillis();
            service.active = true;
            Intent startAlarm = new Intent(this.service, PocketService.class);
            startAlarm.putExtra("command", "startAlarm");
            service.alarmIntent = PendingIntent.getService(
                    this.service, 1, startAlarm, PendingIntent.FLAG_CANCEL_CURRENT);


            // Fires early by the cancel window plus 200 ms: with the defaults, 3000 − 1500 − 200 =
            // 1300 ms; any pocket delay under 1700 ms is clamped to 0 below.
            long delay = UserConfig.getPocketDelay() - UserConfig.cancelWindow - 200;

            delay = delay <= 0 ? 0 : delay;
            service.alarmManager.set(
                    AlarmManager.RTC_WAKEUP, delay + System.currentTimeMillis(), service.alarmIntent);
        } else if (distance <= 5 && service.active) {
            // Covering the sensor again after the 1500 ms window leaves the alarm scheduled and
            // active still true.
            if (System.currentTimeMillis() - service.activateTime <= UserConfig.cancelWindow) {
                Log.i("Proximity state", "sensorActivateCancel");
                service.active = false;
                service.alarmManager.cancel(service.alarmIntent);
            }
        }
    }
}
