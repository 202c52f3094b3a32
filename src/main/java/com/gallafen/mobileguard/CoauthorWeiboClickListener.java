/*
 * Works the same way as the author listener but for a second fixed profile address. A click builds
 * an ACTION_VIEW intent and starts it through the held InfoActivity, and the system chooses the
 * app that handles it.
 */
package com.gallafen.mobileguard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CoauthorWeiboClickListener implements View.OnClickListener {

    final InfoActivity activity;

    CoauthorWeiboClickListener(InfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri weiboUri = Uri.parse("http://weibo.com/example_coauthor");
        Intent intent = new Intent(Intent.ACTION_VIEW, weiboUri);
        activity.startActivity(intent);
    }
}
