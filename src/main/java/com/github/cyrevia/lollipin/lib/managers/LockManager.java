/*
 * Holds the process's single AppLock. getInstance creates the manager lazily under
 * synchronization, and getAppLock returns null until enableAppLock is called.
 */
package com.github.cyrevia.lollipin.lib.managers;

import android.content.Context;

public class LockManager {

    private static LockManager instance;
    private AppLock appLock;

    public static synchronized LockManager getInstance() {
        if (instance == null)
            instance = new LockManager();
        return instance;
    }

    /** activityClass is the PIN pad started when the lock is due. */
    public void enableAppLock(Context context, Class<? extends AppLockActivity> activityClass) {
        // Each call replaces any earlier lock.
        appLock = new AppLock(activityClass);
    }

    public AppLock getAppLock() {
        return appLock;
    }
}
