/*
 * Acts as a router into the PIN screens, chosen by the "action" extra of the launching intent.
 * onCreate reads that extra before startPinFlow acts on it. "change" and "verify" open
 * CustomPinActivity in the matching mode and close this screen. "generate" first asks for an email
 * in a non-cancelable dialog, and only a valid submit saves it and opens the enable-PIN mode. Any
 * other action leaves this screen open with nothing started.
 */
package org.dalrevan.leafpic.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.cyrevia.lollipin.lib.PinActivity;
import com.github.cyrevia.lollipin.lib.StaticDataUtility;
import com.github.cyrevia.lollipin.lib.managers.AppLockActivity;

import gallery.quickpic.lite.art.gallery.R;

import org.dalrevan.leafpic.Global.Global;
import org.dalrevan.leafpic.Typefaces;

public class OnlinePinLockScreen extends PinActivity implements View.OnClickListener {

    private AlertDialog emailDialog;

    /**
     * Starts as an empty string, and readIntentAction also falls back to an empty string, so the
     * switch in startPinFlow never gets null and lands in its default case.
     */
    private String action = "";

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pin_lock_screen);

        initViews();
        setupViews();
        // This must run before startPinFlow, or the switch would only see the empty default.
        readIntentAction();
        startPinFlow();

    }

    private void readIntentAction() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            action = extras.getString("action", "");
        }

    }


    // Opens the PIN screen in the mode the action asks for; unknown actions do nothing.
    private void startPinFlow() {

        Intent intent = new Intent(this, CustomPinActivity.class);

        switch (action) {
            case "generate":

                // Returns without finishing: the email dialog stays up, and its submit handler
                // finishes this activity later.
                showEmailDialog();

                return;
            case "change":
                // The type extra selects the CustomPinActivity mode: change, unlock to verify, or
                // enable after email entry.
                intent.putExtra("type", AppLockActivity.CHANGE_PIN);
                break;
            case "verify":
                intent.putExtra("type", AppLockActivity.UNLOCK);
                break;
            default:
                // Nothing is launched and finish is not called, so this screen stays visible.
                return;
        }

        // finish removes this screen, so pressing back from the PIN screen does not return here.
        startActivity(intent);
        finish();

    }

    private void initViews() {

    }

    private void setupViews() {

    }


    /**
     * Collects an email. Submit accepts only non-empty, valid input, saves it, then opens
     * CustomPinActivity to enable the lock and finishes.
     */
    private void showEmailDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.row_add_email, null);

        builder.setView(dialogView);
        Button btnSubmit = (Button) dialogView.findViewById(R.id.btnSubmit);
        final EditText edEmailId = (EditText) dialogView.findViewById(R.id.edEmailId);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tvContent);

        btnSubmit.setTypeface(Typefaces.getButtonTypeface(getApplicationContext()));
        edEmailId.setTypeface(Typefaces.getTextTypeface(getApplicationContext()));
        tvContent.setTypeface(Typefaces.getTextTypeface(getApplicationContext()));

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The empty check runs before the format check, so each case shows its own toast
                // and the dialog stays open on either one.
                if (!TextUtils.isEmpty(edEmailId.getText().toString())) {
                    if (Global.isValidEmail(edEmailId.getText().toString())) {
                        // emailDialog is assigned before show() at the end of this method, so it
                        // is set by the time a click can arrive.
                        emailDialog.dismiss();
                        // The email is saved under userEmailKey before the PIN screen opens, so it
                        // is stored by the time the enable flow runs.
                        Global.putString(OnlinePinLockScreen.this, StaticDataUtility.userEmailKey, edEmailId.getText().toString());
                        Intent intent = new Intent(OnlinePinLockScreen.this, CustomPinActivity.class);
                        intent.putExtra("type", AppLockActivity.ENABLE_PINLOCK);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(OnlinePinLockScreen.this, "Please enter valid Email-id.!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(OnlinePinLockScreen.this, "Please enter your Email-id.!", Toast.LENGTH_SHORT).show();
                }

            }

        });

        emailDialog = builder.create();
        // Back press does not dismiss it, so a valid submit is the only exit from the dialog.
        emailDialog.setCancelable(false);
        emailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_transparent)));
        emailDialog.getWindow().getAttributes().windowAnimations = R.style.FadIn_FadOutAnimation; //style id
        emailDialog.show();
    }


}
