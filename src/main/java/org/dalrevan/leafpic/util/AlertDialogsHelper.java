/*
 * Shows the changelog text in a dialog whose OK only dismisses it; the method stores nothing about
 * it having been shown.
 */
package org.dalrevan.leafpic.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import gallery.quickpic.lite.art.gallery.R;

public class AlertDialogsHelper {

    public static void showChangelogDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.changelog)
                .setMessage(R.string.changelog_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
