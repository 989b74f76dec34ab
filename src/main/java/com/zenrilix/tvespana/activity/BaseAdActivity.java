package com.zenrilix.tvespana.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrilix.tvespana.R;
import com.zenrilix.tvespana.ads.AdAdapter;
import com.zenrilix.tvespana.ads.AdMobAdapter;
import com.zenrilix.tvespana.ads.AdNetwork;
import com.zenrilix.tvespana.ads.AppnextAdapter;
import com.zenrilix.tvespana.ads.FacebookAdapter;
import com.zenrilix.tvespana.ads.StartAppAdapter;
import com.zenrilix.tvespana.listeners.AdEventListener;
import com.zenrilix.tvespana.pojos.AdUnit;
import com.zenrilix.tvespana.pojos.AdUnitState;
import com.zenrilix.tvespana.pojos.ConfigApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for screens that show ads. It is its own AdEventListener, so every adapter reports state
 * changes back here and the unit lists are updated in place.
 */
public abstract class BaseAdActivity extends AppCompatActivity implements AdEventListener {
	
	protected RelativeLayout adContainer;
	/** ConfigApp of the app **/
	protected ConfigApp appConfig;

	protected AdAdapter admobInterstitial;
	protected AdAdapter facebookInterstitial;
	protected AdAdapter startAppInterstitial;
	protected AdAdapter appnextInterstitial;
	protected AdAdapter admobBanner;
	protected AdAdapter facebookBanner;
	protected AdAdapter startAppBanner;
	protected AdAdapter appnextBanner;
	
	/** Order of loading and showing interstitials **/
	private List<AdUnit> interstitials;
	private Map<Integer, AdUnit> interstitialsById;
	/**JSON of the configurator received in the intent**/
	protected String appConfigJson = "";
	/**Listener to check which ads have been loaded and what to do**/
	public AdEventListener adListener = null;
	/**Delay in milliseconds before revealing the banner**/
	private final int bannerDelay = 1800;
	/**Field in shared preferences to check if user rated app**/
	private String rateAppKey = "app_rate";
    /**List of banners to show sorted by the order in the app**/
	private List<AdUnit> banners;
    /**Map of banners by id**/
	private Map<Integer, AdUnit> bannersById;
	
	/** Initilaizes an activity, gettin in order interstitials and banners to load 
	 * 
	 * @param savedInstanceState
	 * @param layoutId Id of  the layout to inflate
	 * @param order With which order we want to get the ads to load and show them
	 */
	protected void initActivity(Bundle savedInstanceState, int layoutId, int order) {
		
		// requestWindowFeature must run before any content is set, or Android throws. Subclasses
		// call this method in place of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		super.onCreate(savedInstanceState);

        setContentView(layoutId);
		
		adListener = this;
		
		adContainer = (RelativeLayout) findViewById(R.id.ad);
		
		//Configurator received in the intent extras
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<ConfigApp>() {}.getType();
			// Missing extras or unparsable JSON fall back to a default ConfigApp below.
			appConfigJson = getIntent().getExtras().getString("app_config_key");
			appConfig = gson.fromJson(appConfigJson, type);
		} catch(Exception e) {
			appConfig = new ConfigApp();
			Log.e("BASE_ACTIVITY", "Error getting AppConfigurator: "+e.getMessage());
		}
		
		//We load the interstitials
		try{
			loadInterstitialOrder(order);
			for (AdUnit interstitial : interstitials) {
				loadInterstitial(interstitial);
			}
		}catch (Exception e){
			Log.d("BASE_ACTIVITY", "THERE ARE NOT INTERSTITIAL TO SHOW ");
		}
		
