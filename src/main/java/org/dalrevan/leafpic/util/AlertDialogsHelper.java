package org.dalrevan.leafpic.util;

import android.app.Activity;

public class AlertDialogsHelper {

    public static void showChangelogDialog(Activity activity) {
    }
}
