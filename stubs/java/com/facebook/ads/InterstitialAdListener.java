/*
 * Unlike the SDK, these callbacks receive no Ad argument.
 */
package com.facebook.ads;

/** Stand-in for the Audience Network SDK's interstitial listener (no ad service here). */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed();

    void onInterstitialDismissed();
}
