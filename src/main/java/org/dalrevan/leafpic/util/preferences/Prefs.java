/*
 * Static getters and setters over a single SharedPreferences field. Each setter writes with apply,
 * which updates the in-memory value at once and saves to disk in the background. Defaults apply
 * when a key was never written: 3 folder columns, 2 media columns, the MATERIAL card style and
 * last version 0.
 */
package org.dalrevan.leafpic.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.dalrevan.leafpic.CardViewStyle;

/**
 * The app's options, in the default preferences. App.onCreate calls init before any screen reads
 * them.
 */
public class Prefs {

    /**
     * Null until init runs, so any getter or setter called earlier throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getFolderColumns() {
        return preferences.getInt("folder_columns", 3);
    }

    public static void setFolderColumns(int columns) {
        preferences.edit().putInt("folder_columns", columns).apply();
    }

    public static int getMediaColumns() {
        return preferences.getInt("media_columns", 2);
    }

    public static void setMediaColumns(int columns) {
        preferences.edit().putInt("media_columns", columns).apply();
    }

    public static CardViewStyle getCardStyle() {
        // Stored as the style's int value and turned back into a style by fromValue.
        return CardViewStyle.fromValue(preferences.getInt("card_view_style", CardViewStyle.MATERIAL.getValue()));
    }

    public static void setCardStyle(CardViewStyle style) {
        preferences.edit().putInt("card_view_style", style.getValue()).apply();
    }

    public static int getLastVersionShown() {
        return preferences.getInt("last_version_shown", 0);
    }

    public static void setLastVersionShown(int version) {
        preferences.edit().putInt("last_version_shown", version).apply();
    }

    /**
     * Writes the key "boolean_option", which can only be read back through getBoolean with that
     * key.
     */
    public static void setBooleanOption(boolean value) {
        putBoolean("boolean_option", value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
