/*
 * Opens WebViewActivity with title, description, path and image extras. It checks that the texts
 * appear, that share offers a chooser whose text names the app and its store link, that back
 * finishes the screen, that the search toggle hides and restores the bar's views, and that
 * addFragments places a fragment in the tab content.
 */
package pelneTec.Bhajan.Videos.activities;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Path and image both get the same video id.
     */
    private WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("keyTitle", "Calm Chant").putExtra("keyDescription", "A slow chant.")
                .putExtra("keyPath", "xY0zA1bC2dE").putExtra("keyImage", "xY0zA1bC2dE");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheVideoAndSharesTheApp() {
        WebViewActivity screen = open();
        assertEquals("Calm Chant", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("A slow chant.", ((TextView) screen.findViewById(R.id.txtDescription)).getText().toString());

        screen.ivActionBtnShare.performClick();
        // The share button starts a chooser; the wrapped intent under EXTRA_INTENT holds the
        // shared text.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(screen.getString(R.string.app_name)));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=pelneTec.Bhajan.Videos"));

        assertEquals(View.VISIBLE, screen.ivActionBtnBack.getVisibility());
        screen.ivActionBtnBack.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchToggleHidesAndRestoresTheBar() {
        WebViewActivity screen = open();
        // Opening search shows the box and hides the share button and title; closing reverses all
        // three and shows the search button again.
        screen.ivActionBtnSearch.performClick();
        assertEquals(View.VISIBLE, screen.edSearchBox.getVisibility());
        assertEquals(View.GONE, screen.ivActionBtnShare.getVisibility());
        assertEquals(View.GONE, screen.tvActionTitle.getVisibility());

        screen.ivCloseSearch.performClick();
        assertEquals(View.GONE, screen.edSearchBox.getVisibility());
        assertEquals(View.VISIBLE, screen.ivActionBtnShare.getVisibility());
        assertEquals(View.VISIBLE, screen.tvActionTitle.getVisibility());
        assertEquals(View.VISIBLE, screen.ivActionBtnSearch.getVisibility());
    }

    @Test
    public void addFragmentsPutsTheFragmentIntoTheTabContent() throws Exception {
        WebViewActivity screen = open();
        ListFragment fragment = new ListFragment();
        // The fragment's view is created asynchronously, so the test waits for it before reading
        // its parent's id.
        screen.addFragments("tab", fragment, true, true);
        TestSupport.await(() -> fragment.getView() != null);

        assertEquals(android.R.id.tabcontent, ((View) fragment.getView().getParent()).getId());
    }
}
