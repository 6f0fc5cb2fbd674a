/*
 * Shows the bundled asset page index.html in a WebView with JavaScript enabled. The WebView uses a
 * chrome client built from the name "ecg" and the LoaclBrowse class. The WebView sits in a public
 * static field, so every new instance of this screen replaces the one stored there.
 */
package com.meldafen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meldafen.jsfun.InjectedChromeClient;
import com.meldafen.jsfun.LoaclBrowse;

public class CopyOfLocalStorageActivity extends Activity {

	public static WebView html;

	/**
	 * Each override calls straight through to InjectedChromeClient, so alerts, prompts and
	 * progress behave exactly as that base class defines.
	 */
	public class myChromeClient extends InjectedChromeClient {
		public myChromeClient(String injectedName, Class injectedCls) {
			super(injectedName, injectedCls);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		html = (WebView) findViewById(R.id.webview);
		html.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		html.loadUrl("file:///android_asset/index.html");
		html.setWebChromeClient(new myChromeClient("ecg", LoaclBrowse.class));
		WebSettings websettings = html.getSettings();
		websettings.setJavaScriptEnabled(true);
	}

}
