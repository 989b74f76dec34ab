package com.zenrilix.tvespana.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenrilix.tvespana.pojos.AdUnit;

public class FacebookAdapter extends AdAdapter {

    private InterstitialAd interstitial;
    private AdView banner;

    @Override
    public void loadInterstitial(Activity activity, final AdUnit adUnit) {
        interstitial = new InterstitialAd(activity, adUnit.getPlacementId());
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                interstitialListener.onInterstitialLoaded(adUnit);
            }

            @Override
            public void onError() {
                interstitialListener.onInterstitialFailed(adUnit);
            }

            @Override
            public void onInterstitialDisplayed() {
                interstitialListener.onInterstitialShowed(adUnit);
            }

            @Override
            public void onAdClicked() {
                interstitialListener.onInterstitialClicked(adUnit);
            }

            @Override
            public void onInterstitialDismissed() {
                interstitialListener.onInterstitialClosed(adUnit);
            }
        });
        interstitial.loadAd();
    }

    @Override
    public void showInterstitial(AdUnit adUnit) {
        interstitial.show();
    }

    @Override
    public void loadBanner(Activity activity, final AdUnit adUnit) {
        banner = new AdView(activity, adUnit.getPlacementId());
        banner.setAdListener(new AdListener() {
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
        return banner;
    }
}
