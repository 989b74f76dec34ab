/*
 * Splash screen that downloads a remote configuration, preloads interstitials and then hands the
 * raw configuration JSON to MainActivity. onCreate checks connectivity and runs FetchConfigTask,
 * which scrapes the JSON from a web page, parses it into appConfig, shows the cross-app promotion
 * if one is configured, and calls startLoading. startLoading picks the units of the first
 * interstitial order and loads each one through a per-network adapter, and the adapters report
 * back through the AdEventListener callbacks, which record each unit's state in adUnits. The first
 * successful load starts a 2.5 second wait, after which the first LOADED unit is shown.
 * MainActivity opens when that ad closes (if no cross-app package is set), when every unit has
 * failed, or when the cross-app view is closed.
 */
package com.zenrilix.tvespana.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.zenrilix.tvespana.R;
import com.zenrilix.tvespana.ads.AdAdapter;
import com.zenrilix.tvespana.ads.AdMobAdapter;
import com.zenrilix.tvespana.ads.AdNetwork;
import com.zenrilix.tvespana.ads.AppnextAdapter;
import com.zenrilix.tvespana.ads.FacebookAdapter;
import com.zenrilix.tvespana.ads.StartAppAdapter;
import com.zenrilix.tvespana.listeners.AdEventListener;
import com.zenrilix.tvespana.listener.ConfigListener;
import com.zenrilix.tvespana.pojos.AdUnit;
import com.zenrilix.tvespana.pojos.AdUnitState;
import com.zenrilix.tvespana.pojos.ConfigApp;
import com.zenrilix.tvespana.tools.ConnectionUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class LoadingActivity extends AppCompatActivity implements AdEventListener, ConfigListener {

    /**
     * Raw configuration JSON as scraped by fetchConfig, forwarded unparsed to MainActivity under
     * "app_config_key".
     */
    private String configJson = "";
    /**
     * Units of the chosen interstitial order, kept in that order; showLoadedAd shows the first
     * LOADED one, so position in the order sets priority. loadAdUnits rebuilds it on every
     * startLoading.
     */
    private List<AdUnit> adUnits;
    /**
     * Maps a unit id to its unit across all configured interstitials, so the ids listed in an
     * order can be resolved.
     */
    private Map<Integer, AdUnit> adUnitsById;
    /**
     * Parsed configuration, null until a fetch succeeds; startLoading treats null as a failed
     * fetch.
     */
    private ConfigApp appConfig;
    /**
     * One adapter per network, created lazily by loadAd and reused by showLoadedAd to show the
     * unit that adapter loaded.
     */
    private AdAdapter admobAd;
    private AdAdapter facebookAd;
    private AdAdapter startAppAd;
    private AdAdapter appnextAd;
    public AdEventListener adListener = null;
    public ConfigListener configListener = null;
    /**
     * Only the first onInterstitialLoaded schedules the delayed show. Later loads only update state.
     */
    private boolean awaitingDelay = true;
    /**
     * Set when the cross-app view is closed, which moves on by itself, so the delayed show does not.
     */
    private boolean crossAppClosed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView adds content, so these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity);
        adListener = this;
        configListener = this;
        // SDK start-up failures are only logged, so the splash still goes on to fetch the
        // configuration.
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ImageView imageView = (ImageView) findViewById(R.id.backgroundLoadingActivity);
        // Stays null if the asset cannot be read, which leaves the background empty instead of
        // failing.
        GifDrawable gifFromAssets = null;
        try {
            gifFromAssets = new GifDrawable(getAssets(), "background.gif");

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (gifFromAssets != null) {
            gifFromAssets.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                }
            });
        }

        imageView.setImageDrawable(gifFromAssets);
        try {
            // The fetch runs only when a network is reported and ConnectionUtils does not flag it
            // as blocked. Otherwise the retry dialog appears, and nothing loads until it is
            // tapped.
            if (ConnectionUtils.isConnected(this) && !ConnectionUtils.isConnectionBlocked()) {
                FetchConfigTask asyncTask = new FetchConfigTask();
                asyncTask.listener = this;
                // The URL comes from a string resource; the result reaches startLoading through
                // onConfigLoaded on the UI thread.
                asyncTask.execute(getString(R.string.url_configuration));
            } else {
                showNoInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Not cancelable, so the retry button is the only way out. It closes the dialog, and a retry
     * that finds no connection opens another one.
     */
    protected void showNoInternetDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_no_internet);
        dialog.setCancelable(false);
        Button buttonDismiss = (Button) dialog.findViewById(R.id.btn_try_again);
        buttonDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (ConnectionUtils.isConnected(LoadingActivity.this) && !ConnectionUtils.isConnectionBlocked()) {
                    FetchConfigTask asyncTask = new FetchConfigTask();
                    asyncTask.listener = LoadingActivity.this;
                    asyncTask.execute(getString(R.string.url_configuration));
                } else {
                    showNoInternetDialog();
                }

            }
        });
        dialog.show();
    }

    /**
     * Runs after every fetch. One that returned null offers the retry dialog. With units, all of
     * them load in parallel. With none and no cross-app package, MainActivity opens at once. With a
     * cross-app package, the splash waits for its close button. Exceptions are logged.
     */
    @Override
    public void startLoading() {
        if (appConfig == null) {
            showNoInternetDialog();
            return;
        }
        try {
            // Only the first interstitial order is requested here; loadAdUnits would fall back to
            // 0 for an out-of-range index anyway.
            loadAdUnits(0);
            if (adUnits.size() > 0) {
                for (AdUnit adUnit : adUnits) {
                    loadAd(adUnit);
                }
            } else if (appConfig.getCrossAppPackage().length() == 0) {
                startMainActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the unparsed configuration text and finishes the splash, so going back from
     * MainActivity does not return here.
     */
    private void startMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("app_config_key", configJson);
        startActivity(intent);
        finish();
    }

    /**
     * Sets up the ad units of the selected interstitial order
     */
    private void loadAdUnits(int order) {

        // Both collections are replaced on each call, so units from an earlier fetch are dropped.
        adUnitsById = new HashMap<>();
        adUnits = new ArrayList<>();
        try {
            for (AdUnit adUnit : appConfig.getInterstitials()) {
                adUnitsById.put(adUnit.getId(), adUnit);
            }

            // An out-of-range order falls back to 0, so with two orders, order 2 becomes 0. With
            // no orders at all, index 0 still throws ArrayIndexOutOfBoundsException, a subclass of
            // IndexOutOfBoundsException, which is caught below.
            order = order >= appConfig.getInterstitialOrders().length ? 0 : order;
            int[] orderAdUnitIds = appConfig.getInterstitialOrders()[order];
            // Ids are taken in array order. For the order [3, 1], unit 3 comes first and is the
            // one shown when both units load.
            for (Integer adUnitId : orderAdUnitIds) {
                // An id missing from adUnitsById is skipped.
                if (adUnitsById.containsKey(adUnitId)) {
                    adUnits.add(adUnitsById.get(adUnitId));
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            // adUnits is left empty here, so startLoading opens MainActivity straight away unless
            // a cross-app package is set.
            Log.e("SPLASH_ACTIVITY", "Add at least one interstitialOrder");
        } catch (Exception ex) {
            Log.e("SPLASH_ACTIVITY", ex.getMessage());
        }
    }

    /**
     * Loads the interstitial of the given ad unit with the adapter of its network
     */
    protected void loadAd(AdUnit currentAdUnit) {
        AdNetwork network;
        try {
            // Network names must match an AdNetwork constant exactly. Any other name becomes DUMMY
            // and falls to the default branch, so that unit is never loaded and keeps its current
            // state.
            network = AdNetwork.valueOf(currentAdUnit.getNetwork());
        } catch (IllegalArgumentException ex) {
            network = AdNetwork.DUMMY;
        }
        Log.d("SPLASH_ACTIVITY", "Loading " + currentAdUnit.getNetwork() + " - " + currentAdUnit.getState().getLabel());
        // One adapter per network, made at its first load; it keeps each unit's ad apart.
        switch (network) {
            case ADMOB:
                if (admobAd == null) admobAd = new AdMobAdapter();
                // The listener is reassigned on every load, so the adapter reports this unit's
                // events to this activity's callbacks.
                admobAd.interstitialListener = this;
                admobAd.loadInterstitial(this, currentAdUnit);
                break;
            case STARTAPP:
                if (startAppAd == null) startAppAd = new StartAppAdapter();
                startAppAd.interstitialListener = this;
                startAppAd.loadInterstitial(this, currentAdUnit);
                break;
            case FACEBOOK:
                if (facebookAd == null) facebookAd = new FacebookAdapter();
                facebookAd.interstitialListener = this;
                facebookAd.loadInterstitial(this, currentAdUnit);
                break;
            case APPNEXT:
                if (appnextAd == null) appnextAd = new AppnextAdapter();
                appnextAd.interstitialListener = this;
                appnextAd.loadInterstitial(this, currentAdUnit);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a previously loaded AdUnit interstitial
     */
    protected void showLoadedAd() {
        Log.d("LOADING_ACTIVITY", "Showing AdUnit! :)");
        // Units are scanned in order-list order and only the first LOADED one is shown; any others
        // stay loaded and unused.
        for (AdUnit adUnit : adUnits) {
            if (adUnit.getState().equals(AdUnitState.LOADED)) {

                AdNetwork network = AdNetwork.valueOf(adUnit.getNetwork());
                switch (network) {
                    case ADMOB:
                        admobAd.showInterstitial(adUnit);
                        break;
                    case STARTAPP:
                        startAppAd.showInterstitial(adUnit);
                        break;
                    case FACEBOOK:
                        facebookAd.showInterstitial(adUnit);
                        break;
                    case APPNEXT:
                        appnextAd.showInterstitial(adUnit);
                        break;
                    default:
                        break;
                }
                // Returning leaves the next step to onInterstitialClosed once the ad is dismissed.
                return;
            }
        }
        // Reached when no unit is LOADED, for example when the only loaded unit timed out back to
        // INIT before the delay ended.
        Log.d("LOADING_ACTIVITY", "There are not insterstitial loaded to show. Starting MainActivity... ");
        startMainActivity();
    }

    @Override
    public void onInterstitialShowed(AdUnit adUnit) {
        adUnit.setState(AdUnitState.SHOWED);
        updateAdUnit(adUnit);
        Log.d("LOADING_ACTIVITY", "On AdUnit Showed - INTERSTITIAL SHOWED " + adUnit.getNetwork() + " - " + adUnit.getState().getLabel());
    }

    @Override
    public void onInterstitialLoaded(AdUnit adUnit) {
        adUnit.setState(AdUnitState.LOADED);
        updateAdUnit(adUnit);
        Log.d("LOADING_ACTIVITY", "On AdUnit Loaded - INTERSTITIAL LOADED " + adUnit.getNetwork() + " - " + adUnit.getState().getLabel());
        if (awaitingDelay) {
            awaitingDelay = false;
            WaitAdTask waitInterstitialAsync = new WaitAdTask();
            // The 2500 ms wait gives units that load a little later a chance to finish;
            // showLoadedAd then picks by order, not by which unit loaded first.
            waitInterstitialAsync.execute(new Integer[] { 2500 });
        }
    }

    /**
     * Once every unit of the order has failed, MainActivity opens.
     */
    @Override
    public void onInterstitialFailed(AdUnit adUnit) {
        adUnit.setState(AdUnitState.FAILED);
        updateAdUnit(adUnit);
        Log.d("LOADING_ACTIVITY", "On AdUnit Failed - INTERSTITIAL FAILED " + adUnit.getNetwork() + " - " + adUnit.getState().getLabel());

        // Any unit that has not FAILED ends the check. With units A and B, A failing returns here,
        // and B failing afterwards opens MainActivity.
        for (AdUnit unit : adUnits) {
            if (!unit.getState().equals(AdUnitState.FAILED)) {
                return;
            }
        }
        startMainActivity();
    }

    @Override
    public void onInterstitialClosed(AdUnit adUnit) {
        adUnit.setState(AdUnitState.CLOSED);
        updateAdUnit(adUnit);
        Log.d("LOADING_ACTIVITY", "On AdUnit Closed - INTERSTITIAL CLOSED " + adUnit.getNetwork() + " - " + adUnit.getState().getLabel());
        // When a cross-app package is set, moving on is left to the cross-app close button.
        if (appConfig.getCrossAppPackage().length() == 0) {
            startMainActivity();
        }
    }

    @Override
    public void onInterstitialTimeout(AdUnit adUnit) {
        // Moving back to INIT rather than FAILED means a timed-out unit is skipped by showLoadedAd
        // and also keeps onInterstitialFailed from opening MainActivity.
        adUnit.setState(AdUnitState.INIT);
        updateAdUnit(adUnit);
        Log.d("LOADING_ACTIVITY", "On AdUnit OutTime - INTERSTITIAL NOT LOADED IN TIME " + adUnit.getNetwork() + " - " + adUnit.getState().getLabel());
    }

    @Override
    public void onInterstitialClicked(AdUnit adUnit) {
        // OPENED is neither LOADED nor FAILED, so a clicked unit is skipped by showLoadedAd and
        // also blocks the all-failed check.
        adUnit.setState(AdUnitState.OPENED);
        updateAdUnit(adUnit);
        Log.d("LOADING_ACTIVITY", "On AdUnit Clicked - INTERSTITIAL CLICKED " + adUnit.getNetwork() + " - " + adUnit.getState().getLabel());
    }

    /**
     * The splash shows no banners; these empty overrides exist only to satisfy AdEventListener.
     */
    @Override
    public void onBannerShowed(AdUnit adUnit) {
    }

    @Override
    public void onBannerLoaded(AdUnit adUnit) {
    }

    @Override
    public void onBannerFailed(AdUnit adUnit) {
    }

    @Override
    public void onBannerClosed(AdUnit adUnit) {
    }

    @Override
    public void onBannerTimeout(AdUnit adUnit) {
    }

    @Override
    public void onBannerClicked(AdUnit adUnit) {
    }

    /**
     * Updates changes in adUnit list
     */
    private void updateAdUnit(AdUnit adUnit) {
        // The slot is found with indexOf, so matching depends on AdUnit.equals; the passed object
        // is then stored in that slot.
        int adUnitIndex = adUnits.indexOf(adUnit);
        adUnits.set(adUnitIndex, adUnit);
    }

    /**
     * Checks if the list of adUnits has a loaded interstitial
     */
    protected boolean hasLoadedAd() {
        for (AdUnit adUnit : adUnits) {
            if (adUnit.getState().equals(AdUnitState.LOADED)) {
                return true;
            }
        }
        return false;
    }


    /**
     * doInBackground downloads and parses off the UI thread, and onPostExecute then runs
     * onConfigLoaded on the UI thread, where views can be touched.
     */
    class FetchConfigTask extends AsyncTask {
        /**
         * Set by the creator before execute. It receives startLoading when the fetch ends, whether
         * the fetch succeeded or not.
         */
        private ConfigListener listener;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchConfig((String) params[0]);
        }

        @Override
        protected void onPostExecute(Object configApp) {
            onConfigLoaded((ConfigApp) configApp);
        }

        /**
         * Returns null on any failure, such as a network error, the 10 second timeout, a missing
         * marker or bad JSON. It also writes configJson and appConfig, which startLoading and
         * startMainActivity read later.
         */
        protected ConfigApp fetchConfig(String... uri) {
            // text() flattens the page to plain text, and split(...)[1] keeps what lies after the
            // first marker up to the next one. A page without the marker yields a one-element
            // array, so [1] throws and null is returned.
            try {
                // The configuration JSON follows the "#BLUE#" marker in the page text
                String json = Jsoup.connect(uri[0]).userAgent("Google Chrome").ignoreContentType(true).timeout(10 * 1000).get().text().split("#BLUE#")[1];
                Type type = new TypeToken<ConfigApp>() {
                }.getType();
                Gson gson = new Gson();
                // Stored before parsing, so configJson keeps the text even if fromJson throws and
                // null is returned.
                configJson = json;
                appConfig = gson.fromJson(json, type);
                return appConfig;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the UI thread from onPostExecute; the super call only reaches AsyncTask's empty
         * default.
         */
        protected void onConfigLoaded(ConfigApp appAds) {
            super.onPostExecute(appAds);
            // A null result skips the promotion, and startLoading then offers the retry dialog.
            if (appAds != null && appAds.getCrossAppPackage().length() > 0) {
                final RelativeLayout crossAppLayout = (RelativeLayout) findViewById(R.id.layoutCrossApp);
                ImageView imageViewCross = (ImageView) findViewById(R.id.imageViewImageCross);
                ImageView imageViewCloseCross = (ImageView) findViewById(R.id.imageViewCloseCross);
                // The image URL is read from appConfig, which fetchConfig set to the same object
                // it returned as appAds.
                Picasso.with(getApplicationContext()).load(appConfig.getCrossAppImage()).into(imageViewCross);

                imageViewCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The market: scheme needs a store app. If none handles it,
                            // startActivity throws ActivityNotFoundException and the https store
                            // page is opened instead.
                            Uri uri = Uri.parse("market://details?id=" + appConfig.getCrossAppPackage());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        } catch (Exception e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appConfig.getCrossAppPackage());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        }
                    }
                });


                imageViewCloseCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set first, so a pending WaitAdTask does not show a second ad after this
                        // handler has already moved on.
                        crossAppClosed = true;
                        if (hasLoadedAd()) {
                            showLoadedAd();
                        } else
                            startMainActivity();
                    }
                });

                // Made visible before startLoading, so the promotion covers the splash while the
                // ads load.
                crossAppLayout.setVisibility(View.VISIBLE);
            }
            // Called for every result, including null, so startLoading decides between the retry
            // dialog and loading ads.
            listener.startLoading();
        }
    }

    /**
     * Delays the show without blocking: doInBackground starts a plain thread that sleeps, then
     * posts showLoadedAd to the UI thread, and returns at once.
     */
    class WaitAdTask extends AsyncTask {

        protected String waitAndShowAd(final Integer... intervals) {
            // Only the first interval is used; onInterstitialLoaded passes 2500.
            final int delay = intervals[0];
            Log.d("LOADING_ACTIVITY", "Waiting for " + delay + " miliseconds");
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(delay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // showLoadedAd starts activities and drives the ad adapters, so it is posted
                    // back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked after the sleep, so a close tap during the wait takes
                            // precedence.
                            if (!crossAppClosed) {
                                showLoadedAd();
                            }
                        }
                    });
                }
            });
            t.start();
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return waitAndShowAd((Integer[]) params);
        }
    }
}
