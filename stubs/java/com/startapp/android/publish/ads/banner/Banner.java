/*
 * Non-empty ad tags load offline, whereas the StartApp SDK fetches ads.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.TextView;

import stub.PlaceholderAd;

/** Stand-in for the StartApp SDK's banner view (no ad service here; see stub.PlaceholderAd). */
public class Banner extends TextView {
    private final String adTag;
    private final BannerListener listener;

    public Banner(Context context, String adTag, BannerListener listener) {
        super(context);
        this.adTag = adTag;
        this.listener = listener;
        PlaceholderAd.dress(this, "StartApp", () -> listener.onClick(this));
    }

    public void loadAd() {
        PlaceholderAd.load(adTag, () -> listener.onReceiveAd(this), () -> listener.onFailedToReceiveAd(this));
    }
}
