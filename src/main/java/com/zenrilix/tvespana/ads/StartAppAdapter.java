/*
 * Adapts StartApp ads to AdAdapter, keeping a StartAppAd or Banner per AdUnit. Unlike the other
 * adapters, StartApp splits interstitial events between two listeners. The AdEventListener given
 * to loadAd reports only received or failed, while shown, clicked and hidden come from the
 * AdDisplayListener attached in showInterstitial. The placement id goes to loadAd rather than to
 * the constructor.
 */
package com.zenrilix.tvespana.ads;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.zenrilix.tvespana.pojos.AdUnit;

import java.util.HashMap;
import java.util.Map;

public class StartAppAdapter extends AdAdapter {

    /** One ad per unit, so several units of this network each show their own. */
    private final Map<AdUnit, StartAppAd> interstitials = new HashMap<>();
    private final Map<AdUnit, Banner> banners = new HashMap<>();

    @Override
    public void loadInterstitial(Activity activity, final AdUnit adUnit) {
        StartAppAd interstitial = new StartAppAd(activity);
        interstitials.put(adUnit, interstitial);
        // Only loaded and failed are forwarded from here, so no display event can arrive before
        // showInterstitial.
        interstitial.loadAd(adUnit.getPlacementId(), new AdEventListener() {
            @Override
            public void onReceiveAd() {
                interstitialListener.onInterstitialLoaded(adUnit);
            }

            @Override
            public void onFailedToReceiveAd() {
                interstitialListener.onInterstitialFailed(adUnit);
            }
        });
    }

    @Override
    public void showInterstitial(final AdUnit adUnit) {
        // Display events are wired at show time, so each show call supplies a fresh listener
        // tagged with the unit; a unit that was never loaded makes get return null.
        interstitials.get(adUnit).showAd(new AdDisplayListener() {
            @Override
            public void adDisplayed() {
                interstitialListener.onInterstitialShowed(adUnit);
            }

            @Override
            public void adClicked() {
                interstitialListener.onInterstitialClicked(adUnit);
            }

            @Override
            public void adHidden() {
                interstitialListener.onInterstitialClosed(adUnit);
            }
        });
    }

    @Override
    public void loadBanner(Activity activity, final AdUnit adUnit) {
        // The banner receives its listener through the constructor; the View argument of each
        // callback is ignored, and the captured unit alone identifies the ad.
        Banner banner = new Banner(activity, adUnit.getPlacementId(), new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                bannerListener.onBannerLoaded(adUnit);
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                bannerListener.onBannerFailed(adUnit);
            }

            @Override
            public void onClick(View view) {
                bannerListener.onBannerClicked(adUnit);
            }
        });
        // Stored before loadAd, so getBannerView already finds the banner when onReceiveAd
        // reports.
        banners.put(adUnit, banner);
        banner.loadAd();
    }

    @Override
    public View getBannerView(AdUnit adUnit) {
        return banners.get(adUnit);
    }
}
