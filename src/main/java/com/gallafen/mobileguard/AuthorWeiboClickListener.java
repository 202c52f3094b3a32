/*
 * Sends a click on the info screen to an external profile page. The fixed address is wrapped in an
 * ACTION_VIEW intent, so the system picks whichever installed app handles web links.
 */
package com.gallafen.mobileguard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AuthorWeiboClickListener implements View.OnClickListener {

    final InfoActivity activity;

    AuthorWeiboClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri weiboUri = Uri.parse("http://weibo.com/example_author");
        Intent intent = new Intent(Intent.ACTION_VIEW, weiboUri);
        activity.startActivity(intent);
    }
}
