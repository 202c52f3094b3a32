package com.gallafen.mobileguard;

import android.app.TabActivity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UpdateManager;

/**
 * Tab host base that sets up the update check, analytics and the feedback alert when it is
 * created. It reports its pause and resume so that sessions are tracked.
 */
public class UmengMainActivity extends TabActivity
	{
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
 
		//注册自动更新
		// Clears any update listener before the check, so the automatic check uses the library's
		// default handling.
		UpdateManager.setUpdateListener(null);
		UpdateManager.setUpdateOnlyWifi(true);
		UpdateManager.update(this);

		// 统计 
		MobclickAgent.onEvent(this, "create", getClass().getSimpleName());
		// 反馈提醒
		com.umeng.fb.FeedbackAgent.notifyNewReplies(this, com.umeng.fb.NotificationType.AlertDialog);
		 
		}
	@Override
	protected void onPause()
		{
		super.onPause();
		MobclickAgent.onPause(this);
		}

	@Override
	protected void onResume()
		{
		super.onResume();
		MobclickAgent.onResume(this);
		}
}
