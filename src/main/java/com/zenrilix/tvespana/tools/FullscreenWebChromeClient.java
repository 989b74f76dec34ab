/*
 * Moves WebView fullscreen video into and out of the screen. onShowCustomView remembers the video
 * view and its callback, hides nonVideoLayout, fills videoLayout with the view and notifies the
 * listener. onHideCustomView undoes those steps in reverse and tells WebView that the view is
 * gone. handleBackPressed lets the activity route the Back key to that exit.
 */
package com.zenrilix.tvespana.tools;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Moves a page's fullscreen video into videoLayout, hiding nonVideoLayout, and back again.
 */
public class FullscreenWebChromeClient extends WebChromeClient {

    public interface FullscreenListener {
        void onFullscreenToggled(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private FullscreenListener fullscreenListener;
    /**
     * Non-null exactly while fullscreen video is showing; handleBackPressed and onHideCustomView
     * both test it.
     */
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public FullscreenWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView,
                                     VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setFullscreenListener(FullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        // There is no null check here, so setFullscreenListener must run before the page can enter
        // fullscreen.
        fullscreenListener.onFullscreenToggled(true);
    }

    /** Called by the page, or by handleBackPressed, when fullscreen video ends. */
    @Override
    public void onHideCustomView() {
        // This guard makes extra calls do nothing when no video is shown.
        if (videoView != null) {
            videoLayout.setVisibility(View.INVISIBLE);
            videoLayout.removeView(videoView);
            nonVideoLayout.setVisibility(View.VISIBLE);
            // Cleared before the callback, so any onHideCustomView reached from onCustomViewHidden
            // finds it null and returns.
            videoView = null;
            videoViewCallback.onCustomViewHidden();
            fullscreenListener.onFullscreenToggled(false);
        }
    }

    /** Stands in while the video loads. */
    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    /** Leaves fullscreen video, if it is on, and answers whether it was. */
    public boolean handleBackPressed() {
        if (videoView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
