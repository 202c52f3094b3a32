package com.gallafen.mobileguard;

import android.support.v4.view.ViewPager;
import android.support.v4.view.i;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Serves the main pages to a ViewPager; each page object is its own view.
 */
final class MainPagerAdapter extends i {
    public List pages;
    final MainActivity activity;

	public MainPagerAdapter(MainActivity activity, List pages) {
		super();
		this.activity = activity;
		this.pages = pages;
	}

    @Override
    public int a() {
        // The count must match the list that instantiate and destroy index into.
        return pages.size();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        ((ViewPager) container).addView((View) this.pages.get(position));
        // The view itself is returned as the page key, which the identity check below relies on.
        return this.pages.get(position);
    }

    @Override
    public boolean a(View view, Object obj) {
        // A page matches its view only when they are the same object.
        return view == obj;
    }

    @Override
    public void b(ViewGroup container, int position) {
        ((ViewPager) container).removeView((View) this.pages.get(position));
    }
}
