/*
 * Non-empty placement ids load offline; the Appnext SDK fetches ads.
 */
package com.appnext.banners;

import android.content.Context;
import android.widget.TextView;

import stub.PlaceholderAd;

/** Stand-in for the Appnext SDK's banner view (no ad service here; see stub.PlaceholderAd). */
public class BannerView extends TextView {
    private final String placementId;
    private BannerListener listener;

    public BannerView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
        PlaceholderAd.dress(this, "Appnext", () -> listener.onAdClicked());
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(placementId, listener::onAdLoaded, listener::onError);
    }
}
