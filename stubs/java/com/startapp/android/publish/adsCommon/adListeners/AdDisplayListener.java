package com.startapp.android.publish.adsCommon.adListeners;

/** Stand-in for the StartApp SDK's display listener (no ad service here; see stub.PlaceholderAd). */
public interface AdDisplayListener {
    void adDisplayed();

    void adClicked();

    void adHidden();
}
