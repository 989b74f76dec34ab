/*
 * Keeps only the URI, ignoring the data source factory, handler and listener that ExoPlayer uses.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer 2.4 (not served here): only what PlayActivity calls. */
public final class HlsMediaSource {
    private final Uri uri;

    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
