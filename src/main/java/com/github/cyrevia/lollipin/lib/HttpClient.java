/*
 * Builds a ready-to-run POST Call for a URL and a request body, using a new default OkHttpClient
 * built for every call; the caller still has to execute or enqueue the returned Call.
 */
package com.github.cyrevia.lollipin.lib;

import android.content.Context;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient extends OkHttpClient {
    public static Call createCall(Context context, RequestBody requestBody, String url) {
        Request request = new Request.Builder()
                .url(url).post(requestBody).build();

        return new OkHttpClient.Builder().build().newCall(request);
    }
}
