package org.dalrevan.leafpic.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;

import gallery.quickpic.lite.art.gallery.R;

/**
 * The password of the hidden albums, kept in Hawk with the flag that says whether it protects them.
 */
public class Security {

    private static final String PASSWORD = "hidden_albums_password";
    private static final String ENABLED = "hidden_albums_password_enabled";

    public interface AuthCallBack {
        void onAuthenticated();

        void onAuthenticationFailed();
    }

    public static boolean isPasswordSet() {
        return Hawk.contains(PASSWORD);
    }

    public static boolean isPasswordEnabled() {
        return isPasswordSet() && Hawk.get(ENABLED, false);
    }

    /**
     * Stores a new password and turns the protection on.
     */
    public static void setPassword(String password) {
        Hawk.put(PASSWORD, password);
        setPasswordEnabled(true);
    }

    public static void setPasswordEnabled(boolean enabled) {
        Hawk.put(ENABLED, enabled);
    }

    public static void clearPassword() {
        Hawk.delete(PASSWORD);
        Hawk.delete(ENABLED);
    }

    /**
     * Asks for the password; OK calls onAuthenticated when it matches the stored one and
     * onAuthenticationFailed otherwise. Cancel calls neither.
     */
    public static void authenticate(Activity activity, AuthCallBack callBack) {
        EditText input = new EditText(activity);
        input.setId(R.id.etPassword);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.type_password)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (input.getText().toString().equals(Hawk.get(PASSWORD)))
                        callBack.onAuthenticated();
                    else
                        callBack.onAuthenticationFailed();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
