package com.github.cyrevia.lollipin.lib.managers;

import com.github.cyrevia.lollipin.lib.AsyncProgressDialog;
import com.github.cyrevia.lollipin.lib.PinActivity;

public abstract class AppLockActivity extends PinActivity {

    private AsyncProgressDialog progressDialog;

    public abstract void showForgotDialog();

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);

    public int getPinLength() {
        return 4;
    }

    public void showProgressDialog(String message) {
        if (progressDialog != null && progressDialog.isDialogShowing())
            return;
        progressDialog = AsyncProgressDialog.create(this);
        progressDialog.startProgress(message);
    }

    public void hideProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
