/*
 * Shows six help pages in a swipeable pager. Each page is inflated from its own layout up front,
 * and the pages are added to a list in swipe order. That list is passed to HelpPagerAdapter before
 * the adapter is set on the pager. MainActivity opens this screen on first start.
 */
package com.gallafen.mobileguard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity
{
    private ViewPager viewPager;

    List pages ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_activity);

        this.viewPager = (ViewPager)findViewById(R.id.help_viewPager);
        pages = new ArrayList();

        LayoutInflater inflater = this.getLayoutInflater();
        // A null parent leaves each page unattached to any view group; the order they are added
        // below is the order the adapter receives.
        View view0 = inflater.inflate(R.layout.help_view_0, null);
        View view1 = inflater.inflate(R.layout.help_view_1, null);
        View view2 = inflater.inflate(R.layout.help_view_2, null);
        View view3 = inflater.inflate(R.layout.help_view_3, null);
        View view4 = inflater.inflate(R.layout.help_view_4, null);
        View view5 = inflater.inflate(R.layout.help_view_5, null);
        pages.add(view0);
        pages.add(view1);
        pages.add(view2);
        pages.add(view3);
        pages.add(view4);
        pages.add(view5);

        HelpPagerAdapter adapter = new HelpPagerAdapter(this, pages);

        this.viewPager.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }
}
