package org.dalrevan.leafpic.activities.base;

import com.github.cyrevia.lollipin.lib.AsyncProgressDialog;

import org.dalrevan.liz.ThemedActivity;

/**
 * Base of the gallery screens: the themed activity with the full-screen progress dialog.
 */
public abstract class SharedMediaActivity extends ThemedActivity {

    private AsyncProgressDialog progressDialog;

    public void showProgressDialog(String message) {
        progressDialog = AsyncProgressDialog.showUnlessShowing(this, progressDialog, message);
    }

    public void hideProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
