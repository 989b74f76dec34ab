/*
 * Robolectric test of PlayWebViewActivity: it loads the url extra with JavaScript on, takes a
 * page's fullscreen video into videoLayout, and back then steps out of the video, then through
 * WebView history, and only then finishes.
 */
package com.zenrilix.tvespana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.zenrilix.tvespana.activity.PlayWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayWebViewActivityTest extends AppTest {

    @Test
    public void loadsThePageAndBackLeavesFullscreenVideoThenHistoryThenTheScreen() {
        String url = "http://localhost:8642/uno.html";
        PlayWebViewActivity activity = Robolectric.buildActivity(PlayWebViewActivity.class,
                new Intent(app, PlayWebViewActivity.class).putExtra("url", url)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        ViewGroup videoLayout = activity.findViewById(R.id.videoLayout);
        View video = new View(activity);
        boolean[] hidden = {false};
        // Calls the activity's chrome client as a page entering fullscreen does; the callback
        // records when the activity asks the page to leave.
        shadowOf(webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertSame(video, videoLayout.getChildAt(0));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nonVideoLayout).getVisibility());
        // Both FULLSCREEN and KEEP_SCREEN_ON must be set; masking ignores other window flags.
        assertEquals(flags, activity.getWindow().getAttributes().flags & flags);

        // The first back only leaves the video: callback run, view removed, other content shown,
        // both flags cleared.
        activity.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(0, videoLayout.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonVideoLayout).getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & flags);

        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        // With history, back calls goBack once and keeps the screen; without it, back finishes.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
