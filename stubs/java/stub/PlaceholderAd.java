package stub;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in shared by the four ad SDK stand-ins: no ad service is reached here. A load answers
 * loaded for a non-empty placement id and failed for an empty one; an interstitial is a plain
 * full-screen placeholder, a banner a plain placeholder view.
 */
public final class PlaceholderAd {

    private PlaceholderAd() {
    }

    /** Answers on the main thread later, as a network's answer would come. */
    public static void load(String placementId, Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(placementId != null && placementId.length() > 0 ? loaded : failed);
    }

    /** Reports shown at once, clicked when tapped and closed when dismissed; shows nothing for an ad that failed to load, as the SDKs do. */
    public static void show(Context context, String placementId, String network, Runnable shown, Runnable clicked, final Runnable closed) {
        if (placementId == null || placementId.length() == 0) {
            return;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(dress(new TextView(context), network + " interstitial", clicked));
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        shown.run();
    }

    /** Makes a view a plain ad placeholder that reports clicked when tapped. */
    public static <T extends TextView> T dress(T view, String text, final Runnable clicked) {
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        view.setMinHeight(150);
        view.setOnClickListener(v -> clicked.run());
        return view;
    }
}
