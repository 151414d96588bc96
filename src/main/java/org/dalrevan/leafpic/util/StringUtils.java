/*
 * Short toast helper, and HTML parsing through the one-argument Html.fromHtml, which is deprecated
 * on newer Android.
 */
package org.dalrevan.leafpic.util;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

public class StringUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html);
    }
}
