/*
 * Robolectric tests for the routes SplashScreen takes at launch: the update dialog when the served
 * version is newer, startup despite a failed version check, a denied storage permission, pick
 * mode, opening a named album, and applying a stored language. setUp makes sure the shared local
 * server is running and the URL properties point at it. The version check is answered on other
 * threads, so nextStarted and the dialog checks poll with TestSupport.waitFor instead of asserting
 * at once. Tests that change the shared server or system properties put them back in finally
 * blocks, because later tests in the same JVM use them.
 */
package org.dalrevan.leafpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import org.dalrevan.leafpic.activities.MainActivity;
import org.dalrevan.leafpic.activities.SplashScreen;
import org.dalrevan.leafpic.util.preferences.SharedPreference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import gallery.quickpic.lite.art.gallery.R;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * The plain launcher intent, shared by most tests.
     */
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Grants storage before setup. The denied-storage test builds its splash without this helper.
     */
    private SplashScreen start(Intent intent) {
        TestSupport.grantStorage();
        return Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
    }

    private static String nextStarted(Activity activity) {
        // Waits, up to TestSupport.waitFor's limit, for some activity to be started. It returns
        // the class name, or the data string when the intent has no component, as with the market
        // link.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        // The server starts with version 4 for Gallery_sample; 5 makes the splash offer the
        // update. The finally block restores 4 for the other tests.
        TestSupport.server().versions.put("Gallery_sample", 5);
        try {
            SplashScreen later = start(launcher);
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(later.getString(R.string.new_version_title), shadowOf(dialog).getTitle());
            // Declining the update continues to MainActivity.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertEquals(MainActivity.class.getName(), nextStarted(later));

            // Clears the recorded dialogs, so the wait below finds the second splash's dialog and
            // not the first one.
            ShadowAlertDialog.reset();
            SplashScreen update = start(launcher);
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Accepting opens the market details link for this package and finishes the splash.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals("market://details?id=" + update.getPackageName(), nextStarted(update));
            assertTrue(update.isFinishing());
        } finally {
            TestSupport.server().versions.put("Gallery_sample", 4);
        }
    }

    @Test
    public void failedVersionCheckStillStartsTheApp() {
        // Saves the version URL so it can be restored. Each base below replaces it, and every one
        // of the four must still lead to MainActivity.
        String url = System.getProperty("version.base.url");
        try {
            // no server, an error page, an empty body, a reply without data
            for (String base : new String[]{"http://127.0.0.1:1/", TestSupport.serve(200, "<html>error</html>"),
                    TestSupport.serve(200, ""), TestSupport.serve(200, "{\"status_code\":1,\"data\":[]}")}) {
                System.setProperty("version.base.url", base);
                assertEquals(MainActivity.class.getName(), nextStarted(start(launcher)));
            }
        } finally {
            System.setProperty("version.base.url", url);
        }
    }

    @Test
    public void deniedStorageToastsAndFinishes() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        // Delivers a denial for request code 12 directly. The splash must show
        // storage_permission_denied and finish.
        splash.onRequestPermissionsResult(12, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(splash.getString(R.string.storage_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pickModePassesTheResultBack() {
        SharedPreference.openFile(org.robolectric.RuntimeEnvironment.getApplication(), "AD_PREFERENCES");
        // Sets the IS_FOR_FIRS_TIME entry before launch. With it set, this test expects a
        // MainActivity start that carries pick_mode.
        SharedPreference.putValue("IS_FOR_FIRS_TIME", "IS_FOR_FIRS_TIME");
        SplashScreen splash = start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("pick_mode", false));
        Intent picked = new Intent().setData(Uri.parse("content://gallery.quickpic.lite.art.gallery.provider/a.jpg"));
        // The result comes back for the MainActivity request. The splash must return the very same
        // Intent object with RESULT_OK, then finish.
        shadowOf(splash).receiveResult(main, Activity.RESULT_OK, picked);
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        assertSame(picked, shadowOf(splash).getResultIntent());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void openAlbumOpensTheNamedAlbumOrSaysAlbumNotFound() {
        // Without an albumPath extra, the splash shows "Album not found", starts nothing and keeps
        // running.
        SplashScreen splash = start(new Intent("org.dalrevan.leafpic.OPEN_ALBUM"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Album not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        File trips = new File(Environment.getExternalStorageDirectory(), "Trips");
        // With albumPath naming Trips under external storage, the MainActivity it starts shows
        // "Trips" as the toolbar title.
        SplashScreen album = start(new Intent("org.dalrevan.leafpic.OPEN_ALBUM").putExtra("albumPath", trips.getPath()));
        TestSupport.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trips", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void storedLanguageIsAppliedAndUnknownOneIgnored() {
        SharedPreference.openFile(org.robolectric.RuntimeEnvironment.getApplication(), "AD_PREFERENCES");
        SharedPreference.putValue("LANGUAGE", "ESPAÑOL");
        // create() alone is enough for the stored ESPAÑOL to become the "es" locale.
        ActivityController<SplashScreen> known = Robolectric.buildActivity(SplashScreen.class, launcher).create();
        assertEquals("es", known.get().getResources().getConfiguration().locale.getLanguage());

        Locale before = known.get().getResources().getConfiguration().locale;
        // An unknown language name leaves the locale as it was before.
        SharedPreference.putValue("LANGUAGE", "KLINGON");
        ActivityController<SplashScreen> unknown = Robolectric.buildActivity(SplashScreen.class, launcher).create();
        assertEquals(before, unknown.get().getResources().getConfiguration().locale);
    }
}
