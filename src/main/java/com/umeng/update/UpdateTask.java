package com.umeng.update;

import android.content.Context;
import android.os.Looper;

import com.umeng.common.DeviceInfo;
import com.umeng.common.Log;
import com.umeng.common.net.NetClient;
import com.umeng.common.util.HashUtil;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Checks once for an update and reports the result through UpdateManager.
 */
public final class UpdateTask extends NetClient implements Runnable {

    final UpdateManager manager;

    Context context;

    public UpdateTask(UpdateManager updateMgr, Context ctx) {
        this.manager = updateMgr;
        this.context = ctx;
    }

    @Override
    public void run() {
        try {
            // Gives this thread a message queue. The dialog and the result go through the main
            // thread, so the queue is quit before loop(), which then returns.
            Looper.prepare();

            // Build parameter object.
            JSONObject params = buildParams(this.context);

            // Build UpdateRequest object.
            UpdateRequest request = new UpdateRequest(Objects.requireNonNull(UpdateManager.getContext()), params);

            // Try each server until one of them answers.
            UpdateResponse rsFromServer = null;
            // Servers are tried in order and the first non-null reply wins; none answering, or an
            // empty list, means TIMEOUT.
            for (int i = 0; i < UpdateManager.serverUrls.length; ++i) {
                request.setUrl(UpdateManager.serverUrls[i]);
                rsFromServer = (UpdateResponse) execute(request, UpdateResponse.class);
                if (rsFromServer != null) {
                    break;
                }
            }
            if (rsFromServer == null) {
                UpdateManager.notifyResult(UpdateStatus.TIMEOUT, null);
                return;
            }

            // parses the response data
            Log.debug(UpdateManager.TAG, "response : " + rsFromServer.hasUpdate);
            if (rsFromServer.hasUpdate) {
                // Reported before the optional dialog is shown.
                UpdateManager.notifyResult(UpdateStatus.YES, rsFromServer);
                if (UpdateManager.updateAutoPopup) {
                    UpdateManager.showUpdateDialog(this.context, rsFromServer);
                }
            } else {
                UpdateManager.notifyResult(UpdateStatus.NO, null);
            }

            Looper.myLooper().quit();
            Looper.loop();
        } catch (Exception e) {
            // Any failure, such as a null context, reports NO, not TIMEOUT.
            UpdateManager.notifyResult(UpdateStatus.NO, null);
            Log.debug(UpdateManager.TAG, "reques update error", e);
        }
    }


    /**
     * Build request parameter.
     *
     * @param context the context to read the app and device data from
     * @return the parameters, or null if they could not be built
     */
    private static JSONObject buildParams(Context context) {

        // One failing lookup discards everything: callers get every field or null.
        JSONObject params = new JSONObject();
        try {
            params.put("type", "update");
            params.put("appkey", DeviceInfo.getAppkey(context));
            params.put("version_code", DeviceInfo.getVersionCode(context));
            params.put("package", DeviceInfo.getPackageName(context));
            params.put("sdk_version", "1.1.0.20120615");
            // Only an MD5 hash of the device id is sent.
            params.put("idmd5", HashUtil.md5(DeviceInfo.getDeviceId(context)));
            params.put("channel", DeviceInfo.getChannel(context));
        } catch (Exception e) {
            Log.error(UpdateManager.TAG, "exception in updateInternal", e);
            params = null;
        }

        return params;
    }

}
