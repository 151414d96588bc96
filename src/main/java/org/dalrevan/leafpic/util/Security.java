package org.dalrevan.leafpic.util;

import android.app.Activity;

public class Security {

    public interface AuthCallBack {
        void onAuthenticated();

        void onAuthenticationFailed();
    }

    public static boolean isPasswordSet() {
        return false;
    }

    public static boolean isPasswordEnabled() {
        return false;
    }

    public static void authenticate(Activity activity, AuthCallBack callBack) {
    }
}
