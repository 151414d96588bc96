/*
 * Main screen of a gallery app, which swaps an albums list, one album's media grid and a timeline
 * in a single content container. fragmentMode records which one is showing (1001 albums, 1002
 * media, 1003 timeline) and drives back handling, the toolbar and the drawer lock, and it is saved
 * and restored with the instance state. onCreate may first send the user through an online
 * pin-lock flow, then binds views, applies the stored language, loads an interstitial ad, asks for
 * ad consent when no ad type is stored, and commits the albums fragment. Drawer item ids lead to
 * screens, dialogs or outside intents. The ad type, the rating flag and the language all live in
 * the "AD_PREFERENCES" preference file, and pick mode hands a chosen media URI back to the caller
 * instead of opening the viewer.
 */
package org.dalrevan.leafpic.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.cyrevia.lollipin.lib.AsyncResponseHandlerOk;
import com.github.cyrevia.lollipin.lib.Debug;
import com.github.cyrevia.lollipin.lib.HttpClient;
import com.github.cyrevia.lollipin.lib.RequestParamsUtils;
import com.github.cyrevia.lollipin.lib.Utils;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gallery.quickpic.lite.art.gallery.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.FormBody;

import org.dalrevan.leafpic.Global.Global;
import org.dalrevan.leafpic.Global.StaticDataUtility;
import org.dalrevan.leafpic.Typefaces;
import org.dalrevan.leafpic.activities.base.SharedMediaActivity;
import org.dalrevan.leafpic.data.Album;
import org.dalrevan.leafpic.data.Media;
import org.dalrevan.leafpic.fragments.AlbumsFragment;
import org.dalrevan.leafpic.fragments.EditModeListener;
import org.dalrevan.leafpic.fragments.NothingToShowListener;
import org.dalrevan.leafpic.fragments.RvMediaFragment;
import org.dalrevan.leafpic.interfaces.MediaClickListener;
import org.dalrevan.leafpic.items.CommonItem;
import org.dalrevan.leafpic.timeline.TimelineFragment;
import org.dalrevan.leafpic.util.AlertDialogsHelper;
import org.dalrevan.leafpic.util.ApplicationUtils;
import org.dalrevan.leafpic.util.DeviceUtils;
import org.dalrevan.leafpic.util.LegacyCompatFileProvider;
import org.dalrevan.leafpic.util.Security;
import org.dalrevan.leafpic.util.StringUtils;
import org.dalrevan.leafpic.util.preferences.Prefs;
import org.dalrevan.leafpic.util.preferences.SharedPreference;
import org.dalrevan.leafpic.views.navigation_drawer.NavigationDrawer;

/**
 * Fragment callbacks (album click, media click, edit mode, empty state) and drawer item picks all
 * arrive here, and each one that changes screens also updates fragmentMode so back handling stays
 * in step.
 */
