/*
 * The bandwidth meter is ignored; ExoPlayer's factory adapts track choice with it.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Stand-in for ExoPlayer 2.4 (not served here): only what PlayActivity calls. */
public final class AdaptiveTrackSelection {
    public static final class Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