		//We load the banners
		try{
			loadBannerOrder(order);
			for(AdUnit banner: banners){
				loadBanner(banner);
			}
		}catch(Exception e){
			Log.d("BASE_ACTIVITY", "THERE ARE NOT BANNERS TO SHOW ");
		}
	}
	
	@Override
	public void onInterstitialShowed(AdUnit adUnit) {
		adUnit.setState(AdUnitState.SHOWED);
		updateInterstitial(adUnit);
		Log.d("On AdUnit Showed", "INTERSTITIAL SHOWED "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
	}

	@Override
	public void onInterstitialLoaded(AdUnit adUnit) {
		adUnit.setState(AdUnitState.LOADED);
		updateInterstitial(adUnit);
		Log.d("On AdUnit Loaded", "INTERSTITIAL LOADED "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
	}
	
	@Override
	public void onInterstitialFailed(AdUnit adUnit) {
		adUnit.setState(AdUnitState.FAILED);
		updateInterstitial(adUnit);
		Log.d("On AdUnit Failed", "INTERSTITIAL FAILED "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
	}

	@Override
	public void onInterstitialClosed(AdUnit adUnit) {
		adUnit.setState(AdUnitState.CLOSED);
		updateInterstitial(adUnit);
		Log.d("On AdUnit Closed", "INTERSTITIAL CLOSED "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
	}

	@Override
	public void onInterstitialTimeout(AdUnit adUnit) {
		// A timeout returns the unit to INIT, so it counts neither as loaded nor as failed.
		adUnit.setState(AdUnitState.INIT);
		updateInterstitial(adUnit);
		Log.d("On AdUnit OutTime", "INTERSTITIAL NOT LOADED IN TIME "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
	}

	@Override
	public void onInterstitialClicked(AdUnit adUnit) {
		adUnit.setState(AdUnitState.OPENED);
		updateInterstitial(adUnit);
		Log.d("On AdUnit Clicked", "INTERSTITIAL CLICKED "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
	}
	
	@Override
	public void onBannerShowed(AdUnit adUnit) {
		adUnit.setState(AdUnitState.SHOWED);
		updateBanner(adUnit);
		Log.d("On AdUnit Showed", "BANNER SHOWED "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
	}

	@Override
	public void onBannerLoaded(AdUnit adUnit) {
		adUnit.setState(AdUnitState.LOADED);
		updateBanner(adUnit);
		Log.d("On AdUnit Loaded", "BANNER LOADED "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
	}
	
	@Override
	public void onBannerFailed(AdUnit adUnit) {
		adUnit.setState(AdUnitState.FAILED);
		updateBanner(adUnit);
		Log.d("On AdUnit Failed", "BANNER FAILED "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
	}

	@Override
	public void onBannerClosed(AdUnit adUnit) {
		adUnit.setState(AdUnitState.CLOSED);
		updateBanner(adUnit);
		Log.d("On AdUnit Closed", "BANNER CLOSED "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
	}

	@Override
	public void onBannerTimeout(AdUnit adUnit) {
		adUnit.setState(AdUnitState.INIT);
		updateBanner(adUnit);
		Log.d("On AdUnit OutTime", "BANNER NOT LOADED IN TIME "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
	}
	
	@Override
	public void onBannerClicked(AdUnit adUnit) {
		adUnit.setState(AdUnitState.OPENED);
		updateBanner(adUnit);
		Log.d("On AdUnit Clicked", "INTERSTITIAL CLICKED "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
	}
	
	private void updateInterstitial(AdUnit adUnit){
		// The unit must already be in the list. Otherwise indexOf returns -1 and set throws.
		int index = interstitials.indexOf(adUnit);
		interstitials.set(index, adUnit);
		// A shown unit is loaded again at once, so the next show has a fresh ad.
		if (adUnit.getState().equals(AdUnitState.SHOWED)) {
			//If it has been showed we load it again
			loadInterstitial(adUnit);
		}
	}
	
	private void updateBanner(AdUnit adUnit){
		int index = banners.indexOf(adUnit);
		banners.set(index, adUnit);
		if (adUnit.getState().equals(AdUnitState.SHOWED)) {
			//If it has been showed we load it again
			loadBanner(adUnit);
		}
	}
	
	//INTERSTITIALS
	
	protected void loadInterstitial(AdUnit adUnit) {
		AdNetwork adNetworkEnum = null;
		try {
			// Unknown names map to DUMMY, which has no case below, so nothing loads and the unit
			// keeps its state. A null name throws NullPointerException, which this catch does not
			// cover.
			adNetworkEnum = AdNetwork.valueOf(adUnit.getNetwork());
		} catch (IllegalArgumentException iae) {
			adNetworkEnum = AdNetwork.DUMMY;
		}
		
		Log.d("LOADING INTERSTITIAL", "Loading "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
		
		switch (adNetworkEnum) {
		
			case ADMOB:
				// One adapter per network, made at its first load; it keeps each unit's ad apart.
				if (admobInterstitial == null) admobInterstitial = new AdMobAdapter();
				admobInterstitial.interstitialListener=this;
				admobInterstitial.loadInterstitial(this, adUnit);
				break;
				
			case STARTAPP:
				if (startAppInterstitial == null) startAppInterstitial = new StartAppAdapter();
				startAppInterstitial.interstitialListener=this;
				startAppInterstitial.loadInterstitial(this, adUnit);
				break;
				
			case FACEBOOK:
				if (facebookInterstitial == null) facebookInterstitial = new FacebookAdapter();
				facebookInterstitial.interstitialListener=this;
				facebookInterstitial.loadInterstitial(this, adUnit);
				break;
				
			case APPNEXT:
				if (appnextInterstitial == null) appnextInterstitial = new AppnextAdapter();
				appnextInterstitial.interstitialListener=this;
				appnextInterstitial.loadInterstitial(this, adUnit);
				break;

		}
	}
	
	
	
	/**
	 * Shows the first LOADED unit in configured order and returns it, or returns null when none is
	 * loaded.
	 */
	protected AdUnit getLoadedInterstitial(){
		
		for (AdUnit adUnit: interstitials){
			
			if(adUnit.getState().equals(AdUnitState.LOADED)){
				
				switch (AdNetwork.valueOf(adUnit.getNetwork())) {
								
				case ADMOB:
					admobInterstitial.showInterstitial(adUnit);
					return adUnit;
				case STARTAPP:
					startAppInterstitial.showInterstitial(adUnit);
					return adUnit;
				case FACEBOOK:
					facebookInterstitial.showInterstitial(adUnit);
					return adUnit;

				case APPNEXT:
					appnextInterstitial.showInterstitial(adUnit);
					return adUnit;
				// A loaded unit whose network has no case here ends the search with null, even if
				// a later unit is loaded.
				default:
					return null;
				}
			}
		}
		return null;
		
	}
	
	//BANNERS
	protected void loadBanner(AdUnit adUnit){
		AdNetwork adNetworkEnum = null;
		try {
			adNetworkEnum = AdNetwork.valueOf(adUnit.getNetwork());
		} catch (IllegalArgumentException iae) {
			adNetworkEnum = AdNetwork.DUMMY;
		}
		
		Log.d("LOADING BANNER", "Loading "+adUnit.getNetwork()+" - "+adUnit.getState().getLabel());
		
		switch (adNetworkEnum) {
		
			case ADMOB:
				if (admobBanner == null) admobBanner = new AdMobAdapter();
				admobBanner.bannerListener=this;
				admobBanner.loadBanner(this, adUnit);
				break;
				
			case STARTAPP:
				if (startAppBanner == null) startAppBanner = new StartAppAdapter();
				startAppBanner.bannerListener=this;
				startAppBanner.loadBanner(this, adUnit);
				break;
				
			case FACEBOOK:
				if (facebookBanner == null) facebookBanner = new FacebookAdapter();
				facebookBanner.bannerListener=this;
				facebookBanner.loadBanner(this, adUnit);
				break;
				
			case APPNEXT:
				if (appnextBanner == null) appnextBanner = new AppnextAdapter();
				appnextBanner.bannerListener=this;
				appnextBanner.loadBanner(this, adUnit);
				break;

		}
	}
	
	/**
	 * Same search as for interstitials, but it reveals the banner by adding its view to
	 * adContainer. Each call adds another view, and the layout must contain the ad container.
	 */
	protected AdUnit getLoadedBanner(){
		
		for (AdUnit adUnit: banners){
			
			if(adUnit.getState().equals(AdUnitState.LOADED)){
				
				switch (AdNetwork.valueOf(adUnit.getNetwork())) {
								
				case ADMOB:
					adContainer.addView(admobBanner.getBannerView(adUnit));
					return adUnit;
				case STARTAPP:
					adContainer.addView(startAppBanner.getBannerView(adUnit));
					return adUnit;
				case FACEBOOK:
					adContainer.addView(facebookBanner.getBannerView(adUnit));
					return adUnit;

				case APPNEXT:
					adContainer.addView(appnextBanner.getBannerView(adUnit));
					return adUnit;
				default:
					return null;
				}
			}
		}
		return null;
		
	}
	
	/**Schedules the reveal of the banner for the time defined in bannerDelay**/
	protected void scheduleBannerReveal(){
		
		// The reveal happens about 1.8 s after this call and shows at most one loaded banner. If
		// none has loaded by then, nothing is shown.
		DelayTask delayer = new DelayTask();
        delayer.execute(bannerDelay);
	}
	
	/**
	 * Builds the interstitial list by indexing the configured units by id, then taking the id list
	 * at position order. When an id repeats, the last unit wins.
	 */
	private void loadInterstitialOrder(int order) {
		/** HashMap to rapidly access interstitial based on its id **/
		interstitialsById = new HashMap<Integer, AdUnit>();
		/** List of interstitials to load and show sorted by the order in the app****/
		interstitials = new ArrayList<AdUnit>();
		// On any failure the list keeps what was added so far, possibly nothing, but it is never
		// null.
		try {
			
		/** HashMap to rapidly access interstitial based on its id **/
		for (AdUnit interstitialAdUnit: appConfig.getInterstitials())
			interstitialsById.put(interstitialAdUnit.getId(), interstitialAdUnit);
		
		/**List of interstitials to load and show sorted by the order in the app**/
		
		order = order>=appConfig.getInterstitialOrders().length?0:order;
		
		// An order index past the last list falls back to list 0, e.g. order 2 with two lists uses
		// list 0. Ids missing from the map are skipped. A negative order throws
		// ArrayIndexOutOfBoundsException, which the IndexOutOfBoundsException catch handles,
		// leaving the list empty.
		for(int interstitialOrder : appConfig.getInterstitialOrders()[order])
			if (interstitialsById.containsKey(interstitialOrder))
				interstitials.add(interstitialsById.get(interstitialOrder));
			

		}catch(IndexOutOfBoundsException e){
			Log.e("ACTIVITY", "Add at least one interstitialOrder");
		}catch(Exception e){
			Log.e("ACTIVITY", "Add at least one interstitialOrder");
		}
	}
	
	private void loadBannerOrder(int order) {
		/** HashMap for rapidly access banners based on its id**/
		bannersById =  new HashMap<Integer, AdUnit>();
		/**List of banners to show sorted by the order in the app**/
		banners = new ArrayList<AdUnit>();
		try {
			
		/** HashMap for rapidly access banners based on its id**/
		for (AdUnit bannerAdUnit: appConfig.getBanners())
			bannersById.put(bannerAdUnit.getId(), bannerAdUnit);
		
		/**List of banners to show sorted by the order in the app**/
		
		order = order>=appConfig.getBannerOrders().length?0:order;
		
		// Same fallback as for interstitials: an order past the last list uses list 0, and unknown
		// ids are skipped.
		for(int bannerOrder : appConfig.getBannerOrders()[order])
			if (bannersById.containsKey(bannerOrder))
				banners.add(bannersById.get(bannerOrder));
			

		}catch(IndexOutOfBoundsException e){
			Log.e("ACTIVITY", "Add at least one banner");
		}catch(Exception e){
			Log.e("ACTIVITY", "Add at least one banner");
		}
	}
	
	
	/**
	 * Assumes the list has no null entries, since a null unit throws here.
	 */
	protected boolean hasLoadedInterstitial(){
		
		for (AdUnit adUnit: interstitials){
			
			if(adUnit.getState().equals(AdUnitState.LOADED)){
				
				return true;
			}
		}
		
		return false;
		
	}
	
	protected void showRateDialog(){
		
		SharedPreferences prefs = getSharedPreferences(
				getString(R.string.app_name), Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		
		// The flag defaults to true, so the dialog keeps appearing until the user taps yes. No
		// only dismisses it.
		if (prefs.getBoolean(rateAppKey, true)) {

			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.dialog_rate_app);
			// Back or an outside tap cannot close the dialog, only the two buttons.
			dialog.setCancelable(false);

			Button yesRate = (Button) dialog.findViewById(R.id.btn_yes);
			Button noRate = (Button) dialog.findViewById(R.id.btn_no);

			noRate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			yesRate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					editor.putBoolean(rateAppKey, false);
					// commit writes synchronously, so the flag is stored before the store app
					// opens.
					editor.commit();
					dialog.dismiss();

					// If no app handles the market: scheme, startActivity throws and the web store
					// page is opened instead.
					try {
						Uri uri = Uri.parse("market://details?id="
								+ getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(goToMarket);
					} catch (Exception e) {
						Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
								+ getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(goToMarket);
					}

				}
			});
			
			dialog.show();
		}
	}
	
	
	class DelayTask extends AsyncTask<Integer, Void, String>{
    	
		@Override
		protected String doInBackground(final Integer... values) {
			
			// doInBackground already runs off the main thread, yet it starts another thread and
			// returns at once, so the task itself finishes immediately.
			Log.d("SPLASH_ACTIVITY", "Waiting for "+values[0]+" miliseconds");
			
			new Thread(new Runnable() {
			    public void run() {
			        //Wait for the given delay
			        try {
						// Sleeps for bannerDelay, 1800 ms, before the reveal is posted.
						Thread.sleep(values[0]);
					} catch (Exception e) {
						e.printStackTrace();
					}
			      
			        //Update UI Must Be From Main Thread    
			        runOnUiThread(new Runnable() {
			            // Runs on the main thread, because the banner view may only be added
			            // there.
			            public void run() {
			            	
			            	//Try to reveal banner
			        		getLoadedBanner();
			            }
			        });        
			    }
			}).start();
			
			
			return null;
		}
		
		
		
    }

}
