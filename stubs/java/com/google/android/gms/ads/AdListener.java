package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad listener (no ad service here; see stub.PlaceholderAd). */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
