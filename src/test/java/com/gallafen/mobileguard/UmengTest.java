/*
 * Tests the update check and feedback flows against a local server started with a version number,
 * or with no server so that requests time out or fail. Replies arrive on background threads. The
 * tests therefore poll the recorded toasts and dialogs with await, or sleep briefly before
 * asserting that nothing appeared. The Robolectric shadows record the latest toast, the latest
 * alert dialog and every dialog shown, and the assertions read those records.
 */
package com.gallafen.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.umeng.update.UpdateManager;
import com.umeng.update.UpdateStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class UmengTest extends AppTest {

    /**
     * The waiting toast must appear as soon as the update entry on the config page is clicked,
     * before any reply arrives.
     */
    private void checkByHand() {
        ConfigActivity.getInstance().findViewById(R.id.conf_update).performClick();
        assertEquals("检查更新中 请稍等...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only the latest toast counts, so a toast that has since been replaced no longer matches.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Marks a connected Wi-Fi network as the active one; without this the automatic check treats
     * the device as off Wi-Fi.
     */
    private void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Opens the feedback form from the info page, types into the form's EditText, presses the
     * positive button and returns the form.
     */
    private AlertDialog sendFeedback(String text) {
        page(2).findViewById(R.id.info_feedback_text).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(form).getView()).setText(text);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return form;
    }

    @Test
    public void manualCheckTellsThatThereIsNoUpdate() throws Exception {
        // With server version 1 the check ends in the no-update toast awaited below.
        startServer(1);
        launch();
        checkByHand();
        await(() -> toasted("没有更新"));
    }

    @Test
    public void manualCheckShowsOneUpdateDialogWhoseButtonDownloadsTheNewVersion() throws Exception {
        startServer(2);
        launch();
        checkByHand();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The updating toast is already showing when the dialog appears, so it is checked
        // directly, not awaited.
        assertTrue(toasted("正在更新..."));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("With.in version 2", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the button click, which enqueues the
        // download.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first download enqueued, and its URI must point at the server's
        // download path.
        String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertEquals(SERVER + "/download", url);
        assertEquals("version 2", http("/download", null));
        // After a short wait exactly one dialog has been shown, so the manual check did not open a
        // second update dialog.
        Thread.sleep(200);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void manualCheckWithoutServerTimesOut() throws Exception {
        launch();
        checkByHand();
        await(() -> toasted("超时"));
    }

    @Test
    public void automaticCheckShowsTheDialogByItselfOnWifiOnly() throws Exception {
        startServer(2);
        launch();
        // Off Wi-Fi the automatic check at launch shows nothing within 300 ms; the second launch
        // on Wi-Fi shows the dialog by itself.
        Thread.sleep(300);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        onWifi();
        launch();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("With.in version 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void wifiOnlyCheckOffWifiReportsNoWifi() throws Exception {
        launch();
        List<Integer> statuses = new ArrayList<>();
        // The listener collects every status the check reports; no server is started, and the
        // check still reports NO_WIFI.
        UpdateManager.setUpdateListener((status, response) -> statuses.add(status));
        UpdateManager.update(main);
        await(() -> statuses.contains(UpdateStatus.NO_WIFI));
    }

    @Test
    public void feedbackReachesTheServerAndTheReplyShowsOnceAtLaunch() throws Exception {
        startServer(1);
        launch();
        sendFeedback("铃声太小");
        await(() -> toasted("反馈已发送，谢谢！"));
        // The server returns the feedback as JSON keyed by device, each key holding a list of
        // messages; the first key is the device this test sent from.
        JSONObject feedback = new JSONObject(http("/feedback", null));
        String device = feedback.keys().next();
        assertEquals("铃声太小", feedback.getJSONArray(device).getString(0));
        // Posting a reply for that device makes the next launch show it.
        http("/feedback/reply", new JSONObject().put("device", device).put("content", "下个版本调大").toString());

        launch();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("下个版本调大", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Clearing the shown dialogs lets the third launch prove that the reply is shown only
        // once.
        ShadowDialog.reset();
        launch();
        Thread.sleep(300);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void feedbackWithoutServerTellsTheUserItWasNotSent() throws Exception {
        // With no server running, the send fails and the failure toast is shown.
        launch();
        sendFeedback("铃声太小");
        await(() -> toasted("反馈发送失败，请稍后再试"));
    }
}
