package com.gallafen.mobileguard;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallafen.mobileguard.config.UserConfig;

/**
 * Settings page with two expandable rows, pocket delay and notification. At most one row is open
 * at a time, and each listener collapses the other row when it opens its own.
 */
public class ConfigActivity extends UmengActivity
{

	/** The share text. */
	public TextView shareText;

	private static ConfigActivity instance;
	private TextView delayHint;
	private TextView settingText;
	private Button ringItemButton;
	TextView delayTimeText;

	/** The update button. */
	private Button updateButton;

	/**
	 * The static instance is set on every construction, so getInstance returns the most recently
	 * created page. It stays null until the first one is built.
	 */
	public ConfigActivity()
	{
		instance = this;
	}

	/**
	 * Gets the single instance of ConfigActivity.
	 * 
	 * @return single instance of ConfigActivity
	 */
	public static ConfigActivity getInstance()
	{
		return instance;
	}

	/** The pocket delay container. */
	RelativeLayout delayLayout;

	/** The pocket delay text. */
	TextView delayTitle;

	/** The pocket delay rating bar. */
	RatingBar delayRatingBar;

	/** The notification title. */
	TextView notificationTitle;

	/** The notification layout. */
	RelativeLayout notificationLayout;

	/** The notification switcher. */
	RelativeLayout notificationSwitcher;

	/** The notification on text. */
	TextView notificationOnText;

	/** The notification off text. */
	TextView notificationOffText;

	/** The pocket delay expanded. */
	boolean delayExpanded = false;
	/**
	 * The colours must be loaded before any listener fires, because the listeners recolour the row
	 * titles with pressedColor and normalColor.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_activity);
		Resources res = getResources();
		pressedColor = res.getColor(R.color.buttonpress);
		normalColor = res.getColor(R.color.buttonnormal);
		delayTimeText = (TextView) findViewById(R.id.conf_delay_time_text);
		shareText = (TextView) findViewById(R.id.config_unique);
		updateButton = (Button) findViewById(R.id.conf_update);
		delayLayout = (RelativeLayout) findViewById(R.id.conf_delay_layout);
		delayHint = (TextView) findViewById(R.id.conf_delay);
		settingText = (TextView) findViewById(R.id.conf_setting);
		ringItemButton = (Button) findViewById(R.id.conf_ringItem);
		// This uses the same view id as delayHint, so both fields refer to one TextView.
		delayTitle = (TextView) findViewById(R.id.conf_delay);
		delayRatingBar = (RatingBar) findViewById(R.id.conf_delay_start_ratingbar);
		notificationTitle = (TextView) findViewById(R.id.conf_notification);
		notificationLayout = (RelativeLayout) findViewById(R.id.conf_notificaiton_layout);
		notificationSwitcher = (RelativeLayout) findViewById(R.id.conf_notification_switcher);
		notificationOnText = (TextView) findViewById(R.id.conf_notification_switcher_on);
		notificationOffText = (TextView) findViewById(R.id.conf_notification_switcher_off);

		Typeface typeface = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/fangzheng.TTF");
		ringItemButton.setTypeface(typeface);
		settingText.setTypeface(typeface, Typeface.BOLD);
		delayHint.setTypeface(typeface);
		notificationTitle.setTypeface(typeface);
		notificationOnText.setTypeface(typeface);
		notificationOffText.setTypeface(typeface);
		updateButton.setTypeface(typeface);
		shareText.setTypeface(typeface);
		delayTimeText.setTypeface(typeface);
		// The share listener disables this text while the chooser is open. MainActivity re-enables
		// it when result code 1 comes back.
		shareText.setOnClickListener(new ShareClickListener(this));

		//delay
		// The stored delay is in milliseconds, and the rating counts seconds.
		delayRatingBar.setRating(UserConfig.getPocketDelay() / 1000);
		delayTitle.setOnClickListener(new DelayClickListener(this));

		ringItemButton.setOnClickListener(new RingItemClickListener(this));
		delayRatingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

		//notification
		notificationTitle.setOnClickListener(new NotificationRowClickListener(this));
		notificationSwitcher.setOnClickListener(new NotificationSwitchListener(this));
		updateButton.setOnClickListener(new UpdateClickListener(this));
	}

	/** The normal color. */
	int normalColor;

	/** The pressed color. */
	int pressedColor;

	/** The notification expanded. */
	boolean notificationExpanded = false;
}
