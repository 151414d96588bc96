/*
 * True only for landscape orientation; portrait or undefined orientation counts as not landscape.
 */
package org.dalrevan.leafpic.util;

import android.content.res.Configuration;
import android.content.res.Resources;

public class DeviceUtils {

    public static boolean isLandscape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
