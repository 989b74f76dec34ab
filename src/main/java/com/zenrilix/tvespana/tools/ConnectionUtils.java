/*
 * Two static checks on the device's network: whether an active connection exists, and whether an
 * HTTP proxy is configured.
 */
package com.zenrilix.tvespana.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network, reported as null, counts as disconnected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * True when the system sends HTTP through a proxy, so the config is never fetched through one.
     */
    public static boolean isConnectionBlocked() {
        String proxyHost = System.getProperty("http.proxyHost");
        // An empty property value counts as no proxy.
        return proxyHost != null && proxyHost.length() > 0;
    }
}
