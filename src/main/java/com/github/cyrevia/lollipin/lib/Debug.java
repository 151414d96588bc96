/*
 * Writes strings to logcat at error level, splitting them so that no single log call exceeds 4000
 * characters and each newline starts a new call.
 */
package com.github.cyrevia.lollipin.lib;

import android.text.TextUtils;
import android.util.Log;

public class Debug {
    public static void log(String tag, String x) {
        final String logTag = TextUtils.isEmpty(tag) ? "unknown" : tag;
        Debug.logInChunks(x, new LogCB() {
            @Override
            public void write(String x) {
                Log.e(logTag, x);
            }
        });
    }

    private static void logInChunks(final String data, LogCB dispatch) {
        if (data == null) {
            dispatch.write("null");
            return;
        }
        final int MAX_LOGCAT_LINE_LENGTH = 4000;
        int length = data.length();
        // A 9000-character line with no newline is written as 0 to 4000, 4000 to 8000 and 8000 to
        // 9000; ab, newline, newline, cd is written as ab, an empty string, then cd; an empty
        // string writes nothing.
        for (int i = 0; i < length; ) {
            int newline = data.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            do {
                int subset_size = Math.min(newline, i + MAX_LOGCAT_LINE_LENGTH);
                dispatch.write(data.substring(i, subset_size));
                i = subset_size;
            } while (i < newline);
            i++; // skip over/ignore '\n'
        }
    }

    private interface LogCB {
        void write(String x);
    }
}
