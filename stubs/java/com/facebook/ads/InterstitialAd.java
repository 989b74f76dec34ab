/*
 * Non-empty placement ids load offline, whereas the Audience Network SDK fetches ads.
 */
package com.facebook.ads;

import android.content.Context;

import stub.PlaceholderAd;

/** Stand-in for the Audience Network SDK's interstitial (no ad service here; see stub.PlaceholderAd). */
public class InterstitialAd {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(placementId, listener::onAdLoaded, listener::onError);
    }

    public void show() {
        PlaceholderAd.show(context, placementId, "Facebook", listener::onInterstitialDisplayed, listener::onAdClicked,
                listener::onInterstitialDismissed);
    }
}
