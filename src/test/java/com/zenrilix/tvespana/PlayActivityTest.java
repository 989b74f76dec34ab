/*
 * Robolectric tests of PlayActivity, whose player stub plays through MediaPlayer, so each test
 * follows the shadow MediaPlayer: playback after setup, release on stop, a new start on return,
 * the result on back, and the toast and finish after an error.
 */
package com.zenrilix.tvespana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenrilix.tvespana.activity.PlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PlayActivityTest extends AppTest {

    private static final String URL = "http://localhost:8642/live/uno.m3u8";
    private ShadowMediaPlayer mediaPlayer;

    @Before
    public void seeTheMediaPlayer() {
        // Holds the newest shadow; once stopping leaves a player in END, resuming creates another,
        // which this field then tracks.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayer = shadow);
        // Each source gets media info, 60000 ms long and prepared 100 ms after prepareAsync, which
        // the shadow needs to accept it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
    }

    private ActivityController<PlayActivity> play(String url) {
        return Robolectric.buildActivity(PlayActivity.class, new Intent(app, PlayActivity.class).putExtra("url", url)).setup();
    }

    @Test
    public void playsTheUrlReleasesOnStopPlaysAgainOnReturnAndReportsOkOnBack() throws Exception {
        ActivityController<PlayActivity> controller = play(URL);
        waitFor(() -> mediaPlayer.getState() == State.STARTED);
        assertEquals(DataSource.toDataSource(URL), mediaPlayer.getDataSource());
        controller.pause().stop();
        assertEquals(State.END, mediaPlayer.getState());
        controller.start().resume();
        waitFor(() -> mediaPlayer.getState() == State.STARTED);
        controller.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void playerErrorShowsTheToastAndCloses() throws Exception {
        PlayActivity activity = play(URL).get();
        waitFor(() -> mediaPlayer.getState() == State.STARTED);
        // Error 1/0 goes through the stub's error listener to onPlayerError.
        mediaPlayer.invokeErrorListener(1, 0);
        assertEquals(app.getString(R.string.error_load_channel), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUrlTheScreenStaysAndBackReportsNoOk() {
        // No url extra: the screen does not finish, and back leaves RESULT_CANCELED.
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
