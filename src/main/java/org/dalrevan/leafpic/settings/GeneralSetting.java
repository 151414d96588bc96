/*
 * show inflates the column dialog and preloads its two pickers with the stored counts. Only OK
 * writes anything: it stores both counts, sets the custom column flag in its own preference file
 * and raises MainActivity's reload flag. Cancel leaves everything unchanged.
 */
package org.dalrevan.leafpic.settings;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import gallery.quickpic.lite.art.gallery.R;

import org.dalrevan.leafpic.activities.MainActivity;
import org.dalrevan.leafpic.util.preferences.Prefs;
import org.dalrevan.leafpic.util.preferences.SharedPreference;

/**
 * The column dialog: folder and media columns go to Prefs, and CUSTOM_COLUMN_VIEW in
 * AD_PREFERENCES tells SplashScreen to keep them. MainActivity shows the albums again in the new
 * columns when Settings returns.
 */
public class GeneralSetting {

    private final Activity activity;

    public GeneralSetting(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_columns, null);
        // The pickers are captured by the OK lambda, which reads their values when the button is
        // pressed.
        NumberPicker folders = picker(view, R.id.npFolderColumns, Prefs.getFolderColumns());
        NumberPicker media = picker(view, R.id.npMediaColumns, Prefs.getMediaColumns());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.columns)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Prefs.setFolderColumns(folders.getValue());
                    Prefs.setMediaColumns(media.getValue());
                    // putValue writes to whichever file was opened last, so this must come right
                    // before it.
                    SharedPreference.openFile(activity, "AD_PREFERENCES");
                    // The value is the string "1", not a boolean, because SharedPreference only
                    // stores strings.
                    SharedPreference.putValue("CUSTOM_COLUMN_VIEW", "1");
                    MainActivity.reloadRequested = true;
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static NumberPicker picker(View view, int id, int value) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setMinValue(1);
        // Allows between 1 and 6 columns for both folders and media.
        picker.setMaxValue(6);
        picker.setValue(value);
        return picker;
    }
}
