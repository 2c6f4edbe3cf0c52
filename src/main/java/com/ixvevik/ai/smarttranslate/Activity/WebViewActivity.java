/*
 * Shows one page in a title-less WebView: onCreate inflates the layout, finds the view, reads the
 * URL extra and loads it only when that URL is non-empty; otherwise the view stays blank.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.util.text.StringUtils;

public class WebViewActivity extends Activity
{
	private WebView webView	=null;
	private String url		=null;
	
	private void findWebView()
	{
		webView	=(WebView)findViewById(R.id.webview);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView()
	{
		try
		{
			// Relies on findWebView having run first, so webView is already set.
			WebSettings settings=webView.getSettings();
			settings.setJavaScriptEnabled(true);
			// Lets pages served over https load http resources.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			
			webView.loadUrl(url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_webview);
		
		findWebView();
		
		if (getIntent()!=null&&getIntent().getExtras()!=null)
		{
			// The "" default makes a missing key fail the empty check below.
			this.url=	getIntent().getExtras().getString("PREFERENCES_GLOBAL_WEBVIEW_URL","");			
			if (!StringUtils.isEmpty(url))
			{
				setupWebView();
			}
		}
	}
}
