/*
 * Adapts Appnext interstitials and banner views to AdAdapter. Each load creates the SDK object for
 * the unit's placement id, records it under that AdUnit and attaches an SDK listener. That
 * listener forwards each callback with the same unit to interstitialListener or bannerListener,
 * and then loadAd starts. Later show or view lookups go through the maps, which key AdUnit by
 * identity, so they must receive the instance that was loaded.
 */
package com.zenrilix.tvespana.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialListener;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerView;
import com.zenrilix.tvespana.pojos.AdUnit;

import java.util.HashMap;
import java.util.Map;

public class AppnextAdapter extends AdAdapter {

    /** One ad per unit, so several units of this network each show their own. */
    private final Map<AdUnit, Interstitial> interstitials = new HashMap<>();
    private final Map<AdUnit, BannerView> banners = new HashMap<>();

    @Override
    public void loadInterstitial(Activity activity, final AdUnit adUnit) {
        Interstitial interstitial = new Interstitial(activity, adUnit.getPlacementId());
        // A second load of the same unit replaces the stored ad, but the earlier ad keeps its
        // listener and can still report for the unit.
        interstitials.put(adUnit, interstitial);
        interstitial.setListener(new InterstitialListener() {
            @Override
            public void onAdLoaded() {
                interstitialListener.onInterstitialLoaded(adUnit);
            }

            @Override
            public void onError() {
                // onError is mapped to onInterstitialFailed whenever it arrives, including after
                // the ad has loaded.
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
        // Requires a prior loadInterstitial for this unit; otherwise get returns null.
        interstitials.get(adUnit).showAd();
    }

    @Override
    public void loadBanner(Activity activity, final AdUnit adUnit) {
        BannerView banner = new BannerView(activity, adUnit.getPlacementId());
        banners.put(adUnit, banner);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onAdLoaded() {
                bannerListener.onBannerLoaded(adUnit);
            }

            @Override
            public void onError() {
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
        // Returns the stored BannerView whether or not it has finished loading, or null if the
        // unit was never loaded.
        return banners.get(adUnit);
    }
}
