/*
 * Acts as the launch screen. It applies a saved language, writes preference defaults and, once
 * storage permission is held, asks a server for a version number before moving on. The server
 * reply, an error, or the update dialog's LATER button leads to scheduleStart, which posts
 * startAppTask to open MainActivity. onCreate fills pickMode from the launch action and may fill
 * album from an OPEN_ALBUM intent, and startAppTask reads both later. In pick mode MainActivity is
 * started for a result, which onActivityResult hands back to the calling app.
 */
package org.dalrevan.leafpic.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.github.cyrevia.lollipin.lib.AsyncResponseHandlerOk;
import com.orhanobut.hawk.Hawk;

import gallery.quickpic.lite.art.gallery.R;

import java.io.File;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.dalrevan.leafpic.CardViewStyle;
import org.dalrevan.leafpic.Global.StaticDataUtility;
import org.dalrevan.leafpic.activities.base.SharedMediaActivity;
import org.dalrevan.leafpic.util.PermissionUtils;
import org.dalrevan.leafpic.util.StringUtils;
import org.dalrevan.leafpic.util.preferences.Prefs;
import org.dalrevan.leafpic.util.preferences.SharedPreference;

public class SplashScreen extends SharedMediaActivity {

    /**
     * Log tag used by startAppTask's trace line.
     */
    private final String tag = SplashScreen.class.getSimpleName();

    /**
     * Request code that onRequestPermissionsResult matches to tell this storage request apart from
     * any other.
     */
    private final int permissionRequestCode = 12;

