/*
 * Shows the app's settings screen and handles each row's action: switches, language, feedback
 * mail, rating, sharing, the about box, security and password change. onCreate binds the views
 * first, because the listener, typeface, security-state and language steps that follow all
 * dereference those fields. Most rows send their clicks to the single onClick switch, while the
 * two SettingBasic rows use lambdas. A language picked in the spinner dialog is stored under
 * "LANGUAGE" in the "AD_PREFERENCES" preferences, applied to the Resources configuration, and the
 * activity is recreated. The security row posts the current state to the server, and
 * SecurityResponseHandler flips the local SECURITY_ENABLED flag and the switch icon when the
 * server answers with status 1. A progress dialog covers the request in between.
 */
package org.dalrevan.leafpic.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.cyrevia.lollipin.lib.AsyncProgressDialog;
import com.github.cyrevia.lollipin.lib.AsyncResponseHandlerOk;
import com.github.cyrevia.lollipin.lib.Debug;
import com.github.cyrevia.lollipin.lib.HttpClient;
import com.github.cyrevia.lollipin.lib.RequestParamsUtils;
import com.github.cyrevia.lollipin.lib.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gallery.quickpic.lite.art.gallery.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.FormBody;

import org.dalrevan.leafpic.Global.Global;
import org.dalrevan.leafpic.Global.StaticDataUtility;
import org.dalrevan.leafpic.Typefaces;
import org.dalrevan.leafpic.adapters.SpinnerAdapter;
import org.dalrevan.leafpic.items.CommonItem;
import org.dalrevan.leafpic.settings.GeneralSetting;
import org.dalrevan.leafpic.util.ApplicationUtils;
import org.dalrevan.leafpic.util.Security;
import org.dalrevan.leafpic.util.Spinner;
import org.dalrevan.leafpic.util.SpinnerCallback;
import org.dalrevan.leafpic.util.preferences.SharedPreference;
import org.dalrevan.leafpic.views.SettingBasic;
import org.dalrevan.liz.ColorPalette;
import org.dalrevan.liz.ThemedActivity;

/**
 * Implements View.OnClickListener so that every layout and icon registered with this in
 * setListeners is handled by the view-id switch in onClick.
 */
