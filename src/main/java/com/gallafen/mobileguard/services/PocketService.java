/*
 * Runs the pocket guard as a sequence of commands carried in the "command" extra. "startGuard"
 * sets a wake-up alarm for UserConfig.asideDelay that restarts this service with "startProtect",
 * which vibrates once and registers ProximityListener on the proximity sensor. The listener shares
 * active, activateTime, alarmIntent and alarmManager with this service, and when the sensor is
 * uncovered it schedules "startAlarm". That command unregisters the sensor, starts AlarmService
 * with "alarm" and stops this service. onDestroy cancels whichever alarm is still pending and
 * removes the listener.
 */
package com.gallafen.mobileguard.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.gallafen.mobileguard.config.UserConfig;

public class PocketService extends Service {
    /**
     * True between startGuard and startProtect while the arming alarm is pending; onDestroy
     * cancels that alarm only in this state.
     */
    private boolean protecting = false;
    //是否已开始报警倒计时
    boolean active = false;
    //记录传感器激活时间
    long activateTime;
    /**
     * Pending "startAlarm" intent with request code 1, set and cancelled by ProximityListener.
     */
    PendingIntent alarmIntent;
    AlarmManager alarmManager;
    /**
     * One listener per service instance, so its first-event flag is used up once for the life of
     * the service.
     */
    SensorEventListener listener = new ProximityListener(this);
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    /**
     * Uses request code 0, unlike alarmIntent's 1, so FLAG_CANCEL_CURRENT on one never replaces
     * the other.
     */
    private PendingIntent startProtectIntent;

    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    @Override
    public void onDestroy() {

        if (active)
            alarmManager.cancel(alarmIntent);
        //如果还没开始保护就停止服务 那么还在等待开始保护
        if (protecting)
            alarmManager.cancel(startProtectIntent);
        if (sensorManager != null)
            sensorManager.unregisterListener(listener, proximitySensor);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process died brings no intent and guards again. A null "command"
        // extra throws on the log call or on equals.
        String command = intent == null ? "startGuard" : intent.getStringExtra("command");
        Log.i("command", command);
        if (command.equals("startGuard")) {
            Log.i("PocketService", "startGuard");
            // The sensor is looked up here so onDestroy can unregister even before protection
            // starts; startProtect looks it up only if it is missing.
            initSensor();
            protecting = true;

            Intent startProtect = new Intent(this, PocketService.class);
            startProtect.putExtra("command", "startProtect");
            // FLAG_CANCEL_CURRENT makes a second startGuard replace the earlier arming alarm
            // instead of adding another one.
            startProtectIntent = PendingIntent.getService(
                    this,
                    0,
                    startProtect,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + UserConfig.asideDelay,
                    startProtectIntent);
        } else if (command.equals("startProtect")) {
            Log.i("PocketService", "start protect");
            protecting = false;
            Log.i("PocketService", "start sensor");
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
            if (sensorManager == null)
                initSensor();
            sensorManager.registerListener(listener, proximitySensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else if (command.equals("startAlarm")) {
            Log.i("PocketService", "alarming");
            System.out.println("stop sensor");
            if (sensorManager != null)
                sensorManager.unregisterListener(listener, proximitySensor);
            Intent alarmServiceIntent = new Intent(this, AlarmService.class);
            alarmServiceIntent.putExtra("comm", "alarm");
            startService(alarmServiceIntent);
            // stopSelf leads to onDestroy, which still sees active as true and cancels the
            // startAlarm intent that has already been delivered.
            this.stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
