/*
 * Robolectric tests of the settings page in ConfigActivity: the pocket delay row, the notification
 * switch, the ringtone picker and the share entry. Each test launches MainActivity first and
 * reaches the page through ConfigActivity.getInstance. Activities are started from main and their
 * results go back to main, which is why each pick and share is read and answered through
 * shadowOf(main).
 */
package com.gallafen.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import com.gallafen.mobileguard.config.UserConfig;
import com.gallafen.mobileguard.services.AlarmService;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

public class ConfigTest extends AppTest {

    @Test
    public void delayRowExpandsAndTheRatingSetsWholeSeconds() {
        launch();
        ConfigActivity config = ConfigActivity.getInstance();
        config.delayTitle.performClick();
        assertEquals(View.VISIBLE, config.delayRatingBar.getVisibility());
        assertEquals("3 秒", config.delayTimeText.getText().toString());
        // A rating of 4.5 must show 4 seconds and store 4000 ms, so a half step is dropped, not
        // rounded up.
        config.delayRatingBar.setRating(4.5f);
        assertEquals("4 秒", config.delayTimeText.getText().toString());
        assertEquals(4000, UserConfig.getPocketDelay());
        config.delayTitle.performClick();
        assertEquals(View.GONE, config.delayRatingBar.getVisibility());
    }

    @Test
    public void notificationSwitchFlipsTheSettingAndTheStatus() {
        launch();
        ConfigActivity config = ConfigActivity.getInstance();
        config.notificationTitle.performClick();
        assertEquals(View.VISIBLE, config.notificationSwitcher.getVisibility());
        assertEquals(View.VISIBLE, config.notificationOffText.getVisibility());
        config.notificationSwitcher.performClick();
        assertTrue(UserConfig.isNotification());
        assertEquals(View.VISIBLE, config.notificationOnText.getVisibility());
        // Turning the switch on while not guarding must post the idle notification at once.
        assertEquals("未启动保护", notificationText(config));
        config.notificationSwitcher.performClick();
        assertFalse(UserConfig.isNotification());
        assertNull(notificationText(config));
        config.notificationTitle.performClick();
        assertEquals(View.INVISIBLE, config.notificationSwitcher.getVisibility());
    }

    @Test
    public void pickedRingtoneIsSavedAndPlayedByTheAlarm() {
        launch();
        ConfigActivity.getInstance().findViewById(R.id.conf_ringItem).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
        // Request code 0 marks the ringtone pick among main's results; the share chooser uses 1.
        assertEquals(0, pick.requestCode);
        Uri ring = Uri.parse("content://media/internal/audio/media/7");
        Intent picked = new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ring);
        // A cancelled result must be ignored even with a URI attached, so the default ringtone
        // stays saved.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, picked);
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), UserConfig.getRingUri());
        ConfigActivity.getInstance().findViewById(R.id.conf_ringItem).performClick();
        // The same URI returned with RESULT_OK must be saved this time.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);

        // guardCharging and unplugCharger drive a real alarm, which shows the saved URI is what
        // the alarm plays.
        ServiceController<AlarmService> alarm = guardCharging();
        unplugCharger(alarm);
        // The private mediaPlayer field is read by reflection to see the source it was given.
        MediaPlayer player = ReflectionHelpers.getField(alarm.get(), "mediaPlayer");
        assertEquals(ring, shadowOf(player).getSourceUri());
    }

    @Test
    public void shareOpensTheChooserAndStaysDisabledUntilItsResult() {
        launch();
        ConfigActivity config = ConfigActivity.getInstance();
        config.shareText.performClick();
        ShadowActivity.IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
        assertEquals(1, share.requestCode);
        // Share stays unclickable while the chooser is open.
        assertFalse(config.shareText.isClickable());
        // Any result, even a cancelled one with no data, must make it clickable again.
        shadowOf(main).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        assertTrue(config.shareText.isClickable());
    }
}
