/*
 * Ignores the factory, which ExoPlayer's selector uses to choose tracks.
 */
package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.4 (not served here): only what PlayActivity calls. */
public final class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
