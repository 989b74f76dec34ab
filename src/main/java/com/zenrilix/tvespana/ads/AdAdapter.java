/*
 * Common contract for per-network ad adapters. Callers assign the two listener fields, load a
 * unit, and later show it or fetch its banner view using the same AdUnit.
 */
package com.zenrilix.tvespana.ads;

import android.app.Activity;
import android.view.View;

import com.zenrilix.tvespana.listeners.AdEventListener;
import com.zenrilix.tvespana.pojos.AdUnit;

/**
 * Wraps one network's SDK: loads and shows its interstitials, loads its banners and hands their
 * views, and reports every SDK event with the unit to the listeners.
 */
public abstract class AdAdapter {

    public AdEventListener interstitialListener;
    public AdEventListener bannerListener;

    public abstract void loadInterstitial(Activity activity, AdUnit adUnit);

    public abstract void showInterstitial(AdUnit adUnit);

    public abstract void loadBanner(Activity activity, AdUnit adUnit);

    public abstract View getBannerView(AdUnit adUnit);
}
