/*
 * Hosts one web view that loads a fixed remote page with JavaScript enabled. The page loads once,
 * in onCreate. Scroll bars overlay the content, and the view asks for touch focus so it takes
 * input at once.
 */
package com.gallafen.mobileguard;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AppStoreActivity extends Activity
{
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.appstore_activity);

		webView = (WebView) findViewById(R.id.appstore_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocusFromTouch();
		webView.loadUrl("https://use.la/m/");
	}
}
