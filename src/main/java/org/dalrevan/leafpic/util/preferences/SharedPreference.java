package org.dalrevan.leafpic.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named preference files. openFile chooses the file that the next putValue writes to.
 */
public class SharedPreference {

    private static SharedPreferences preferences;

    public static void openFile(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Null when the file holds no value under the key.
     */
    public static String getValue(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }
}
