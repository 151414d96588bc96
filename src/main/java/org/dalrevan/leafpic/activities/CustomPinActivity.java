/*
 * Runs the PIN lock screen and adds a forgot-PIN flow to it. showForgotDialog asks the user to
 * confirm, and confirming calls sendForgotPinRequest. That method shows a progress dialog, builds
 * a form with device data and the stored user id and token, and queues it to the forgot-PIN URL.
 * ForgotPinResponseHandler gets the result: onBegin and onError close the progress dialog, and
 * onSuccess moves to the main thread to parse the reply and show its message. The PIN success and
 * failure hooks do nothing, and the PIN length comes unchanged from AppLockActivity.
 */
package org.dalrevan.leafpic.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.github.cyrevia.lollipin.lib.CommonItem;
import com.github.cyrevia.lollipin.lib.Debug;
import org.dalrevan.leafpic.Global.Global;
import com.github.cyrevia.lollipin.lib.AsyncResponseHandlerOk;
import com.github.cyrevia.lollipin.lib.HttpClient;
import com.github.cyrevia.lollipin.lib.RequestParamsUtils;
import com.github.cyrevia.lollipin.lib.StaticDataUtility;
import com.github.cyrevia.lollipin.lib.Utils;
import com.github.cyrevia.lollipin.lib.managers.AppLockActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gallery.quickpic.lite.art.gallery.R;

import okhttp3.Call;
import okhttp3.FormBody;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class CustomPinActivity extends AppLockActivity {

    // Shows the forgot-PIN dialog; accepting it sends the reset request.
    @Override
    public void showForgotDialog() {

        Resources res = getResources();
        CustomDialog.Builder builder = new CustomDialog.Builder(this,
                res.getString(R.string.activity_dialog_title),
                res.getString(R.string.activity_dialog_accept));

        builder.content(res.getString(R.string.activity_dialog_content));
        builder.negativeText(res.getString(R.string.activity_dialog_decline));
        builder.darkTheme(false);
        builder.typeface(Typeface.SANS_SERIF);
        builder.titleColor(res.getColor(R.color.light_blue_500));
        builder.positiveColor(res.getColor(R.color.light_blue_500));
        builder.rightToLeft(false);
        builder.titleAlignment(BaseDialog.Alignment.CENTER);
        builder.contentAlignment(BaseDialog.Alignment.CENTER);
        // Here and with setCanceledOnTouchOutside below, the dialog is set not to cancel on back
        // press or an outside tap, so the user has to answer through the buttons.
        builder.cancelable(false);
        builder.titleTextSize((int) res.getDimension(R.dimen.activity_dialog_title_size));
        builder.contentTextSize((int) res.getDimension(R.dimen.activity_dialog_content_size));
        builder.positiveTextSize((int) res.getDimension(R.dimen.activity_dialog_positive_button_size));
        builder.negativeTextSize((int) res.getDimension(R.dimen.activity_dialog_negative_button_size));

        CustomDialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(false);
        // The window background is made transparent, so only the dialog's own layout is drawn,
        // with no default window frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {
                sendForgotPinRequest();
            }

            @Override
            public void onCancelClick() {
            }
        });
        dialog.show();

    }

    public void sendForgotPinRequest() {
        try {

            // This progress dialog stays open until the handler's onBegin or onError closes it.
            showProgressDialog("");

            // Starts from the form that RequestParamsUtils.createFormBuilder returns, then appends
            // the device and user fields below.
            FormBody.Builder builder = RequestParamsUtils.createFormBuilder(CustomPinActivity.this);
            builder.add("device_token", "vaapglkns8888");
            builder.add("device_id", Utils.getDeviceId(CustomPinActivity.this));
            builder.add("device_type", "0");
            // If nothing is stored, the user id falls back to 0 and the token to an empty string,
            // and the request is still sent.
            builder.add("user_id", String.valueOf(Global.getInt(CustomPinActivity.this, StaticDataUtility.userIdKey, 0)));
            builder.add("user_token", Global.getString(CustomPinActivity.this, StaticDataUtility.userTokenKey, ""));

            final Call call = HttpClient.createCall(CustomPinActivity.this, builder.build(), StaticDataUtility.forgotPinUrl());
            // enqueue returns at once and the call runs in the background, so the request is
            // logged after it is queued, and every result reaches the handler.
            call.enqueue(new ForgotPinResponseHandler(CustomPinActivity.this));
            Utils.logRequest("forgotPin", call.request());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it can reach this activity's progress dialog and use it as the context
     * for the toast.
     */
    private class ForgotPinResponseHandler extends AsyncResponseHandlerOk {
        public ForgotPinResponseHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void onBegin() {
            try {
                CustomPinActivity.this.hideProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(final String response) {
            try {
                Debug.log("forgotPin", response);
                // Posting to the main looper puts the Gson parse and the toast on the UI thread,
                // whichever thread delivers this callback.
                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {

                    public void run() {


                        // A null or empty body is ignored: nothing is parsed and no message is
                        // shown. A body that is not the expected JSON is printed and dropped here,
                        // on the main thread, where the outer catch no longer reaches.
                        try {
                            if (response != null && response.length() > 0) {
                                CommonItem reply = new Gson().fromJson(response, new TypeToken<CommonItem>() {
                                }.getType());
                                // The message is shown only when the status code equals 1; any other value gives
                                // no feedback.
                                if (reply.getStatusCode() == 1) {
                                    Toast.makeText(CustomPinActivity.this, reply.getMsg(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable error, String response) {
            // On error the raw body is only logged and the progress dialog closed, so the user
            // sees no message.
            Debug.log("forgotPin", response);
            CustomPinActivity.this.hideProgressDialog();
        }

    }

    /**
     * Left empty: a wrong or correct PIN entry triggers nothing extra in this class.
     */
    @Override
    public void onPinFailure(int attempts) {

    }

    @Override
    public void onPinSuccess(int attempts) {

    }


    /**
     * Keeps the length that AppLockActivity defines.
     */
    @Override
    public int getPinLength() {
        return super.getPinLength();
    }

}
