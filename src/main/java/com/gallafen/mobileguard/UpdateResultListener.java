package com.gallafen.mobileguard;

import android.util.Log;
import android.widget.Toast;

import com.umeng.update.UpdateListener;
import com.umeng.update.UpdateManager;
import com.umeng.update.UpdateResponse;

/**
 * Receives the result code of an update check and reports it to the user with a toast on the
 * listener's activity.
 */
final class UpdateResultListener implements UpdateListener {
    final UpdateClickListener updateClickListener;

    UpdateResultListener(UpdateClickListener aUpdateClickListener) {
        super();
        updateClickListener = aUpdateClickListener;
    }

    @Override
    public final void onUpdateReturned(int i, UpdateResponse updateResponse) {
        Log.i("ConfigActicity", "update " + i);
        switch (i) {
            case 0:
                Toast.makeText(updateClickListener.activity, "正在更新...", Toast.LENGTH_LONG).show();
                // Only code 0 passes the response on to install, after telling the user the update
                // is starting.
                UpdateManager.showUpdateDialog(updateClickListener.activity, updateResponse);
                break;
            case 1:
                Toast.makeText(updateClickListener.activity, "没有更新", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(updateClickListener.activity, "没有wifi连接， 只在wifi下更新",
                        Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // This case has no break, so it falls into default; harmless while default only
                // breaks.
                Toast.makeText(updateClickListener.activity, "超时", Toast.LENGTH_SHORT).show();

            default:
                break;
        }
    }
}
