/*
 * Base for Robolectric tests of the app. Each test gets the application and a fresh ConfigServer.
 * Helpers build config pages and intents, register outside handlers, and wait on the looper for
 * started activities or dialogs.
 */
package com.zenrilix.tvespana;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Serves the config page for each test and runs the app's looper and threads until things happen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected ConfigServer server;

    @Before
    public void startServer() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Started before each test and stopped after it, so each test serves its own page on the
        // configured port.
        server = new ConfigServer(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, its clock keeping pace with the app's own threads, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, so one that already holds returns at once. Each round
        // then asserts the 10 s real-time limit, advances the looper 20 ms and sleeps 20 ms; a
        // 2500 ms delay takes about 125 rounds.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Spends the time through waitFor, so millis must stay well under its 10 s limit.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The JSON of the sample page in stubs/config, as the splash hands it on. */
    protected static String stubsConfig() throws IOException {
        // text() flattens the HTML to its visible text. Index 1 is what follows the first marker,
        // and a page without the marker throws ArrayIndexOutOfBoundsException.
        return Jsoup.parse(new File("stubs/config/config.html"), "UTF-8").text().split("#BLUE#")[1];
    }

    protected static String page(String json) {
        // For example, page("{}") gives <html><body>Config #BLUE#{}</body></html>.
        return "<html><body>Config #BLUE#" + json + "</body></html>";
    }

    protected Intent withConfig(Class<? extends Activity> screen, String json) {
        // app_config_key is the same extra that the started Main intent is checked for in
        // LoadingActivityTest.
        return new Intent(app, screen).putExtra("app_config_key", json);
    }

    /** Lets an app outside this one take the intent. */
    protected void handles(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.sample.other";
        info.activityInfo.name = "Other";
        // Needed once checkActivities(true) makes Robolectric reject intents that nothing
        // resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        // The peek waits without consuming; the get below then removes the intent, so the next
        // call sees the following start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The latest dialog, once it shows the given text. */
    protected static Dialog dialogShowing(String text) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }
}
