/*
 * Unlike AdMob, the unit id comes by constructor and loadAd takes no AdRequest.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

import stub.PlaceholderAd;

/** Stand-in for the AdMob SDK's banner view (no ad service here; see stub.PlaceholderAd). */
public class AdView extends TextView {
    private final String adUnitId;
    private AdListener listener;

    public AdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        PlaceholderAd.dress(this, "AdMob", () -> listener.onAdClicked());
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(adUnitId, listener::onAdLoaded, () -> listener.onAdFailedToLoad(3));
    }
}
