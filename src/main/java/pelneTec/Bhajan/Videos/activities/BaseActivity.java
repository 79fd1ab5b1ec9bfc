/*
 * Base screen that sets the shared activity_base layout and loads two smart banner ads, both with
 * the admobbottom unit ID. The first banner goes into lladverties and shows at once. The second
 * loads into lladvertiesB2, which is hidden here, and hideHeaderBannerAd hides it again. resume,
 * pause and destroy are passed to both banners so they follow the screen's lifecycle.
 */
package pelneTec.Bhajan.Videos.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import pelneTec.Bhajan.Videos.R;

public class BaseActivity extends AppCompatActivity {
	public LayoutInflater inflater;
	public RelativeLayout rlAddView;
	private AdView adView, adView2;
	protected LinearLayout adMobLayout, lladvertiesB2;
	public TextView tvnoitem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses calling super.onCreate get this layout and its fields before their own setup
		// runs.
		setContentView(R.layout.activity_base);
		inflater = LayoutInflater.from(this);
		rlAddView = findViewById(R.id.rlAddView);
		adMobLayout = findViewById(R.id.lladverties);
		lladvertiesB2 = findViewById(R.id.lladvertiesB2);
		tvnoitem = findViewById(R.id.tvnoitem);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getString(R.string.admobbottom));
		AdRequest adRequest = new AdRequest.Builder().build();
		adMobLayout.addView(adView);
		adView.loadAd(adRequest);

		// banner2
		adView2 = new AdView(this);
		adView2.setAdSize(AdSize.SMART_BANNER);
		adView2.setAdUnitId(getString(R.string.admobbottom));
		AdRequest adRequest2 = new AdRequest.Builder().build();
		// The container is hidden before the banner is added, so this ad loads but stays unseen.
		lladvertiesB2.setVisibility(View.GONE);
		lladvertiesB2.addView(adView2);
		adView2.loadAd(adRequest2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		adView2.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adView.pause();
		adView2.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adView.destroy();
		adView2.destroy();
	}

	public void hideHeaderBannerAd() {
		lladvertiesB2.setVisibility(View.GONE);
	}

	/**
	 * Returns this typed as BaseActivity, for code inside anonymous classes where this means the
	 * inner object.
	 */
	public BaseActivity getContext() {
		return this;
	}

}
