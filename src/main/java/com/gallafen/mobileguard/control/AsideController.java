/*
 * Watches the accelerometer after a delay and, once the phone moves, schedules AlarmService to
 * ring. scheduleStart posts AsideStarter on a Handler after UserConfig.asideDelay; that runnable
 * registers this listener and sets listening. Each reading's squared magnitude is compared with
 * the last stable value, and a jump above 15 stops the controller and sets a wake-up alarm that
 * sends "alarm" to AlarmService. stop undoes whichever stage is active: the pending start or the
 * sensor listener, plus any scheduled alarm.
 */
package com.gallafen.mobileguard.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;

import com.gallafen.mobileguard.config.UserConfig;
import com.gallafen.mobileguard.services.AlarmService;

public final class AsideController implements SensorEventListener {
    /**
     * Set by AsideStarter once the listener is registered; stop uses it to choose between
     * unregistering and removing the pending start.
     */
    boolean listening = false;
    SensorManager sensorManager;
    Sensor sensor;
    /**
     * Squared magnitude of the last reading treated as still; 0 means no baseline yet.
     */
    private int lastMagnitude = 0;
    private int sampleCount = 0;
    private Context context;
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    private Handler handler;
    private Runnable startRunnable;

    public AsideController(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        handler = new Handler();
        startRunnable = new AsideStarter(this);
    }

    public final void scheduleStart() {
        handler.postDelayed(startRunnable, UserConfig.asideDelay);
    }

    public final void stop() {
        Log.i("AsideControl", "stop");
        if (listening) {
            sensorManager.unregisterListener(this);
        } else {
            handler.removeCallbacks(startRunnable);
        }
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
            alarmIntent = null;
        }
        listening = false;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // The counter is never reset, so only the first two readings in this object's life are
        // dropped.
        if (sampleCount++ < 2) {
            return;
        }
        int x = (int) event.values[0];
        int y = (int) event.values[1];
        int z = (int) event.values[2];
        // Components are truncated before squaring, so a phone lying flat reads about (0, 0, 9.8),
        // becomes (0, 0, 9) and gives 81.
        int magnitude = x * x + y * y + z * z;
        Log.i("AsideControl", "s:" + magnitude + " va:" + lastMagnitude);
        // The first usable reading becomes the baseline, and changes of at most 15 move it, so
        // slow drift never triggers: 81 to 90 passes, 81 to 100 (a difference of 19) raises the
        // alarm.
        if (lastMagnitude == 0 || Math.abs(lastMagnitude - magnitude) <= 15) {
            lastMagnitude = magnitude;
            return;
        }

        // stop runs before alarmIntent is reassigned, so it cancels only an earlier alarm, not the
        // one set below.
        stop();
        Intent alarmServiceIntent = new Intent(context, AlarmService.class);
        alarmServiceIntent.putExtra("comm", "alarm");

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 for
        // AlarmService; with the default 3000 ms pocket delay, the alarm fires 2500 ms after the
        // movement.
        alarmIntent = PendingIntent.getService(
                context, 0, alarmServiceIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        //比设定时间提前0.5s发送给alarmService

        alarmManager
                .set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + UserConfig.getPocketDelay() - 500,
                        alarmIntent);
    }
}
