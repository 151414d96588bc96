/*
 * Runs the PIN pad for three flows, chosen by the type extra, and talks to the server through form
 * requests. onCreate picks the first step. Each key press adds to pin until it reaches
 * getPinLength, and onPinEntered then either moves to the next step or sends a request through
 * send. PinResponseHandler gets the reply and posts onReply to the main thread. onReply calls the
 * subclass's onPinSuccess or onPinFailure, stores results in the default SharedPreferences, and
 * either finishes or shows a step again. The fields step, pin and newPin carry the state between
 * these calls.
 */
package com.github.cyrevia.lollipin.lib.managers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.cyrevia.lollipin.lib.AsyncProgressDialog;
import com.github.cyrevia.lollipin.lib.AsyncResponseHandlerOk;
import com.github.cyrevia.lollipin.lib.CommonItem;
import com.github.cyrevia.lollipin.lib.Debug;
import com.github.cyrevia.lollipin.lib.HttpClient;
import com.github.cyrevia.lollipin.lib.PinActivity;
import com.github.cyrevia.lollipin.lib.R;
import com.github.cyrevia.lollipin.lib.RequestParamsUtils;
import com.github.cyrevia.lollipin.lib.StaticDataUtility;
import com.github.cyrevia.lollipin.lib.Utils;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * The PIN pad. The "type" extra picks the flow: ENABLE_PINLOCK asks for a new PIN twice and
 * creates it on the server, CHANGE_PIN checks the old PIN and then asks for the new one twice,
 * UNLOCK checks the PIN. Server replies arrive on OkHttp's thread and are handled on the main
 * thread. Values are kept in the default SharedPreferences.
 */
public abstract class AppLockActivity extends PinActivity {

    /**
     * The flow values read from EXTRA_TYPE; onCreate falls back to UNLOCK when the extra is
     * absent.
     */
    public static final String EXTRA_TYPE = "type";
    public static final int ENABLE_PINLOCK = 0;
    public static final int CHANGE_PIN = 2;
    public static final int UNLOCK = 4;

    /** The pad's steps, also the indices of R.array.pin_steps. */
    private static final int STEP_CURRENT = 0, STEP_NEW = 1, STEP_CONFIRM = 2;

    private AsyncProgressDialog progressDialog;
    private TextView stepText, dotsText;
    /**
     * step is one of the STEP_ constants; attempts counts the verify requests sent during this
     * activity's life and is passed to the success and failure callbacks.
     */
    private int type, step, attempts;
    /**
     * pin holds the digits typed for the current step; newPin keeps the first entry of a new PIN
     * until the confirm step compares against it.
     */
    private String pin = "", newPin;

