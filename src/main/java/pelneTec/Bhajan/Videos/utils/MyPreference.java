package pelneTec.Bhajan.Videos.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The install status kept in SharedPreferences: "0" until the splash sets it, which marks the
 * first run.
 */
public class MyPreference {
    private static final String KEY_STATUS = "status";
    private SharedPreferences preferences;

    public MyPreference(Context context) {
        preferences = context.getSharedPreferences("MyPreference", Context.MODE_PRIVATE);
    }

    public String getStatus() {
        return preferences.getString(KEY_STATUS, "0");
    }

    public void setStatus(String status) {
        preferences.edit().putString(KEY_STATUS, status).apply();
    }
}
