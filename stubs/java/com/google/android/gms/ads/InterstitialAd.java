package com.google.android.gms.ads;

import android.content.Context;

import stub.PlaceholderAd;

/** Stand-in for the AdMob SDK's interstitial (no ad service here; see stub.PlaceholderAd). */
public class InterstitialAd {
    private final Context context;
    private final String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Needs setAdListener first: a null listener throws NullPointerException here, whereas
        // AdMob loads without one.
        PlaceholderAd.load(adUnitId, listener::onAdLoaded, () -> listener.onAdFailedToLoad(3));
    }

    public void show() {
        PlaceholderAd.show(context, adUnitId, "AdMob", listener::onAdOpened, listener::onAdClicked, listener::onAdClosed);
    }
}
