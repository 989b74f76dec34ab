/*
 * Any non-empty placement id loads offline, unlike the Appnext SDK, which requests ads.
 */
package com.appnext.ads.interstitial;

import android.content.Context;

import stub.PlaceholderAd;

/** Stand-in for the Appnext SDK's interstitial (no ad service here; see stub.PlaceholderAd). */
public class Interstitial {
    private final Context context;
    private final String placementId;
    private InterstitialListener listener;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(placementId, listener::onAdLoaded, listener::onError);
    }

    public void showAd() {
        PlaceholderAd.show(context, placementId, "Appnext", listener::onAdOpened, listener::onAdClicked, listener::onAdClosed);
    }
}
