/*
 * Sets up app-wide services once at process start. It enables the pin app lock with
 * CustomPinActivity as its lock screen and a lock logo, initializes mobile ads with the app id
 * from string resources, and starts OneSignal push notifications. It then initializes
 * ApplicationUtils, registers three icon fonts with Iconics, and sets up the Prefs and Hawk
 * stores, all on the application context.
 */
package org.dalrevan.leafpic;

import android.support.multidex.MultiDexApplication;

import com.github.cyrevia.lollipin.lib.managers.LockManager;
import com.google.android.gms.ads.MobileAds;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.Iconics;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;

import org.dalrevan.leafpic.activities.CustomPinActivity;
import org.dalrevan.leafpic.util.ApplicationUtils;
import org.dalrevan.leafpic.util.preferences.Prefs;

public class App extends MultiDexApplication {

    private static App instance;

    private void initIconics() {
        Iconics.registerFont(new GoogleMaterial());
        Iconics.registerFont(new CommunityMaterial());
        Iconics.registerFont(new FontAwesome());
    }

    private static void handleNotificationOpened(OSNotificationOpenResult result) {
    }

    private static void handleNotificationReceived(OSNotification notification) {
    }

    /**
     * Binds both the Prefs and Hawk stores to this application; it runs as the last step of
     * onCreate(), after the lock, ads and notification setup.
     */
    private void initPrefsAndHawk() {
        //Init preferences
        Prefs.init(this);
        //Init Hawk
        Hawk.init(this).build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        LockManager lockManager = LockManager.getInstance();
        lockManager.enableAppLock(this, CustomPinActivity.class);
        lockManager.getAppLock().setLogoId(gallery.quickpic.lite.art.gallery.R.drawable.security_lock);
        MobileAds.initialize(getApplicationContext(), getResources().getString(gallery.quickpic.lite.art.gallery.R.string.app_id));

        // Notifications arrive as system notifications even while the app is in the foreground,
        // the device is unsubscribed when notifications are disabled, and both opened and received
        // notifications are routed to the static handlers above.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(result -> handleNotificationOpened(result))
                .setNotificationReceivedHandler(notification -> handleNotificationReceived(notification))
                .init();

        ApplicationUtils.init(this);
        initIconics();
        initPrefsAndHawk();
    }
}
