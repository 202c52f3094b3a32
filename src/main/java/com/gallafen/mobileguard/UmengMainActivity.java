package com.gallafen.mobileguard;

import android.app.TabActivity;
import android.os.Bundle;

import com.umeng.a.a;
import com.umeng.b.b;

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
		b.a(true);
		b.a(this);

		// Clears any update listener, so the automatic check uses the library's default handling.
		b.a((com.umeng.b.e) null); 

		// 统计 
		a.c(this);
		// 反馈提醒
		com.umeng.fb.b_2.a(this, com.umeng.fb.a_2.AlertDialog);
		 
		}
	@Override
	protected void onPause()
		{
		super.onPause();
		a.a(this);
		}

	@Override
	protected void onResume()
		{
		super.onResume();
		a.b(this);
		}
}
