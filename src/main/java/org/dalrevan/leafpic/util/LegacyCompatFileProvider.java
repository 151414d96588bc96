/*
 * Builds a content URI through FileProvider with authority packageName + ".provider", so that
 * provider must cover the file's path.
 */
package org.dalrevan.leafpic.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class LegacyCompatFileProvider {

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
