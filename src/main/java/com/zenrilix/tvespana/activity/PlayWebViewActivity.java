/*
 * Plays the URL from the "url" extra in a video-capable WebView inside a fullscreen, screen-on
 * window, with ads set up by the base activity from order list 2. A chrome client swaps between
 * the normal and video layouts and reports fullscreen changes, which toggle the window flags. Back
 * presses go first to that client, then to the page history, then to the activity.
 */
package com.zenrilix.tvespana.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zenrilix.tvespana.R;
import com.zenrilix.tvespana.tools.FullscreenWebChromeClient;
import com.zenrilix.tvespana.tools.VideoEnabledWebView;

public class PlayWebViewActivity extends BaseAdActivity {
	
	private FullscreenWebChromeClient chromeClient;

	private VideoEnabledWebView webView;

	/**
	 * initActivity itself calls super.onCreate, so the missing-super-call warning is suppressed
	 * here.
	 */
	@SuppressLint("MissingSuperCall") @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Order 2 selects the third order list for interstitials and banners; if the config has
		// fewer than three lists, list 0 is used instead.
		super.initActivity(savedInstanceState, R.layout.activity_play_webview, 2);
		
		// Inflates the same layout again, replacing the view hierarchy that initActivity set.
		setContentView(R.layout.activity_play_webview);
		
		String url = getIntent().getStringExtra("url");
		
		webView = (VideoEnabledWebView) findViewById(R.id.webView);
		
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);

		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

		chromeClient = new FullscreenWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
			// Left empty so page load progress is ignored.
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}
		};

		chromeClient.setFullscreenListener(new FullscreenWebChromeClient.FullscreenListener() {
			@Override
			public void onFullscreenToggled(boolean fullscreen) {
				// Entering fullscreen keeps the screen on and dims the system bars on API 14 and
				// up; leaving clears both flags, including the keep-screen-on flag set at
				// creation.
				if (fullscreen) {
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
				} else {
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
				}
			}
		});
		
		webView.setWebChromeClient(chromeClient);
		
		webView.loadUrl(url);
		
		// Fetched again because the container found in initActivity belonged to the replaced
		// hierarchy.
		adContainer = (RelativeLayout) findViewById(R.id.ad);
		
	}
	
	@Override
	public void onBackPressed() {
		// Web history and the activity handle the press only when the chrome client does not
		// consume it.
		if (!chromeClient.handleBackPressed()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}

}
