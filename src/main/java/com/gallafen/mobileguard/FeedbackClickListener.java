/*
 * On each click, opens the feedback screen of the bundled feedback library for the info activity.
 */
package com.gallafen.mobileguard;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {

    final InfoActivity activity;

    FeedbackClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.umeng.fb.FeedbackAgent.openFeedback(this.activity);
    }
}
