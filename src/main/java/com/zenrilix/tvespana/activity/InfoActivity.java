/*
 * Info screen: onCreate passes the layout and the value 3 to BaseAdActivity.initActivity instead
 * of calling super.onCreate, which is why the lint check is suppressed, and then schedules the
 * banner reveal.
 */
package com.zenrilix.tvespana.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.zenrilix.tvespana.R;

/**
 * Shows the app's info text, with its own ad order and the delayed banner reveal.
 */
public class InfoActivity extends BaseAdActivity {

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, R.layout.info_activity, 3);
        scheduleBannerReveal();
    }
}
