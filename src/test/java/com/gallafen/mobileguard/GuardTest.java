/*
 * Robolectric tests of guarding: the start button and its notification, the mode toggles, the
 * guard service with its receivers, sensor listener and wake lock, the pocket, music, charge and
 * aside triggers, and the alarm's ring and volume. Helpers act for the user and for the system:
 * guard taps modes and the start button and builds MainService, sense feeds one reading to the
 * sensor's listeners, and running fills ActivityManager's running-service list. Services run only
 * when a test builds them from recorded intents, so each test also checks which services were
 * asked for and in what order.
 */
package com.gallafen.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import com.gallafen.mobileguard.config.UserConfig;
import com.gallafen.mobileguard.services.AlarmService;
import com.gallafen.mobileguard.services.MainService;
import com.gallafen.mobileguard.services.PocketService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

public class GuardTest extends AppTest {

    /** Launches, taps the given mode icons and the start button, and runs the guard service. */
    private ServiceController<MainService> guard(String... modes) {
        launch();
        // Each tap flips that mode's saved choice, so naming a mode twice turns it off again.
        for (String mode : modes) {
            tapMode(mode);
        }
        tapStart(StartActivity.getInstance());
        return runService(MainService.class);
    }

    private static void sense(Context context, int type, float... values) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The default sensor exists only on a service built by runService, which adds the
        // proximity and accelerometer sensors.
        Sensor sensor = sensors.getDefaultSensor(type);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
    }


    /**
     * Replaces the whole list with one entry per class, so a check of running services finds
     * exactly these.
     */
    private void running(Class<?>... services) {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new android.content.ComponentName(app, service);
            infos.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    @Test
    public void startButtonStartsTheGuardAndStopsIt() {
        launch();
        StartActivity start = StartActivity.getInstance();
        tapStart(start);
        assertTrue(start.guarding);
        nextStarted(MainService.class);
        assertEquals(R.drawable.stop, imageOf(start.startButton));
        // With no mode on, the notification still says guarding has started.
        assertEquals("已启动保护 但未开启任何模式", notificationText(start));
        play(start.lightImage);
        // Once the button's animation ends, the light image must carry the light animation, set to
        // start on its first frame.
        assertSame(start.lightAnimation, start.lightImage.getAnimation());
        assertEquals(android.view.animation.Animation.START_ON_FIRST_FRAME, start.lightAnimation.getStartTime());

        // A second tap stops MainService, restores the start image and cancels the notification.
        tapStart(start);
        assertFalse(start.guarding);
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.start, imageOf(start.startButton));
        assertNull(notificationText(start));
    }

    @Test
    public void notificationListsTheModesInOrderAndIsCancelledOnlyWhenOffAndStopped() {
        launch();
        StartActivity start = StartActivity.getInstance();
        // Fields are set by hand so the text can be checked without starting any service.
        start.guarding = true;
        start.pocketEnabled = start.musicEnabled = true;
        start.showNotification();
        assertEquals("已开启：耳机 口袋 模式", notificationText(start));
        start.chargeEnabled = start.asideEnabled = true;
        start.updateNotification();
        // With the notification setting off, updateNotification leaves the text from
        // showNotification unchanged, though two more modes are on.
        assertEquals("已开启：耳机 口袋 模式", notificationText(start));
        UserConfig.setNotification(true);
        start.updateNotification();
        // Modes are listed in a fixed order, music, charge, pocket, aside, not the order they were
        // turned on.
        assertEquals("已开启：耳机 充电 口袋 静置 模式", notificationText(start));
        start.guarding = false;
        start.updateNotification();
        // Stopped with the setting on, the idle text stays; only stopped with the setting off
        // cancels it.
        assertEquals("未启动保护", notificationText(start));
        UserConfig.setNotification(false);
        start.updateNotification();
        assertNull(notificationText(start));
    }

    @Test
    public void modeToggleSavesTheChoiceCrossFadesAndStopsARunningGuard() {
        launch();
        StartActivity start = StartActivity.getInstance();
        // Toggling a mode while guarding must stop the guard, so it has to be started again with
        // the new modes.
        tapStart(start);
        start.pocketIcon.performClick();
        assertFalse(start.guarding);
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.start, imageOf(start.startButton));
        // The choice is saved to the userModeChoice preferences at once, before the fade runs.
        assertTrue(app.getSharedPreferences("userModeChoice", Context.MODE_PRIVATE).getBoolean("isPocketStart", false));
        // The first play ends the fade-out: the icon shows its active image and stays unclickable;
        // the second ends the fade-in and makes it clickable again.
        play(start.pocketIcon);
        assertFalse(start.pocketIcon.isClickable());
        assertEquals(R.drawable.pocket_active, imageOf(start.pocketIcon));
        play(start.pocketIcon);
        assertTrue(start.pocketIcon.isClickable());

        start.pocketIcon.performClick();
        assertFalse(UserConfig.pocketMode);
        // Not guarding now, so turning the mode off stops no service.
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void guardServiceStartsTheEnabledGuardsAndTearsThemDown() {
        ServiceController<MainService> guard = guard("Pocket", "Music", "Charge", "Aside");
        // The pocket service gets startGuard under the extra command, the alarm service prepare
        // under comm.
        assertEquals("startGuard", nextStarted(PocketService.class).getStringExtra("command"));
        assertEquals("prepare", nextStarted(AlarmService.class).getStringExtra("comm"));
        // One toast joins both ten-second warnings, aside first, then pocket.
        assertEquals("-静置模式将于10秒后启动 请放好手机\n\n-口袋模式将在10秒后开启",
                ((TextView) ((android.view.ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString());
        // With all four modes on, two receivers are expected; destroy must remove both.
        assertEquals(2, shadowOf(app).getRegisteredReceivers().size());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        SensorManager sensors = (SensorManager) guard.get().getSystemService(Context.SENSOR_SERVICE);
        // After asideDelay passes on the main looper, exactly one sensor listener is registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UserConfig.asideDelay));
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // Both services are reported running so destroy has them to stop; it must stop pocket
        // before alarm and release the receivers, the listener and the wake lock.
        running(PocketService.class, AlarmService.class);
        guard.destroy();
        assertEquals(PocketService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void pocketModeAlarmsWhenThePhoneLeavesThePocket() {
        guard("Pocket");
        ServiceController<PocketService> pocket = runService(PocketService.class);
        nextStarted(AlarmService.class);
        // The first alarm is set asideDelay ahead; handing its intent to the service begins the
        // pocket watch.
        pocket.withIntent(fireAlarm(pocket.get(), UserConfig.asideDelay)).startCommand(0, 2);
        // Far readings with no near reading before them must schedule nothing, or fireAlarm below
        // would take that alarm instead.
        sense(pocket.get(), Sensor.TYPE_PROXIMITY, 10f);
        sense(pocket.get(), Sensor.TYPE_PROXIMITY, 10f);
        pocket.withIntent(new Intent(app, PocketService.class).putExtra("command", "startGuard")).startCommand(0, 3);
        // startGuard must schedule startAlarm after the default 3000 ms pocket delay less
        // cancelWindow and another 200 ms.
        Intent startAlarm = fireAlarm(pocket.get(), 3000 - UserConfig.cancelWindow - 200);
        assertEquals("startAlarm", startAlarm.getStringExtra("command"));
        pocket.withIntent(startAlarm).startCommand(0, 4);
        assertEquals("alarm", nextStarted(AlarmService.class).getStringExtra("comm"));
        // After passing the alarm to AlarmService, the pocket service stops itself.
        assertTrue(shadowOf(pocket.get()).isStoppedBySelf());
    }

    @Test
    public void pocketAlarmIsCancelledOnlyWithinTheWindowWaitsThePocketDelayAndStopsWithTheService() throws InterruptedException {
        // setPocketDelay needs a settings context, which startDevice cleared.
        UserConfig.context = app;
        UserConfig.setPocketDelay(1000);
        guard("Pocket");
        ServiceController<PocketService> pocket = runService(PocketService.class);
        pocket.withIntent(fireAlarm(pocket.get(), UserConfig.asideDelay)).startCommand(0, 2);
        AlarmManager alarms = (AlarmManager) pocket.get().getSystemService(Context.ALARM_SERVICE);
        sense(pocket.get(), Sensor.TYPE_PROXIMITY, 0f);
        sense(pocket.get(), Sensor.TYPE_PROXIMITY, 10f);
        // Near then far means the phone left the pocket, so an alarm is set for now, within 300
        // ms.
        assertEquals(System.currentTimeMillis(), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime, 300);
        sense(pocket.get(), Sensor.TYPE_PROXIMITY, 0f);
        // A near reading right after cancels it, since it comes within cancelWindow.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        sense(pocket.get(), Sensor.TYPE_PROXIMITY, 10f);
        // Waiting past cancelWindow makes the next near reading too late, so the alarm set by the
        // far reading stays.
        Thread.sleep(UserConfig.cancelWindow + 1);
        sense(pocket.get(), Sensor.TYPE_PROXIMITY, 0f);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        pocket.destroy();
        // Destroying the pocket service must unregister its sensor listener.
        assertTrue(shadowOf((SensorManager) pocket.get().getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
    }

    @Test
    public void stickyRestartsWithoutAnIntentKeepTheAlarmAndGuardThePocketAgain() {
        // A null intent is what a sticky service gets when the system restarts it; neither service
        // may throw on it.
        Robolectric.buildService(AlarmService.class).create().get().onStartCommand(null, 0, 1);
        PocketService pocket = Robolectric.buildService(PocketService.class).create().get();
        pocket.onStartCommand(null, 0, 1);
        // The restarted pocket service must set startProtect asideDelay ahead.
        assertEquals("startProtect", fireAlarm(pocket, UserConfig.asideDelay).getStringExtra("command"));
    }

    /**
     * Shared by music and charge. The first broadcast stands for the sticky event sent on
     * registering, so it must not alarm; plugging in must not alarm; only an unplug after that may
     * start the alarm.
     */
    private void assertUnplugAlarmsAfterTheStickyEvent(String mode, String action, String extra) {
        guard(mode);
        nextStarted(AlarmService.class);
        broadcast(action, extra, 0);
        assertNull(shadowOf(app).getNextStartedService());
        broadcast(action, extra, 1);
        assertNull(shadowOf(app).getNextStartedService());
        broadcast(action, extra, 0);
        assertEquals("alarm", nextStarted(AlarmService.class).getStringExtra("comm"));
    }

    @Test
    public void musicModeAlarmsWhenTheHeadsetIsUnpluggedAfterTheStickyEvent() {
        assertUnplugAlarmsAfterTheStickyEvent("Music", Intent.ACTION_HEADSET_PLUG, "state");
    }

    @Test
    public void chargeModeAlarmsWhenThePowerIsUnpluggedAfterTheStickyEvent() {
        assertUnplugAlarmsAfterTheStickyEvent("Charge", Intent.ACTION_BATTERY_CHANGED, "plugged");
    }

    @Test
    public void asideModeAlarmsOnAJumpOfMoreThan15() {
        ServiceController<MainService> guard = guard("Aside");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UserConfig.asideDelay));
        AlarmManager alarms = (AlarmManager) guard.get().getSystemService(Context.ALARM_SERVICE);
        // Readings are x, y and z; none of these may set an alarm.
        for (float[] reading : new float[][] {{9, 9, 9}, {9, 9, 9}, {0, 0, 9}, {4, 4, 8}}) {
            sense(guard.get(), Sensor.TYPE_ACCELEROMETER, reading);
        }
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // This reading differs from the last only by 4 in x, and it must set the alarm 2500 ms
        // ahead with comm alarm.
        sense(guard.get(), Sensor.TYPE_ACCELEROMETER, 0, 4, 8);
        assertEquals("alarm", fireAlarm(guard.get(), 3000 - 500).getStringExtra("comm"));
    }

    @Test
    public void alarmPlaysTheRingAtFullVolumeAndStoppingRestoresIt() {
        launch();
        ServiceController<AlarmService> alarm = guardCharging();
        AudioManager audio = (AudioManager) alarm.get().getSystemService(Context.AUDIO_SERVICE);
        // A low volume is set first so the test sees the alarm raise it to the maximum and destroy
        // put it back to 3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        unplugCharger(alarm);
        MediaPlayer player = ReflectionHelpers.getField(alarm.get(), "mediaPlayer");
        assertTrue(player.isPlaying());
        // No ringtone was picked, so the system's default ringtone is expected.
        assertEquals(Settings.System.DEFAULT_RINGTONE_URI, shadowOf(player).getSourceUri());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The alarm must also start MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        alarm.destroy();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
