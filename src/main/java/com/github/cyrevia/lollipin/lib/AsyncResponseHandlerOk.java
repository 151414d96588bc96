/*
 * Adapts an OkHttp Callback into three abstract hooks: onBegin() before a response is handled,
 * then onSuccess() with the body text or onError() with the body text or the failure's message.
 * onResponse() chooses by status code, and a 401 also clears stored user data through Utils.
 * onFailure() passes transport errors straight to onError() without calling onBegin().
 */
package com.github.cyrevia.lollipin.lib;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class AsyncResponseHandlerOk implements Callback {
    private Activity activity;
    public abstract void onBegin();
    public abstract void onSuccess(String response);
    public abstract void onError(Throwable error, String content);

    /**
     * The activity is used only to clear stored user data after a 401.
     */
    public AsyncResponseHandlerOk(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError(e, e.getLocalizedMessage());

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onBegin();
        // For 401, onError is called with the body, empty or not, and stored user data is cleared.
        if (response.code() == 401) {
            // readLine() drops line terminators and the lines are appended with no separator, so a
            // body with the two lines a and b reaches the callback as ab; each branch reads the
            // body this same way.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().source().inputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            try {
                onError(new Throwable(""), sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Utils.clearUserData(activity);
        } else {
            if (response.isSuccessful()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().source().inputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                try {
                    // An exception from onSuccess() is caught and printed here; the onError() call
                    // in the last branch has no such guard, so its exceptions leave onResponse().
                    onSuccess(sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().source().inputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                onError(new Throwable(""), sb.toString());
            }
        }
    }
}
