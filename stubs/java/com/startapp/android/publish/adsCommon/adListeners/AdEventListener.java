package com.startapp.android.publish.adsCommon.adListeners;

/** Stand-in for the StartApp SDK's load listener (no ad service here; see stub.PlaceholderAd). */
public interface AdEventListener {
    void onReceiveAd();

    void onFailedToReceiveAd();
}
