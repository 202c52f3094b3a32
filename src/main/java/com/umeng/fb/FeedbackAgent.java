package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.common.DeviceInfo;
import com.umeng.common.Log;
import com.umeng.common.net.NetClient;
import com.umeng.common.net.NetRequest;
import com.umeng.common.util.HashUtil;
import com.umeng.fb.model.JsonPayload;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The feedback agent: a form that sends the user's feedback to the feedback server, and the alert
 * that shows the developer's replies to it.
 */
public final class FeedbackAgent {
    /**
     * Dialogs and toasts must be made on the main thread. Network work runs on its own threads and
     * posts back through this handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Opens the feedback form; sending tells the user in a toast whether the server took it.
     */
    public static void openFeedback(final Context context) {
        final EditText contentText = new EditText(context);
        contentText.setHint("请写下您的意见或建议");
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setView(contentText)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read on the main thread before the worker starts, because
                        // views must not be touched from another thread.
                        final String content = contentText.getText().toString();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Any non-null answer counts as sent. Its contents are not
                                // checked.
                                final boolean sent = post(context, "/feedback", content) != null;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, sent ? "反馈已发送，谢谢！" : "反馈发送失败，请稍后再试",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }).start();
                    }
                })
                .show();
    }

    /**
     * Asks the server, off the main thread, for the replies to this device's feedback that it has
     * not handed back yet, and shows them in an alert dialog.
     */
    public static void notifyNewReplies(final Context context, NotificationType type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonPayload answer = post(context, "/feedback/replies", null);
                // No answer, no replies field, or a field that is not an array ends silently, the
                // same as an empty list.
                JSONArray replies = answer == null ? null : answer.getJson().optJSONArray("replies");
                if (replies == null || replies.length() == 0) {
                    return;
                }
                final StringBuilder message = new StringBuilder();
                for (int i = 0; i < replies.length(); i++) {
                    message.append(replies.optString(i)).append('\n');
                }
                // Posted from the worker, so the context must still be able to show a dialog when
                // this runs. trim drops the newline after the last reply.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(context)
                                .setTitle("开发者回复")
                                .setMessage(message.toString().trim())
                                .setPositiveButton("知道了", null)
                                .show();
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the content with the app key and this device's id; null when no server answers.
     */
    private static JsonPayload post(Context context, String path, String content) {
        NetRequest request;
        try {
            JSONObject params = new JSONObject();
            params.put("appkey", DeviceInfo.getAppkey(context));
            // A null device id makes md5 throw. The catch below handles that like any other build
            // failure, and nothing is sent.
            params.put("device", HashUtil.md5(DeviceInfo.getDeviceId(context)));
            // JSONObject.put with a null value removes the key, so a replies request carries only
            // appkey and device.
            params.put("content", content);
            request = new NetRequest(params);
        } catch (Exception e) {
            Log.error("Feedback", "exception in building the request", e);
            return null;
        }
        // path begins with a slash and is appended directly to the server address.
        request.setUrl(NetClient.SERVER + path);
        // The cast holds because execute builds an instance of the class it is given.
        return (JsonPayload) new NetClient().execute(request, JsonPayload.class);
    }
}
