/*
 * WebView subclass that enables JavaScript, DOM storage and media playback without a user gesture
 * in its constructor.
 */
package com.zenrilix.tvespana.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web player's WebView, set up so that pages run their scripts and play video in place.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * This two-argument constructor is the one layout inflation calls, so the settings apply to
     * views declared in XML.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Links open in this view, not in the browser.
        setWebViewClient(new WebViewClient());
    }
}
