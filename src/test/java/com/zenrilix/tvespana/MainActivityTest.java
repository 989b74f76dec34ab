/*
 * Robolectric tests of MainActivity built from JSON configs: each drives the channel list, the
 * button dialog a row opens, the ad units, the rate and lfp dialogs or the info icon, and checks
 * the dialog shown or the Intent started. tapChannel returns the clicked channel's button row, and
 * playAfterAd clicks one button and returns what starts once the interstitial it requires is
 * dismissed.
 */
package com.zenrilix.tvespana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrilix.tvespana.activity.InfoActivity;
import com.zenrilix.tvespana.activity.MainActivity;
import com.zenrilix.tvespana.activity.PlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    /**
     * setup() runs create through resume, so views, ads and dialogs exist before a test looks.
     */
    private MainActivity main(String json) {
        return Robolectric.buildActivity(MainActivity.class, withConfig(MainActivity.class, json)).setup().get();
    }

    /** Taps a channel of the list and answers its dialog's buttons. */
    private static LinearLayout tapChannel(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.listView);
        // One number serves as child index, position and id; getChildAt counts laid-out rows only,
        // which fits these short lists.
        list.performItemClick(list.getChildAt(position), position, position);
        return ShadowDialog.getLatestDialog().findViewById(R.id.layoutButtons);
    }

    /** Taps a URL button, closes the interstitial that shows first, and answers what then starts. */
    private static Intent playAfterAd(MainActivity main, View button) throws InterruptedException {
        button.performClick();
        // Nothing may start while the interstitial shows; its dismissal is what lets the target
        // start.
        Dialog ad = dialogShowing("interstitial");
        assertNull(shadowOf(main).getNextStartedActivity());
        ad.dismiss();
        return nextStarted(main);
    }

    /** The rate dialog shown last. */
    private static Dialog rateDialog() {
        Dialog rate = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The last shown dialog with a btn_yes view wins, so the newest rate dialog is
            // returned; null if none has one.
            rate = dialog.findViewById(R.id.btn_yes) != null ? dialog : rate;
        }
        return rate;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    @Test
    public void listsTheChannelsWithNamesAndImages() throws Exception {
        ListView list = main(stubsConfig()).findViewById(R.id.listView);
        // The adapter counts three at once, but waitFor is needed until the three rows exist and
        // the third image is set.
        assertEquals(3, list.getCount());
        waitFor(() -> list.getChildCount() == 3
                && ((ImageView) list.getChildAt(2).findViewById(R.id.channel_image)).getDrawable() != null);
        assertEquals("Canal Noticias", ((TextView) list.getChildAt(1).findViewById(R.id.channel_name)).getText());
    }

    @Test
    public void channelsNotEnabledLeaveTheListEmpty() {
        // With channelsEnabled N no adapter is set at all, not even an empty one.
        ListView list = main("{\"channelsEnabled\": \"N\", \"channels\": [{\"name\": \"A\"}]}").findViewById(R.id.listView);
        assertNull(list.getAdapter());
    }

    @Test
    public void eachUrlTypePlaysItsWayAfterAnInterstitial() throws Exception {
        // Starting an Intent that no activity resolves now fails, so each view Intent a button may
        // start is first declared through handles.
        shadowOf(app).checkActivities(true);
        MainActivity main = main(stubsConfig());
        LinearLayout buttons = tapChannel(main, 0);
        // Channel 0's first button starts PlayActivity with the stream as url extra; the second
        // opens the page as a view Intent.
        assertEquals(2, buttons.getChildCount());
        Intent stream = playAfterAd(main, buttons.getChildAt(0));
        assertEquals(PlayActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals("http://localhost:8642/live/uno.m3u8", stream.getStringExtra("url"));

        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8642/uno.html")));
        assertEquals("http://localhost:8642/uno.html", playAfterAd(main, buttons.getChildAt(1)).getDataString());

        // Without the YouTube app the web page opens.
        String web = "http://www.youtube.com/watch?v=dQw4sample";
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        assertEquals(web, playAfterAd(main, tapChannel(main, 1).getChildAt(0)).getDataString());
        // Once vnd.youtube also resolves, the same button prefers the app link with the same video
        // id.
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:dQw4sample")));
        assertEquals("vnd.youtube:dQw4sample", playAfterAd(main, tapChannel(main, 1).getChildAt(0)).getDataString());

        // A type the app doesn't know goes to the player.
        Intent other = playAfterAd(main, tapChannel(main, 2).getChildAt(1));
        // The URL reaches the player unchanged.
        assertEquals("http://localhost:8642/live/deportes.mp3", other.getStringExtra("url"));
    }

    @Test
    public void eachNetworkShowsItsInterstitialAndRevealsItsBannerLater() throws Exception {
        for (String network : new String[] {"AdMob", "StartApp", "Facebook", "Appnext"}) {
            // Unit 8 of the same network fails to load and id 9 has no unit; unit 7's ads still show.
            String net = "\"network\": \"" + network.toUpperCase() + "\", ";
            String units = "[{\"id\": 7, " + net + "\"placementId\": \"p\"}, {\"id\": 8, " + net + "\"placementId\": \"\"}]";
            // Both orders read 9, 7, 8, so the activity must pass over the missing id 9 and the
            // failing unit 8 and show unit 7.
            MainActivity main = main("{\"channelsEnabled\": \"Y\", \"channels\": [{\"urls\": [{\"url\": \"u\"}]}],"
                    + " \"interstitials\": " + units + ", \"interstitialOrders\": [[9, 7, 8]], \"banners\": " + units
                    + ", \"bannerOrders\": [[9, 7, 8]]}");
            ViewGroup ad = main.findViewById(R.id.ad);
            // No banner may be attached during the first second; it must appear only later.
            idleFor(1000);
            assertEquals(0, ad.getChildCount());
            waitFor(() -> ad.getChildCount() == 1);
            // The stub banners are TextViews and the test expects the network name as text, which
            // tells whose banner was attached.
            assertEquals(network, ((TextView) ad.getChildAt(0)).getText());

            View play = tapChannel(main, 0).getChildAt(0);
            play.performClick();
            // Only after this dismissal does the player start with URL u.
            dialogShowing(network + " interstitial").dismiss();
            assertEquals("u", nextStarted(main).getStringExtra("url"));
            // The shown unit is loaded again, so the next tap shows an ad too.
            play.performClick();
            dialogShowing(network + " interstitial");
        }
    }

    @Test
    public void rateDialogNoOnlyDismissesAndYesStoresAndOpensTheStore() throws Exception {
        MainActivity main = main("{}");
        Dialog rate = rateDialog();
        rate.findViewById(R.id.btn_no).performClick();
        assertFalse(rate.isShowing());
        assertFalse(prefs().contains("app_rate"));

        // No stored nothing, so a new activity shows the rate dialog again.
        main = main("{}");
        rate = rateDialog();
        rate.findViewById(R.id.btn_yes).performClick();
        // With default true, this passes only if Yes wrote false.
        assertFalse(prefs().getBoolean("app_rate", true));
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted(main).getDataString());
    }

    @Test
    public void lfpWarningShowsUntilOkIsPressedOnce() throws Exception {
        main("{}");
        AlertDialog lfp = (AlertDialog) ShadowDialog.getLatestDialog();
        lfp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !lfp.isShowing());
        main("{}");
        // The next activity's latest dialog is of another class, so the warning does not return
        // after OK.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void infoIconOpensTheInfoScreenWithTheConfig() throws Exception {
        String json = stubsConfig();
        MainActivity main = main(json);
        main.findViewById(R.id.imageViewInfoIcon).performClick();
        Intent info = nextStarted(main);
        // The config JSON is passed verbatim and, built into InfoActivity, must show info_text and
        // a banner.
        assertEquals(json, info.getStringExtra("app_config_key"));
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        assertTrue(AppStart.describe(screen.getWindow().getDecorView()).contains(app.getString(R.string.info_text)));
        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.ad)).getChildCount() == 1);
    }
}
