package com.zenranex.u3d;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

/**
 * Shows the page whose address BaseActivity.ShowWebView passes under the extra key "url".
 */
public class WebViewActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		Log.d("LJ::WebViewActivity::onCreate","url: "+url);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(url);
	}
}
