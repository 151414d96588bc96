/*
 * Hands out system sans-serif typefaces by screen role. Several roles return the same face, so
 * changing one getter affects only the callers of that role.
 */
package org.dalrevan.leafpic;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's faces, all from the system's sans-serif family.
 */
public class Typefaces {

    public static Typeface getButtonTypeface(Context context) {
        // A family name picks the system font registered under that name.
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.SANS_SERIF;
    }

    public static Typeface getToolbarTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getDialogTypeface(Context context) {
        // Bold is derived from SANS_SERIF instead of being named by family.
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    public static Typeface getLabelTypeface(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getContentTypeface(Context context) {
        return Typeface.SANS_SERIF;
    }

    public static Typeface getBodyTypeface(Context context) {
        return Typeface.SANS_SERIF;
    }

    public static Typeface getTitleTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
