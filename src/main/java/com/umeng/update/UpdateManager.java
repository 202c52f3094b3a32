/*
 * Runs update checks. update stores the context, answers NO_WIFI at once when only wifi is allowed
 * and the active network is not wifi, and otherwise starts an UpdateTask on a new thread. Results
 * come back through notifyResult, which posts them to the main thread for the listener, if one is
 * set. All state is static, so the last setter call or update call applies to every later check.
 * showUpdateDialog and startDownload are the steps that offer and fetch a newer version.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.common.net.NetClient;

/**
 * Checks the update servers for a newer version of the app, on a thread of its own. Without a
 * listener the check shows the update dialog by itself; with one, the listener gets the result and
 * the dialog is left to it.
 */
public final class UpdateManager {
    public static final String TAG = "UpdateManager";

    public static String[] serverUrls = {NetClient.SERVER + "/update"};

    /**
     * Package-visible, so code in this package can tell whether the dialog is shown without a
     * listener; setUpdateListener keeps it in step.
     */
    static boolean updateAutoPopup = true;

    private static boolean updateOnlyWifi = true;
    private static UpdateListener listener;
    private static Context context;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return context;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(UpdateListener updateListener) {
        listener = updateListener;
        // Setting a listener turns the automatic dialog off; passing null turns it back on.
        updateAutoPopup = updateListener == null;
    }

    /**
     * A wifi-only check off wifi reports NO_WIFI and asks no server.
     */
    public static void update(Context ctx) {
        context = ctx;
        NetworkInfo network = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A null active network counts as not wifi, so an offline device with wifi-only set gets
        // NO_WIFI and no request is made.
        if (updateOnlyWifi && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI)) {
            notifyResult(UpdateStatus.NO_WIFI, null);
            return;
        }
        new Thread(new UpdateTask(new UpdateManager(), ctx)).start();
    }

    static void notifyResult(final int status, final UpdateResponse response) {
        // The listener is read once here, so the posted runnable calls the listener that was set
        // when the result came; with no listener the result is dropped.
        final UpdateListener updateListener = listener;
        if (updateListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateListener.onUpdateReturned(status, response);
                }
            });
        }
    }

    public static void showUpdateDialog(final Context ctx, final UpdateResponse response) {
        // Posted to the main looper, so the checking thread can call this and the dialog is still
        // built on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(ctx)
                        .setTitle("发现新版本 " + response.version)
                        .setMessage(response.description)
                        .setPositiveButton("立即更新", new UpdateClickListener(ctx, response))
                        .show();
            }
        });
    }

    static void startDownload(Context ctx, String url) {
        DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the URL is given to DownloadManager, so the file goes where its defaults put it.
        downloadManager.enqueue(new DownloadManager.Request(Uri.parse(url)));
    }
}
