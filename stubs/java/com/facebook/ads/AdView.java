package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

import stub.PlaceholderAd;

/** Stand-in for the Audience Network SDK's banner view (no ad service here; see stub.PlaceholderAd). */
public class AdView extends TextView {
    private final String placementId;
    private AdListener listener;

    /**
     * Takes no AdSize, unlike the Audience Network AdView, whose constructor also requires one.
     */
    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
        PlaceholderAd.dress(this, "Facebook", () -> listener.onAdClicked());
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(placementId, listener::onAdLoaded, listener::onError);
    }
}
