/*
 * Shows a paged list of videos fetched by POST requests and opens a picked video in
 * WebViewActivity. Search runs either in memory, through the adapter's filter, or on the server,
 * by asking for page 1 with a keyword. callVideoListApi sends the page number and an optional
 * keyword through RequestApiController. onTaskCompleted parses the JSON reply, appends each video
 * to both lists and refreshes the adapter, and the scroll listener asks for further pages. The
 * paging state is current_page, loadingMore, stopLoadingData and totalrecord, and every new search
 * resets it and clears both lists before the first request.
 */
package pelneTec.Bhajan.Videos.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import pelneTec.Bhajan.Videos.activities.WebViewActivity;
import pelneTec.Bhajan.Videos.adapter.LatestVideoAdapter;
import pelneTec.Bhajan.Videos.api.RequestApiController;
import pelneTec.Bhajan.Videos.model.CategoryModel;
import pelneTec.Bhajan.Videos.model.LatestModel;
import pelneTec.Bhajan.Videos.utils.AppConstant;
import pelneTec.Bhajan.Videos.utils.AppUtils;
import pelneTec.Bhajan.Videos.utils.GlobalUtility;
import pelneTec.Bhajan.Videos.utils.L;

public class VideoLatestFragment extends BaseFragment implements AdapterView.OnItemClickListener, RequestApiController.AsyncTaskCompleteListener {

    private ListView lstVideo;
    /**
     * Rows shown by the adapter. Each successful reply appends to it, and loadnext reads it by
     * clicked position.
     */
    private List<LatestModel> list = new ArrayList<>();
    /**
     * Gets the same items as list in the same order and is handed to the adapter alongside it.
     */
    private ArrayList<LatestModel> searchresult = new ArrayList<>();
    CategoryModel cm = null;
    private LatestVideoAdapter adapter;
    /**
     * Starts true so the scroll listener sends nothing until the first successful reply clears it.
     */
    boolean loadingMore = true;
    /**
     * Set once list holds at least totalrecord items, which ends paging until a reset.
     */
    boolean stopLoadingData = false;
    int current_page = 1;
    /**
     * Record count reported by the server ("totalrecs"). It stays 0 until the first successful
     * reply.
     */
    private int totalrecord = 0;
    /**
     * True after a search was answered in memory, so the close button clears the filter instead of
     * reloading from the server.
     */
    private boolean isSearchLocal = false;
    /**
     * Last submitted search text. The scroll listener passes it on, so later pages keep the same
     * server filter.
     */
    String text;
    /**
     * Clicked position, kept so adReceiver can open the same row after the ad.
     */
    int indexs;

