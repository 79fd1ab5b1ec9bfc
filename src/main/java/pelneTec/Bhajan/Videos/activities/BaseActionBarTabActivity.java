/*
 * Base screen with a custom action bar that switches between a title mode and a search mode. Title
 * mode shows back, title, search and share. Tapping search hides them and shows the search box and
 * a close image. The share image opens a chooser with a text that names the app and links to its
 * store page, built from the package name. hideBackButton and hideSearchButton let a screen drop
 * those controls after onCreate. Each of these methods uses views found in onCreate.
 */
package pelneTec.Bhajan.Videos.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import pelneTec.Bhajan.Videos.R;

public class BaseActionBarTabActivity extends BaseActivity implements View.OnClickListener {
	public ActionBar actionBar;
	public ImageView ivActionBtnBack;
	public ImageView ivActionBtnSearch;
	public TextView tvActionTitle;
	public ClearableEditText edSearchBox;
	public ImageView ivActionBtnShare, ivCloseSearch;
	public String searchCat = "";
	public String movieId = "";

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getSupportActionBar();

		actionBar.setCustomView(R.layout.actionbar_custom_view);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		// The custom view's parent must be a Toolbar, or this cast throws. Zeroing its insets lets
		// the layout span the full width.
		Toolbar toolBar = (Toolbar) actionBar.getCustomView().getParent();
		toolBar.setContentInsetsAbsolute(0, 0);
		tvActionTitle = findViewById(R.id.tvActionTitle);
		ivActionBtnBack = findViewById(R.id.ivActionBtnBack);
		ivActionBtnBack.setOnClickListener(this);
		edSearchBox = findViewById(R.id.edSearchBox);
		ivActionBtnSearch = findViewById(R.id.ivActionSearch);
		// The search and share images are made visible here, so both start shown whatever the
		// layout sets.
		ivActionBtnSearch.setVisibility(View.VISIBLE);
		ivActionBtnSearch.setOnClickListener(this);
		ivActionBtnShare = findViewById(R.id.ivActionShare);
		ivActionBtnShare.setVisibility(View.VISIBLE);
		ivActionBtnShare.setOnClickListener(this);
		ivCloseSearch = findViewById(R.id.ivCloseSearch);
		ivCloseSearch.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivActionBtnBack:
			onBackPressed();
			break;
		// Search mode hides every other bar control, shows the box and close image, and focuses
		// the box.
		case R.id.ivActionSearch:

			ivCloseSearch.setVisibility(View.VISIBLE);
			ivActionBtnSearch.setVisibility(View.GONE);
			edSearchBox.setVisibility(View.VISIBLE);
			tvActionTitle.setVisibility(View.GONE);
			ivActionBtnShare.setVisibility(View.GONE);
			ivActionBtnBack.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's state, so it shows the keyboard only when it is
			// currently hidden.
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			edSearchBox.requestFocus();
			break;
		// Leaving search restores the search button, title and share; back stays hidden.
		case R.id.ivCloseSearch:
			ivActionBtnSearch.setVisibility(View.VISIBLE);
			ivActionBtnShare.setVisibility(View.VISIBLE);
			edSearchBox.setVisibility(View.GONE);
			tvActionTitle.setVisibility(View.VISIBLE);
			ivCloseSearch.setVisibility(View.GONE);
			break;
		case R.id.ivActionShare:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// The store link is built from the running package name, so it follows the application
			// ID without edits.
			String shareBody = "Checkout really cool FREE Android app \" " + getResources().getString(R.string.app_name)
					+ "\" https://play.google.com/store/apps/details?id=" + this.getPackageName();
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));

			break;
		default:
			break;
		}

	}

	/**
	 * Also shows the title again, for a screen whose title was hidden.
	 */
	public void setActionBarName(String screeName) {
		tvActionTitle.setText(screeName);
		tvActionTitle.setVisibility(View.VISIBLE);
	}

	public void hideBackButton() {
		ivActionBtnBack.setVisibility(View.GONE);
	}

	public void hideSearchButton() {
		ivActionBtnSearch.setVisibility(View.GONE);
	}

	boolean doubleBackToExitPressedOnce = false;

}
