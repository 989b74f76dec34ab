package com.zenrilix.tvespana;

import android.support.e.b_2;

import com.onesignal.aj;

public class ApplicationClass extends b_2 {

    /**
     * Called once per process, before any activity or receiver is created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        aj.b(this)
                .a(aj.l.Notification)
                .a(true)
                .a();
    }
}
