/*
 * Drives LoadingActivity against ConfigServer pages. The tests cover the OneSignal setup, passing
 * the raw JSON to MainActivity, the cross-app promotion, the no-internet and retry dialogs, and
 * which interstitial an order shows. Each test serves its page before building the splash, and
 * swaps the page before any retry it triggers.
 */
package com.zenrilix.tvespana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.onesignal.OneSignal;
import com.zenrilix.tvespana.activity.LoadingActivity;
import com.zenrilix.tvespana.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pl.droidsonroids.gif.GifDrawable;

import java.lang.reflect.Field;

public class LoadingActivityTest extends AppTest {

    /**
     * Compared against the component class names of started intents.
     */
    private static final String MAIN = MainActivity.class.getName();

    private static LoadingActivity splash() {
        // setup() runs create, start, postCreate, resume and visible before returning the
        // activity.
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    @Test
    public void appStartsOneSignalShowingNotificationsInFocus() throws Exception {
        assertTrue(app instanceof ApplicationClass);
        OneSignal.Builder builder = OneSignal.getCurrentOrNewInitBuilder();
        // Reads private builder fields by reflection, so these names must match the OneSignal
        // library's fields.
        Field display = OneSignal.Builder.class.getDeclaredField("mDisplayOption");
        Field unsubscribe = OneSignal.Builder.class.getDeclaredField("mUnsubscribeWhenNotificationsAreDisabled");
        display.setAccessible(true);
        unsubscribe.setAccessible(true);
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification, display.get(builder));
        assertTrue(unsubscribe.getBoolean(builder));
    }

    @Test
    public void configWithoutAdsOrPromotionOpensMainWithTheRawJson() throws Exception {
        String json = "{\"channelsEnabled\": \"Y\", \"channels\": []}";
        server.serve(page(json));
        LoadingActivity splash = splash();
        Intent main = nextStarted(splash);
        assertEquals(MAIN, main.getComponent().getClassName());
        // The extra carries the exact served JSON text, spacing included, not a re-serialized
        // form.
        assertEquals(json, main.getStringExtra("app_config_key"));
        assertTrue(splash.isFinishing());
        ImageView background = splash.findViewById(R.id.backgroundLoadingActivity);
        // The splash background is an animated GIF.
        assertTrue(background.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void promotionShowsItsImageOpensTheStoreAndClosesToMain() throws Exception {
        server.serve(page("{\"crossAppPackage\": \"org.sample.promo\", \"crossAppImage\": \"http://localhost:8642/promo.png\","
                + " \"interstitials\": [{\"id\": 1, \"network\": \"ADMOB\", \"placementId\": \"a\"}], \"interstitialOrders\": [[1]]}"));
        LoadingActivity splash = splash();
        ImageView image = splash.findViewById(R.id.imageViewImageCross);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layoutCrossApp).getVisibility());
        image.performClick();
        // Robolectric records the start without resolving it, so the market URI is seen first.
        assertEquals("market://details?id=org.sample.promo", nextStarted(splash).getDataString());
        // No store app: the web page opens instead.
        shadowOf(app).checkActivities(true);
        // With checking on, only this https page resolves, through handles, so the click must fall
        // back to it.
        String web = "https://play.google.com/store/apps/details?id=org.sample.promo";
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        image.performClick();
        assertEquals(web, nextStarted(splash).getDataString());
        // Closing shows the loaded interstitial; the delayed show that follows does nothing more.
        View close = splash.findViewById(R.id.imageViewCloseCross);
        close.performClick();
        Dialog ad = dialogShowing("AdMob interstitial");
        // Three seconds of idling confirm that nothing else starts while the ad is up.
        idleFor(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ad.dismiss();
        // After the ad is dismissed, another close click leads to Main.
        close.performClick();
        assertEquals(MAIN, nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void noConnectionOrAProxyShowsTheNoInternetDialogWhoseButtonRetries() throws Exception {
        server.serve(page("{}"));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network makes isConnected false, so the no-internet dialog appears at startup.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoadingActivity splash = splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled with Back; only its button moves on.
        assertFalse(shadowOf(dialog).isCancelable());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back but a proxy set, the retry must refuse again and show a new
        // dialog.
        System.setProperty("http.proxyHost", "proxy.invalid");
        try {
            dialog.findViewById(R.id.btn_try_again).performClick();
        } finally {
            // System properties are JVM-wide, so the proxy is cleared even on failure, leaving
            // later tests unaffected.
            System.clearProperty("http.proxyHost");
        }
        assertFalse(dialog.isShowing());
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        // With the proxy gone, retrying from the new dialog reaches Main.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_try_again).performClick();
        assertEquals(MAIN, nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void pageWithoutTheMarkerOffersTheRetryDialog() throws Exception {
        server.serve("<html><body>No config here</body></html>");
        LoadingActivity splash = splash();
        // The missing marker yields the retry dialog; the page is swapped before retrying so the
        // second fetch succeeds.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        server.serve(page("{}"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_try_again).performClick();
        assertEquals(MAIN, nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void firstLoadedInterstitialShowsAfterTheWaitAndItsCloseOpensMain() throws Exception {
        // With order [[2, 1, 3]], unit 2, a Facebook unit, comes first, and its dialog is expected
        // rather than AdMob's.
        server.serve(page("{\"interstitials\": [{\"id\": 1, \"network\": \"ADMOB\", \"placementId\": \"a\"},"
                + " {\"id\": 2, \"network\": \"FACEBOOK\", \"placementId\": \"b\"},"
                + " {\"id\": 3, \"network\": \"FACEBOOK\", \"placementId\": \"\"}], \"interstitialOrders\": [[2, 1, 3]]}"));
        long start = System.currentTimeMillis();
        LoadingActivity splash = splash();
        Dialog ad = dialogShowing("Facebook interstitial");
        // The ad shows only after at least 2500 ms of real time from the start.
        assertTrue(System.currentTimeMillis() - start >= 2500);
        // Nothing has started while the ad is still showing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ad.dismiss();
        assertEquals(MAIN, nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void unitsThatAllFailToLoadOpenMain() throws Exception {
        // Id 9 has no unit and is skipped.
        server.serve(page("{\"interstitials\": [{\"id\": 1, \"network\": \"APPNEXT\", \"placementId\": \"\"},"
                + " {\"id\": 2, \"network\": \"STARTAPP\", \"placementId\": \"\"}], \"interstitialOrders\": [[1, 9, 2]]}"));
        // Both units have empty placement ids; the test expects Main to open without any dialog
        // having been shown.
        assertEquals(MAIN, nextStarted(splash()).getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
