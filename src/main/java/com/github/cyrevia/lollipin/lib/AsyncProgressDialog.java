/*
 * Shows a full-screen, non-cancelable progress dialog from a background thread and takes it down
 * later. The constructor builds the dialog, startProgress() starts the thread, and run() posts
 * dialog.show() to the activity's UI thread and then parks its own thread in a Looper. dismiss()
 * quits that Looper and posts the dismissal to the UI thread, so the dialog is shown and hidden
 * only on the UI thread. Each instance can start its thread once, which is why showUnlessShowing()
 * builds a fresh one whenever the current dialog is not up.
 */
package com.github.cyrevia.lollipin.lib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class AsyncProgressDialog extends Thread {
    Activity activity;
    Dialog dialog;
    /** This thread's looper once run() has prepared it; dismiss() quits it so the thread ends. */
    volatile Looper looper;

    /**
     * Sets up the dialog without showing it: no title, no dimming and a transparent window, so
     * only the inflated custom_progress layout is seen, sized to the screen's pixel width and
     * height from Utils.
     */
    public AsyncProgressDialog(Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.custom_progress, null), new ViewGroup.LayoutParams(Utils.getScreenWidth(activity), Utils.getScreenHeight(activity)));
    }

    public static AsyncProgressDialog create(Activity activity) {
        return new AsyncProgressDialog(activity);
    }

    /**
     * Starts a new dialog unless current is still showing; returns the dialog that is up.
     */
    public static AsyncProgressDialog showUnlessShowing(Activity activity, AsyncProgressDialog current, String loadingText) {
        if (current != null && current.isDialogShowing())
            return current;
        AsyncProgressDialog dialog = create(activity);
        dialog.startProgress(loadingText);
        return dialog;
    }

    /**
     * Synchronized so overlapping calls quit the looper and post the dismissal one at a time; the
     * posted Runnable checks isShowing() so a dialog that is already gone is left alone.
     */
    public synchronized void dismiss() {
        try {
            if (looper != null)
                looper.quit();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A second call on the same instance makes Thread.start() throw IllegalThreadStateException,
     * which is caught and printed here.
     */
    public void startProgress(String loadingText) {
        try {
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDialogShowing() {
        try {
            return dialog.isShowing();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void run() {
        try {
            // The looper is prepared before loop(), which blocks this thread until dismiss()
            // quits it.
            Looper.prepare();
            looper = Looper.myLooper();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
            Looper.loop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
