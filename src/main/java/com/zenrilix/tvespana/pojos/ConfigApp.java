/*
 * Root of the remote config. It holds a channelsEnabled string, the channel list, a cross-app
 * promotion, and two ad pools, each pairing a list of units with rows of unit ids.
 */
package com.zenrilix.tvespana.pojos;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote config, read by Gson from the JSON after the "#BLUE#" marker. Fields absent from the
 * JSON keep these defaults.
 */
public class ConfigApp {

    private String channelsEnabled = "";
    private List<Channel> channels = new ArrayList<>();
    private String crossAppPackage = "";
    /**
     * The only field without a default, so it is null when the JSON omits it.
     */
    private String crossAppImage;
    /** Interstitial units, referred to by id from interstitialOrders **/
    private List<AdUnit> interstitials = new ArrayList<>();
    /**
     * Rows of unit ids, e.g. [[2, 1, 3]] in the tests; the default has zero rows.
     */
    private int[][] interstitialOrders = new int[0][];
    private List<AdUnit> banners = new ArrayList<>();
    private int[][] bannerOrders = new int[0][];

    public String getChannelsEnabled() {
        return channelsEnabled;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public String getCrossAppPackage() {
        return crossAppPackage;
    }

    public String getCrossAppImage() {
        return crossAppImage;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through it alter this config.
     */
    public List<AdUnit> getInterstitials() {
        return interstitials;
    }

    public int[][] getInterstitialOrders() {
        return interstitialOrders;
    }

    public List<AdUnit> getBanners() {
        return banners;
    }

    public int[][] getBannerOrders() {
        return bannerOrders;
    }
}
