/*
 * Unlike the Audience Network SDK, these callbacks receive no Ad or AdError.
 */
package com.facebook.ads;

/** Stand-in for the Audience Network SDK's ad listener (no ad service here; see stub.PlaceholderAd). */
public interface AdListener {
    void onError();

    void onAdLoaded();

    void onAdClicked();
}
