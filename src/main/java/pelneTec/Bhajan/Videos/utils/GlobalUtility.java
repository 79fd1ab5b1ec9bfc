/*
 * Shows an alert titled with the app name that carries the connection-lost message; the OK button
 * has no listener, so it only closes the dialog.
 */
package pelneTec.Bhajan.Videos.utils;

import android.app.Activity;
import android.app.AlertDialog;

import pelneTec.Bhajan.Videos.R;

public class GlobalUtility {

    public static void showInternetNotAvailDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.connection_lost_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
