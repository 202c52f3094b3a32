/*
 * Top-level tabbed screen. On create it sets the shared config context if none is set, opens help
 * on first start, and then runs the start, config and info screens as children of its own
 * LocalActivityManager. It shows their windows as pages of a ViewPager and relays resume, pause
 * and destroy to that manager. It also receives results for children that start activities through
 * getParent(): request 0 carries a ringtone pick and request 1 ends the share chooser.
 */
package com.gallafen.mobileguard;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.gallafen.mobileguard.config.RingtoneResultHandler;
import com.gallafen.mobileguard.config.UserConfig;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UmengMainActivity
{
	public static Context appContext;
	private static MainActivity instance;
	private TabHost tabHost;
	private List tabViews;
	private ViewPager viewPager;
	private LocalActivityManager activityManager = null;

	boolean swipeSettling = false;

	/**
	 * Each construction overwrites the static instance, so getInstance returns the last
	 * MainActivity created, or null before any.
	 */
	public MainActivity()
	{
		instance = this;
	}

	private View startChildView(String id, Intent intent)
	{
		// The manager runs the child under the given id and returns its window. The decor view
		// holds the child's whole UI and becomes one pager page.
		Window window = activityManager.startActivity(id, intent);
		return window.getDecorView();
	}

	public static MainActivity getInstance()
	{
		return instance;
	}

	public final void refreshPages()
	{
		viewPager.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		Log.i("MainActivity", "onActivityResult");
		Log.i("MainActivity", "requestCode" + requestCode);
		Log.i("MainActivity", "resultCode" + resultCode);

		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == 0)
			{
				new RingtoneResultHandler(requestCode, data);
			}
		}
		// Request 1 re-enables the share text for any result code, because ShareClickListener
		// disables it before opening the chooser.
		if (requestCode == 1)
		{
			ConfigActivity.getInstance().shareText.setClickable(true);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_activity);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// The shared context is set only while it is empty. StartActivity.loadSettings does the
		// same, so whichever screen runs first supplies it.
		if (UserConfig.context == null)
		{
			UserConfig.context = this;
		}
		if (UserConfig.isFirstStart())
		{
			// The first-start flag is cleared before help opens, so help is shown only on this
			// start.
			UserConfig.markFirstStartDone();
			Intent intent = new Intent(this, HelpActivity.class);
			this.startActivity(intent);
		}
		appContext = this;
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		tabHost = this.getTabHost();

		// The tab host also gets the three activities, but the pager pages below come from a
		// separate manager with the ids start, mode and config.
		tabHost.addTab(tabHost.newTabSpec("Start").setIndicator("").setContent(new Intent(this, StartActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("Mode").setIndicator("").setContent(new Intent(this, ConfigActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("Config").setIndicator("").setContent(new Intent(this, InfoActivity.class)));
		tabHost.setCurrentTab(0);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabViews = new ArrayList();
		MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(this, tabViews);
		// Pages are added in tab order, so pages 0 to 2 line up with tabs 0 to 2.
		tabViews.add(startChildView("start", new Intent(this, StartActivity.class)));
		tabViews.add(startChildView("mode", new Intent(this, ConfigActivity.class)));
		tabViews.add(startChildView("config", new Intent(this, InfoActivity.class)));
		viewPager.setAdapter(mainPagerAdapter);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		refreshPages();
	}

	/**
	 * The pages' manager is not the tab host's, so it is told of the resume, pause and destroy
	 * itself.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
	}
}
