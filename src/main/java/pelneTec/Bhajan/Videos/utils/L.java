package pelneTec.Bhajan.Videos.utils;

import android.util.Log;

/**
 * Log helper with one tag for the whole app.
 */
public class L {
    private static final String TAG = "BhajanVideos";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
