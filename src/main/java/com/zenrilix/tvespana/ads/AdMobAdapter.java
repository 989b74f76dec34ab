package com.zenrilix.tvespana.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenrilix.tvespana.pojos.AdUnit;

public class AdMobAdapter extends AdAdapter {

    private InterstitialAd interstitial;
    private AdView banner;

    @Override
    public void loadInterstitial(Activity activity, final AdUnit adUnit) {
        interstitial = new InterstitialAd(activity, adUnit.getPlacementId());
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
        return banner;
    }
}
