package com.zenrilix.tvespana.ads;

/**
 * The networks an ad unit can name. DUMMY stands for any other name.
 */
public enum AdNetwork {
    ADMOB,
    STARTAPP,
    FACEBOOK,
    APPNEXT,
    DUMMY
}
