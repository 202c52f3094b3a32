/*
 * Reports the outcome of an update check started from the update button. It shows a toast for each
 * handled status and opens the update dialog when an update is available. It reaches the activity
 * for toasts and the dialog through the UpdateClickListener that created it.
 */
package com.gallafen.mobileguard;

import android.util.Log;
import android.widget.Toast;

import com.umeng.update.UpdateListener;
import com.umeng.update.UpdateManager;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

final class UpdateResultListener implements UpdateListener {
    final UpdateClickListener updateClickListener;

    UpdateResultListener(UpdateClickListener updateClickListener) {
        super();
        this.updateClickListener = updateClickListener;
    }

    @Override
    public final void onUpdateReturned(int status, UpdateResponse updateResponse) {
        // Every status is logged, including ones that no case handles.
        Log.i("ConfigActicity", "update " + status);
        switch (status) {
            case UpdateStatus.YES:
                Toast.makeText(updateClickListener.activity, "正在更新...", Toast.LENGTH_LONG).show();
                // Only YES passes the response on to install, after telling the user the update
                // is starting.
                UpdateManager.showUpdateDialog(updateClickListener.activity, updateResponse);
                break;
            case UpdateStatus.NO:
                // No update is available, and a short toast says so.
                Toast.makeText(updateClickListener.activity, "没有更新", Toast.LENGTH_SHORT).show();
                break;
            case UpdateStatus.NO_WIFI:
                // The check reported no Wi-Fi connection, and the toast says updates run only over
                // Wi-Fi.
                Toast.makeText(updateClickListener.activity, "没有wifi连接， 只在wifi下更新",
                        Toast.LENGTH_SHORT).show();
                break;
            case UpdateStatus.TIMEOUT:
                // TIMEOUT shows a short toast, and default adds nothing more.
                Toast.makeText(updateClickListener.activity, "超时", Toast.LENGTH_SHORT).show();

            default:
                break;
        }
    }
}
