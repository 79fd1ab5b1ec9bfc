/*
 * Keeps an application-wide interstitial ad and a static handle to the Application, which onCreate
 * sets. If AppConstant.isLoadAdWithPolicy is false at startup, initAd loads one interstitial and
 * shows it once it loads. Otherwise requestAd loads an ad whose listener loads a new one after
 * each close. A waiting screen sets screenindex, calls showAd, and listens for the matching
 * ONSHOWADBRODCAST action. sendbrodcast fires that action when an ad closes, fails to load, or is
 * skipped on an even showAd call.
 */
package pelneTec.Bhajan.Videos;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import pelneTec.Bhajan.Videos.utils.AppConstant;
import pelneTec.Bhajan.Videos.utils.L;

public class App extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static App app;
	public InterstitialAd interstitial;
	/**
	 * Set when an ad opens or its click leaves the app, and cleared only on close; showAd never
	 * shows an ad while it is true.
	 */
	public static boolean  isOpen=false;
	public static String ONSHOWADBRODCAST1 = "ShowAdBrodcast1" ;
	public static String ONSHOWADBRODCAST2 = "ShowAdBrodcast2" ;
	public static String ONSHOWADBRODCAST3 = "ShowAdBrodcast3" ;
	public static String ONSHOWADBRODCAST4 = "ShowAdBrodcast4" ;
	public static String ONSHOWADBRODCAST5 = "ShowAdBrodcast5" ;
	public static String ONSHOWADBRODCAST6 = "ShowAdBrodcast6" ;
	public static String ONSHOWADBRODCAST7 = "ShowAdBrodcast7" ;
	public static String ONSHOWADBRODCAST8 = "ShowAdBrodcast8" ;
	/**
	 * Picks which of the eight actions sendbrodcast fires; a value outside 1 to 8 sends nothing.
	 */
	public static int screenindex = 1 ;

	public static boolean isLoad=false;
	public static App getInstance() {
		return app;
	}

	/**
	 * Counts showAd calls. Calls 1, 3 and 5 try to show an ad, while calls 2 and 4 broadcast at
	 * once.
	 */
	int countAdd;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;

		if(!AppConstant.isLoadAdWithPolicy){
			initAd();
		}else {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.admodfull));
			requestAd();
		}
		
	}

	public void requestAd() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.e("", "onAdLoaded");

			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				isOpen = true;
				Log.e("", "onAdOpened");
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				isOpen = false;
				// Loads the next ad before broadcasting, so a later showAd can find it ready.
				requestAd();
				Log.e("", "onAdClosed");
				sendbrodcast();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.e("", "onAdFailedToLoad" + errorCode);
				// Broadcasting on failure too lets a waiting screen go on without an ad.
				sendbrodcast();
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.e("", "onAdLeftApplication");
				isOpen = true;
			}

		});
	}

	public void sendbrodcast(){
		L.e("screenindex:::"+ screenindex);
		L.e("ONSHOWADBRODCAST1:::"+ONSHOWADBRODCAST1);
		if(screenindex == 1){
			sendBroadcast(new Intent(ONSHOWADBRODCAST1));
		}else if(screenindex == 2){
			sendBroadcast(new Intent(ONSHOWADBRODCAST2));
		}else if(screenindex == 3){
			sendBroadcast(new Intent(ONSHOWADBRODCAST3));
		}else if(screenindex == 4){
			sendBroadcast(new Intent(ONSHOWADBRODCAST4));
		}else if(screenindex == 5){
			sendBroadcast(new Intent(ONSHOWADBRODCAST5));
		}else if(screenindex == 6){
			sendBroadcast(new Intent(ONSHOWADBRODCAST6));
		}else if(screenindex == 7){
			sendBroadcast(new Intent(ONSHOWADBRODCAST7));
		}else if(screenindex == 8){
			sendBroadcast(new Intent(ONSHOWADBRODCAST8));
		}
	}

	public void showAd() {
		countAdd++;
		if (countAdd % 2 == 1) {
			Log.e("", "interstitial.isLoaded()->"+interstitial.isLoaded());
			if (interstitial.isLoaded() && !isOpen) {
				interstitial.show();
			}
		}else{
			sendbrodcast();
		}
	}

	public void initAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admodfull));
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// SplashActivity sets isLoad to true in its onCreate, and closing this ad does the
				// same, so the ad appears only if it loads before either happens.
				if (!isLoad) {
					interstitial.show();
				}
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				isLoad = true;

			}
		});
	}
}
