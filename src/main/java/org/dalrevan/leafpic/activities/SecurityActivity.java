/*
 * Wires the password fields, the remove button and the switch to Security's static calls. After
 * each change, refresh brings the switch and the button in line with Security.
 */
package org.dalrevan.leafpic.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import gallery.quickpic.lite.art.gallery.R;

import org.dalrevan.leafpic.util.Security;
import org.dalrevan.liz.ThemedActivity;

/**
 * Sets the hidden-albums password (typed twice), switches its protection on and off, and removes
 * it.
 */
public class SecurityActivity extends ThemedActivity {

    private EditText passwordText, confirmText;
    private Switch protectSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        passwordText = (EditText) findViewById(R.id.etPassword);
        confirmText = (EditText) findViewById(R.id.etPasswordConfirm);
        protectSwitch = (Switch) findViewById(R.id.swProtectHidden);
        findViewById(R.id.btnSetPassword).setOnClickListener(v -> savePassword());
        // Removing the password is followed by refresh, so the switch and the button reflect the
        // new state.
        findViewById(R.id.btnRemovePassword).setOnClickListener(v -> {
            Security.clearPassword();
            refresh();
        });
        protectSwitch.setOnCheckedChangeListener((button, checked) -> Security.setPasswordEnabled(checked));
        refresh();
    }

    private void savePassword() {
        String password = passwordText.getText().toString();
        // An empty password, or one that differs from the confirmation, stores nothing and shows
        // the same toast.
        if (password.isEmpty() || !password.equals(confirmText.getText().toString())) {
            Toast.makeText(this, R.string.passwords_differ, Toast.LENGTH_SHORT).show();
            return;
        }
        Security.setPassword(password);
        // Both fields are cleared after a save, so the password does not stay on screen.
        passwordText.setText("");
        confirmText.setText("");
        Toast.makeText(this, R.string.password_set, Toast.LENGTH_SHORT).show();
        refresh();
    }

    /**
     * The switch and the remove button work only while a password is set.
     */
    private void refresh() {
        // setChecked fires the switch listener when the state changes, and the listener writes the
        // value just read back to Security.
        protectSwitch.setChecked(Security.isPasswordEnabled());
        protectSwitch.setEnabled(Security.isPasswordSet());
        findViewById(R.id.btnRemovePassword).setEnabled(Security.isPasswordSet());
    }
}
