package org.dalrevan.leafpic.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationUtils {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    /**
     * The versionName of the installed package, or an empty text when it can't be read.
     */
    public static String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