    /**
     * True when launched with GET_CONTENT or PICK; startAppTask then opens MainActivity for a
     * result instead of finishing, but only when IS_FOR_FIRS_TIME is stored.
     */
    private boolean pickMode = false;
    /** The folder that an OPEN_ALBUM intent names; MainActivity opens it. */
    private File album;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper;
     * scheduleStart posts through this same instance, so the removal in startAppTask matches the
     * posted task.
     */
    Handler handler = new Handler();
    /**
     * Both branches build the same MainActivity intent; the pick-mode path returns early, so the
     * splash stays open to receive the result and no albumPath is added.
     */
    Runnable startAppTask = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending post of this task, so a second scheduleStart queued earlier
            // does not launch MainActivity twice.
            handler.removeCallbacks(startAppTask);
            Log.e(tag, "startApp");
            Intent intent = null;
            if (SharedPreference.getValue(SplashScreen.this, "AD_PREFERENCES", "IS_FOR_FIRS_TIME") != null) {
                intent = new Intent(SplashScreen.this, MainActivity.class);
                if (pickMode) {
                    intent.putExtra("pick_mode", pickMode);
                    // Request code 44 is the one onActivityResult forwards to the caller.
                    startActivityForResult(intent, 44);
                    return;
                }
            } else {
                intent = new Intent(SplashScreen.this, MainActivity.class);
            }
            // albumPath carries the OPEN_ALBUM folder to MainActivity and is absent on a normal
            // launch.
            if (album != null)
                intent.putExtra("albumPath", album.getPath());
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }
    };

    /**
     * Called from onCreate or onRequestPermissionsResult once permission is held; it only starts
     * the version check, and that check decides when to launch.
     */
    private void proceedAfterPermission() {
        checkVersion();
    }

    /**
     * Any failure while looking up the package yields 0, so any server value above 0 then counts
     * as newer.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds a fresh OkHttpClient for each call and returns an unstarted Call; the caller chooses
     * enqueue or execute.
     */
    public static Call newCall(Context mContext,String url) {
        return new OkHttpClient.Builder().build().newCall(
                new Request.Builder().url(url).build()
        );
    }

    // The delay is not applied; the start task is posted right away, unless the user has already
    // left the splash.
    private void scheduleStart(long delayMillis) {
        if (!isFinishing())
            handler.postDelayed(startAppTask, 0);
    }
    /**
     * For a string that is not a valid http or https URL, HttpUrl.parse returns null and the
     * newBuilder call throws.
     */
    public static HttpUrl.Builder toUrlBuilder(Context mContext,String url) {
        return HttpUrl.parse(url).newBuilder();
    }
    /**
     * Maps the LANGUAGE display name stored under AD_PREFERENCES to a Locale; with no stored value
     * nothing happens, and a name matching no case returns before updateConfiguration, leaving the
     * resources unchanged.
     */
    private void applyLanguage() {
        if (SharedPreference.getValue(this, "AD_PREFERENCES", "LANGUAGE") != null) {
            Configuration config = getResources().getConfiguration();
            Locale locale_language = null;
            // Some cases assign config.locale directly and others call setLocale; either way
            // updateConfiguration below applies the chosen locale.
            switch (SharedPreference.getValue(this, "AD_PREFERENCES", "LANGUAGE")) {
                // DEFAULT takes the JVM's default locale rather than a fixed language.
                case "DEFAULT": {
                    locale_language = Locale.getDefault();
                    config.locale = locale_language;
                    break;
                }
                case "ESPAÑOL": {
                    locale_language = new Locale("es");
                    config.setLocale(locale_language);
                    break;
                }
                case "PORTUGUÊS": {
                    locale_language = new Locale("pt");
                    config.setLocale(locale_language);
                    break;
                }
                case "ITALIANO": {
                    locale_language = new Locale("it");
                    config.setLocale(locale_language);
                    break;
                }
                case "NEDERLANDS": {
                    locale_language = new Locale("nl");
                    config.setLocale(locale_language);
                    break;
                }
                case "DANSK": {
                    locale_language = new Locale("da");
                    config.setLocale(locale_language);
                    break;
                }
                case "CANADA FRANÇAIS": {
                    locale_language = Locale.CANADA_FRENCH;
                    config.locale = locale_language;
                    break;
                }
                case "中文": {
                    locale_language = Locale.CHINESE;
                    config.locale = locale_language;
                    break;
                }
                case "ENGLISH": {
                    locale_language = Locale.ENGLISH;
                    config.locale = locale_language;
                    break;
                }
                case "FRANÇAIS": {
                    locale_language = Locale.FRENCH;
                    config.locale = locale_language;
                    break;
                }
                case "DEUTSCHE": {
                    locale_language = Locale.GERMAN;
                    config.locale = locale_language;
                    break;
                }
                // ITALIA maps to Locale.ITALY, which carries the country IT as well as the
                // language, unlike ITALIANO.
                case "ITALIA": {
                    locale_language = Locale.ITALY;
                    config.locale = locale_language;
                    break;
                }
                case "日本語": {
                    locale_language = Locale.JAPANESE;
                    config.locale = locale_language;
                    break;
                }
                case "简体中文": {
                    locale_language = Locale.SIMPLIFIED_CHINESE;
                    config.locale = locale_language;
                    break;
                }
                case "繁體中文": {
                    locale_language = Locale.TRADITIONAL_CHINESE;
                    config.locale = locale_language;
                    break;
                }
                case "台灣": {
                    locale_language = Locale.TAIWAN;
                    config.locale = locale_language;
                    break;
                }
                case "UK": {
                    locale_language = Locale.UK;
                    config.locale = locale_language;
                    break;
                }
                case "US": {
                    locale_language = Locale.US;
                    config.locale = locale_language;
                    break;
                }
                default:
                    return;
            }
            // Runs after setContentView in onCreate, so only strings loaded after this call see
            // the new locale.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Override
    public void setStatusBarColor() {
        // Setting bar colors needs API 21; older devices keep their default bar colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#FF1AACEA"));
        }
    }

    @Override
    protected void setNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#FF1AACEA"));
        }
    }


    /**
     * Runs the base theming first, then tints the spinner with the accent color and paints the
     * splash background; both views must exist in activity_splash.
     */
    @Override
    public void applyThemeColors() {
        super.applyThemeColors();

        ((ProgressBar) findViewById(R.id.progress_splash)).getIndeterminateDrawable().setColorFilter(getAccentColor(), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.Splah_Bg).setBackgroundColor(getBackgroundColor());
    }

    /**
     * Immersive full-screen flags that hide the status and navigation bars; onWindowFocusChanged
     * reapplies them because the system clears them when the user reveals the bars.
     */
    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);

    }

    /**
     * Requests the version endpoint with the on=Gallery_sample query and hands the asynchronous
     * reply to VersionResponseHandler, which chooses between the update dialog and launching.
     */
    public void checkVersion() {
        try {
            // The query is appended by hand to the base URL from StaticDataUtility and then parsed
            // back through HttpUrl before the request is built.
            newCall(SplashScreen.this, SplashScreen.toUrlBuilder(SplashScreen.this,
                    StaticDataUtility.getVersionUrl() + "shayari/numbers/get_numbers" + "?" + "on=" + "Gallery_sample").build().toString()
            ).enqueue(new VersionResponseHandler(SplashScreen.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 44 is the pick-mode launch from startAppTask; any other code goes to the
        // base class.
        switch (requestCode) {
            // Only RESULT_OK is passed on; any other result code from MainActivity closes the
            // splash with the default cancel result.
            case 44:
                if (resultCode == RESULT_OK) {
                    // Passing data on lets the app that asked for content receive the item chosen
                    // in MainActivity.
                    setResult(RESULT_OK, data);
                }
                finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Layout and language come first, then preference defaults, window flags and the launch
     * action; the version check starts only once storage permission is held, either here or in
     * onRequestPermissionsResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        applyLanguage();

        // Primary and accent colors are set to black on every launch, so a color picked earlier
        // does not survive a restart.
        Hawk.put(getString(R.string.preference_primary_color), Color.parseColor("#000000"));
        Hawk.put(getString(R.string.preference_accent_color), Color.parseColor("#000000"));
        // IS_RATED is seeded with "0" only when absent, so any value stored later is kept.
        if (SharedPreference.getValue(this, "AD_PREFERENCES", "IS_RATED") == null) {
            // openFile selects the AD_PREFERENCES file that the next putValue writes to, which is
            // why each putValue here is preceded by it.
            SharedPreference.openFile(this, "AD_PREFERENCES");
            SharedPreference.putValue("IS_RATED", "0");
        }
        // fAdType is recomputed on each launch from REWARDED_POINT: for example, 5 or more gives
        // FREE, while 4 or a missing value gives NON_PERSONALIZED.
        if (SharedPreference.getValue(this, "AD_PREFERENCES", "REWARDED_POINT") != null) {
            if (Integer.parseInt(SharedPreference.getValue(this, "AD_PREFERENCES", "REWARDED_POINT")) >= 5) {
                SharedPreference.openFile(this, "AD_PREFERENCES");
                SharedPreference.putValue("fAdType", "FREE");
            } else {
                SharedPreference.openFile(this, "AD_PREFERENCES");
                SharedPreference.putValue("fAdType", "NON_PERSONALIZED");
            }
        } else {
            SharedPreference.openFile(this, "AD_PREFERENCES");
            SharedPreference.putValue("fAdType", "NON_PERSONALIZED");
        }
        // Column counts are set to 3 for folders and 2 for media only while CUSTOM_COLUMN_VIEW is
        // unset, so a user-chosen layout is kept.
        if (SharedPreference.getValue(this, "AD_PREFERENCES", "CUSTOM_COLUMN_VIEW") == null) {
            Prefs.setFolderColumns(3);
            Prefs.setMediaColumns(2);
        }

        // These options are forced on at each launch, whatever was saved before.
        Prefs.setBooleanOption(true);
        Prefs.setCardStyle(CardViewStyle.COMPACT);
        Prefs.putBoolean("enable_timeline", true);
        Prefs.putBoolean("show_fab", true);
        // The full-screen flag hides the status bar while the splash is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStatusBarColor();
        setNavBarColor();
        // GET_CONTENT or PICK means another app asked for an item to be picked; a null action
        // leaves pickMode false.
        String action = getIntent().getAction();
        if (action != null)
            pickMode = action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_PICK);

        // The OPEN_ALBUM extras are read only on this branch, before the version check is started.
        if (PermissionUtils.isStoragePermissionGranted(this)) {

            if (action != null && action.equals("org.dalrevan.leafpic.OPEN_ALBUM")) {
                Bundle extras = getIntent().getExtras();
                if (extras == null) {
                    // With no extras the method returns before proceedAfterPermission, so no
                    // launch is scheduled from this start.
                    StringUtils.showToast(SplashScreen.this.getApplicationContext(), "Album not found");
                    return;
                }
                String path = extras.getString("albumPath");
                if (path == null) return;
                album = new File(path);
            }

            // Launching depends only on the version check: VersionResponseHandler or the update
            // dialog schedules startAppTask.
            proceedAfterPermission();
        } else
            PermissionUtils.requestPermissions(
                    this,
                    permissionRequestCode,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * Both storage permissions must be granted; any denial shows a toast and closes the splash.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == permissionRequestCode) {

            // Starting from length > 0 makes an empty result array count as denied, and the &=
            // loop turns the flag false on any single denial: [GRANTED, DENIED] ends false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults)
                granted &= (result == PackageManager.PERMISSION_GRANTED);

            if (granted) {
                proceedAfterPermission();
            } else {
                Toast.makeText(SplashScreen.this, getString(R.string.storage_permission_denied), Toast.LENGTH_LONG).show();
                finish();
            }


        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reapplies the immersive flags on each focus change, such as after the permission or update
     * dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemUi();
    }

    /**
     * Receives the version reply; apart from the early return when the splash is finishing, every
     * outcome ends in showUpdateDialog or scheduleStart.
     */
    private class VersionResponseHandler extends AsyncResponseHandlerOk {

        public VersionResponseHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void onBegin() {
        }

        @Override
        public void onSuccess(String response) {
            try {
                Log.e("getVersion", response);
                if (response != null && response.length() > 0) {
                    // Gson fills statusCode and the data list through the SerializedName
                    // annotations in VersionRes.
                    final VersionRes versionResponse = new Gson().fromJson(response, new TypeToken<VersionRes>() {
                    }.getType());
                    // Returns without scheduling anything when the splash is already closing, for
                    // example after the user pressed Back.
                    if (SplashScreen.this.isFinishing()) return;
                    // The dialog and the launch both run on the UI thread, so the decision is
                    // posted there.
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For example, option_value "25" against an installed versionCode of
                            // 24 shows the dialog, while 24 or lower starts the app. Only
                            // status_code 1 is checked, and only the first data entry is read. A
                            // reply without a numeric first entry starts the app as a failed check.
                            try {
                                if (versionResponse.statusCode == 1 && Integer.valueOf(versionResponse.data.get(0).optionValue) > getVersionCode(SplashScreen.this))
                                    showUpdateDialog();
                                else
                                    scheduleStart(1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                                scheduleStart(1000);
                            }
                        }
                    });

                } else
                    scheduleStart(1000);
            } catch (Exception e) {
                // A body that is not the expected JSON counts as a failed check.
                e.printStackTrace();
                scheduleStart(1000);
            }
        }

        /**
         * An error reported by the base handler launches the app as if no update were available.
         */
        @Override
        public void onError(Throwable e, String response) {
            SplashScreen.this.scheduleStart(1000);
        }
    }

    /**
     * Not cancelable, so Back cannot dismiss it; LATER continues to MainActivity, while UPDATE
     * opens the store page and finishes without starting MainActivity.
     */
    public void showUpdateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.new_version_title)
                .setMessage(R.string.new_version_msg)
                .setCancelable(false)
                .setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SplashScreen.this.scheduleStart(1000);
                    }
                })
                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            String appPackageName = getPackageName();
                            try {
                                // The market scheme goes to an installed store app;
                                // ActivityNotFoundException means none can handle it, so the
                                // store's web page is opened instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            // Finishing here closes the splash, and startAppTask does not run on
                            // this path.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();

        // Button colors can only be set after show, because getButton returns null until the
        // dialog has been created.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(org.dalrevan.liz.R.color.accent_indago));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(org.dalrevan.liz.R.color.accent_indago));
    }
}
