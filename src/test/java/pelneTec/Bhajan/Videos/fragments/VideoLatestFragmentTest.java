/*
 * Opens MainActivity with a "Latest" category, as the splash does, against the backend. It checks
 * paging of 10 rows at a time up to a total of 25, searching locally once every row is loaded and
 * on the server while rows remain, the offline dialog, and that a tap opens its details once. The
 * open, awaitRows, scrollToEnd and search helpers each idle the main looper so that posted work
 * runs.
 */
package pelneTec.Bhajan.Videos.fragments;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelneTec.Bhajan.Videos.App;
import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.TestSupport;
import pelneTec.Bhajan.Videos.activities.MainActivity;
import pelneTec.Bhajan.Videos.activities.WebViewActivity;
import pelneTec.Bhajan.Videos.model.CategoryModel;
import pelneTec.Bhajan.Videos.model.LatestModel;
import pelneTec.Bhajan.Videos.utils.AppConstant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The latest videos, as the splash opens them: MainActivity with VideoLatestFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLatestFragmentTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    private MainActivity main;
    private ListView list;

    /**
     * The category's name becomes the action bar title.
     */
    private void open() {
        CategoryModel category = new CategoryModel();
        category.name = "Latest";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("category", category);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        list = main.findViewById(R.id.lstVideo);
    }

    /**
     * After the count is reached, the helper waits 200 ms, runs the looper again and re-checks, so
     * a further page arriving late and overshooting the count fails the test.
     */
    private void awaitRows(int count) throws InterruptedException {
        TestSupport.await(() -> list.getAdapter().getCount() == count);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, list.getAdapter().getCount());
    }

    /**
     * Selecting the last row brings the list end into view, which asks for the next page.
     */
    private void scrollToEnd() {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title(int position) {
        return ((LatestModel) list.getItemAtPosition(position)).title;
    }

    /**
     * The search action runs after the text is set, as it would from the keyboard.
     */
    private void search(String text) {
        main.edSearchBox.setText(text);
        main.edSearchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesInOnceEachUntilTheTotalThenSearchesLocally() throws Exception {
        open();
        assertEquals("Latest", main.tvActionTitle.getText().toString());
        // Pages of 10, 10 and 5 reach the total of 25; a fourth scroll loads nothing more.
        awaitRows(10);
        assertEquals("Songs of the Pilgrim Road", title(0));
        scrollToEnd();
        awaitRows(20);
        scrollToEnd();
        awaitRows(25);
        assertEquals("Morning Aarti at the River", title(24));
        scrollToEnd();
        awaitRows(25);
        assertEquals(View.GONE, main.tvnoitem.getVisibility());

        // With all 25 rows loaded, "aarti" is filtered locally to 8 without waiting, and closing
        // restores 25 at once.
        search("aarti");
        assertEquals(8, list.getCount());
        main.ivCloseSearch.performClick();
        assertEquals(25, list.getCount());
    }

    @Test
    public void searchesOnTheServerWhileRowsRemain() throws Exception {
        open();
        awaitRows(10);
        // An empty query leaves the 10 loaded rows in place.
        search("");
        assertEquals(10, list.getCount());

        // With rows still left on the server, "an" is sent to it: the first page has 10 rows and a
        // scroll brings 15.
        search("an");
        awaitRows(10);
        assertEquals(View.GONE, main.tvnoitem.getVisibility());
        scrollToEnd();
        awaitRows(15);

        // The list is back at the top before the search closes; closing reloads the first page of
        // 10.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        main.ivCloseSearch.performClick();
        awaitRows(10);
        // A query with no match gives 0 rows, the "No videos found" toast and the empty text;
        // closing restores 10 rows and the share button.
        search("nothing like this");
        awaitRows(0);
        assertEquals("No videos found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.tvnoitem.getVisibility());
        main.ivCloseSearch.performClick();
        awaitRows(10);
        assertEquals(View.GONE, main.tvnoitem.getVisibility());
        assertEquals(View.VISIBLE, main.ivActionBtnShare.getVisibility());
    }

    @Test
    public void offlineShowsTheDialogAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, opening shows the connection-lost alert and never sets an adapter on the list.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();

        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connection_lost_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(list.getAdapter());
    }

    @Test
    public void tapOpensTheDetailsOfThatRowOnce() throws Exception {
        // The static flag is reset in case another test has turned it off.
        AppConstant.isLoadAdWithPolicy = true;
        open();
        awaitRows(10);
        // Tapping row 1 opens WebViewActivity at once with that row's song id, title, description,
        // and a path equal to its image.
        list.performItemClick(list.getChildAt(1), 1, 1);

        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("124", details.getStringExtra("keySongId"));
        assertEquals("Silent Hour Chant", details.getStringExtra("keyTitle"));
        assertEquals("bC0dE1fG2hI", details.getStringExtra("keyPath"));
        assertEquals("bC0dE1fG2hI", details.getStringExtra("keyImage"));
        assertEquals("A soft chant for the silent hour, barely above a whisper.", details.getStringExtra("keyDescription"));

        // Two later ad calls open no second details screen.
        App.getInstance().showAd();
        App.getInstance().showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
