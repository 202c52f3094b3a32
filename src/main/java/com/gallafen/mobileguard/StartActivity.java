/*
 * Main guard screen. It shows the start button, a pulsing light while guarding, and four mode
 * icons, and it owns the persistent status notification. On create it sets guarding from whether
 * the guard service is running, copies the mode choices from UserConfig into its flags, and draws
 * each icon to match. Other screens reach it through the static instance to show or refresh the
 * notification, whose text is built from guarding and the four mode flags. Notification id 0 is
 * used for both notify and cancel.
 */
package com.gallafen.mobileguard;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallafen.mobileguard.config.UserConfig;
import com.gallafen.mobileguard.services.ServiceUtils;

public class StartActivity extends UmengActivity
{
	private static StartActivity instance;
	public static StartActivity getInstance()
	{
		return instance;
	}
	/**
	 * Each construction replaces the static instance, so callers get the latest screen, or null
	 * before one exists.
	 */
	public StartActivity()
	{
		instance = this;
	}

	/**
	 * Persists a mode choice on behalf of the mode toggle listeners.
	 */
	static void saveModeChoice(String mode, boolean enabled)
	{
		UserConfig.setModeChoice(mode, enabled);
	}

	/** The start button. */
	ImageView startButton;
	/**
	 * In onCreate each icon is passed, with its label, to its own toggle listener.
	 */
	ImageView pocketIcon;
	ImageView musicIcon;
	ImageView chargeIcon;
	ImageView asideIcon;
	private TextView pocketLabel;
	private TextView musicLabel;
	private TextView chargeLabel;
	private TextView asideLabel;

	/** The light image. */
	ImageView lightImage;


	/** The guarding. */
	public boolean guarding = false;

	/** The light animation. */
	AnimationSet lightAnimation;

	/** The mode flags. */
	boolean pocketEnabled = false;
	boolean musicEnabled = false;
	boolean chargeEnabled = false;
	boolean asideEnabled = false;

	/**
	 * Created on the first showNotification call. It stays null until then, and updateNotification
	 * checks for that before cancelling.
	 */
	private NotificationManager notificationManager;

	private Notification notification;

	private final String tag = "StartActivity";

	/**
	 * Loads the mode choices.
	 */
	final void loadSettings()
	{
		// UserConfig needs a context before it can load. The context is set here only if no other
		// screen has set it.
		if (UserConfig.context == null)
		{
			UserConfig.context = this;
		}
		UserConfig.loadModeChoices();
		// The loaded values are copied into fields that onCreate and showNotification read.
		asideEnabled = UserConfig.asideMode;
		pocketEnabled = UserConfig.pocketMode;
		musicEnabled = UserConfig.musicMode;
		chargeEnabled = UserConfig.chargeMode;
	}

	/**
	 * Start light animation.
	 */
	final void startLightAnimation()
	{
		Log.i(StartActivity.class.getSimpleName(), "ani");
		// The set is built once and reused; later calls only start it again on the light image.
		if (lightAnimation == null)
		{
			lightAnimation = new AnimationSet(true);
			// It fades in over 1300 ms, then fades out over 1500 ms starting at 1300 ms, so one
			// pulse lasts 2800 ms.
			Animation fadeInAnimation = new AlphaAnimation(0f, 1f);
			fadeInAnimation.setDuration(1300);

			Animation fadeOutAnimation = new AlphaAnimation(1f, 0f);
			fadeOutAnimation.setDuration(1500);
			fadeOutAnimation.setStartOffset(1300);
			lightAnimation.addAnimation(fadeInAnimation);
			lightAnimation.addAnimation(fadeOutAnimation);
			lightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			lightAnimation.setAnimationListener(new RunningAnimationListener(this));
			// Fill-after keeps the end state of both fades, whose alphas multiply to 0, until the
			// next start.
			lightAnimation.setFillAfter(true);
		}
		lightImage.startAnimation(lightAnimation);
	}

