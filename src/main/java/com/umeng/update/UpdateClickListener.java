/*
 * Dialog button handler that starts downloading the update an UpdateResponse describes.
 */
package com.umeng.update;

import android.content.Context;
import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener {

    private final UpdateResponse response;
    private final Context context;

    UpdateClickListener(Context context, UpdateResponse response) {
        this.context = context;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button this listener is set on starts the download.
        UpdateManager.startDownload(context, response.downloadUrl);
    }

}
