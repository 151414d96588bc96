/*
 * Checks app start-up under Robolectric: the application object and the libraries it sets up (lock
 * manager logo, Iconics font, Hawk storage, Prefs) must be ready before any test body runs, and
 * the splash screen must hand over to MainActivity. The splash test first starts the server from
 * TestSupport and grants storage, then builds the splash with a launcher intent and polls for the
 * activity it starts.
 */
package org.dalrevan.leafpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.github.cyrevia.lollipin.lib.managers.LockManager;
import com.mikepenz.iconics.Iconics;
import com.orhanobut.hawk.Hawk;

import org.dalrevan.leafpic.activities.MainActivity;
import org.dalrevan.leafpic.activities.SplashScreen;
import org.dalrevan.leafpic.util.preferences.Prefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithLockIconsAndPreferences() {
        // Robolectric builds the application class named in the manifest, so passing here shows
        // start-up setup ran before the test body.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(gallery.quickpic.lite.art.gallery.R.drawable.security_lock, LockManager.getInstance().getAppLock().getLogoId());
        assertNotNull(Iconics.findFont(RuntimeEnvironment.getApplication(), "gmd"));
        assertTrue(Hawk.isBuilt());
        // A value written through Prefs must read back the same, which needs the Hawk store
        // checked just above.
        Prefs.setFolderColumns(4);
        assertEquals(4, Prefs.getFolderColumns());
    }

    @Test
    public void splashReachesMainActivity() {
        TestSupport.server();
        TestSupport.grantStorage();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        // The splash starts MainActivity later rather than during setup, so the test polls the
        // shadow instead of reading it at once.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(gallery.quickpic.lite.art.gallery.R.id.drawer_layout));
    }
}
