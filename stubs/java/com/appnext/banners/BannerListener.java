package com.appnext.banners;

/** Stand-in for the Appnext SDK's banner callbacks (no ad service here; see stub.PlaceholderAd). */
public interface BannerListener {
    void onAdLoaded();

    void onError();

    void onAdClicked();
}