public class SettingsActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Kept so showProgress can skip creating a second dialog while one is showing, and so
     * hideProgress can dismiss it.
     */
    AsyncProgressDialog progressDialog;
    private FrameLayout securityLayout;
    private TextView securityText;
    private ImageView securityIcon;
    private FrameLayout changePasswordLayout;
    private TextView changePasswordText;
    /**
     * Held in a field so the contact-us click can dismiss the about box before starting the
     * feedback mail.
     */
    private AlertDialog aboutDialog;
    /**
     * Held in a field because the rating buttons and openMarketPage dismiss it after the dialog
     * has been built.
     */
    private AlertDialog ratingDialog;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    private ImageView backButton, brightnessIcon, accelerometerIcon, includeVideoIcon;
    /**
     * In-memory switch states flipped by onClick. They start false each time the activity is
     * created, and this class never writes them to preferences.
     */
    private boolean brightnessOn = false, accelerometerOn = false, includeVideoOn = false;
    private FrameLayout highBrightnessLayout, accelerometerLayout, includeVideoLayout, languageLayout, feedbackLayout, rateLayout, shareLayout, aboutLayout, versionLayout;
    private TextView languageTypeText, languageDescriptionText, titleText, highBrightnessText, accelerometerText, includeVideoText, languageText, feedbackText, rateText, shareText, aboutText, versionLabelText, versionText;
    private LinearLayout changeLanguageLayout;
    /**
     * Looked up inside a try block in bindViews, so a failed cast is printed and leaves the field
     * null.
     */
    private SettingBasic columnsSetting, securitySetting;

    /**
     * Reads the saved language name, shows it in languageTypeText and maps it to a Locale on the
     * current Configuration. For example, "ESPAÑOL" becomes new Locale("es"). Called from onCreate
     * after bindViews and from onLanguageSelected just before recreate. With no saved value it
     * does nothing.
     */
    private void applySavedLanguage() {
        if (SharedPreference.getValue(this, "AD_PREFERENCES", "LANGUAGE") != null) {
            // for changing language
            Locale myLocale;
            Configuration config = getResources().getConfiguration();

            String language = SharedPreference.getValue(this, "AD_PREFERENCES", "LANGUAGE");
            // Guarded so that a failure writing the label does not stop the locale from being
            // applied.
            try {
                languageTypeText.setText(language);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The null check above keeps the String switch from receiving null. Some cases assign
            // config.locale directly and others call setLocale, and both change the same
            // Configuration object.
            switch (language) {
                case "DEFAULT":
                    // DEFAULT takes the JVM's current default locale rather than a fixed language.
                    myLocale = Locale.getDefault();
                    config.locale = myLocale;

                    break;

                case "NEDERLANDS":
                    myLocale = new Locale("nl");
                    config.setLocale(myLocale);

                    break;

                case "ENGLISH":
                    myLocale = Locale.ENGLISH;
                    config.locale = myLocale;

                    break;

                case "DANSK":
                    myLocale = new Locale("da");
                    config.setLocale(myLocale);

                    break;

                case "CANADA FRANÇAIS":
                    myLocale = Locale.CANADA_FRENCH;
                    config.locale = myLocale;

                    break;

                case "中文":
                    myLocale = Locale.CHINESE;
                    config.locale = myLocale;

                    break;

                case "FRANÇAIS":
                    myLocale = Locale.FRENCH;
                    config.locale = myLocale;

                    break;

                case "DEUTSCHE":
                    myLocale = Locale.GERMAN;
                    config.locale = myLocale;

                    break;

                case "ITALIA":
                    myLocale = Locale.ITALY;
                    config.locale = myLocale;

                    break;

                case "日本語":
                    myLocale = Locale.JAPANESE;
                    config.locale = myLocale;

                    break;

                case "简体中文":
                    myLocale = Locale.SIMPLIFIED_CHINESE;
                    config.locale = myLocale;

                    break;

                case "繁體中文":
                    myLocale = Locale.TRADITIONAL_CHINESE;
                    config.locale = myLocale;

                    break;

                case "台灣":
                    myLocale = Locale.TAIWAN;
                    config.locale = myLocale;

                    break;

                case "UK":
                    myLocale = Locale.UK;
                    config.locale = myLocale;

                    break;
                case "US":
                    myLocale = Locale.US;
                    config.locale = myLocale;

                    break;

                case "ESPAÑOL":
                    myLocale = new Locale("es");
                    config.setLocale(myLocale);

                    break;

                case "PORTUGUÊS":
                    myLocale = new Locale("pt");
                    config.setLocale(myLocale);

                    break;

                case "ITALIANO":
                    myLocale = new Locale("it");
                    config.setLocale(myLocale);

                    break;


                // A name with no matching case returns before updateConfiguration, so the
                // resources keep their current locale.
                default:
                    return;
            }

            // Pushes the changed Configuration into this activity's Resources, so strings loaded
            // after this call resolve for the chosen locale.
            getResources()
                    .updateConfiguration(
                            config,
                            getResources()
                                    .getDisplayMetrics());

        }
    }

    /**
     * Used when a password already exists. SecurityActivity is started only from onAuthenticated,
     * and a failed check only shows a toast and stays on this screen.
     */
    private void checkSecurityThenOpen() {
        Security.authenticate(this, new Security.AuthCallBack() {
            @Override
            public void onAuthenticated() {
                startActivity(new Intent(getApplicationContext(), SecurityActivity.class));
            }

            @Override
            public void onAuthenticationFailed() {
                Toast.makeText(getApplicationContext(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the about box each time it is called and overwrites aboutDialog. It fills in the
     * version with a "v" prefix (for example "v1.2") and sets the typefaces. The contact icon
     * closes the box and starts the feedback mail.
     */
    private void showAboutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.row_about_us, null);
        alertDialogBuilder.setView(dialogView);

        TextView tvGalleryLabel = (TextView) dialogView.findViewById(R.id.tvGalleryLabel);
        TextView tvVersionName = (TextView) dialogView.findViewById(R.id.tvVersionName);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tvContent);
        ImageView ivContactUs = (ImageView) dialogView.findViewById(R.id.ivContactUs);

        tvGalleryLabel.setTypeface(Typefaces.getLabelTypeface(getApplicationContext()));
        tvVersionName.setTypeface(Typefaces.getDialogTypeface(getApplicationContext()));
        tvContent.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
        tvVersionName.setText("v" + ApplicationUtils.getVersionName());

        ivContactUs.setOnClickListener(v -> dismissAboutAndSendFeedback(v));
        aboutDialog = alertDialogBuilder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame, and the fade style is set before show so it applies on entry.
        aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_transparent)));
        aboutDialog.getWindow().getAttributes().windowAnimations = R.style.FadIn_FadOutAnimation;
        aboutDialog.show();
    }

    /**
     * Builds a SEND intent addressed to the feedback address with the subject "Feedback". It then
     * looks through the activities that can handle it and pins the intent to a Gmail-like one when
     * it finds one. With no match the intent stays implicit and the system resolves it.
     */
    private void sendFeedbackEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_EMAIL, new
                String[]{getString(R.string.mail_feedback_email)});
        // Replaces the text/plain type set above, so the intent is resolved and sent as text/html.
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        ResolveInfo best = null;
        // The loop never breaks, so when several activities match, the last one in the query
        // result wins.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        if (best != null)
            intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        startActivity(intent);
    }

    /**
     * Inflates the rating layout and updates the suggestion text and face icon as the stars
     * change. The Rate-now, Later and Close buttons then decide what is stored under IS_RATED.
     */
    private void showRatingDialog() {
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.row_offer_dialog, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);
        TextView tvSuggestion = (TextView) view.findViewById(R.id.tvSuggestion);

        ImageView ivLater = (ImageView) view.findViewById(R.id.ivLater);
        ImageView ivRateNow = (ImageView) view.findViewById(R.id.ivRateNow);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ImageView ivRatingEmotion = (ImageView) view.findViewById(R.id.ivRatingEmotion);

        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);

        tvTitle.setTypeface(Typefaces.getDialogTypeface(getApplicationContext()));
        tvDescription.setTypeface(Typefaces.getDialogTypeface(getApplicationContext()));

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Drawable drawable;
                // The float rating is truncated, so 3.5 stars counts as 3 and shows the suggestion
                // text with the sad face. Only 4 (wow) and 5 (rate_liking) show a different icon.
                switch ((int) rating) {
                    case 0:
                        tvSuggestion.setTextColor(getResources().getColor(R.color.colorGray));
                        tvSuggestion.setText(getResources().getString(R.string.apply_rating));
                        drawable = getResources().getDrawable(R.drawable.sad);
                        ivRatingEmotion.setImageDrawable(drawable);
                        break;
                    case 1:
                        tvSuggestion.setTextColor(getResources().getColor(R.color.colorGray));
                        tvSuggestion.setText(R.string.dont_like);
                        drawable = getResources().getDrawable(R.drawable.sad);
                        ivRatingEmotion.setImageDrawable(drawable);
                        break;
                    case 2:
                        tvSuggestion.setTextColor(getResources().getColor(R.color.colorGray));
                        tvSuggestion.setText(R.string.having_issue);
                        drawable = getResources().getDrawable(R.drawable.sad);
                        ivRatingEmotion.setImageDrawable(drawable);
                        break;
                    case 3:
                        tvSuggestion.setTextColor(getResources().getColor(R.color.colorGray));
                        tvSuggestion.setText(R.string.suggestion);
                        drawable = getResources().getDrawable(R.drawable.sad);
                        ivRatingEmotion.setImageDrawable(drawable);
                        break;
                    case 4:
                        tvSuggestion.setTextColor(getResources().getColor(R.color.colorGray));
                        tvSuggestion.setText(R.string.its_okay);
                        drawable = getResources().getDrawable(R.drawable.wow);
                        ivRatingEmotion.setImageDrawable(drawable);
                        break;
                    case 5:
                        tvSuggestion.setTextColor(getResources().getColor(R.color.colorGray));
                        tvSuggestion.setText(R.string.i_loved_it);
                        drawable = getResources().getDrawable(R.drawable.rate_liking);
                        ivRatingEmotion.setImageDrawable(drawable);
                        break;
                }
            }
        });

        // Later stores IS_RATED "0", then finishes the whole settings activity as well as closing
        // the dialog.
        ivLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putValue takes no file name, so openFile selects AD_PREFERENCES first.
                SharedPreference.openFile(SettingsActivity.this, "AD_PREFERENCES");
                SharedPreference.putValue("IS_RATED", "0");
                finish();
                ratingDialog.dismiss();
            }
        });

        // Close only dismisses the dialog and leaves IS_RATED unchanged.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
            }
        });

        // Zero stars turns the prompt red and keeps the dialog open. One to four stars shows a
        // thank-you and closes it. Five stars opens the store page. For example, 5 stars opens the
        // market and then stores IS_RATED "1".
        ivRateNow.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                switch ((int) ratingBar.getRating()) {
                    case 0:
                        tvSuggestion.setTextColor(getResources().getColor(R.color.red_color_picker));
                        tvSuggestion.setText(R.string.apply_rating);
                        break;
                    case 1:
                        Global.showMessage(SettingsActivity.this, getString(R.string.thanks_for_rating));
                        if (ratingDialog.isShowing())
                            ratingDialog.dismiss();
                        break;
                    case 2:
                        Global.showMessage(SettingsActivity.this, getString(R.string.thanks_for_rating));
                        if (ratingDialog.isShowing())
                            ratingDialog.dismiss();
                        break;
                    case 3:
                        Global.showMessage(SettingsActivity.this, getString(R.string.thanks_for_rating));
                        if (ratingDialog.isShowing())
                            ratingDialog.dismiss();
                        break;
                    case 4:
                        Global.showMessage(SettingsActivity.this, getString(R.string.thanks_for_rating));
                        if (ratingDialog.isShowing())
                            ratingDialog.dismiss();
                        break;
                    case 5:
                        openMarketPage();
                        break;
                }
                // Runs after the switch for any non-zero rating, so every submitted rating from
                // one to five marks the app as rated.
                if (ratingBar.getRating() != 0) {
                    SharedPreference.openFile(SettingsActivity.this, "AD_PREFERENCES");
                    SharedPreference.putValue("IS_RATED", "1");
                }
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        // Because the dialog is cancelable, back or an outside tap closes it without writing
        // IS_RATED.
        alertDialogBuilder.setCancelable(true);

        ratingDialog = alertDialogBuilder.create();
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_transparent)));
        ratingDialog.getWindow().getAttributes().windowAnimations = R.style.FadIn_FadOutAnimation;
        if (!ratingDialog.isShowing())
            ratingDialog.show();
    }

    /**
     * Opens this package's store page through the market: scheme, with a toast when no app handles
     * it. It closes the rating dialog whether or not the launch succeeded; the null check covers a
     * call made before that dialog exists.
     */
    private void openMarketPage() {
        final Uri uri = Uri.parse("market://details?id=" + getPackageName());
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Unable to find market app..!", Toast.LENGTH_LONG).show();
        }
        if (ratingDialog != null && ratingDialog.isShowing()) {
            ratingDialog.dismiss();
        }
    }

    /**
     * Non-cancelable, so the user must choose a button. Enable opens Wi-Fi settings and finishes
     * this activity. Cancel only closes the dialog.
     */
    private void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("No Internet connection");
        builder.setMessage("It seems that you are not connected to the Internet. Kindly check your network settings.");
        builder.setPositiveButton("Enable", (dialog, which) -> openWifiSettings(dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> doNothing(dialog, which));
        builder.show();
    }

    /**
     * Empty handler; the AlertDialog button still dismisses the dialog on its own.
     */
    private static void doNothing(DialogInterface dialog, int which) {
    }


    /**
     * Closes the about box first so it is not left behind the mail app.
     */
    private void dismissAboutAndSendFeedback(View v) {
        aboutDialog.dismiss();
        sendFeedbackEmail();
    }


    /**
     * onSpinnerItemSelected always passes a one-element list, so index 0 is the chosen language.
     * recreate re-inflates the screen under the new locale and hands back a non-null
     * savedInstanceState, so the automatic picker in onCreate does not open again.
     */
    private void onLanguageSelected(ArrayList<Spinner> spinners) {
        SharedPreference.openFile(this, "AD_PREFERENCES");
        SharedPreference.putValue("LANGUAGE", spinners.get(0).name);
        applySavedLanguage();
        recreate();
    }


    /**
     * Wraps the clicked item in a one-element list and writes its name as the target TextView's
     * text and its id as the view's tag. It calls the optional callback with that list and then
     * closes the dialog.
     */
    private static void onSpinnerItemSelected(SpinnerAdapter adapter, TextView userSelection, SpinnerCallback spinnerCallback, Dialog dialog, AdapterView<?> adapterView, View view, int position, long l) {
        ArrayList<Spinner> spinnerSelectedList = new ArrayList<>();
        spinnerSelectedList.add(adapter.getSpinnerItem(position));

        userSelection.setText(adapter.getSpinnerItem(position).name);
        userSelection.setTag(adapter.getSpinnerItem(position).id);
        if (spinnerCallback != null)
            spinnerCallback.onDone(spinnerSelectedList);
        dialog.dismiss();
    }


    /**
     * Request code 555 is passed to startActivityForResult. A failed launch is printed, and finish
     * still runs either way.
     */
    private void openWifiSettings(DialogInterface dialog, int which) {
        try {
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 555);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * With a password set the user must authenticate before SecurityActivity opens. Without one it
     * opens directly.
     */
    private void onSecurityClick(View v) {

        if (Security.isPasswordSet()) {
            checkSecurityThenOpen();
        } else {

            startActivity(new Intent(getApplicationContext(), SecurityActivity.class));

        }

    }


    /**
     * Each click creates a new GeneralSetting bound to this activity and shows it.
     */
    private void onGeneralSettingsClick(View v) {
        new GeneralSetting(this).show();
    }


    /**
     * Sends the current security state ("1" or "0"). SecurityResponseHandler flips the local
     * state only if the server answers with status 1. The progress dialog shown here is hidden in
     * onBegin or onError. user_id falls back to 0 here, while the caller checks for -1 before
     * calling.
     */
    private void updateSecurityOnServer(String securityState) {
        try {

            // Shown before the request is built, and hidden by the response handler's onBegin or
            // onError.
            showProgress("");

            FormBody.Builder params = RequestParamsUtils.createFormBuilder(this);
            params.add("device_token", "YOUR_DEVICE_TOKEN");
            params.add("device_id", Utils.getDeviceId(this));
            // Falls back to 0 when no user id is stored.
            params.add("user_id", String.valueOf(Global.getInt(this, StaticDataUtility.USER_ID, 0)));
            params.add("user_token", Global.getString(this, StaticDataUtility.USER_TOKEN, ""));
            params.add("is_security_enable", securityState);

            // The call is enqueued asynchronously, so onSuccess moves view changes onto the UI
            // thread with runOnUiThread.
            Call call = HttpClient.createCall(this, params.build(), StaticDataUtility.getSecurityUrl());
            call.enqueue(new SecurityResponseHandler(this, securityState));

            // Logs the request after it has been queued, without waiting for the answer.
            Utils.logRequest("updateSecurity", call.request());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Also sets the version label. The switch icon and the change-password row's visibility mirror
     * SECURITY_ENABLED, which is read as false when it has never been stored. Called once, from
     * onCreate.
     */
    private void refreshSecurityState() {

        versionText.setText("v" + ApplicationUtils.getVersionName());

        if (Global.getBoolean(this, StaticDataUtility.SECURITY_ENABLED, false)) {
            securityIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
            changePasswordLayout.setVisibility(View.VISIBLE);
        } else {
            securityIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
            changePasswordLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Uses the title face for the language value, the screen title and the version value, and the
     * body face for the row labels. It must run after bindViews, since every field here is
     * dereferenced.
     */
    private void applyTypefaces() {
        languageTypeText.setTypeface(Typefaces.getTitleTypeface(getApplicationContext()));
        languageDescriptionText.setTypeface(Typefaces.getTitleTypeface(getApplicationContext()));
        titleText.setTypeface(Typefaces.getTitleTypeface(getApplicationContext()));
        highBrightnessText.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
        accelerometerText.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
        includeVideoText.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
        languageText.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
        feedbackText.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
        rateText.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
        shareText.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
        aboutText.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
        versionLabelText.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
        versionText.setTypeface(Typefaces.getTitleTypeface(getApplicationContext()));
        securityText.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
        changePasswordText.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
    }

    /**
     * Each icon and its row both go to onClick, so a tap on either flips the same switch. The
     * SettingBasic rows are wired with lambdas instead of entries in the id switch.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        brightnessIcon.setOnClickListener(this);
        accelerometerIcon.setOnClickListener(this);
        includeVideoIcon.setOnClickListener(this);
        highBrightnessLayout.setOnClickListener(this);
        accelerometerLayout.setOnClickListener(this);
        includeVideoLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        columnsSetting.setOnClickListener(v -> onGeneralSettingsClick(v));
        securitySetting.setOnClickListener(v -> onSecurityClick(v));
    }

    /**
     * Finds every view in activity_settings. It must run after setContentView and before any
     * method that uses these fields.
     */
    private void bindViews() {
        securityLayout = (FrameLayout) findViewById(R.id.flSecurity);
        securityText = (TextView) findViewById(R.id.tvSecurity);
        securityIcon = (ImageView) findViewById(R.id.ivSecurity);
        changePasswordLayout = (FrameLayout) findViewById(R.id.flChangePassword);
        changePasswordText = (TextView) findViewById(R.id.tvChangePassword);
        backButton = (ImageView) findViewById(R.id.ivBack);
        brightnessIcon = (ImageView) findViewById(R.id.ivBrightness);
        accelerometerIcon = (ImageView) findViewById(R.id.ivForceUseOfAccelerometer);
        includeVideoIcon = (ImageView) findViewById(R.id.ivIncludeVideo);
        highBrightnessLayout = (FrameLayout) findViewById(R.id.flHighBrightness);
        accelerometerLayout = (FrameLayout) findViewById(R.id.ForceUseAccelerometer);
        includeVideoLayout = (FrameLayout) findViewById(R.id.flIncludeVideo);
        languageLayout = (FrameLayout) findViewById(R.id.flLanguage);
        feedbackLayout = (FrameLayout) findViewById(R.id.flFeedback);
        rateLayout = (FrameLayout) findViewById(R.id.flRateGallery);
        shareLayout = (FrameLayout) findViewById(R.id.flShareGallery);
        aboutLayout = (FrameLayout) findViewById(R.id.flAboutUs);
        versionLayout = (FrameLayout) findViewById(R.id.flVersion);
        changeLanguageLayout = (LinearLayout) findViewById(R.id.llChangeLanguage);
        languageTypeText = (TextView) findViewById(R.id.tvLanguageType);
        languageDescriptionText = (TextView) findViewById(R.id.tvLanguageDescription);
        titleText = (TextView) findViewById(R.id.tvTitle);
        highBrightnessText = (TextView) findViewById(R.id.tvHighBrighness);
        accelerometerText = (TextView) findViewById(R.id.tvForceUseOfAccelerometer);
        includeVideoText = (TextView) findViewById(R.id.tvIncludeVideo);
        languageText = (TextView) findViewById(R.id.tvLanguage);
        feedbackText = (TextView) findViewById(R.id.tvFeedback);
        rateText = (TextView) findViewById(R.id.tvRateGallery);
        shareText = (TextView) findViewById(R.id.tvShareGallery);
        aboutText = (TextView) findViewById(R.id.tvAbout);
        versionLabelText = (TextView) findViewById(R.id.tvVersionLabel);
        versionText = (TextView) findViewById(R.id.tvVersion);
        try {

            columnsSetting = (SettingBasic) findViewById(R.id.ll_n_columns);
            securitySetting = (SettingBasic) findViewById(R.id.ll_security);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Window.setStatusBarColor and setNavigationBarColor exist only from Lollipop, so older
     * devices keep the default colours. A translucent bar gets the obscured primary colour, and an
     * uncoloured navigation bar is set to black.
     */
    @Override
    protected void setStatusBarColor() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            int currentPrimaryColor = getPrimaryColor();

            if (isTranslucentStatusBar()) {
                getWindow().setStatusBarColor(ColorPalette.getObscuredColor(currentPrimaryColor));
            } else {
                getWindow().setStatusBarColor(currentPrimaryColor);
            }

            if (isNavigationBarColored())
                getWindow().setNavigationBarColor(currentPrimaryColor);
            else
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_black_1000));
        }

    }


    /**
     * Does nothing when the existing dialog is showing, so repeated calls don't stack dialogs.
     * Errors are printed, not thrown.
     */
    public void showProgress(String message) {
        try {

            if (progressDialog != null && progressDialog.isDialogShowing())
                return;

            // A new dialog replaces the previous reference whenever none is showing.
            progressDialog = AsyncProgressDialog.create(this);
            progressDialog.startProgress(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a list dialog on the spinner layout and writes the picked item into userSelection.
     * The title is stripped of "*" and trimmed, so "Language *" becomes "Language". Clear empties
     * the text and tag, search is shown only when isSearchable, and mSpinnerCallback may be null.
     */
    public void showSpinnerDialog(String title, TextView userSelection, ArrayList<Spinner> dataList, boolean isSearchable, SpinnerCallback mSpinnerCallback) {

        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // 1. Spinner top bar
        LinearLayout llSpinnerTop = (LinearLayout) window.findViewById(R.id.llSpinnerTop);
        // The top bar follows the current theme's primary colour.
        llSpinnerTop.setBackgroundColor(getPrimaryColor());

        TextView dialogTitle = (TextView) window.findViewById(R.id.dialogtitle);
        dialogTitle.setTypeface(Typefaces.getTitleTypeface(getApplicationContext()));
        dialogTitle.setText(title.replace("*", "").trim());

        TextView clearOption = (TextView) window.findViewById(R.id.dialogClear);
        clearOption.setTypeface(Typefaces.getTitleTypeface(getApplicationContext()));
        clearOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userSelection.setText("");
                userSelection.setTag(null);
                dialog.dismiss();
            }
        });

        // 2. Spinner Adapter
        EditText editSearch = (EditText) window.findViewById(R.id.editSearch);
        editSearch.setTypeface(Typefaces.getBodyTypeface(getApplicationContext()));
        editSearch.setVisibility(isSearchable ? View.VISIBLE : View.GONE);

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this);
        spinnerAdapter.setSearchable(isSearchable);

        ListView listView = (ListView) window.findViewById(R.id.lvSpinner);
        listView.setAdapter(spinnerAdapter);
        // Items are handed over after the adapter is attached to the list.
        spinnerAdapter.setItems(dataList);
        listView.setOnItemClickListener((adapterView, view, position, l) -> onSpinnerItemSelected(spinnerAdapter, userSelection, mSpinnerCallback, dialog, adapterView, view, position, l));
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on trimmed text, so "  ab " filters by "ab", and input that is only
                // spaces passes an empty string to the filter.
                if (s.toString().trim().length() >= 1) {
                    spinnerAdapter.getFilter().filter(s.toString().trim());
                } else {
                    spinnerAdapter.getFilter().filter("");
                }
            }
        });

        dialog.show();
    }

    /**
     * Reapplies theme colours to the background and bars (through setStatusBarColor()) and resets the title to
     * the settings string.
     */
    @Override
    public void applyThemeColors() {
        super.applyThemeColors();
        findViewById(R.id.setting_background).setBackgroundColor(getBackgroundColor());
        setStatusBarColor();
        setNavBarColor();
        setRecentApp(getString(R.string.settings));
    }

    /**
     * Dismisses the dialog whenever the field is set, even if it is no longer showing. Errors are
     * printed rather than thrown. Called from the response handler's onBegin and onError.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches by view id. Icon and row ids share the same toggle code. For example,
     * ivBrightness and flHighBrightness both flip brightnessOn and swap between switch_open and
     * switch_close.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivBrightness:
                if (brightnessOn) {
                    brightnessOn = false;
                    brightnessIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
                } else {
                    brightnessOn = true;
                    brightnessIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
                }
                break;

            case R.id.ivForceUseOfAccelerometer:
                if (accelerometerOn) {
                    accelerometerOn = false;
                    accelerometerIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
                } else {
                    accelerometerOn = true;
                    accelerometerIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
                }
                break;

            case R.id.ivIncludeVideo:
                if (includeVideoOn) {
                    includeVideoOn = false;
                    includeVideoIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
                } else {
                    includeVideoOn = true;
                    includeVideoIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
                }
                break;

            case R.id.ForceUseAccelerometer:
                if (accelerometerOn) {
                    accelerometerOn = false;
                    accelerometerIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
                } else {
                    accelerometerOn = true;
                    accelerometerIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
                }
                break;

            case R.id.flHighBrightness:
                if (brightnessOn) {
                    brightnessOn = false;
                    brightnessIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
                } else {
                    brightnessOn = true;
                    brightnessIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
                }
                break;

            case R.id.flIncludeVideo:
                if (includeVideoOn) {
                    includeVideoOn = false;
                    includeVideoIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
                } else {
                    includeVideoOn = true;
                    includeVideoIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
                }
                break;

            // Each name here has a matching case in applySavedLanguage, so any choice takes effect
            // after recreate. The list is not searchable, and its ids jump from 4 to 6.
            case R.id.flLanguage:
                try {
                    ArrayList<Spinner> spinnerLanguageList = new ArrayList<>();
                    spinnerLanguageList.add(new Spinner("0", "DEFAULT"));
                    spinnerLanguageList.add(new Spinner("1", "ESPAÑOL"));
                    spinnerLanguageList.add(new Spinner("2", "PORTUGUÊS"));
                    spinnerLanguageList.add(new Spinner("3", "ITALIANO"));
                    spinnerLanguageList.add(new Spinner("4", "NEDERLANDS"));
                    spinnerLanguageList.add(new Spinner("6", "CANADA FRANÇAIS"));
                    spinnerLanguageList.add(new Spinner("7", "ENGLISH"));
                    spinnerLanguageList.add(new Spinner("8", "FRANÇAIS"));
                    spinnerLanguageList.add(new Spinner("9", "DEUTSCHE"));
                    spinnerLanguageList.add(new Spinner("10", "ITALIA"));
                    spinnerLanguageList.add(new Spinner("11", "日本語"));
                    spinnerLanguageList.add(new Spinner("12", "简体中文"));
                    spinnerLanguageList.add(new Spinner("13", "繁體中文"));
                    spinnerLanguageList.add(new Spinner("14", "台灣"));
                    spinnerLanguageList.add(new Spinner("15", "UK"));
                    spinnerLanguageList.add(new Spinner("16", "US"));
                    showSpinnerDialog("Choose Language", languageTypeText, spinnerLanguageList, false, languages -> onLanguageSelected(languages));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.flFeedback:
                sendFeedbackEmail();
                break;

            case R.id.flRateGallery:
                showRatingDialog();
                break;

            // Shares a plain-text suggestion with a store link built from this package's name.
            case R.id.flShareGallery:
                Intent i = new Intent();
                i.setAction(android.content.Intent.ACTION_SEND);
                i.putExtra(android.content.Intent.EXTRA_TEXT, "I suggest this app for you : https://play.google.com/store/apps/details?id=" + getPackageName());
                i.setType("text/plain");
                startActivity(i);
                break;

            case R.id.flAboutUs:
                showAboutDialog();
                break;

            // Needs a network connection, otherwise the no-internet dialog appears. With a stored
            // user id (anything but -1) the current state goes to the server. Without one,
            // SECURITY_ENABLED is set true locally and the screen closes.
            case R.id.flSecurity:

                if (Global.isNetworkAvailable(this)) {
                    if (Global.getInt(this, StaticDataUtility.USER_ID, -1) != -1) {
                        updateSecurityOnServer(Global.getBoolean(this, StaticDataUtility.SECURITY_ENABLED, false) ? "1" : "0");
                    } else {
                        Global.putBoolean(this, StaticDataUtility.SECURITY_ENABLED, true);
                        onBackPressed();
                    }
                } else {
                    showNoInternetDialog();
                }

                break;

            // Opens OnlinePinLockScreen with action "change".
            case R.id.flChangePassword:
                Intent intent = new Intent(this, OnlinePinLockScreen.class);
                intent.putExtra("action", "change");
                startActivity(intent);
                break;

        }
    }

    /**
     * Order matters: setContentView, then binding, listeners, typefaces, the security state and
     * finally the saved language, each depending on the views found before it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        unbinder = ButterKnife.bind(this);
        bindViews();
        setListeners();
        applyTypefaces();
        refreshSecurityState();
        applySavedLanguage();

        // Set up front, so whoever started this screen receives RESULT_OK however it closes.
        setResult(Activity.RESULT_OK, new Intent());
        ScrollView scrollView = (ScrollView) findViewById(R.id.settingAct_scrollView);
        final Intent iin = getIntent();
        Bundle b = iin.getExtras();
        if (b != null) {
            String isForLanguageOpen = b.getString("isForLanguage");
            // isForLanguage "0" opens the language picker on arrival. post() waits until the
            // ScrollView is laid out so fullScroll can reach the bottom. The click then follows
            // 100 ms later. Not again after recreate() (savedInstanceState set).
            if (isForLanguageOpen.equals("0") && savedInstanceState == null) {
                // scroll to view
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                languageLayout.performClick();
                            }
                        }, 100);
                    }
                });
            }
        }

        // Applies the theme colour to the scroll view.
        setScrollViewColor(scrollView);

        if (SharedPreference.getValue(this, "AD_PREFERENCES", "fAdType") != null) {
            if (SharedPreference.getValue(this, "AD_PREFERENCES", "fAdType").equals("FREE")) {
            } else {

            }

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings before the superclass tears the activity down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }


    /**
     * Remembers the state that was sent, because the server's status only says whether to flip it.
     * It is an inner class so it can reach the activity's views, preferences and hideProgress.
     */
    private class SecurityResponseHandler extends AsyncResponseHandlerOk {

        String securityState = "";

        public SecurityResponseHandler(Activity activity, String securityState) {
            super(activity);
            this.securityState = securityState;
        }

        @Override
        public void onBegin() {
            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(String response) {
            try {
                Debug.log("updateSecurity", response);

                if (response != null && response.length() > 0) {

                    Gson gson = new Gson();
                    CommonItem result = gson.fromJson(response, new TypeToken<CommonItem>() {
                    }.getType());
                    if (result.getStatus() == 1) {
                        runOnUiThread(() -> applySecurityState());
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sent "1" means security was on, so it is turned off: closed icon, flag false,
         * change-password row hidden. Sent "0" turns it on, shows that row and finishes the
         * activity.
         */
        private void applySecurityState() {
            if (securityState.equals("1")) {
                securityIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_close));
                Global.putBoolean(SettingsActivity.this, StaticDataUtility.SECURITY_ENABLED, false);
                changePasswordLayout.setVisibility(View.GONE);
            } else {
                securityIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_open));
                Global.putBoolean(SettingsActivity.this, StaticDataUtility.SECURITY_ENABLED, true);
                changePasswordLayout.setVisibility(View.VISIBLE);
                finish();
            }
        }

        @Override
        public void onError(Throwable error, String result) {
            Debug.log("onFailure", result);
            hideProgress();
        }

    }
}
