package com.github.cyrevia.lollipin.lib.managers;

import android.os.SystemClock;

/**
 * The app's lock: the activity that unlocks it, the logo it shows, and when it is due again.
 */
public class AppLock {

    /** Milliseconds away from the guarded screens after which the lock is due. */
    public static final long TIMEOUT = 10000;

    private final Class<? extends AppLockActivity> activityClass;
    private int logoId;
    private long lastActiveMillis;

    public AppLock(Class<? extends AppLockActivity> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<? extends AppLockActivity> getActivityClass() {
        return activityClass;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public int getLogoId() {
        return logoId;
    }

    /** Called when a guarded screen is left. */
    public void setLastActiveMillis() {
        lastActiveMillis = SystemClock.elapsedRealtime();
    }

    /** Due once a guarded screen was left more than TIMEOUT ago; never before one was left. */
    public boolean isDue() {
        return lastActiveMillis > 0 && SystemClock.elapsedRealtime() - lastActiveMillis > TIMEOUT;
    }
}