    /**
     * Subclasses supply the forgot-PIN dialog and react to each verify reply; both callbacks get a
     * count that includes the request just answered.
     */
    public abstract void showForgotDialog();

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);

    /**
     * Subclasses may override this to change how many digits make a full entry.
     */
    public int getPinLength() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code);
        stepText = (TextView) findViewById(R.id.pin_code_step);
        dotsText = (TextView) findViewById(R.id.pin_code_dots);
        AppLock appLock = LockManager.getInstance().getAppLock();
        if (appLock != null && appLock.getLogoId() != 0)
            ((ImageView) findViewById(R.id.pin_code_logo)).setImageResource(appLock.getLogoId());
        type = getIntent().getIntExtra(EXTRA_TYPE, UNLOCK);
        View forgot = findViewById(R.id.pin_code_forgot);
        // A new lock has no PIN to forget, so the forgot link is hidden only in ENABLE_PINLOCK.
        forgot.setVisibility(type == ENABLE_PINLOCK ? View.GONE : View.VISIBLE);
        forgot.setOnClickListener(v -> showForgotDialog());
        // ENABLE_PINLOCK starts by entering the new PIN; CHANGE_PIN and UNLOCK first check the
        // current one.
        showStep(type == ENABLE_PINLOCK ? STEP_NEW : STEP_CURRENT);
    }

    /** The keys' android:onClick: a digit, or the delete key. */
    public void onKeyClick(View key) {
        // Delete drops the last digit, and Math.max keeps an empty entry empty. A digit is
        // appended only while the entry is short, so the entry never grows past getPinLength.
        if (key.getId() == R.id.pin_code_delete)
            pin = pin.substring(0, Math.max(0, pin.length() - 1));
        else if (pin.length() < getPinLength())
            pin += ((TextView) key).getText();
        // Each typed character becomes one dot, so "12" shows two dots.
        dotsText.setText(pin.replaceAll(".", "\u25CF"));
        if (pin.length() == getPinLength())
            onPinEntered(pin);
    }

    /** While a request runs, the full PIN stays entered, so further digits are ignored. */
    private void onPinEntered(String entered) {
        // Example for CHANGE_PIN: the old PIN is verified at STEP_CURRENT. Then 1234 at STEP_NEW
        // is kept in newPin, and 1234 again at STEP_CONFIRM goes to the reset URL; 1243 there
        // shows the mismatch toast and starts the new PIN over.
        if (step == STEP_NEW) {
            newPin = entered;
            showStep(STEP_CONFIRM);
        } else if (step == STEP_CONFIRM && !entered.equals(newPin)) {
            Toast.makeText(this, R.string.pin_mismatch, Toast.LENGTH_SHORT).show();
            showStep(STEP_NEW);
        } else if (step == STEP_CONFIRM) {
            send(type == ENABLE_PINLOCK ? StaticDataUtility.createPinUrl() : StaticDataUtility.resetPinUrl(), entered);
        } else {
            // Only verify requests are counted in attempts.
            attempts++;
            send(StaticDataUtility.verifyPinUrl(), entered);
        }
    }

    private void showStep(int newStep) {
        // Changing step always clears the entry and its dots, then shows the step's label from
        // R.array.pin_steps, using the step as the index.
        step = newStep;
        pin = "";
        dotsText.setText("");
        stepText.setText(getResources().getStringArray(R.array.pin_steps)[newStep]);
    }

    /** create_pin goes with the stored e-mail and the device id; the others with the user. */
    private void send(String url, String entered) {
        // PinResponseHandler hides the dialog again when the reply begins or fails.
        showProgressDialog("");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        FormBody.Builder builder = RequestParamsUtils.createFormBuilder(this);
        // Creating the lock sends the device and the stored e-mail. Other flows send the user id
        // and token that a successful create stored, or 0 and an empty string when none are
        // stored.
        if (type == ENABLE_PINLOCK) {
            builder.add("device_id", Utils.getDeviceId(this));
            builder.add("device_token", "YOUR_DEVICE_TOKEN");
            builder.add("device_type", "0");
            builder.add("email", prefs.getString(StaticDataUtility.userEmailKey, ""));
        } else {
            builder.add("user_id", String.valueOf(prefs.getInt(StaticDataUtility.userIdKey, 0)));
            builder.add("user_token", prefs.getString(StaticDataUtility.userTokenKey, ""));
        }
        builder.add("pin", entered);
        Call call = HttpClient.createCall(this, builder.build(), url);
        // The handler keeps the entry it was sent with, so onReply stores exactly the PIN that was
        // sent, not whatever the pad holds later.
        call.enqueue(new PinResponseHandler(this, entered));
        Utils.logRequest("pin", call.request());
    }

    /** On the main thread. A wrong or refused PIN leaves the pad on its step. */
    private void onReply(CommonItem reply, String entered) {
        // The server signals success with status code 1; any other code shows the server's
        // message.
        boolean ok = reply.getStatusCode() == 1;
        if (!ok)
            Toast.makeText(this, reply.getMsg(), Toast.LENGTH_SHORT).show();
        // At STEP_CURRENT the reply answers a verify: a match finishes UNLOCK or moves CHANGE_PIN
        // on to the new PIN, and a wrong PIN clears the pad for another try.
        if (step == STEP_CURRENT) {
            if (ok)
                onPinSuccess(attempts);
            else
                onPinFailure(attempts);
            if (ok && type == UNLOCK)
                finish();
            else
                showStep(ok ? STEP_NEW : STEP_CURRENT);
        } else if (ok) {
            // A confirmed create or reset succeeded. Create also stores the user id, the token and
            // both lock flags that PinActivity checks, and every success stores the PIN; commit
            // writes synchronously before finish.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            if (type == ENABLE_PINLOCK) {
                editor.putInt(StaticDataUtility.userIdKey, reply.getInfo().getUserId());
                editor.putString(StaticDataUtility.userTokenKey, reply.getInfo().getUserToken());
                editor.putBoolean(StaticDataUtility.isPinCodeGeneratedKey, true);
                editor.putBoolean(StaticDataUtility.isSecurityEnabledKey, true);
            }
            editor.putString(StaticDataUtility.userPinKey, entered).commit();
            finish();
        } else {
            // A refused create or reset starts again from entering the new PIN and drops the
            // confirmed one.
            showStep(STEP_NEW);
        }
    }

    /** Back on the unlock screen leaves the app instead of revealing it. */
    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity together with the ones below it in the task.
        if (type == UNLOCK)
            finishAffinity();
        else
            super.onBackPressed();
    }

    /**
     * Keeps the dialog returned by AsyncProgressDialog.showUnlessShowing so that
     * hideProgressDialog can dismiss it.
     */
    public void showProgressDialog(String message) {
        progressDialog = AsyncProgressDialog.showUnlessShowing(this, progressDialog, message);
    }

    public void hideProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * An inner class, so it reaches the activity's dialog, its step and its main-thread helpers.
     */
    private class PinResponseHandler extends AsyncResponseHandlerOk {
        private final String entered;

        PinResponseHandler(Activity activity, String entered) {
            super(activity);
            this.entered = entered;
        }

        @Override
        public void onBegin() {
            hideProgressDialog();
        }

        @Override
        public void onSuccess(String response) {
            Debug.log("pin", response);
            // The JSON is parsed on the callback's thread; only the UI work is posted to the main
            // thread.
            CommonItem reply = new Gson().fromJson(response, CommonItem.class);
            runOnUiThread(() -> onReply(reply, entered));
        }

        /** A transport failure, an HTTP error or a 401: the step starts again. */
        @Override
        public void onError(Throwable error, String content) {
            Debug.log("pin", content);
            hideProgressDialog();
            runOnUiThread(() -> {
                Toast.makeText(AppLockActivity.this, R.string.pin_request_failed, Toast.LENGTH_SHORT).show();
                // step is read when the runnable runs, so the pad stays on its current step and
                // only the entry is cleared.
                showStep(step);
            });
        }
    }
}
