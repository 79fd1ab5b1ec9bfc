/*
 * Runs the whole app flow as a person would see it, printing rather than asserting. The backend
 * starts first, then the splash is launched with the launcher intent. A token broadcast stands in
 * for the push service. The test waits for the splash to start the next screen, builds
 * MainActivity from the intent the splash produced, and prints every loaded row once the list
 * fills.
 */
package pelneTec.Bhajan.Videos;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import pelneTec.Bhajan.Videos.activities.MainActivity;
import pelneTec.Bhajan.Videos.activities.SplashActivity;
import pelneTec.Bhajan.Videos.model.LatestModel;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android's launcher would, against the backend replacement, and prints what
 * each screen shows. Run with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The backend is started before any screen exists so that the splash's first request
        // already has a server to reach.
        BackendServer backend = new BackendServer().start();
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("[Splash] " + ((TextView) splash.findViewById(R.id.version_view)).getText());

        // The push service, not part of this app, hands the splash its token on the first run.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("tokenReceiver").putExtra("token", "launcher-token"));
        // await keeps running the main looper until the splash has queued a new activity; peek
        // leaves that intent in place for the next line.
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        System.out.println("[Server] installs kept: " + backend.installs);

        Intent next = shadowOf(app).getNextStartedActivity();
        // The splash's own intent is reused, so MainActivity receives the "category" extra the
        // splash put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView list = main.findViewById(R.id.lstVideo);
        // Rows arrive on a worker thread, so the list is printed only after at least one has been
        // added.
        TestSupport.await(() -> list.getCount() > 0);
        System.out.println("[Main] " + main.tvActionTitle.getText());
        for (int i = 0; i < list.getCount(); i++) {
            LatestModel row = (LatestModel) list.getItemAtPosition(i);
            System.out.println("[Main]   " + row.title + " - " + row.short_desc);
        }
        backend.stop();
    }
}
