/*
 * Leaves the help pages through their start button. It asks the running MainActivity to refresh
 * its pages, then finishes the help activity.
 */
package com.gallafen.mobileguard;

import android.view.View;

final class HelpStartClickListener implements View.OnClickListener {

    final HelpPagerAdapter adapter;

    HelpStartClickListener(HelpPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MainActivity.getInstance().refreshPages();
        adapter.activity.finish();
    }
}
