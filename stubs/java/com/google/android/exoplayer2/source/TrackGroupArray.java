package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2.4 (not served here): only what PlayActivity calls. */
public final class TrackGroupArray {
}
