/*
 * Startup screen that reports an install, asks a server for the ad policy, and then opens
 * MainActivity. On the first online run the stored status is "0". It is set to "1", and a local
 * receiver waits for a token; installsAPI posts the token, and its completion calls
 * updatefirebase. Later online runs call updatefirebase directly. The ads reply sets
 * AppConstant.isLoadAdWithPolicy, and next either shows the App interstitial or opens the main
 * screen. When the policy is on, adReceiver opens the main screen once App broadcasts
 * ONSHOWADBRODCAST1. Without a network the screen shows only a message and goes no further.
 */
package pelneTec.Bhajan.Videos.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import pelneTec.Bhajan.Videos.App;
import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.api.RequestApiController;
import pelneTec.Bhajan.Videos.model.CategoryModel;
import pelneTec.Bhajan.Videos.utils.AppConstant;
import pelneTec.Bhajan.Videos.utils.AppUtils;
import pelneTec.Bhajan.Videos.utils.L;
import pelneTec.Bhajan.Videos.utils.MyPreference;

public class SplashActivity extends Activity implements RequestApiController.AsyncTaskCompleteListener {
	/**
	 * These codes let onTaskCompleted and onError tell the two requests apart.
	 */
	private final int REQUESTCODE_INSTALLAPI = 1;
	private final int REQUESTCODE_ADSAPI = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag is set before super.onCreate and setContentView, so the window
		// starts without a status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(
				R.layout.activity_splash);
		// Setting this first stops App.initAd from showing its interstitial over the splash.
		App.isLoad=true;
		// A failure here only leaves the version label unset; startup goes on.
		try {
			String str_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			String version = String.format(getString(R.string.version), str_version);
			TextView versionView = findViewById(R.id.version_view);
			versionView.setText(version);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (AppUtils.isNetworkAvailable(this)) {
			MyPreference myPreference = new MyPreference(this);
			// Only an exact "0" starts the token path, so a null status goes to updatefirebase.
			if (myPreference.getStatus() != null && myPreference.getStatus().equals("0")) {
				Log.d("App", "tokenReceiver called");
				myPreference.setStatus("1");

				// Registered on the local broadcast manager, so only a token sent through
				// LocalBroadcastManager in this process reaches it.
				LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
						new IntentFilter("tokenReceiver"));
			} else {
				Log.d("App", "updatefirebase called");
				updatefirebase();
			}
		} else {
			AppUtils.showMessage(getResources().getString(R.string.connection_lost_message), SplashActivity.this);
		}

		Log.e("TAG", "android.os.Build.SERIAL: " + Build.SERIAL);
	}

	BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String token = intent.getStringExtra("token");
			// A broadcast without a token extra is ignored, and the screen keeps waiting.
			if (token != null)
				installsAPI(token);

		}
	};

	private void installsAPI(String token) {
		Log.d("App", "Token received");
		Map<String, String> map = new HashMap<String, String>();
		map.put("url", "http://www.apps.example/casms/APIs/V1.1/installsAPI.php?");
		map.put("apackage", getApplicationContext().getPackageName());
		Log.d("package", "" + getApplicationContext().getPackageName());
		map.put("token", token);
		map.put("dtype", "Android");
		map.put("time", String.valueOf(AppUtils.getTimeStamp()));
		// Completes with REQUESTCODE_INSTALLAPI, and onTaskCompleted then moves on to the ads
		// request whatever the response.
		new RequestApiController(SplashActivity.this, map, true, REQUESTCODE_INSTALLAPI, "POST",
				SplashActivity.this);
	}

	private void startMainScreen(final Class<?> startClass) {
		L.e("");
		// Both receivers are dropped before leaving so neither can start the main screen a second
		// time.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
		if (AppConstant.isLoadAdWithPolicy) {
			try {
				// Context.unregisterReceiver throws IllegalArgumentException when adReceiver was
				// never registered, which this catch absorbs.
				unregisterReceiver(adReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		// The main screen gets a category named after the app as its starting title.
		CategoryModel cm = new CategoryModel();
		cm.name = getResources().getString(R.string.app_name);
		Intent intent = new Intent(getContext(), startClass);
		intent.putExtra("category", cm);
		startActivity(intent);
		finish();
	}

	private SplashActivity getContext() {
		return this;
	}

	public void next() {
		if (AppConstant.isLoadAdWithPolicy) {
			if (App.getInstance().interstitial.isLoaded()) {
				// The main screen is opened later by adReceiver. showAd either shows the ad, which
				// broadcasts on close or failure, or broadcasts at once on an even call.
				App.getInstance().showAd();
			} else {
				startMainScreen(MainActivity.class);
			}
		} else {
			startMainScreen(MainActivity.class);
		}
	}

	public void updatefirebase() {
		Calendar cSchedStartCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cSchedStartCal.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
		// getTimeInMillis gives the epoch instant, so the time zones set above do not change the
		// value sent.
		long time = cSchedStartCal.getTimeInMillis();
		Map<String, String> map = new HashMap<String, String>();

		map.put("url", "http://www.apps.example/casms/APIs/V1.1/AdsAPI.php?");
		map.put("apackage", getApplicationContext().getPackageName());
		map.put("time", String.valueOf(time));
		L.e("apackage--> " + getApplicationContext().getPackageName());
		new RequestApiController(SplashActivity.this, map, false, REQUESTCODE_ADSAPI, "POST",
				SplashActivity.this);
	}

	@Override
	public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
		// The install request always leads to the ads request; its response is not read.
		if (requestCode == REQUESTCODE_INSTALLAPI) {
			L.e("");
			updatefirebase();
		} else if (requestCode == REQUESTCODE_ADSAPI && response != null) {
			try {
				JSONObject obj = new JSONObject(response);

				// "All" turns the policy off. Any other msg turns it on and registers the receiver
				// before next(), so the close broadcast is not missed. A reply that can't be read
				// goes on as a failed request does.
				if (obj.getString("msg").equalsIgnoreCase("All"))
					AppConstant.isLoadAdWithPolicy = false;
				else {
					AppConstant.isLoadAdWithPolicy = true;
					App.screenindex = 1;
					registerReceiver(adReceiver,
							new IntentFilter(App.ONSHOWADBRODCAST1));
					}
				next();
			} catch (Exception e) {
				e.printStackTrace();
				onError(e, requestLoading, requestCode);
			}
		}
	}

	/**
	 * Fires when App sends ONSHOWADBRODCAST1 after the ad closes, fails or is skipped.
	 */
	BroadcastReceiver adReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startMainScreen(MainActivity.class);
		}
	};

	@Override
	public void onError(Object errorMessage, boolean requestLoading, int requestCode) {
		App.screenindex = 1;
		// On a failed request the policy keeps its current value, and the receiver is registered
		// only if that value is on.
		if (AppConstant.isLoadAdWithPolicy)
			registerReceiver(adReceiver,
					new IntentFilter(App.ONSHOWADBRODCAST1));

		next();
	}
}
