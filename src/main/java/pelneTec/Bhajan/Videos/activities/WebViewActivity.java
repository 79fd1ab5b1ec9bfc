/*
 * Shows the title and description of one video inside the base activity's rlAddView container,
 * taken from the keyTitle and keyDescription intent extras that VideoListActivity.loadnext sets.
 * The keyPath extra is kept in page_url. onResume sets up the app ad when the ad policy flag is
 * off, and App.isLoad is reset to false on both creation and destruction.
 */
package pelneTec.Bhajan.Videos.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import pelneTec.Bhajan.Videos.App;
import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.model.LatestModel;
import pelneTec.Bhajan.Videos.utils.AppConstant;

@SuppressLint("NewApi")
public class WebViewActivity extends BaseActionBarTabActivity {
    private LatestModel category;
    String title, long_descripsion, page_url;
    private WebView web;
    ProgressDialog prDialog;
    BaseActionBarTabActivity activity;

    Fragment aFragment;
    ProgressBar probressbar;
    private Toolbar toolbar;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.isLoad = false;
        final Intent mIntent = getIntent();
        page_url = mIntent.getStringExtra("keyPath");
        title = mIntent.getStringExtra("keyTitle");
        long_descripsion = mIntent.getStringExtra("keyDescription");
        ivActionBtnBack.setVisibility(View.VISIBLE);
        View view = inflater.inflate(R.layout.activity_webview, null, false);
        rlAddView.addView(view);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtDescription = view.findViewById(R.id.txtDescription);
        txtTitle.setText(title);
        txtDescription.setText(long_descripsion);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is set up only when the ad policy flag is off; with it on, nothing ad-related
        // happens on this screen.
        if (!AppConstant.isLoadAdWithPolicy){
            Log.e("MyAd","MainTabActivity");
            App.getInstance().initAd();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.isLoad = false;

    }


    /**
     * Replaces whatever fragment is in android.R.id.tabcontent with obj, adding the slide
     * animation only when animate is true; the transaction is not added to the back stack.
     */
    public void addFragments(String tabName, Fragment obj, boolean animate, boolean add) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        transaction.replace(android.R.id.tabcontent, obj);
        transaction.commit();

    }


}