public class MainActivity extends SharedMediaActivity
        implements View.OnClickListener,
        AlbumsFragment.AlbumClickListener, EditModeListener, NothingToShowListener, MediaClickListener, NavigationDrawer.ItemListener {
    private static final String TAG = "MainActivity";
    /**
     * Static so that any code can ask for a reload. onActivityResult checks it after every result,
     * clears it to false first, and then rebuilds the albums screen.
     */
    public static boolean reloadRequested = false;
    private Button explosiveButton;
    /**
     * Holds 1001, 1002 or 1003 once onCreate runs, and 0 before that. The three is*Mode helpers
     * compare against these numbers, so a new screen needs its own value and a branch in
     * onBackPressed.
     */
    private int fragmentMode;
    /**
     * onCreate writes indices 0 to 6 of permissions, so this count must stay at least 7. The array
     * is sized once when the object is built, so changing the count afterwards does not resize it.
     */
    public int permissionCount = 7;
    public String[] permissions = new String[permissionCount];
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy, which clears the bound
     * view fields.
     */
    private Unbinder unbinder;

    /**
     * Created and first loaded in setupInterstitialAd. showInterstitialAd calls isLoaded on it
     * without a null check, so setup has to run before any album or settings screen is opened.
     */
    private InterstitialAd interstitialAd;
    /**
     * Stays null until loadConsentForm builds it, which happens only when consent is UNKNOWN and
     * the location is in the EEA or unknown. showConsentForm checks for null for that reason.
     */
    private ConsentForm consentForm;

    /**
     * Called from onCreate only while no "fAdType" is stored. It asks the consent SDK for the
     * status that belongs to the publisher id, and the reply either stores an ad type straight
     * away or loads a form that stores one when it closes.
     */
    private void checkAdConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Registers a test device id, so the debug geography set on the next line applies only on
        // that device.
        consentInformation.addTestDevice("81AF22253AA81DEB38CA96B226999404");
        // On the test device, the location now reads as inside the EEA, so an UNKNOWN status there
        // always reaches loadConsentForm.
        ConsentInformation.getInstance(this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);


        // The consent request takes an array, so the single publisher id from resources is wrapped
        // in one.
        String[] publisherIds = {getResources().getString(R.string.publisher_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    // A known status is only stored, with no form shown. Either stored value lets
                    // showInterstitialAd show ads, because it only skips "FREE".
                    case PERSONALIZED:
                        Log.d(TAG, "Showing Personalized ads");
                        savePersonalizedPreference();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "Showing Non-Personalized ads");
                        saveNonPersonalizedPreference();
                        break;
                    // An UNKNOWN status inside the EEA, or with an unknown location, opens the
                    // form. Anywhere else it is stored as personalized without asking the user.
                    case UNKNOWN:
                        Log.d(TAG, "Requesting Consent");
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            loadConsentForm();
                        } else {
                            savePersonalizedPreference();
                        }
                        break;
                }

            }

            // Nothing is stored on failure, so "fAdType" stays null. onCreate then asks again on
            // the next launch, and showInterstitialAd shows nothing meanwhile because it needs a
            // stored value.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }


    /**
     * Each write here is preceded by openFile with "AD_PREFERENCES", the same file name that every
     * getValue in this class reads.
     */
    private void savePersonalizedPreference() {
        SharedPreference.openFile(this, "AD_PREFERENCES");
        SharedPreference.putValue("fAdType", "PERSONALIZED");
    }

    /**
     * Stores the value that the NON_PERSONALIZED status and the closed-form cases for
     * NON_PERSONALIZED and UNKNOWN choose.
     */
    private void saveNonPersonalizedPreference() {
        SharedPreference.openFile(this, "AD_PREFERENCES");
        SharedPreference.putValue("fAdType", "NON_PERSONALIZED");
    }

    /**
     * Called from onConsentFormLoaded once the asynchronous load ends. With a null form it only
     * logs.
     */
    private void showConsentForm() {
        if (consentForm == null) {
            Log.d(TAG, "Consent form is null");
        }

        if (consentForm != null) {
            Log.d(TAG, "Showing consent form");
            consentForm.show();
        } else {
            Log.d(TAG, "Not Showing consent form");
        }
    }

    /**
     * Builds a form that offers personalized, non-personalized and ad-free choices, then starts
     * loading it. The listener shows the form when the load finishes and stores the choice when
     * the form closes.
     */
    private void loadConsentForm() {
        // If the URL constructor throws, the exception is logged and privacyUrl is passed to the
        // builder as null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(TAG, "Requesting Consent: onConsentFormLoaded");
                        showConsentForm();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(TAG, "Requesting Consent: onConsentFormClosed");
                        // An ad-free choice is only logged. Nothing is stored, so consent is asked
                        // again on the next launch and showInterstitialAd finds no "fAdType" and
                        // shows nothing.
                        if (userPrefersAdFree) {
                            Log.d(TAG, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(TAG, "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    savePersonalizedPreference();
                                    break;
                                case NON_PERSONALIZED:
                                    saveNonPersonalizedPreference();
                                    break;
                                // A form closed with an UNKNOWN status is stored as
                                // non-personalized, so the form is not asked for again.
                                case UNKNOWN:
                                    saveNonPersonalizedPreference();
                                    break;

                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d(TAG, "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d(TAG, "Requesting Consent: onConsentFormOpened");
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        consentForm.load();
    }


    /**
     * Uses the tag "AlbumsFragment", which onCreate and restoreAlbumsScreen look up later, and
     * adds the step to the back stack. An IllegalStateException, for example from committing after
     * the state is saved, is logged and the transaction is dropped.
     */
    private void commitAlbumsFragment() {
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, albumsFragment, "AlbumsFragment").addToBackStack(null).commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound by ButterKnife.bind in onCreate, so it is null before then. setToolbar catches the
     * null case.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Makes the toolbar the support action bar, restyles its title, then wires the drawer toggle
     * and the camera button, in that order.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);

        // iterating through views to find the title view and change its font
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                // The title view is found by comparing text, and the loop stops at the first child
                // whose text equals the toolbar title. Only that TextView gets the toolbar
                // typeface.
                if (textView.getText().equals(toolbar.getTitle())) {
                    textView.setTypeface(Typefaces.getToolbarTypeface(this.getApplicationContext()));
                    break;
                }
            }
        }

        initNavigationDrawer();
        setupFab();
    }

    @BindView(R.id.drawer_layout)
    DrawerLayout navigationDrawer;

    @BindView(R.id.home_navigation_drawer)
    NavigationDrawer navigationDrawerView;

    private void initNavigationDrawer() {
        // Connects the drawer to the toolbar's navigation button, and the two strings describe the
        // open and closed states.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, navigationDrawer, toolbar, R.string.drawer_open, R.string.drawer_close);

        navigationDrawer.addDrawerListener(toggle);
        // Brings the toggle's indicator into line with the drawer's current open or closed state.
        toggle.syncState();

        navigationDrawerView.setListener(this);
        // Sets a fixed version label of "1.3", the same text that the changelog snackbar shows.
        navigationDrawerView.setAppVersion("1.3");
        navigationDrawerView.setRateGIF(this);
    }

    @BindView(R.id.fab_camera)
    ImageView fab;

    @BindView(R.id.coordinator_main_layout)
    CoordinatorLayout mainLayout;

    /**
     * A tap on the fab starts the still-image camera through openCamera.
     */
    private void setupFab() {
        try {

            fab.setOnClickListener(v -> openCamera(v));

        } catch (ActivityNotFoundException error) {
            error.printStackTrace();
        }
    }

    /**
     * Created in onCreate or resetToAlbums, or fetched by tag after a state restore or in
     * restoreAlbumsScreen. onBackPressed dereferences it whenever fragmentMode is 1001.
     */
    private AlbumsFragment albumsFragment;
    private RvMediaFragment mediaFragment;

    private void createAlbumsFragment() {
        albumsFragment = new AlbumsFragment();
    }

    /**
     * Applies the primary color with SRC_ATOP, which keeps the icon's alpha shape and replaces its
     * color.
     */
    private void tintScrollbarIcon() {
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_scrollbar).setColorFilter(
                new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Toolbar for albums mode, showing the app name and a menu icon whose click opens the drawer.
     */
    private void setupMenuIcon() {
        setToolbar(getString(org.dalrevan.liz.R.string.app_name), getResources().getDrawable(R.drawable.ic_menu), this::openDrawer);
    }

    /**
     * Kept as fields so that the click listeners inside each dialog's own view can dismiss it.
     */
    private AlertDialog ratingDialog, aboutDialog;

    /**
     * Used by drawer item 1013 and by back press on albums while "IS_RATED" is not "1". Each call
     * inflates a new view and replaces ratingDialog with a new dialog.
     */
    private void showRateDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.row_offer_dialog, null);

        TextView tvTitle, tvDescription, suggestionText;
        ImageView ivLater, ivRateNow, ivClose, emotion;
        RatingBar ratingBar;

        tvTitle = dialogView.findViewById(R.id.tvTitle);
        tvDescription = dialogView.findViewById(R.id.tvDescription);
        suggestionText = dialogView.findViewById(R.id.tvSuggestion);
        ivLater = dialogView.findViewById(R.id.ivLater);
        ivRateNow = dialogView.findViewById(R.id.ivRateNow);
        ivClose = dialogView.findViewById(R.id.ivClose);
        emotion = dialogView.findViewById(R.id.ivRatingEmotion);

        ratingBar = dialogView.findViewById(R.id.ratingBar);

        tvTitle.setTypeface(Typefaces.getDialogTypeface(this.getApplicationContext()));
        tvDescription.setTypeface(Typefaces.getDialogTypeface(this.getApplicationContext()));

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is cast to int, so a half-star value such as 3.5 is handled as case
                // 3. Cases 0 to 3 show the sad image, 4 shows wow and 5 shows the liking image,
                // each with its own gray message.
                switch ((int) rating) {

                    case 0:
                        suggestionText.setTextColor(getResources().getColor(R.color.colorGray));
                        suggestionText.setText(getResources().getString(R.string.apply_rating));
                        emotion.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                        break;
                    case 1:
                        suggestionText.setTextColor(getResources().getColor(R.color.colorGray));
                        suggestionText.setText(R.string.dont_like);
                        emotion.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                        break;
                    case 2:
                        suggestionText.setTextColor(getResources().getColor(R.color.colorGray));
                        suggestionText.setText(R.string.having_issue);
                        emotion.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                        break;
                    case 3:
                        suggestionText.setTextColor(getResources().getColor(R.color.colorGray));
                        suggestionText.setText(R.string.suggestion);
                        emotion.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                        break;
                    case 4:
                        suggestionText.setTextColor(getResources().getColor(R.color.colorGray));
                        suggestionText.setText(R.string.its_okay);
                        emotion.setImageDrawable(getResources().getDrawable(R.drawable.wow));
                        break;
                    case 5:
                        suggestionText.setTextColor(getResources().getColor(R.color.colorGray));
                        suggestionText.setText(R.string.i_loved_it);
                        emotion.setImageDrawable(getResources().getDrawable(R.drawable.rate_liking));
                        break;
                }
            }
        });

        // Stores "0", which onBackPressed treats as not rated, so the dialog returns on a later
        // back press. The activity is also finished.
        ivLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreference.openFile(MainActivity.this, "AD_PREFERENCES");
                SharedPreference.putValue("IS_RATED", "0");
                MainActivity.this.finish();
                ratingDialog.dismiss();
            }
        });

        // Closes the dialog without storing anything, so "IS_RATED" keeps its previous value.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
            }
        });
        ivRateNow.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {


                // Zero stars turns the prompt red and leaves the dialog open. One to four stars
                // show a thank-you message and dismiss it. Five stars go to openMarketPage, which
                // also dismisses it.
                switch ((int) ratingBar.getRating()) {

                    case 0:
                        suggestionText.setTextColor(getResources().getColor(R.color.red_color_picker));
                        suggestionText.setText(R.string.apply_rating);

                        break;
                    case 1:
                        Global.showMessage(MainActivity.this, getString(R.string.thanks_for_rating));
                        if (ratingDialog.isShowing())
                            ratingDialog.dismiss();
                        break;
                    case 2:
                        Global.showMessage(MainActivity.this, getString(R.string.thanks_for_rating));
                        if (ratingDialog.isShowing())
                            ratingDialog.dismiss();
                        break;
                    case 3:
                        Global.showMessage(MainActivity.this, getString(R.string.thanks_for_rating));
                        if (ratingDialog.isShowing())
                            ratingDialog.dismiss();
                        break;
                    case 4:
                        Global.showMessage(MainActivity.this, getString(R.string.thanks_for_rating));
                        if (ratingDialog.isShowing())
                            ratingDialog.dismiss();
                        break;
                    case 5:
                        openMarketPage();
                        break;
                    default:
                        break;
                }

                // Any nonzero rating stores "1". onBackPressed shows the dialog until it is "1", so
                // this stops the prompt.
                if (ratingBar.getRating() != 0) {
                    SharedPreference.openFile(MainActivity.this, "AD_PREFERENCES");
                    SharedPreference.putValue("IS_RATED", "1");
                }
            }
        });

        // Because the dialog is cancelable, back or a tap outside closes it without storing a
        // rating.
        AlertDialog.Builder ratingDialogBuilder = new AlertDialog.Builder(this);
        ratingDialogBuilder.setView(dialogView);
        ratingDialogBuilder.setCancelable(true);

        ratingDialog = ratingDialogBuilder.create();
        // The transparent window background lets the layout's own shape show, and the style
        // supplies fade-in and fade-out animations.
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_transparent)));
        ratingDialog.getWindow().getAttributes().windowAnimations = R.style.FadIn_FadOutAnimation;


        if (!ratingDialog.isShowing()) {
            ratingDialog.show();

        }
    }

    /**
     * Opens the store listing for this package through a market: URI. A toast is shown when no app
     * can handle it, and the rate dialog is dismissed in either case.
     */
    private void openMarketPage() {

        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent launch = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(launch);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Unable to find market app..!", Toast.LENGTH_LONG).show();
        }
        if (ratingDialog != null) {
            if (ratingDialog.isShowing())
                ratingDialog.dismiss();
        }
    }


    /**
     * Builds a send intent with the feedback address from resources, a "Feedback" subject and an
     * empty body. Its type is set twice, so the later "text/html" is the one used.
     */
    private void sendFeedbackEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_feedback_email)});
        intent.setType("text/html");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "");

        // prefer a Gmail client when one is installed
        ResolveInfo best = null;
        // Every handler is checked, and a later match replaces an earlier one, so the last
        // matching activity in the list wins. With no match, the intent keeps no explicit
        // component and the system chooses the app.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, 0))
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;

        if (best != null)
            intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

        startActivity(intent);
    }

    /**
     * Locks the drawer closed and shows a back icon that returns to the albums screen.
     */
    private void showTimelineToolbar() {
        lockDrawer();
        setToolbar(getString(R.string.timeline_toolbar_title), getResources().getDrawable(R.drawable.ic_back), this::navigateBackFromTimeline);
    }

    /**
     * Maps the stored "LANGUAGE" label to a locale, so "ESPAÑOL" gives new Locale("es") and "UK"
     * gives Locale.UK. No stored value does nothing. An unknown label returns before
     * updateConfiguration, which leaves the configuration as it was.
     */
    private void applyLanguage() {
        if (SharedPreference.getValue(this, "AD_PREFERENCES", "LANGUAGE") != null) {

            android.content.res.Configuration conf = getResources().getConfiguration();
            // A string switch compares with equals, so a label must match a case exactly,
            // including its case and accents.
            switch (SharedPreference.getValue(this, "AD_PREFERENCES", "LANGUAGE")) {
                case "DEFAULT":
                    conf.locale = Locale.getDefault();
                    break;
                case "ENGLISH":
                    conf.locale = Locale.ENGLISH;
                    break;
                case "ESPAÑOL":
                    conf.setLocale(new Locale("es"));
                    break;
                case "PORTUGUÊS":
                    conf.setLocale(new Locale("pt"));
                    break;
                case "ITALIANO":
                    conf.setLocale(new Locale("it"));
                    break;

                case "NEDERLANDS":
                    conf.setLocale(new Locale("nl"));
                    break;
                case "DANSK":
                    conf.setLocale(new Locale("da"));
                    break;
                case "CANADA FRANÇAIS":
                    conf.locale = Locale.CANADA_FRENCH;
                    break;

                case "中文":
                    conf.locale = Locale.CHINESE;
                    break;
                case "FRANÇAIS":
                    conf.locale = Locale.FRENCH;
                    break;
                case "DEUTSCHE":
                    conf.locale = Locale.GERMAN;
                    break;
                case "ITALIA":
                    conf.locale = Locale.ITALY;
                    break;
                case "日本語":
                    conf.locale = Locale.JAPANESE;
                    break;
                case "简体中文":
                    conf.locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case "繁體中文":
                    conf.locale = Locale.TRADITIONAL_CHINESE;
                    break;
                case "台灣":
                    conf.locale = Locale.TAIWAN;
                    break;
                case "UK":
                    conf.locale = Locale.UK;
                    break;
                case "US":
                    conf.locale = Locale.US;
                    break;

                default:
                    return;
            }
            // Only resource lookups made after this call use the new locale. Text already set on
            // views keeps its old value.
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());

        }
    }

    /**
     * Gives the display width in pixels, or 480 when reading the metrics throws. setupViews uses
     * it to make the drawer as wide as the screen.
     */
    public static int getScreenWidth(Context context) {

        try {
            return context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 480;
    }

    @Override
    public void onItemsSelected(int selectedItemsSize, int totalCount) {
        toolbar.setTitle(getString(R.string.toolbar_selection_count, selectedItemsSize, totalCount));
    }


    /**
     * Switches to media mode and locks the drawer. The fragment is committed under the tag that
     * onCreate uses to find it after a restore, and the back stack entry lets restoreAlbumsScreen
     * pop back to the albums. After the commit, an interstitial ad may be shown.
     */
    public void openAlbum(Album album) {
        mediaFragment = RvMediaFragment.newInstance(album);
        fragmentMode = 1002;
        lockDrawer();
        mediaFragment.setMediaClickListener(this);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, mediaFragment, "RvMediaFragment")
                .addToBackStack(null)
                .commit();
        showInterstitialAd(true);
    }

    @Override
    public void onMediaClick(Album album, ArrayList<Media> medias, int position) {
        if (!pickMode) {
            Intent intent = new Intent(getApplicationContext(), SingleMediaActivity.class);
            intent.putExtra("args_album", album);
            // The catch overwrites the action and "args_media", so the fallback intent carries the
            // full list in place of the single item.
            try {
                intent.setAction("org.dalrevan.leafpic.intent.VIEW_ALBUM_LAZY");
                intent.putExtra("args_media", medias.get(position));
                startActivityForResult(intent, singleMediaRequestCode);
            } catch (Exception e) {
                intent.setAction("org.dalrevan.leafpic.intent.VIEW_ALBUM");
                intent.putExtra("args_media", medias);
                intent.putExtra("args_position", position);
                startActivityForResult(intent, singleMediaRequestCode);
            }
        } else {
            try {
                Media data = medias.get(position);

                // Pick mode turns the chosen media's file into a URI for the result intent.
                Uri uri = LegacyCompatFileProvider.getUri(getApplicationContext(), data.getFile());


                Intent resultIntent = new Intent();
                resultIntent.setData(uri);
                // The read grant lets the calling app open the returned URI.
                resultIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Read from the "pick_mode" extra in onCreate, and it decides which branch onMediaClick takes.
     */
    private boolean pickMode = false;

    /**
     * Shows the ad only when "fAdType" is stored, is not "FREE" and the ad has finished loading. A
     * stored "PERSONALIZED" with a loaded ad shows it, while a null value or an unloaded ad shows
     * nothing.
     */
    public void showInterstitialAd(final boolean shouldCloseActivity) {

        if (SharedPreference.getValue(this, "AD_PREFERENCES", "fAdType") != null) {
            if (!SharedPreference.getValue(this, "AD_PREFERENCES", "fAdType").equals("FREE")) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

        }

    }

    @Override
    public void onEditModeChanged(boolean inAlbumState, int selectedItemsSize, int totalCount, View.OnClickListener onClickListener, String title) {
        if (inAlbumState)
            setToolbar(getString(R.string.toolbar_selection_count, selectedItemsSize, totalCount), getResources().getDrawable(R.drawable.ic_back), onClickListener);
        else {
            if (isAlbumsMode())
                setupMenuIcon();
            else
                setToolbar(title, getResources().getDrawable(R.drawable.ic_back), this::navigateBackToAlbums);
        }
    }

    /**
     * Switches to timeline mode and commits under the tag "TimelineFragment" with a back stack
     * entry. showTimelineToolbar then locks the drawer.
     */
    public void openTimeline(Album album) {
        TimelineFragment fragment = TimelineFragment.newInstance(album);

        fragmentMode = 1003;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, fragment, "TimelineFragment")
                .addToBackStack(null)
                .commit();
        showTimelineToolbar();
    }

    /**
     * GONE rather than INVISIBLE, so the placeholder takes no layout space while hidden.
     */
    public void setNothingToShowVisible(boolean visible) {
        findViewById(R.id.nothing_to_show_placeholder).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemSelected(int itemId) {
        closeDrawer();
        switch (itemId) {
            case 1001:
                resetToAlbums(false);
                break;
            case 1002:
                // Returns before selectDrawerItem, so the drawer highlight stays where it was.
                openAlbum(Album.getAllMediaAlbum());
                return;
            case 1003:
                // With a password set, selection and the reset happen only in authenticateUser's
                // success callback. A failure shows a toast and leaves the screen unchanged.
                if (Security.isPasswordEnabled()) {
                    authenticateUser();
                    return;
                } else {
                    selectDrawerItem(itemId);
                    resetToAlbums(true);
                    return;
                }
            case 1004:
                Toast.makeText(this, "Coming Soon!", Toast.LENGTH_SHORT).show();
                return;
            case 1006:

                // Uses settingsRequestCode, so onActivityResult reapplies the language when
                // settings returns RESULT_OK.
                startActivityForResult(new Intent(this, SettingsActivity.class), settingsRequestCode);
                showInterstitialAd(true);
                return;
            case 1007:
                Intent intent = new Intent(getBaseContext(), AffixActivity.class);
                startActivity(intent);
                return;
            case 1009:
                showAboutDialog();
                return;
            case 1010:
                openTimeline(Album.getAllMediaAlbum());
                break;
            case 1011:
                Intent intentForLanguage = new Intent(this, SettingsActivity.class);
                // Sends the "isForLanguage" extra with the same request code as the settings item,
                // so the language is reapplied after an OK result.
                intentForLanguage.putExtra("isForLanguage", "0");
                startActivityForResult(intentForLanguage, settingsRequestCode);
                return;
            case 1012:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The share text includes a store link built from this app's package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "I suggest this app for you : https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                return;
            case 1013:
                showRateDialog();

                return;
            default:
                return;
        }
        // Reached only for ids 1001 and 1010.
        selectDrawerItem(itemId);
    }

    @Override
    public void onAlbumClick(Album album) {
        openAlbum(album);
    }

    @Override
    public void onNothingToShowChanged(boolean empty) {
        try {
            setNothingToShowVisible(empty);
        } catch (ActivityNotFoundException error) {
            error.printStackTrace();
        }
    }

    /**
     * Passed when starting the viewer. settingsRequestCode is the code that onActivityResult
     * checks before reapplying the language.
     */
    private int singleMediaRequestCode = 8888;
    private int mediaRequestCode = 8889;
    private int settingsRequestCode = 8890;

    @Override
    public void applyThemeColors() {
        super.applyThemeColors();

        toolbar.setPopupTheme(getPopupToolbarStyle());
        toolbar.setBackgroundColor(getPrimaryColor());

        setStatusBarColor();
        setNavBarColor();
        mainLayout.setBackgroundColor(getBackgroundColor());
        tintScrollbarIcon();
        navigationDrawerView.applyColors(getPrimaryColor(), getBackgroundColor(), getTextColor(), getIconColor());
        setRecentApp(getString(org.dalrevan.liz.R.string.app_name));


    }

    /**
     * Shows a progress dialog, then posts a form with a device token and the device id to the API
     * URL as an asynchronous call. PinStatusResponseHandler hides the dialog when the reply begins
     * or when the call fails.
     */
    public void checkPinLockStatus() {

        try {

            showProgressDialog("");

            FormBody.Builder builder = RequestParamsUtils.createFormBuilder(this);
            builder.add("device_token", "YOUR_DEVICE_TOKEN");
            builder.add("device_id", Utils.getDeviceId(this));

            Call call = HttpClient.createCall(this, builder.build(), StaticDataUtility.getApiUrl());
            call.enqueue(new PinStatusResponseHandler(this));

            Utils.logRequest("checkPinLockGeneratedOrNot", call.request());


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Handles the pin-lock server reply. The progress dialog shown in checkPinLockStatus is hidden
     * in onBegin and onError. A failure also finishes the activity.
     */
    private class PinStatusResponseHandler extends AsyncResponseHandlerOk {

        /**
         * Hands the activity to the base handler.
         */
        public PinStatusResponseHandler(Activity _activity) {
            super(_activity);
        }

        @Override
        public void onBegin() {
            try {
                MainActivity.this.hideProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onSuccess(String _response) {
            try {

                Debug.log("checkPinLockGeneratedOrNot", _response);

                // A null or empty reply writes false under StaticDataUtility.isSecurityEnabledKey. onCreate reads
                // that key, so the whole pin branch is skipped on the next launch.
                if (_response != null && _response.length() > 0) {

                    Gson gson = new Gson();
                    TypeToken<CommonItem> mToken = new TypeToken<CommonItem>() {
                    };

                    // The reply is parsed as JSON into a CommonItem.
                    CommonItem model = gson.fromJson(_response, mToken.getType());

                    // A status of 1 with pin status "0" stores the login data and opens the verify
                    // screen, while a status of 1 with any other pin status does nothing. Any
                    // other status opens the screen that generates a pin.
                    if (model.getStatus() == 1) {

                        if (model.getData().getPinStatus().equals("0")) {
                            Global.putBoolean(MainActivity.this, com.github.cyrevia.lollipin.lib.StaticDataUtility.isPinCodeGeneratedKey, true);
                            Global.putString(MainActivity.this, com.github.cyrevia.lollipin.lib.StaticDataUtility.userTokenKey, model.getData().getToken());
                            // If the user id is not numeric, parseInt throws into the catch below.
                            // The two values written just before are kept, and the later writes
                            // and the screen change are skipped.
                            Global.putInt(MainActivity.this, com.github.cyrevia.lollipin.lib.StaticDataUtility.userIdKey, Integer.parseInt(model.getData().getUserId()));
                            Global.putString(MainActivity.this, com.github.cyrevia.lollipin.lib.StaticDataUtility.userPinKey, model.getData().getPin());
                            Global.putBoolean(MainActivity.this, com.github.cyrevia.lollipin.lib.StaticDataUtility.isSecurityEnabledKey, true);

                            Intent ii = new Intent(MainActivity.this, OnlinePinLockScreen.class);
                            ii.putExtra("action", "verify");
                            MainActivity.this.startActivity(ii);
                        }
                    } else {

                        Intent ii = new Intent(MainActivity.this, OnlinePinLockScreen.class);
                        ii.putExtra("action", "generate");
                        MainActivity.this.startActivity(ii);
                    }
                } else {
                    Global.putBoolean(MainActivity.this, com.github.cyrevia.lollipin.lib.StaticDataUtility.isSecurityEnabledKey, false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public void onError(Throwable _error, String _response) {

            Debug.log("onFailure", _response);
            MainActivity.this.hideProgressDialog();
            MainActivity.this.finish();

        }

    }

    /**
     * Each mode check compares fragmentMode with its fixed number.
     */
    private boolean isAlbumsMode() {
        return fragmentMode == 1001;
    }

    private boolean isMediaMode() {
        return fragmentMode == 1002;
    }

    private boolean isTimelineMode() {
        return fragmentMode == 1003;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() != R.id.settings) {
            return super.onOptionsItemSelected(item);
        } else {
            startActivityForResult(new Intent(this, SettingsActivity.class), settingsRequestCode);
            return true;
        }
    }

    /**
     * LOCKED_CLOSED closes the drawer and stops it from being swiped open. unlockDrawer undoes
     * this.
     */
    private void lockDrawer() {
        navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void unlockDrawer() {
        navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Shown when the stored last version is below 4 and then records 4. A stored 3 shows the
     * snackbar once, while a stored 4 skips it. Raising both numbers shows it again to users who
     * have seen the older one.
     */
    private void showChangelogSnackbar() {
        if (Prefs.getLastVersionShown() < 4) {
            String changelog = String.format(Locale.ENGLISH, "<font color='%d'>%s <b>%s</b></font>",
                    getTextColor(),
                    getString(R.string.changelog),
                    "1.3");
            String viewAction = String.format(Locale.ENGLISH, "<font color='%d'>%s</font>",
                    getAccentColor(),
                    getString(R.string.view).toUpperCase());

            Snackbar s = Snackbar.make(mainLayout, StringUtils.fromHtml(changelog), Snackbar.LENGTH_LONG)
                    .setAction(StringUtils.fromHtml(viewAction), this::showAlertsDialog);

            View v = s.getView();
            v.setBackgroundColor(getBackgroundColor());
            // setElevation exists only from Lollipop on, so older devices keep the default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                v.setElevation(getResources().getDimension(R.dimen.snackbar_elevation));
            s.show();

            Prefs.setLastVersionShown(4);
        }
    }

    /**
     * Tries to open the Wi-Fi settings, then finishes this activity whether or not the settings
     * screen started.
     */
    private void openWifiSettings(DialogInterface dialogInterface, int i) {
        try {
            startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 555);
        } catch (Exception error) {
            error.printStackTrace();
        }
        finish();
    }

    /**
     * Both back handlers share restoreAlbumsScreen.
     */
    private void navigateBackToAlbums(View v) {
        restoreAlbumsScreen();
    }

    private void navigateBackFromTimeline(View v) {
        restoreAlbumsScreen();
    }

    private void selectDrawerItem(int itemId) {
        navigationDrawerView.selectNavItem(itemId);
    }

    private void openDrawer(View v) {
        navigationDrawer.openDrawer(GravityCompat.START);
    }


    private void closeDrawer() {
        navigationDrawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Puts the albums screen back with the drawer unlocked. pinChecked is true only after a
     * password check passed or when no password is set, and it is passed to displayHiddenAlbums.
     */
    private void resetToAlbums(boolean pinChecked) {
        fragmentMode = 1001;
        unlockDrawer();
        // Creates the fragment only when none exists yet.
        if (albumsFragment == null)
            createAlbumsFragment();
        albumsFragment.displayHiddenAlbums(pinChecked);
        commitAlbumsFragment();
    }

    /**
     * On success, it repeats the drawer steps that onItemSelected skipped, selecting item 1003 and
     * resetting to albums with hidden albums allowed.
     */
    private void authenticateUser() {
        Security.authenticate(this, new Security.AuthCallBack() {
            @Override
            public void onAuthenticated() {
                closeDrawer();
                selectDrawerItem(1003);
                resetToAlbums(true);
            }

            @Override
            public void onAuthenticationFailed() {
                Toast.makeText(getApplicationContext(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openCamera(View v) {
        startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    /**
     * Pops the top back stack entry, refetches albumsFragment by the tag that commitAlbumsFragment
     * uses, then resets the highlight and toolbar. Any exception is logged and the remaining steps
     * are skipped.
     */
    public void restoreAlbumsScreen() {
        try {
            fragmentMode = 1001;
            unlockDrawer();
            getSupportFragmentManager().popBackStack();
            albumsFragment = (AlbumsFragment) getSupportFragmentManager().findFragmentByTag("AlbumsFragment");
            selectDrawerItem(1001);
            setupMenuIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on a new thread after every resume. The version check inside keeps the snackbar to
        // a single showing.
        new Thread(this::showChangelogSnackbar).start();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Unbinds before super, releasing the ButterKnife view bindings.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // online pin lock: verify an existing pin or ask the server whether one exists
        if (Global.getBoolean(this, com.github.cyrevia.lollipin.lib.StaticDataUtility.isSecurityEnabledKey, false)) {
            // With no network, a dialog that cannot be cancelled offers Wi-Fi settings or Cancel,
            // and both end by finishing the activity.
            if (Global.isNetworkAvailable(this)) {
                // Without a generated pin, the server is asked about one. With one, the verify
                // screen starts at once. Starting it does not stop the rest of onCreate, so the
                // main layout is still built underneath.
                if (!Global.getBoolean(this, com.github.cyrevia.lollipin.lib.StaticDataUtility.isPinCodeGeneratedKey, false)) {
                    checkPinLockStatus();
                } else {
                    Intent ii = new Intent(this, OnlinePinLockScreen.class);
                    ii.putExtra("action", "verify");
                    startActivity(ii);
                }

            } else {
                showNoInternetDialog();
            }
        }
        // The layout must be set before ButterKnife.bind, and the bound views are needed by
        // setupViews and initToolbar that follow.
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        setupViews();
        applyLanguage();
        // Ad setup errors are logged so that they do not stop the activity from starting.
        try {
            setupInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        permissions[0] = Manifest.permission.ACCESS_NETWORK_STATE;
        permissions[1] = Manifest.permission.ACCESS_WIFI_STATE;
        permissions[2] = Manifest.permission.CHANGE_WIFI_STATE;
        permissions[3] = Manifest.permission.INTERNET;
        permissions[4] = Manifest.permission.READ_EXTERNAL_STORAGE;
        permissions[5] = Manifest.permission.CHANGE_NETWORK_STATE;
        permissions[6] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        initToolbar();
        // Consent is asked for only until some ad type has been stored.
        if (SharedPreference.getValue(this, "AD_PREFERENCES", "fAdType") == null)
            checkAdConsent();

        pickMode = getIntent().getBooleanExtra("pick_mode", false);
        // A fresh start commits a new albums fragment. Otherwise the fragment manager brings back
        // the fragments, and only the field references and the toolbar are restored.
        if (savedInstanceState == null) {
            fragmentMode = 1001;
            createAlbumsFragment();
            commitAlbumsFragment();
            // The album that the splash was asked to open (OPEN_ALBUM) is shown over the albums.
            if (getIntent().getStringExtra("albumPath") != null)
                openAlbum(new Album(getIntent().getStringExtra("albumPath")));
        } else {
            // fragmentMode comes from the bundle, with 1001 when the key is missing.
            restoreFragmentMode(savedInstanceState);
            switch (fragmentMode) {
                case 1001:
                    albumsFragment = (AlbumsFragment) getSupportFragmentManager().findFragmentByTag("AlbumsFragment");
                    break;
                case 1002:
                    // The restored fragment gets this new activity instance as its click listener
                    // again.
                    mediaFragment = (RvMediaFragment) getSupportFragmentManager().findFragmentByTag("RvMediaFragment");
                    mediaFragment.setMediaClickListener(this);
                    break;
                case 1003:
                    // The timeline fragment is not kept in a field, so restoring it only needs its
                    // toolbar and drawer lock.
                    showTimelineToolbar();
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the fab slides down by twice its height. In any other orientation it is
        // hidden.
        if (DeviceUtils.isLandscape(getResources()))
            fab.animate().translationY(fab.getHeight() * 2).start();
        else
            fab.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The drawer is refreshed on every start, including a return from another activity.
        navigationDrawerView.refresh();
    }

    private void restoreFragmentMode(Bundle savedInstanceState) {

        try {
            fragmentMode = savedInstanceState.getInt("fragment_mode", 1001);
        } catch (NullPointerException error) {
            error.printStackTrace();
        }
    }

    /**
     * Back handling depends on fragmentMode. On albums, the fragment handles back first, then an
     * open drawer is closed. After that, an "IS_RATED" value other than "1", or none, shows the
     * rate dialog, and "1" finishes the activity. The timeline always returns to albums. The media
     * screen returns to albums only when its fragment does not handle back itself.
     */
    @Override
    public void onBackPressed() {
        if (isAlbumsMode()) {
            if (!albumsFragment.onBackPressed())
                if (navigationDrawer.isDrawerOpen(GravityCompat.START))
                    closeDrawer();
                else {
                    // "1".equals handles a missing value, so a null or "0" (stored by Later) shows
                    // the dialog, and only "1" lets back finish the activity.
                    if (!"1".equals(SharedPreference.getValue(this, "AD_PREFERENCES", "IS_RATED"))) {
                        showRateDialog();
                    } else {

                        finish();
                    }
                }
        } else if (isTimelineMode())
            restoreAlbumsScreen();
        else if (isMediaMode() && !mediaFragment.onBackPressed())
            restoreAlbumsScreen();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The mode is written before super so that it is saved along with the fragment state.
        outState.putInt("fragment_mode", fragmentMode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates the ad with the unit id from resources and starts the first load.
     */
    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // A new ad is loaded each time one closes, so the next showInterstitialAd call can
                // find one ready.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Cannot be cancelled, so only its two buttons close it, and both end in finish.
     */
    private void showNoInternetDialog() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);
        builder1.setTitle("No Internet connection");
        builder1.setMessage("It seems that you are not connected to the Internet. Kindly check your network settings.");
        builder1.setPositiveButton("Enable", (dialog, which) -> {
            openWifiSettings(dialog, which);

        });
        builder1.setNegativeButton("Cancel", (dialog, which) -> {
            onNoInternetCancel(dialog, which);
        });

        builder1.show();
    }

    private void onNoInternetCancel(DialogInterface dialog, int which) {
        finish();
    }


    private void setupViews() {

        // Opens the preference file and writes a first-time marker before the views are set up.
        SharedPreference.openFile(this, "AD_PREFERENCES");

        SharedPreference.putValue("IS_FOR_FIRS_TIME", "IS_FOR_FIRS_TIME");

        // The cast holds while the drawer view's parent is the DrawerLayout. Its width is set to
        // the full screen width from getScreenWidth.
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) navigationDrawerView.getLayoutParams();
        layoutParams.width = getScreenWidth(this);
        navigationDrawerView.setLayoutParams(layoutParams);

        explosiveButton = findViewById(R.id.btnExplosive);
        explosiveButton.setOnClickListener(this);
    }

    private void showAlertsDialog(View v) {
        AlertDialogsHelper.showChangelogDialog(this);
    }


    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == settingsRequestCode) {

            if (resultCode == Activity.RESULT_OK) {
                try {
                    applyLanguage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        if (reloadRequested) {
            reloadRequested = false;

            try {
                resetToAlbums(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets the title, the navigation icon and its click listener together. A NullPointerException,
     * for example when the toolbar is not yet bound, is logged.
     */
    private void setToolbar(String title, Drawable icon, View.OnClickListener listener) {

        try {
            toolbar.setTitle(title);
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationOnClickListener(listener);
        } catch (NullPointerException error) {
            error.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on every call and keeps it in aboutDialog so that the contact icon's
     * listener can dismiss it.
     */
    private void showAboutDialog() {
        AlertDialog.Builder aboutDialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View aboutDialogView = inflater.inflate(R.layout.row_about_us, null);
        aboutDialogBuilder.setView(aboutDialogView);

        TextView tvGallery, tvVersionName, tvContent;
        ImageView ivContactUs;
        tvGallery = aboutDialogView.findViewById(R.id.tvGalleryLabel);
        tvVersionName = aboutDialogView.findViewById(R.id.tvVersionName);
        tvContent = aboutDialogView.findViewById(R.id.tvContent);
        ivContactUs = aboutDialogView.findViewById(R.id.ivContactUs);

        tvGallery.setTypeface(Typefaces.getLabelTypeface(this.getApplicationContext()));
        tvVersionName.setTypeface(Typefaces.getDialogTypeface(this.getApplicationContext()));
        tvContent.setTypeface(Typefaces.getContentTypeface(this.getApplicationContext()));

        // Prefixes the version name with "v", so a name of "2.0" shows as "v2.0".
        tvVersionName.setText("v" + ApplicationUtils.getVersionName());
        ivContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the about dialog before starting the feedback mail intent.
                aboutDialog.dismiss();
                sendFeedbackEmail();
            }
        });

        aboutDialog = aboutDialogBuilder.create();
        aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_transparent)));
        aboutDialog.getWindow().getAttributes().windowAnimations = R.style.FadIn_FadOutAnimation;


        aboutDialog.show();

    }

}
