/*
 * Adapts the AdMob SDK classes to AdAdapter. loadInterstitial and loadBanner each create one SDK
 * object per AdUnit, store it in a map keyed by that unit, attach a listener that forwards every
 * SDK callback with the unit to interstitialListener or bannerListener, and start loading.
 * showInterstitial and getBannerView look the object up again. AdUnit keeps Object identity
 * equality, so these lookups need the very AdUnit instance that was passed to the load call.
 */
package com.zenrilix.tvespana.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenrilix.tvespana.pojos.AdUnit;

import java.util.HashMap;
import java.util.Map;

public class AdMobAdapter extends AdAdapter {

    /** One ad per unit, so several units of this network each show their own. */
    private final Map<AdUnit, InterstitialAd> interstitials = new HashMap<>();
    /**
     * Banner views by unit; getBannerView returns null for a unit that was never loaded.
     */
    private final Map<AdUnit, AdView> banners = new HashMap<>();

    @Override
    public void loadInterstitial(Activity activity, final AdUnit adUnit) {
        InterstitialAd interstitial = new InterstitialAd(activity, adUnit.getPlacementId());
        interstitials.put(adUnit, interstitial);
        // The listener fields are read when the SDK calls back, not here, so they must be set
        // before the ad reports; an unset one throws NullPointerException at that point.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialListener.onInterstitialLoaded(adUnit);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                interstitialListener.onInterstitialFailed(adUnit);
            }

            @Override
            public void onAdOpened() {
                interstitialListener.onInterstitialShowed(adUnit);
            }

            @Override
            public void onAdClicked() {
                interstitialListener.onInterstitialClicked(adUnit);
            }

            @Override
            public void onAdClosed() {
                interstitialListener.onInterstitialClosed(adUnit);
            }
        });
        interstitial.loadAd();
    }

    @Override
    public void showInterstitial(AdUnit adUnit) {
        // Throws NullPointerException if loadInterstitial was never called for this unit instance.
        interstitials.get(adUnit).show();
    }

    @Override
    public void loadBanner(Activity activity, final AdUnit adUnit) {
        AdView banner = new AdView(activity, adUnit.getPlacementId());
        banners.put(adUnit, banner);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerListener.onBannerLoaded(adUnit);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerListener.onBannerFailed(adUnit);
            }

            @Override
            public void onAdClicked() {
                bannerListener.onBannerClicked(adUnit);
            }
        });
        banner.loadAd();
    }

    @Override
    public View getBannerView(AdUnit adUnit) {
        return banners.get(adUnit);
    }
}
