/*
 * Static helpers for the app: connectivity and e-mail checks, short toasts, and typed reads and
 * writes of the default SharedPreferences through preferences.
 */
package org.dalrevan.leafpic.Global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

/**
 * The PIN lock's stored values live in the default preferences, the store Utils.clearUserData
 * clears.
 */
public class Global {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        // A missing ConnectivityManager and a missing active network both count as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread and returns only after the write. Each
        // put method opens and commits its own editor, so several values are written one at a
        // time, not together.
        preferences(context).edit().putString(key, value).commit();
    }

    /**
     * Each getter returns the given default when the key is absent.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }
}
