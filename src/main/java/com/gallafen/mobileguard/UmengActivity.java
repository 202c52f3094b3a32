/*
 * Reports a create event, tagged with the subclass's simple name, to the analytics agent after the
 * normal create.
 */
package com.gallafen.mobileguard;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class UmengActivity extends Activity
	{
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "create", getClass().getSimpleName());
		}
}
