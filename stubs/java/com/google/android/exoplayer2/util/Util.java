/*
 * getUserAgent leaves out the app version that ExoPlayer puts after the name.
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

/** Stand-in for ExoPlayer 2.4 (not served here): only what PlayActivity calls. */
public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.4.0";
    }
}
