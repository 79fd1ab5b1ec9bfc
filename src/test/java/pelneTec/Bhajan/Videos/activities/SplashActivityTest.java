/*
 * Covers the splash screen's paths: offline, the first run that waits for a push token and posts
 * an install, later runs that skip the install and read the ad policy, and replies or failures
 * that still lead on to MainActivity. Each test gets its own backend through the rule.
 * MyPreference's status tells first runs ("0") from later ones ("1").
 */
package pelneTec.Bhajan.Videos.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import pelneTec.Bhajan.Videos.App;
import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.TestSupport;
import pelneTec.Bhajan.Videos.model.CategoryModel;
import pelneTec.Bhajan.Videos.utils.AppConstant;
import pelneTec.Bhajan.Videos.utils.MyPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private App app;

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // The flag is static and survives between tests; the policy test turns it off, so it is
        // reset before each test.
        AppConstant.isLoadAdWithPolicy = true;
    }

    /**
     * Waits until the splash starts any activity, then removes that intent from the queue so a
     * later call sees only newer ones.
     */
    private Intent awaitNextScreen() throws InterruptedException {
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void offlineShowsVersionAndConnectionLostAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network info makes AppUtils.isNetworkAvailable return false.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The sleep and the idle give any posted work a chance to run, so the missing next screen
        // is checked afterwards rather than too early.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.version_view)).getText().toString());
        assertEquals(app.getString(R.string.connection_lost_message), ShadowToast.getTextOfLatestToast());
        // The status stays "0": nothing is recorded while offline.
        assertEquals("0", new MyPreference(app).getStatus());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void firstRunPostsTheTokenThenAsksForAdsAndOpensMain() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // On a first run the install is posted only after this token broadcast arrives.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("tokenReceiver").putExtra("token", "t-1"));
        Intent main = awaitNextScreen();

        assertEquals(1, backend.server.installs.size());
        // The install carries exactly four form fields, the "url" entry having been left out of
        // the body.
        assertEquals(new HashSet<>(Arrays.asList("apackage", "token", "dtype", "time")), backend.server.installs.get(0).keySet());
        assertEquals("t-1", backend.server.installs.get(0).get("token"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(app.getString(R.string.app_name), ((CategoryModel) main.getSerializableExtra("category")).name);
        // The status becomes "1" after the first run, so a second launch skips the install.
        assertEquals("1", new MyPreference(app).getStatus());
    }

    @Test
    public void laterRunAsksForAdsAtOnceAndFollowsThePolicy() throws Exception {
        // Status "1" makes this a later run: there is no token wait and no install, which the
        // empty installs list at the end confirms.
        new MyPreference(app).setStatus("1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitNextScreen();
        assertTrue(AppConstant.isLoadAdWithPolicy);

        // When the policy answer for this package is "All", the splash turns isLoadAdWithPolicy
        // off.
        backend.server.adModes.put(app.getPackageName(), "All");
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitNextScreen();
        assertFalse(AppConstant.isLoadAdWithPolicy);
        assertTrue(backend.server.installs.isEmpty());
    }

    @Test
    public void unreadableReplyOrFailedRequestStillOpensMain() throws Exception {
        SplashActivity firstRun = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Feeding requestCode 2 a reply that has only a status field still opens MainActivity.
        firstRun.onTaskCompleted("{\"status\":\"Success\"}", false, 2);
        assertEquals(MainActivity.class.getName(), awaitNextScreen().getComponent().getClassName());

        // With the server stopped, the next request fails, yet the splash still moves on to
        // MainActivity.
        backend.server.stop();
        new MyPreference(app).setStatus("1");
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(MainActivity.class.getName(), awaitNextScreen().getComponent().getClassName());
    }
}
