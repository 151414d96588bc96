/*
 * Returns an empty OkHttp form-body builder, whose built FormBody is a RequestBody that
 * HttpClient.createCall() accepts.
 */
package com.github.cyrevia.lollipin.lib;

import android.content.Context;

import okhttp3.FormBody;

public class RequestParamsUtils {
    public static FormBody.Builder createFormBuilder(Context context) {
        return new FormBody.Builder();
    }
}
