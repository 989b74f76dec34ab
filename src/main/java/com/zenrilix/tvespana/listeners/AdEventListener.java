/*
 * Receives interstitial and banner events, each tagged with the AdUnit it concerns. The adapters
 * pass the exact instance they were given at load, so a receiver can update that unit's state
 * directly.
 */
package com.zenrilix.tvespana.listeners;

import com.zenrilix.tvespana.pojos.AdUnit;

/**
 * What an ad adapter reports about its unit.
 */
public interface AdEventListener {

    void onInterstitialShowed(AdUnit adUnit);

    void onInterstitialLoaded(AdUnit adUnit);

    void onInterstitialFailed(AdUnit adUnit);

    void onInterstitialClosed(AdUnit adUnit);

    void onInterstitialTimeout(AdUnit adUnit);

    void onInterstitialClicked(AdUnit adUnit);

    void onBannerShowed(AdUnit adUnit);

    void onBannerLoaded(AdUnit adUnit);

    void onBannerFailed(AdUnit adUnit);

    void onBannerClosed(AdUnit adUnit);

    void onBannerTimeout(AdUnit adUnit);

    void onBannerClicked(AdUnit adUnit);
}
