package com.github.cyrevia.lollipin.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.github.cyrevia.lollipin.lib.managers.AppLock;
import com.github.cyrevia.lollipin.lib.managers.AppLockActivity;
import com.github.cyrevia.lollipin.lib.managers.LockManager;

/**
 * A screen the PIN lock guards: when the lock is on (a PIN made and security enabled) and the app
 * comes back after the AppLock's timeout, the activity given to LockManager.enableAppLock is
 * started to unlock it.
 */
public class PinActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        AppLock appLock = LockManager.getInstance().getAppLock();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (appLock != null && !(this instanceof AppLockActivity) && appLock.isDue()
                && prefs.getBoolean(StaticDataUtility.isSecurityEnabledKey, false)
                && prefs.getBoolean(StaticDataUtility.isPinCodeGeneratedKey, false)) {
            startActivity(new Intent(this, appLock.getActivityClass()).putExtra(AppLockActivity.EXTRA_TYPE, AppLockActivity.UNLOCK));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLock appLock = LockManager.getInstance().getAppLock();
        if (appLock != null)
            appLock.setLastActiveMillis();
    }
}
