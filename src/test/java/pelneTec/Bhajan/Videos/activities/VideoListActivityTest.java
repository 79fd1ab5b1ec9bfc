/*
 * Opens VideoListActivity with "id" and "name" extras against the backend. It checks the loaded
 * rows, search and close, failure and offline cases, and that a tapped row opens its details only
 * after the second ad broadcast. Category "11" gives 8 rows and "13" gives 7, so counts are
 * awaited rather than read at once.
 */
package pelneTec.Bhajan.Videos.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pelneTec.Bhajan.Videos.App;
import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * One category's videos over videos.php, and the ad broadcast that a tapped row waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    /**
     * Kept so a test can drive the screen's lifecycle after setup.
     */
    private ActivityController<VideoListActivity> controller;

    private VideoListActivity open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("id", id).putExtra("name", name);
        controller = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void listsTheCategoryAndRestoresItAfterAnEmptySearch() throws Exception {
        VideoListActivity screen = open("11", "Aarti");
        ListView list = screen.findViewById(R.id.listview);
        TestSupport.await(() -> list.getAdapter().getCount() == 8);
        assertEquals("Aarti", screen.tvActionTitle.getText().toString());

        screen.ivActionBtnSearch.performClick();
        screen.edSearchBox.setText("nothing like this");
        // The count is checked without waiting, so this search filters the 8 rows already loaded.
        screen.edSearchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.tvnoitem.getVisibility());

        // Closing the search brings back all 8 rows, hides the empty text and shows the share
        // button again.
        screen.ivCloseSearch.performClick();
        assertEquals(8, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.tvnoitem.getVisibility());
        assertEquals(View.VISIBLE, screen.ivActionBtnShare.getVisibility());
    }

    @Test
    public void failedReplyShowsItsMessage() throws Exception {
        // The server answers id "99" with a failure whose message is shown as a toast, and the
        // empty text appears.
        VideoListActivity screen = open("99", "Unknown");
        TestSupport.await(() -> "No videos found".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.VISIBLE, screen.tvnoitem.getVisibility());
    }

    @Test
    public void offlineSearchFindsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network nothing is loaded, so searching and closing leave the empty text
        // visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoListActivity screen = open("11", "Aarti");

        screen.edSearchBox.setText("aarti");
        screen.edSearchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen.ivCloseSearch.performClick();
        assertEquals(View.VISIBLE, screen.tvnoitem.getVisibility());
    }

    @Test
    public void tappedRowOpensWhenTheAdBroadcastArrives() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        VideoListActivity screen = open("13", "Mantra");
        ListView list = screen.findViewById(R.id.listview);
        TestSupport.await(() -> list.getAdapter().getCount() == 7);
        controller.pause().resume();
        // The tap at once starts an activity carrying the row's title; that intent is removed here
        // so the later check sees only the broadcast-driven one.
        list.performItemClick(null, 2, 2);
        assertEquals("Breath and Mantra", shadowOf(app).getNextStartedActivity().getStringExtra("keyTitle"));

        // The first showAd leads to no new screen; the second one opens WebViewActivity for the
        // tapped row, and only once.
        app.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.showAd();
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Breath and Mantra", details.getStringExtra("keyTitle"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
