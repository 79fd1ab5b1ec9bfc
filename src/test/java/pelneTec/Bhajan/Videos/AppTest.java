/*
 * Checks under Robolectric that the application object is the one App.getInstance() returns and
 * that its interstitial starts unloaded. It also checks that sendbrodcast sends a single broadcast
 * for screen index 5 and none for index 9.
 */
package pelneTec.Bhajan.Videos;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startMakesTheInterstitialAndBroadcastsByScreen() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, App.getInstance());
        assertFalse(app.interstitial.isLoaded());

        App.screenindex = 5;
        app.sendbrodcast();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(App.ONSHOWADBRODCAST5, sent.get(0).getAction());

        // Index 9 adds nothing: the count stays at the one broadcast sent for index 5.
        App.screenindex = 9;
        app.sendbrodcast();
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }
}
