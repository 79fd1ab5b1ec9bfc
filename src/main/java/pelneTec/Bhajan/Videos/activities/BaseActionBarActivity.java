/*
 * Base screen whose support action bar shows a custom layout in place of the default title, logo
 * and home button. The back image calls onBackPressed. The search image gets the same listener but
 * falls to the default branch here, so clicking it does nothing unless onClick is overridden.
 * setActionBarName works only after onCreate has found the title view.
 */
package pelneTec.Bhajan.Videos.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pelneTec.Bhajan.Videos.R;

public class BaseActionBarActivity extends BaseActivity implements View.OnClickListener {
	public ActionBar actionBar;
	public ImageView ivActionBtnBack;
	public ImageView ivActionBtnSearch;
	public TextView tvActionTitle;
	public String searchCat = "";
	public String movieId = "";

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getSupportActionBar();

		// Inflated with no parent, so the match-parent params passed to setCustomView decide its
		// size in the bar.
		View actionbar = LayoutInflater.from(this).inflate(R.layout.actionbar_custom_view, null);

		ActionBar.LayoutParams param = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);

		actionBar.setCustomView(actionbar, param);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		// The cast assumes the custom view's parent is a Toolbar, or it throws ClassCastException.
		// Zero insets let the layout reach both edges.
		Toolbar toolBar = (Toolbar) actionbar.getParent();
		toolBar.setContentInsetsAbsolute(0, 0);

		// These views live in the custom bar layout, so they can be found only after setCustomView
		// has attached it.
		ivActionBtnBack = findViewById(R.id.ivActionBtnBack);
		tvActionTitle = findViewById(R.id.tvActionTitle);

		ivActionBtnBack.setOnClickListener(this);
		ivActionBtnSearch = findViewById(R.id.ivActionSearch);
		ivActionBtnSearch.setOnClickListener(this);

	}

	public void setActionBarName(String screeName) {
		tvActionTitle.setText(screeName);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivActionBtnBack:
			onBackPressed();
			break;

		default:
			break;
		}

	}

}
