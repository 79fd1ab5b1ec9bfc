/*
 * Shows a paged list of videos for the category whose id and name arrive in the launching intent,
 * and opens a tapped video in WebViewActivity. callVideoListApi posts a request with request code
 * 1. The reply comes back through onTaskCompleted, which appends the items to list and
 * searchresult and refreshes the adapter, or through onError. A scroll listener asks for the next
 * page when the end of the list is visible, guarded by loadingMore and stopLoadingData. A search
 * either filters the loaded items in the adapter or restarts paging from page 1 with a server-side
 * keyword, depending on whether every record is already loaded.
 */
package pelneTec.Bhajan.Videos.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pelneTec.Bhajan.Videos.App;
import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.adapter.LatestVideoAdapter;
import pelneTec.Bhajan.Videos.api.RequestApiController;
import pelneTec.Bhajan.Videos.model.LatestModel;
import pelneTec.Bhajan.Videos.utils.AppConstant;
import pelneTec.Bhajan.Videos.utils.AppUtils;
import pelneTec.Bhajan.Videos.utils.GlobalUtility;
import pelneTec.Bhajan.Videos.utils.L;

public class VideoListActivity extends BaseActionBarTabActivity implements RequestApiController.AsyncTaskCompleteListener {


    private ListView listView;
    private LatestVideoAdapter adapter;
    private ArrayList<HashMap<String, String>> songsList = new ArrayList<>();
    String id, name;
    /**
     * Every item loaded so far, in page order; loadnext looks videos up here by list position.
     */
    private List<LatestModel> list = new ArrayList<>();
    /**
     * Receives the same items as list and is handed to the adapter alongside it.
     */
    private ArrayList<LatestModel> searchresult = new ArrayList<>();
    BaseActionBarTabActivity activity;
    /**
     * Blocks a second page request while one is pending. It starts true, so scrolling cannot
     * request a page before the first response, and only the success path of onTaskCompleted or
     * onError sets it false.
     */
    boolean loadingMore = true;
    /**
     * Set once list holds totalrecord or more items, which stops further page requests until a
     * search, or closing a search, resets it.
     */
    boolean stopLoadingData = false;
    /**
     * One-based page number sent as cpage; it is incremented before each scroll request and
     * decremented by onError so the same page is retried.
     */
    int current_page = 1;
    /**
     * Total reported by the server in the last successful response; it stays 0 until then.
     */
    private int totalrecord = 0;
    /**
     * Last submitted search text; it is null until a search, and onScroll passes it on so later
     * pages keep the filter.
     */
    String text;
    /**
     * Records which search path ran, so closing the search either clears the adapter filter or
     * reloads unfiltered data from the server.
     */
    private boolean isSearchLocal = false;
    /**
     * Position of the last tapped row, kept so adReceiver can open that video after the ad
     * broadcast.
     */
    int indexs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.isLoad = false;
        Intent myIntent = getIntent();
        id = myIntent.getStringExtra("id");
        name = myIntent.getStringExtra("name");
        if (this instanceof BaseActionBarTabActivity) {
            activity = this;
            activity.setActionBarName(name);
        }
        View view = inflater.inflate(R.layout.activity_songlist, null, false);
        adapter = new LatestVideoAdapter(this, R.layout.video_list_item, list, searchresult);
        // Without a network the list view is never looked up and no request is made; because
        // listView stays null, the scroll listener below is not attached either.
        if (!AppUtils.isNetworkAvailable(this)) {
            GlobalUtility.showInternetNotAvailDialog(this);
        } else {
            listView = view.findViewById(R.id.listview);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Stored before next() because, when an interstitial is shown, the video is
                    // opened later by adReceiver, which only has this field.
                    indexs = position;
                    next(position);
                }
            });
            // Loads the first page unfiltered; loadingMore is still true from its initial value,
            // so scrolling waits for this response.
            callVideoListApi(current_page, "");


        }
        rlAddView.addView(view);

        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalrecord >= list.size()) {
                        int lastInScreen = firstVisibleItem + visibleItemCount;
                        L.e("lastInScreen:::" + lastInScreen);
                        L.e("totalItemCount:::" + totalItemCount);
                        L.e("stopLoadingData:::" + stopLoadingData);
                        L.e("loadingMore:::" + loadingMore);
                        // The last row is on screen when firstVisibleItem plus visibleItemCount
                        // equals totalItemCount, e.g. 12 + 8 = 20 rows. loadingMore is set true
                        // before the request so further scroll events do not send it again.
                        if ((lastInScreen == totalItemCount) && !loadingMore) {
                            loadingMore = true;
                            if (!stopLoadingData) {
                                current_page++;
                                // Passes the submitted search text so later pages keep the same
                                // server-side filter.
                                callVideoListApi(current_page, text);
                            }
                        }
                    }

                }
            });
        }

        ivCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.e("");
                edSearchBox.setText("");
                text = edSearchBox.getText().toString().trim();
                ivActionBtnShare.setVisibility(View.VISIBLE);
                hideKeyboard(VideoListActivity.this);
                // A local search only filtered the adapter, so filtering with the now empty text
                // restores the loaded items without a request.
                if (isSearchLocal) {
                    L.e("");
                    adapter.filter(text);
                    isSearchLocal = false;
                } else {
                    L.e("");
                    // A server search replaced the loaded items, so paging restarts from page 1
                    // with no keyword, and both lists are emptied before the new response fills
                    // them.
                    current_page = 1;
                    loadingMore = true;
                    stopLoadingData = false;
                    list.clear();
                    searchresult.clear();
                    callVideoListApi(current_page, "");
                }
                tvnoitem.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                ivActionBtnSearch.setVisibility(View.VISIBLE);
                edSearchBox.setVisibility(View.GONE);
                tvActionTitle.setVisibility(View.VISIBLE);
                ivCloseSearch.setVisibility(View.GONE);
            }
        });

        //Search code for Local
        edSearchBox.clearFocus();
        edSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other actions and empty text
                // return false and keep the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    text = v.getText().toString().trim();
                    L.e("edit text value :::" + text);
                    L.e("totalrecord::" + totalrecord);
                    L.e("list.size::" + list.size());

                    if (!text.equals("")) {
                        // All records are already loaded: filter locally, otherwise search on the server
                        if (totalrecord <= list.size()) {
                            // Example: with totalrecord 30 and 30 items loaded, the filter runs in
                            // the adapter without a request.
                            isSearchLocal = true;
                            adapter.filter(text);
                            hideKeyboard(VideoListActivity.this);

                        } else {
                            // Otherwise paging restarts at page 1 with the keyword sent as
                            // filter_keyword, and the totalrecs of that response becomes the
                            // filtered total.
                            current_page = 1;
                            loadingMore = true;
                            stopLoadingData = false;
                            list.clear();
                            searchresult.clear();
                            callVideoListApi(current_page, text);
                            hideKeyboard(VideoListActivity.this);

                        }
                        // After a server search the lists were just cleared, so this shows the
                        // empty-state text until onTaskCompleted updates it.
                        if (list.size() == 0) {
                            activity.tvnoitem.setVisibility(View.VISIBLE);
                        } else {
                            activity.tvnoitem.setVisibility(View.GONE);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Each call sends the category id, a timestamp, the app package name and the page number;
     * request code 1 ties the reply to onTaskCompleted.
     */
    private void callVideoListApi(int current_page, String text) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", "http://www.videoapi.example/APIs/V1.1/videos.php?");
        params.put("cid", "" + id);
        params.put("time", String.valueOf(AppUtils.getTimeStamp()));
        params.put("apackage", getApplicationContext().getPackageName());
        params.put("cpage", "" + current_page);
        // TextUtils.isEmpty treats null as empty, so the null text before any search sends no
        // keyword.
        if (!TextUtils.isEmpty(text)) {
            params.put("filter_keyword", text);
        }
        new RequestApiController(VideoListActivity.this, params, true, 1, "POST", VideoListActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the ad policy flag off, the ad is set up here; with it on, the activity instead
        // listens for the App.ONSHOWADBRODCAST8 broadcast that opens the tapped video.
        if (!AppConstant.isLoadAdWithPolicy) {
            App.getInstance().initAd();
        } else {
            App.screenindex = 8;
            // An earlier registration is removed first, so one stays across resumes until onDestroy.
            try {
                unregisterReceiver(adReceiver);
            } catch (IllegalArgumentException e) {
            }
            registerReceiver(adReceiver, new IntentFilter(App.ONSHOWADBRODCAST8));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!AppConstant.isLoadAdWithPolicy) {
            App.isLoad = false;
        } else {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, and this catch absorbs it.
            try {
                unregisterReceiver(adReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    BroadcastReceiver adReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("App.ONSHOWADBRODCAST2");
            // Opens the row saved in indexs by the item click that led to the ad.
            loadnext(indexs);
        }
    };

    public void next(int position) {
        // With the ad policy on and an interstitial ready, the ad is shown and opening the video
        // waits for adReceiver; in every other case the video opens at once.
        if (AppConstant.isLoadAdWithPolicy) {
            if (App.getInstance().interstitial.isLoaded()) {
                App.getInstance().showAd();
            } else {
                loadnext(position);
            }
        } else {
            loadnext(position);
        }

    }

    public void loadnext(int position) {
        LatestModel videoModel = list.get(position);
        // Passes the video fields under the keys WebViewActivity reads; keyPath becomes its
        // page_url.
        Intent in = new Intent(getContext(), WebViewActivity.class);
        in.putExtra("keySongId", videoModel.songId);
        in.putExtra("keyTitle", videoModel.title);
        in.putExtra("keyImage", videoModel.path);
        in.putExtra("keyPath", videoModel.path);
        in.putExtra("keyDescription", videoModel.description);
        startActivity(in);
    }

    @Override
    public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {

        if (requestCode == 1) {
            if (response != null) {
                Log.d("response ::", "" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equals("Success")) {

                        // Replaced on every successful response, so after a server search it holds
                        // the filtered count, which decides later paging and whether the next
                        // search is local.
                        totalrecord = Integer.parseInt(json.getString("totalrecs"));
                        JSONArray jsa = json.getJSONArray("Videos");
                        if (jsa != null) {

                            for (int i = 0; i < jsa.length(); i++) {
                                LatestModel video = new LatestModel();
                                JSONObject job = jsa.getJSONObject(i);
                                // The index within this page, so it restarts at 0 for every page.
                                video.id = "" + i;
                                video.songId = job.getString("id");
                                video.title = job.getString("title");
                                video.image = job.getString("image");
                                video.path = job.getString("path");
                                video.description = job.getString("description");
                                video.short_desc = job.getString("short_desc");
                                list.add(video);
                                searchresult.add(video);
                            }
                        }
                        // Example: if pages hold 20 items and totalrecord is 45, the third
                        // response brings list to 45 and ends paging.
                        if (list.size() >= totalrecord) {
                            stopLoadingData = true;
                        }
                        adapter.notifyDataSetChanged();
                        loadingMore = false;
                    } else {
                        // A non-success status shows the server's msg and adds nothing to the
                        // lists.
                        Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                    tvnoitem.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onError(Object object, boolean requestLoading, int requestCode) {
        // Frees the scroll guard and undoes the page increment, so the next scroll requests the
        // same page again.
        loadingMore = false;
        current_page--;
    }
}
