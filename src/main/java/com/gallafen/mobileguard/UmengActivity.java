package com.gallafen.mobileguard;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.a.a;

/**
 * Base activity that reports each creation to the analytics library.
 */
public class UmengActivity extends Activity
	{
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		a.c(this);
		}
}
