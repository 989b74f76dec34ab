/*
 * Main screen listing the channels from the configuration; tapping a channel opens a dialog with
 * one button per stream URL. A button stores its URL in selectedUrl. If hasLoadedInterstitial
 * reports an ad, getLoadedInterstitial is called and playback waits for onInterstitialClosed,
 * which reloads that unit and then plays the URL; otherwise the URL plays at once. playSelectedUrl
 * sends web URLs to a browser, YouTube ids to the YouTube app or site, and everything else to
 * PlayActivity. appConfig, appConfigJson and the interstitial helpers come from BaseAdActivity.
 */
package com.zenrilix.tvespana.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zenrilix.tvespana.R;
import com.zenrilix.tvespana.adapter.ChannelAdapter;
import com.zenrilix.tvespana.pojos.AdUnit;
import com.zenrilix.tvespana.pojos.Channel;
import com.zenrilix.tvespana.pojos.ChannelUrl;

import java.util.List;

public class MainActivity extends BaseAdActivity {

    /**
     * The stream chosen last. It is kept in a field because playback may only happen later, in
     * onInterstitialClosed, after the ad.
     */
    private ChannelUrl selectedUrl;
    private ListView channelListView;
    private List<Channel> channels;
    /**
     * Static, so it is shared across MainActivity instances; each call to setupChannelList
     * replaces it.
     */
    private static ChannelAdapter channelAdapter;

    private ImageView infoIcon;

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        // initActivity is called in place of super.onCreate, hence the MissingSuperCall
        // suppression. It runs before setupChannelList, which reads appConfig.
        super.initActivity(savedInstanceState, R.layout.main_activity, 1);

        setupChannelList();
        showRateDialog();
        showLfpWarning();

        // Failures while scheduling the banner are only logged, so the screen still opens.
        try {
            scheduleBannerReveal();
        } catch (Exception e) {
            e.printStackTrace();
        }

        infoIcon = (ImageView) findViewById(R.id.imageViewInfoIcon);
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showInfoActivity = new Intent(getApplicationContext(), InfoActivity.class);
                // Forwards the configuration text under the same key that LoadingActivity used.
                showInfoActivity.putExtra("app_config_key", appConfigJson);
                startActivity(showInfoActivity);
            }
        });

    }

    private void setupChannelList() {
        // Only the flag "Y", in any letter case, fills the list; any other value leaves the screen
        // without channels.
        if (appConfig.getChannelsEnabled().equalsIgnoreCase("Y")) {
            channelListView = (ListView) findViewById(R.id.listView);
            channels = appConfig.getChannels();
            channelAdapter = new ChannelAdapter(channels, getApplicationContext());
            channelListView.setAdapter(channelAdapter);
            channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // position indexes channels directly, which matches because the adapter was
                    // built from the same list.
                    Channel channel = channels.get(position);
                    Dialog dialog = new Dialog(MainActivity.this);
                    dialog.setContentView(R.layout.dialog_channels_url);
                    dialog.setCancelable(true);
                    final LinearLayout linearLayoutButtons = (LinearLayout) dialog.findViewById(R.id.layoutButtons);

                    // Adds one button per URL in list order, each with a 40 px bottom margin.
                    for (final ChannelUrl url : channel.getUrls()) {
                        Button button = new Button(MainActivity.this);
                        button.setTextColor(getResources().getColor(R.color.white));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, 0, 40);

                        button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        button.setText(url.getTitle());
                        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baseline_play_arrow_white_24, 0, 0, 0);
                        button.setPadding(20, 20, 20, 20);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stored before branching, so both paths, now or after the ad
                                // closes, play this URL.
                                selectedUrl = url;
                                if (hasLoadedInterstitial()) {
                                    getLoadedInterstitial();
                                } else {
                                    playSelectedUrl();
                                }
                            }
                        });
                        linearLayoutButtons.addView(button, lp);
                    }
                    dialog.show();
                }
            });
        }
    }

    private void playSelectedUrl() {
        // The URL's type picks the target; STREAMING and any other type both open PlayActivity.
        switch (selectedUrl.getType()) {
            case WEBVIEW:
                openInBrowser();
                break;
            case YOUTUBE:
                // The app scheme is tried first. If no app handles it, ActivityNotFoundException
                // falls back to the web watch page.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("vnd.youtube:" + selectedUrl.getUrl()));
                Intent intent2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=" + selectedUrl.getUrl()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(intent2);
                }
                break;
            case STREAMING:
                openPlayer();
                break;
            default:
                openPlayer();
                break;
        }
    }

    private void openInBrowser() {
        try {
            Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(selectedUrl.getUrl()));
            startActivity(myIntent);
        } catch (Exception ex) {
            Toast.makeText(this, getString(R.string.error_load_channel), Toast.LENGTH_LONG).show();
        }
    }

    private void openPlayer() {
        String url = selectedUrl.getUrl();
        Intent playActivity = new Intent(this, PlayActivity.class);
        // PlayActivity reads this extra and plays it as an HLS stream.
        playActivity.putExtra("url", url);
        startActivity(playActivity);
    }

    @Override
    public void onInterstitialClosed(AdUnit adUnit) {
        // The closed unit is loaded again so the next channel choice can show an ad, and then the
        // stored URL plays.
        super.onInterstitialClosed(adUnit);
        loadInterstitial(adUnit);
        playSelectedUrl();
    }

    private void showLfpWarning() {

        // The preferences file is named after the app. The flag defaults to true, so the warning
        // shows on every launch until OK is tapped once.
        SharedPreferences preferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = preferences.edit();

        if (preferences.getBoolean("show_lfp_warning", true)) {
            AlertDialog.Builder warningDialog = new AlertDialog.Builder(this);
            warningDialog.setTitle(getString(R.string.lfp_title))
                    .setMessage(getString(R.string.no_lfp_description))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefsEditor.putBoolean("show_lfp_warning", false);
                            // commit writes synchronously, so the flag is saved before the dialog
                            // closes.
                            prefsEditor.commit();
                            dialog.dismiss();
                        }
                    });
            warningDialog.create().show();
        }
    }
}
