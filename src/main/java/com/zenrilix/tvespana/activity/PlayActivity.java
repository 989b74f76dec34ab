/*
 * Full-screen HLS player for the stream URL passed in the "url" extra. onCreate sets up the
 * window, bandwidth meter and data source factory once, then initializePlayer builds a fresh
 * ExoPlayer with adaptive track selection. The player is released in onPause up to Android M and
 * in onStop after it, and onResume rebuilds it when it is gone. A playback error shows a toast and
 * closes the screen, while playbackOk records errors and decides whether going back sets
 * RESULT_OK.
 */
package com.zenrilix.tvespana.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.zenrilix.tvespana.R;

public class PlayActivity extends BaseAdActivity {

    SimpleExoPlayerView playerView;
    /**
     * Carried across release and rebuild, so a player rebuilt in onResume keeps the play or pause
     * choice.
     */
    private boolean playWhenReady;
    private BandwidthMeter bandwidthMeter;
    private DefaultTrackSelector trackSelector;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    /**
     * Cleared on any setup or playback error; onBackPressed sets RESULT_OK only while it stays
     * true.
     */
    private boolean playbackOk = true;

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before any content is added, as requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.initActivity(savedInstanceState, R.layout.activity_play, 2);
        setContentView(R.layout.activity_play);
        hideSystemUi();
        playerView = (SimpleExoPlayerView) findViewById(R.id.videoview);
        playerView.requestFocus();
        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        // The bandwidth meter also acts as the transfer listener, so the data the player reads
        // feeds the estimates that AdaptiveTrackSelection uses.
        dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getPackageName()),
                (TransferListener) bandwidthMeter);
        initializePlayer();
    }

    private void hideSystemUi() {
        try {
            // Hides the navigation and status bars. Without immersive flags, they return on the
            // next touch.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (Exception e) {
            Log.e("PLAY_ACTIVITY", e.getMessage());
        }
    }

    public void initializePlayer() {
        try {

            String url = getIntent().getStringExtra("url");

            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);

            // A new selector and player are created on each call; releasePlayer nulls both, so
            // each call pairs with a release.
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            playerView.setPlayer(player);
            // If playWhenReady is true, playback starts on its own once the source is prepared.
            player.setPlayWhenReady(playWhenReady);
            // The source is always built as HLS, whatever the URL points to.
            HlsMediaSource mediaSource = new HlsMediaSource(Uri.parse(url),
                    dataSourceFactory, new Handler(), null);
            player.prepare(mediaSource);
            // Of these callbacks, only onPlayerError acts; the others are empty overrides of the
            // listener interface.
            player.addListener(new ExoPlayer.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    playbackOk = false;
                    Toast.makeText(PlayActivity.this, getString(R.string.error_load_channel), Toast.LENGTH_LONG).show();
                    // Releasing here makes the later lifecycle releases do nothing, since player
                    // is then null.
                    releasePlayer();
                    finish();
                }

                @Override
                public void onPositionDiscontinuity() {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }
            });

        } catch (Exception e) {
            // A setup failure is logged and marked, and the screen stays open without a working
            // player.
            Log.e("PlayActivity", "Error preparing video... " + e.getMessage());
            playbackOk = false;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // Saved so that the next initializePlayer restores the same play or pause choice.
            playWhenReady = player.getPlayWhenReady();
            player.release();
            // Nulling the player tells onResume to rebuild it and makes repeated release calls
            // harmless.
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Makes the player again when the screen comes back after onPause or onStop released it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to Android M, an activity can leave the screen at onPause, so the player is freed
        // there. Later versions keep it until onStop, since a paused activity can stay visible in
        // multi-window mode.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onBackPressed() {
        // The player is released before leaving; the result marks whether playback ran without
        // errors.
        releasePlayer();
        if (playbackOk) {
            setResult(Activity.RESULT_OK, new Intent());
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