    // Opens the selected video once the ad broadcast arrives
    BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("App.ONSHOWADBRODCAST1");
            // Unregistering first means each registration handles one broadcast; next registers
            // again for every click that shows an ad.
            getActivity().unregisterReceiver(this);
            loadnext(indexs);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppConstant.isLoadAdWithPolicy) {
            // unregisterReceiver throws if the receiver is not registered, which happens when no
            // ad is waiting.
            try {
                getActivity().unregisterReceiver(adReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            App.isLoad = false;
        }
    }


    /**
     * Called from onCreateView: loads page 1 without a keyword, puts the action bar back in title
     * mode and installs the close and search-key listeners.
     */
    public void setSearchEventHandler() {
        current_page = 1;
        loadingMore = true;
        stopLoadingData = false;
        list.clear();
        searchresult.clear();
        callVideoListApi(current_page, "");

        activity.ivActionBtnSearch.setVisibility(View.VISIBLE);
        activity.edSearchBox.setVisibility(View.GONE);
        activity.edSearchBox.setText("");
        activity.tvActionTitle.setVisibility(View.VISIBLE);
        activity.ivCloseSearch.setVisibility(View.GONE);

        activity.ivCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("");
                activity.edSearchBox.setText("");
                // After the setText above, text is empty, so pages loaded later by scrolling carry
                // no keyword.
                text = activity.edSearchBox.getText().toString().trim();
                activity.ivActionBtnShare.setVisibility(View.VISIBLE);
                VideoLatestFragment.hideKeyboard(getActivity());
                // A local filter is undone with an empty filter. A server search left only
                // matching rows in list, so the full list must be fetched again.
                if (isSearchLocal) {
                    L.e("");
                    adapter.filter(text);
                    isSearchLocal = false;
                } else {
                    L.e("");
                    current_page = 1;
                    loadingMore = true;
                    stopLoadingData = false;
                    list.clear();
                    searchresult.clear();
                    callVideoListApi(current_page, "");
                }

                // On the reload path list was just cleared, so the empty label shows until
                // onTaskCompleted hides it.
                if (list.size() == 0) {
                    activity.tvnoitem.setVisibility(View.VISIBLE);
                } else {
                    activity.tvnoitem.setVisibility(View.GONE);
                }

                activity.ivActionBtnSearch.setVisibility(View.VISIBLE);
                activity.edSearchBox.setVisibility(View.GONE);
                activity.tvActionTitle.setVisibility(View.VISIBLE);
                activity.ivCloseSearch.setVisibility(View.GONE);
            }
        });
        activity.edSearchBox.clearFocus();
        activity.edSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    text = v.getText().toString().trim();
                    if (!text.equals("")) {
                        // Filters in memory only when every record is already loaded. Example:
                        // totalrecord 40 and list 40 filter locally, but list 20 clears and
                        // requests page 1 with the keyword.
                        if (totalrecord <= list.size()) {
                            isSearchLocal = true;
                            adapter.filter(text);
                            VideoLatestFragment.hideKeyboard(getActivity());
                        } else {
                            current_page = 1;
                            loadingMore = true;
                            stopLoadingData = false;
                            list.clear();
                            searchresult.clear();
                            callVideoListApi(current_page, text);
                            VideoLatestFragment.hideKeyboard(getActivity());
                        }
                        if (list.size() == 0) {
                            activity.tvnoitem.setVisibility(View.VISIBLE);
                        } else {
                            activity.tvnoitem.setVisibility(View.GONE);
                        }
                        // Consumes the search action. Empty text or other actions return false and
                        // are left to the default handling.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The ad path opens the video later through adReceiver, which is removed once it has. If no
     * interstitial is loaded, the video opens at once.
     */
    public void next(int index) {
        App.screenindex = 2;
        if (App.getInstance().interstitial.isLoaded()) {
            // Registered before showAd so the ad's broadcast cannot arrive before the receiver
            // exists.
            getActivity().registerReceiver(adReceiver, new IntentFilter(App.ONSHOWADBRODCAST2));
            App.getInstance().showAd();
        } else {
            loadnext(index);
        }
    }


    public void loadnext(int position) {
        // Both keyImage and keyPath carry latestModel.path; the model's image field is not sent.
        LatestModel latestModel = list.get(position);
        Intent in = new Intent(getContext(), WebViewActivity.class);
        in.putExtra("keySongId", latestModel.songId);
        in.putExtra("keyTitle", latestModel.title);
        in.putExtra("keyImage", latestModel.path);
        in.putExtra("keyPath", latestModel.path);
        in.putExtra("keyDescription", latestModel.description);
        startActivity(in);
    }

    public static VideoLatestFragment getInstance(CategoryModel cm) {
        VideoLatestFragment f = new VideoLatestFragment();
        Bundle b = new Bundle();
        // The category travels as a Serializable argument under "category".
        b.putSerializable("category", cm);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity.hideHeaderBannerAd();
        View rootView = inflater.inflate(R.layout.activity_videolist, container, false);
        // Without a network only the dialog is shown, and lstVideo stays null.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            GlobalUtility.showInternetNotAvailDialog(getActivity());
        } else {
            lstVideo = rootView.findViewById(R.id.lstVideo);
            lstVideo.setOnItemClickListener(this);
            adapter = new LatestVideoAdapter(getActivity(), R.layout.video_list_item, list, searchresult);
            lstVideo.setAdapter(adapter);
            setSearchEventHandler();
        }

        // Reached with a null lstVideo only on the no-network branch, which returns the view
        // without a scroll listener.
        if (lstVideo == null) {
            return rootView;
        }

        // Loads the next page once the end of the list becomes visible
        lstVideo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging stops for good once list exceeds totalrecord. When they are equal, the
                // stopLoadingData check below still prevents a request.
                if (totalrecord < list.size()) {
                    return;
                }

                // Requests the next page when the last row is visible and no request is in flight.
                // loadingMore is set before the call so repeated scroll callbacks do not send
                // duplicates. The submitted search text keeps a server filter across pages.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && !loadingMore) {
                    // Stays true when stopLoadingData blocks the call, so after the last page the
                    // listener never reaches the request again until a reset.
                    loadingMore = true;
                    if (!stopLoadingData) {
                        current_page++;
                        callVideoListApi(current_page, text);
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Falls back to a new, unattached View when nothing has focus, so there is always a view to
     * take a window token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * The category id and endpoint are fixed. filter_keyword is sent only for non-empty text, so
     * null or empty asks for unfiltered results, and request code 1 matches the check in
     * onTaskCompleted.
     */
    private void callVideoListApi(int cpage, String text) {
        String category_id = "789";

        Map<String, String> map = new HashMap<>();
        map.put("url", "http://videos.example/APIs/V1.1/videos_all.php?");
        map.put("cid", "" + category_id);
        map.put("time", String.valueOf(AppUtils.getTimeStamp()));
        map.put("apackage", getActivity().getApplicationContext().getPackageName());
        map.put("cpage", "" + cpage);
        if (!TextUtils.isEmpty(text)) {
            map.put("filter_keyword", text);
        }
        new RequestApiController(getActivity(), map, true, 1, "POST", this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Saved before next so the ad receiver can open the same row later.
        indexs = index;
        if (AppConstant.isLoadAdWithPolicy) {
            next(index);
        } else {
            loadnext(index);
        }
    }


    //=== RESPONSE ===
    @Override
    public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
        // Other request codes and null replies are ignored and leave the paging state untouched.
        if (requestCode == 1 && response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("status").equals("Success")) {
                    // A missing or non-numeric count throws into the catch below, leaving the
                    // lists unchanged and loadingMore set.
                    totalrecord = Integer.parseInt(json.getString("totalrecs"));
                    JSONArray jsa = json.getJSONArray("Videos");
                    if (json != null) {
                        for (int i = 0; i < jsa.length(); i++) {
                            LatestModel video = new LatestModel();
                            JSONObject job = jsa.getJSONObject(i);
                            // id is the index within this page and restarts at 0 for each page;
                            // songId holds the server's id.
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

                    // Example: totalrecord 45 with pages of 20 gives list sizes 20, 40, 60, and
                    // paging stops after the third reply.
                    if (list.size() >= totalrecord) {
                        stopLoadingData = true;
                    }
                    adapter.notifyDataSetChanged();
                    // Only a successful reply clears loadingMore. A non-success status leaves it
                    // set, so scrolling sends nothing more until a search or close resets it.
                    loadingMore = false;
                } else {
                    Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_LONG).show();
                }
                activity.tvnoitem.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Object object, boolean requestLoading, int requestCode) {
        // Steps the page back so the next scroll asks for the same page again. Example: page 3
        // fails, current_page becomes 2, and the next scroll increments it back to 3.
        loadingMore = false;
        current_page--;
    }
}
