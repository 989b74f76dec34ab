/*
 * Starts OneSignal push at process launch; notifications arriving while the app is open still
 * appear as system notifications, and disabling notifications unsubscribes.
 */
package com.zenrilix.tvespana;

import android.support.multidex.MultiDexApplication;

import com.onesignal.OneSignal;

public class ApplicationClass extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }
}
