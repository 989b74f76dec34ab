/*
 * Walks the app's screens the way a user would. The outer loop builds each in-package activity
 * from the current intent. The inner loop advances the main looper in 50 ms steps: it prints new
 * dialogs, dismisses full-height ones, prints and later closes the promotion, and catches the next
 * started activity. A screen is left when it starts another activity of this package, or after 60
 * quiet steps.
 */
package com.zenrilix.tvespana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android's launcher does, under Robolectric: the manifest's MAIN/LAUNCHER
 * activity, with the config page of stubs/config served on this machine. It prints each screen and
 * dialog it reaches with what it shows, and goes on as a user would: closes each interstitial and
 * the promotion, until the main screen has shown its banner. Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigServer server = new ConfigServer(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<Dialog> seen = new ArrayList<>();
        System.out.println("== App " + context.getClass().getSimpleName());
        try {
            while (intent != null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                System.out.println("== Screen " + screen.getSimpleName());
                // Cleared so the outer loop stops unless this screen starts another screen of the
                // app.
                intent = null;
                // Null on screens whose layout has no promotion close cross.
                View promoClose = activity.findViewById(R.id.imageViewCloseCross);
                boolean promoShown = false;
                // quiet counts the steps since the screen started or the last new dialog appeared;
                // 60 steps of 50 ms give 3 s of quiet before the screen is judged settled.
                for (int quiet = 0; quiet < 60 && intent == null; quiet++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    // The real sleep lets background threads, such as the config fetch, keep pace
                    // with the advanced looper clock.
                    Thread.sleep(50);
                    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                        if (dialog.isShowing() && !seen.contains(dialog)) {
                            seen.add(dialog);
                            System.out.println("-- Dialog:" + describe(dialog.getWindow().getDecorView()));
                            // Only full-height dialogs are dismissed, as a user closing an
                            // interstitial would; smaller dialogs are left showing.
                            if (dialog.getWindow().getAttributes().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                                dialog.dismiss();
                            }
                            quiet = 0;
                        }
                    }
                    if (promoClose != null && ((View) promoClose.getParent()).isShown() && !promoShown) {
                        promoShown = true;
                        System.out.println("-- Promotion:" + describe((View) promoClose.getParent()));
                    } else if (promoShown && quiet == 40) {
                        // Clicks the close cross at the 40th quiet step, 2 s into a quiet stretch;
                        // a new dialog resets quiet, so the click can come later.
                        promoClose.performClick();
                    }
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    if (next != null) {
                        System.out.println("-> " + next);
                        // Intents for other packages, such as a store link, are printed but not
                        // followed, and watching continues on the same screen.
                        intent = next.getComponent() != null && next.getComponent().getPackageName().equals(context.getPackageName()) ? next : null;
                    }
                }
                if (intent == null) {
                    System.out.println("-- Shows:" + describe(activity.getWindow().getDecorView()));
                }
            }
        } finally {
            // Frees the server's port even when a step throws.
            server.stop();
        }
    }

    /** The texts, images and list rows that a person sees in a view tree. */
    static String describe(View view) {
        // Hidden subtrees contribute nothing. Subclasses such as Button match the TextView case
        // below and print their label.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null ? " [image]" : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Each laid-out row goes on its own line: rows showing "A" and "B" yield a newline,
            // three spaces, row "A", then the same for row "B".
            for (int i = 0; i < list.getChildCount(); i++) {
                text.append("\n   row").append(describe(list.getChildAt(i)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
