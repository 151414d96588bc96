/*
 * Static helpers for screen size, clearing stored user data from the default SharedPreferences,
 * logging requests and exceptions, and reading the device's ANDROID_ID. The size and id lookups
 * catch exceptions and fall back to fixed values, so callers such as AsyncProgressDialog always
 * get a usable number or string.
 */
package com.github.cyrevia.lollipin.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.IOException;

import okhttp3.Request;

import okio.Buffer;

public class Utils {
    public static int getScreenWidth(Context context) {
        try {
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            return displaymetrics.widthPixels;
        } catch (Exception e) {
            logException(e);
            return 480;
        }
    }

    /**
     * Removes five fixed keys one at a time, each with its own commit; removing a key that is not
     * present does nothing.
     */
    public static void clearUserData(Activity activity) {
        Utils.removePreference(activity, "user_id");
        Utils.removePreference(activity, "user_token");
        Utils.removePreference(activity, "login_info");
        Utils.removePreference(activity, "lat");
        Utils.removePreference(activity, "longi");
    }

    public static void removePreference(Context context, String param) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(param);
        // commit() writes synchronously and blocks the calling thread until the write finishes,
        // unlike apply().
        editor.commit();
    }

    public static void logException(Exception e) {
        e.printStackTrace();
    }

    public static void logRequest(String tag, Request request) {
        try {
            // The body is serialized into an okio Buffer and read back as UTF-8, then handed to
            // Debug.log, which splits long bodies into calls of at most 4000 characters.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            Debug.log(tag, buffer.readUtf8());
        } catch (final IOException e) {
            Debug.log(tag, "did not work");
        }
    }

    public static int getScreenHeight(Context context) {
        try {
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            return displaymetrics.heightPixels;
        } catch (Exception e) {
            logException(e);
            return 800;
        }
    }

    public static String getDeviceId(Context context) {
        String deviceId = "No DeviceId";
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty id is treated like a missing one, so the result is never null or empty.
            if (deviceId == null || deviceId.length() <= 0)
                deviceId = "No DeviceId";
        } catch (Exception e) {
            logException(e);
        }
        return deviceId;
    }
}
