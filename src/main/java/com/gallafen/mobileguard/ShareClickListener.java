/*
 * Opens a chooser to share a fixed plain-text message and disables the share text. It stays
 * disabled until MainActivity receives the result for request 1 and enables it again.
 */
package com.gallafen.mobileguard;

import android.content.Intent;
import android.view.View;

final class ShareClickListener implements View.OnClickListener{
    final ConfigActivity activity;

    ShareClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "share");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "发现个好东西 With.in，一款专为女生设计的手机防盗软件，有了她 再也不怕怪蜀黍了 hoho！！");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // The chooser is started through the parent tab activity, so its result goes to
        // MainActivity.onActivityResult.
        activity.getParent().startActivityForResult(Intent.createChooser(sendIntent, activity.getTitle()), 1);
        activity.shareText.setClickable(false);
    }
}
