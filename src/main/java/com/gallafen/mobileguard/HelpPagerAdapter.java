/*
 * Supplies the help screen's pager with views taken from the HelpActivity's page list. Each view
 * is added to the pager on demand and removed when the pager destroys it. When page index 5 is
 * created, the help start button is wired to a HelpStartClickListener, which holds this adapter to
 * reach the activity.
 */
package com.gallafen.mobileguard;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.Button;

import java.util.List;

final class HelpPagerAdapter extends PagerAdapter {
    private List pages;
    final HelpActivity activity;

    public HelpPagerAdapter(HelpActivity activity, List pages) {
        super();
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.activity.pages.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView((View) activity.pages.get(position), 0);
        // the last help page carries the start button
        if (position == 5) {
            ((Button) activity.findViewById(R.id.help_start_button))
                    .setOnClickListener(new HelpStartClickListener(this));
        }
        // The page view itself is the key object, and isViewFromObject compares it by identity.
        return activity.pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) activity.pages.get(position));
    }
}
