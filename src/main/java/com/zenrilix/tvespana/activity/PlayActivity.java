package com.zenrilix.tvespana.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.g.b.h;
import com.google.android.exoplayer2.g.l;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.i.c;
import com.google.android.exoplayer2.i.g;
import com.google.android.exoplayer2.j.d;
import com.google.android.exoplayer2.j.f;
import com.google.android.exoplayer2.j.k;
import com.google.android.exoplayer2.j.m;
import com.google.android.exoplayer2.o;
import com.google.android.exoplayer2.t;
import com.google.android.exoplayer2.u;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.zenrilix.tvespana.R;

/**
 * Full-screen ExoPlayer for the "url" extra. It finishes on a player error and reports RESULT_OK
 * on back only if playback never failed.
 */
public class PlayActivity extends BaseAdActivity {

    SimpleExoPlayerView playerView;
    private boolean playWhenReady;
    private d bandwidthMeter;
    private c trackSelector;
    private t player;
    private f.a_2 dataSourceFactory;
    private boolean playbackOk = true;

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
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
        bandwidthMeter = new k();
        // The same bandwidthMeter feeds this data source and the track selection factory in
        // initializePlayer.
        dataSourceFactory = new m(this,
                com.google.android.exoplayer2.k.t.a(this, getPackageName()),
                (com.google.android.exoplayer2.j.t) bandwidthMeter);
        initializePlayer();
    }

    private void hideSystemUi() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (Exception e) {
            Log.e("PLAY_ACTIVITY", e.getMessage());
        }
    }

    /**
     * A missing "url" extra makes Uri.parse throw. The exception is caught and playbackOk is
     * cleared, but the screen stays open.
     */
    public void initializePlayer() {
        try {

            String url = getIntent().getStringExtra("url");

            com.google.android.exoplayer2.i.a_2.a_3 videoTrackSelectionFactory =
                    new com.google.android.exoplayer2.i.a_2.a_3(bandwidthMeter);

            trackSelector = new c(videoTrackSelectionFactory);
            player = g_2.a(this, trackSelector);
            playerView.setPlayer(player);
            player.a(playWhenReady);
            h mediaSource = new h(Uri.parse(url),
                    dataSourceFactory, new Handler(), null);
            player.a(mediaSource);
            player.a(new f_2.a_2() {
                @Override
                public void onTimelineChanged(u timeline, Object manifest) {

                }

                @Override
                public void onTracksChanged(l trackGroups, g trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                }

                // On any playback error, show a toast, free the player and close the screen.
                @Override
                public void onPlayerError(e_2 error) {
                    playbackOk = false;
                    Toast.makeText(PlayActivity.this, getString(R.string.error_load_channel), Toast.LENGTH_LONG).show();
                    releasePlayer();
                    finish();
                }

                @Override
                public void onPositionDiscontinuity() {

                }

                @Override
                public void onPlaybackParametersChanged(o playbackParameters) {

                }
            });

        } catch (Exception e) {
            Log.e("PlayActivity", "Error preparing video... " + e.getMessage());
            playbackOk = false;
        }
    }

    /**
     * Keeps playWhenReady for a later initializePlayer. Once player is null, repeat calls do
     * nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.b();
            player.e();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Release happens here when the value is 23 or less, and in onStop otherwise, so only one
        // of the two frees the player.
        if (com.google.android.exoplayer2.k.t.a <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (com.google.android.exoplayer2.k.t.a > 23) {
            releasePlayer();
        }
    }

    /**
     * Both branches go back. Only a screen whose playback never failed sets RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        releasePlayer();
        if (playbackOk) {
            setResult(Activity.RESULT_OK, new Intent());
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