	//notification
	public final void showNotification()
	{
		if (notificationManager == null)
		{
			notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		}
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with no flags. Tapping the notification opens MainActivity in a new task.
		PendingIntent pending = PendingIntent.getActivity(this, 0, intent, 0);
		StringBuffer buffer = new StringBuffer();
		// There are three texts: not guarding, guarding with no mode on, or the enabled modes
		// listed in the fixed order music, charge, pocket, aside, each followed by a space.
		if (this.guarding)
		{
			if (asideEnabled || chargeEnabled || musicEnabled || pocketEnabled)
			{
				buffer.append("已开启：");
				if (musicEnabled)
				{
					buffer.append("耳机 ");
				}
				if (chargeEnabled)
				{
					buffer.append("充电 ");
				}
				if (pocketEnabled)
				{
					buffer.append("口袋 ");
				}
				if (asideEnabled)
				{
					buffer.append("静置 ");
				}
				buffer.append("模式");
			}
			else
			{
				buffer.append("已启动保护 但未开启任何模式");
			}
		}
		else
		{
			buffer.append("未启动保护");
		}
		notification = new Notification.Builder(this).setSmallIcon(R.drawable.logo_nobg).setTicker("启动防盗保护")
				.setWhen(System.currentTimeMillis()).setContentTitle("With.in").setContentText(buffer.toString())
				.setContentIntent(pending).build();
		// Assigning flags replaces any flags the builder set with FLAG_NO_CLEAR, so the user
		// cannot clear the notification, and only cancel(0) removes it.
		notification.flags = Notification.FLAG_NO_CLEAR;
		notificationManager.notify(0, notification);
	}

	public final void updateNotification()
	{
		// It cancels only when notifications are off, guarding is off and the manager exists. With
		// notifications off but guarding on, nothing changes.
		if (!UserConfig.isNotification() && !guarding && notificationManager != null)
		{
			notificationManager.cancel(0);
		}
		else if (UserConfig.isNotification())
		{
			this.showNotification();
		}
	}

	public final void restartAnimation()
	{
		if (guarding)
		{
			startLightAnimation();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.start_activity);
		startButton = (ImageView) findViewById(R.id.imageStartButton);
		pocketIcon = (ImageView) findViewById(R.id.start_imagePocket);
		musicIcon = (ImageView) findViewById(R.id.start_imageMusic);
		chargeIcon = (ImageView) findViewById(R.id.start_imageCharge);
		asideIcon = (ImageView) findViewById(R.id.start_imageAside);

		lightImage = (ImageView) findViewById(R.id.imageStartLight);

		pocketLabel = (TextView) findViewById(R.id.start_textPocket);
		musicLabel = (TextView) findViewById(R.id.start_textMusic);
		chargeLabel = (TextView) findViewById(R.id.start_textCharge);
		asideLabel = (TextView) findViewById(R.id.start_textAside);

		Typeface typeface = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/fangzheng.TTF");

		pocketLabel.setTypeface(typeface);
		musicLabel.setTypeface(typeface);
		chargeLabel.setTypeface(typeface);
		asideLabel.setTypeface(typeface);
		
		// The running service, not a saved flag, decides the starting guarding state and the
		// button image.
		boolean serviceRunning = ServiceUtils.isServiceRunning("com.gallafen.mobileguard.services.MainService", this);
		if (serviceRunning)
		{
			startButton.setImageResource(R.drawable.stop);
			startLightAnimation();
			guarding = true;
		}
		else
		{
			startButton.setImageResource(R.drawable.start);
			guarding = false;
		}
		// Settings load after the guarding check and before the icon setup below, which reads the
		// mode flags.
		this.loadSettings();


		if (pocketEnabled)
		{
			pocketIcon.setImageResource(R.drawable.pocket_active);
		}
		else
		{
			pocketIcon.setImageResource(R.drawable.pocket);
		}
		if (musicEnabled)
		{
			musicIcon.setImageResource(R.drawable.music_active);
		}
		else
		{
			musicIcon.setImageResource(R.drawable.music);
		}
		if (chargeEnabled)
		{
			chargeIcon.setImageResource(R.drawable.charging_active);
		}
		else
		{
			chargeIcon.setImageResource(R.drawable.charging);
		}
		if (asideEnabled)
		{
			asideIcon.setImageResource(R.drawable.aside_active);
		}
		else
		{
			asideIcon.setImageResource(R.drawable.aside);
		}


		startButton.setOnClickListener(new ServiceToggleClickListener(this));
		pocketIcon.setOnClickListener(new FunctionToggleClickListener(this, pocketIcon, pocketLabel));
		chargeIcon.setOnClickListener(new FunctionToggleClickListener(this, chargeIcon, chargeLabel));
		musicIcon.setOnClickListener(new FunctionToggleClickListener(this, musicIcon, musicLabel));
		asideIcon.setOnClickListener(new FunctionToggleClickListener(this, asideIcon, asideLabel));
	}

}
