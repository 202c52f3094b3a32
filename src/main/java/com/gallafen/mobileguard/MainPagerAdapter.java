/*
 * Backs the main pager with a list of page views. Each page is added to the container when the
 * pager asks for it and removed when it is destroyed, and the view itself serves as the page key.
 * The list is public, and getCount reads its current size on every call.
 */
package com.gallafen.mobileguard;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class MainPagerAdapter extends PagerAdapter {
    public List pages;
    final MainActivity activity;

	public MainPagerAdapter(MainActivity activity, List pages) {
		super();
		this.activity = activity;
		this.pages = pages;
	}

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView((View) this.pages.get(position));
        return this.pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The identity match works because instantiateItem returns the same view it added.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.pages.get(position));
    }
}
