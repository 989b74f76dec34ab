package com.appnext.ads.interstitial;

/** Stand-in for the Appnext SDK's interstitial callbacks (no ad service here; see stub.PlaceholderAd). */
public interface InterstitialListener {
    void onAdLoaded();

    void onError();

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
