package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import stub.PlaceholderAd;

/** Stand-in for the StartApp SDK's interstitial (no ad service here; see stub.PlaceholderAd). */
public class StartAppAd {
    private final Context context;
    private String adTag;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd(String adTag, AdEventListener listener) {
        this.adTag = adTag;
        PlaceholderAd.load(adTag, listener::onReceiveAd, listener::onFailedToReceiveAd);
    }

    public void showAd(AdDisplayListener listener) {
        // Shows once loadAd got a non-empty tag, loaded or not, unlike StartApp, which shows only
        // loaded ads.
        PlaceholderAd.show(context, adTag, "StartApp", listener::adDisplayed, listener::adClicked, listener::adHidden);
    }
}
