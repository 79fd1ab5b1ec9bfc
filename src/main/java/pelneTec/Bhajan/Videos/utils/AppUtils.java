/*
 * Static helpers for a connectivity check, a long toast shown on an activity, and the current
 * time.
 */
package pelneTec.Bhajan.Videos.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network at all, because getActiveNetworkInfo gives
        // null, and also when a network exists but is not yet connected.
        return info != null && info.isConnected();
    }

    public static void showMessage(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Milliseconds since the epoch, sent with every request as "time".
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
