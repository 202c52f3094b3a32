package com.gallafen.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.gallafen.mobileguard.config.UserConfig;
import com.gallafen.mobileguard.services.AlarmService;
import com.gallafen.mobileguard.services.MainService;
import com.gallafen.mobileguard.util.AppUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as its launcher does and plays the system's part: frames of an animation,
 * services built from the intents that were recorded, fired alarms, the device's sensors and id,
 * and the update and feedback server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The same property that NetClient.SERVER reads, so the app and startServer use one port.
     */
    static final String SERVER = System.getProperty("umeng.server");
    Application app;
    MainActivity main;
    private Process server;

    @Before
    public void startDevice() {
        // A new process: no settings context and no wake lock yet.
        UserConfig.context = null;
        // Set by reflection because the field is private. A lock left by an earlier test would
        // make init skip acquiring.
        ReflectionHelpers.setStaticField(AppUtil.class, "wakeLock", null);
        app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives every request a known device hash.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            // Waiting for exit frees the port before the next test starts a server.
            server.waitFor();
        }
    }

    static <T extends Activity> T show(Class<T> type, Intent intent) {
        // Undoes a pause left by an earlier tapStart, so setup's frames run.
        ShadowChoreographer.setPaused(false);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    MainActivity launch() {
        return main = show(MainActivity.class, null);
    }

    View page(int position) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // position indexes the adapter's own pages list directly.
        return (View) ((MainPagerAdapter) pager.getAdapter()).pages.get(position);
    }

    /** Runs the view's animation from its first frame to its last. */
    static void play(View view) {
        Animation animation = view.getAnimation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        // This first sample sets the start time to now. The second lands 1 ms past
        // computeDurationHint, which covers the start offset and repeats, so the animation reaches
        // its end.
        animation.getTransformation(now, new Transformation());
        animation.getTransformation(now + animation.computeDurationHint() + 1, new Transformation());
    }

    /** Taps the start button; from here on frames are played by hand, see play. */
    static void tapStart(StartActivity start) {
        // Paused frames keep the choreographer from advancing animations, so play decides every
        // frame.
        ShadowChoreographer.setPaused(true);
        start.startButton.performClick();
        play(start.startButton);
        // The view's animation is read again, so this plays whatever animation the view holds
        // after the first has ended.
        play(start.startButton);
    }

    static int imageOf(ImageView view) {
        // Compares the resource id the drawable was created from, not its pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String notificationText(Context context) {
        // These tests read notification id 0. null means nothing is posted there.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    Intent nextStarted(Class<?> type) {
        // Each call consumes the next recorded start, in order. If none is left, the intent is
        // null and the call fails.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the service that the next recorded start asks for, on a device with both sensors. */
    <T extends Service> ServiceController<T> runService(Class<T> type) {
        // Built from the recorded intent, so the service sees exactly the extras the app sent.
        ServiceController<T> controller = Robolectric.buildService(type, nextStarted(type)).create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // Sensors are added between create and startCommand. A service that looked them up in
        // create would not find them.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return controller.startCommand(0, 1);
    }

    void tapMode(String mode) {
        // Ids follow start_image plus the mode name, for example start_imageCharge.
        StartActivity.getInstance().findViewById(main.getResources().getIdentifier("start_image" + mode, "id", main.getPackageName())).performClick();
    }

    void broadcast(String action, String extra, int value) {
        app.sendBroadcast(new Intent(action).putExtra(extra, value));
        // Idling the main looper lets the receivers handle the broadcast before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns charge mode on, starts guarding on a device that plays any ringtone; returns the prepared alarm service. */
    ServiceController<AlarmService> guardCharging() {
        // Every source reports a 60000 ms duration and prepares with no delay, so any ring URI
        // plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        tapMode("Charge");
        tapStart(StartActivity.getInstance());
        runService(MainService.class);
        return runService(AlarmService.class);
    }

    /** Unplugs the charger after its sticky event; the alarm service takes the alarm it is sent. */
    void unplugCharger(ServiceController<AlarmService> alarm) {
        // A plugged=1 event comes first, because the first event after registering only records
        // the state. The following 0 then counts as an unplug.
        broadcast(Intent.ACTION_BATTERY_CHANGED, "plugged", 1);
        broadcast(Intent.ACTION_BATTERY_CHANGED, "plugged", 0);
        // startId 2, following the prepare start that runService delivered as 1.
        alarm.withIntent(nextStarted(AlarmService.class)).startCommand(0, 2);
    }

    /** Takes the next alarm set through the context's AlarmManager; returns its intent. */
    static Intent fireAlarm(Context context, long expectedDelay) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Allows 300 ms for the time between scheduling and this check.
        assertEquals(expectedDelay, alarm.triggerAtTime - System.currentTimeMillis(), 300);
        return shadowOf(alarm.operation).getSavedIntent();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 seconds. Each round idles the main looper so posted
        // results run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the stand-in server of stubs/ with the given newest version code. */
    void startServer(int newestVersion) throws Exception {
        File newestFile = File.createTempFile("within", ".apk");
        // The file holds the text "version N", for example "version 5".
        Files.write(newestFile.toPath(), ("version " + newestVersion).getBytes());
        // Arguments are the port of SERVER, the newest version code and the file path. Error
        // output is discarded.
        server = new ProcessBuilder("python3", "stubs/umeng_server.py", String.valueOf(URI.create(SERVER).getPort()),
                String.valueOf(newestVersion), newestFile.getPath()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Blocks until the server prints its first line, so requests go out only after it is
        // listening.
        new Scanner(server.getInputStream()).nextLine();
    }

    static String http(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // \A returns the whole body as one token. A status of 400 or above makes getInputStream
        // throw.
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
