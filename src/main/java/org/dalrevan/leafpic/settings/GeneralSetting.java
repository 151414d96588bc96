package org.dalrevan.leafpic.settings;

import android.app.Activity;

public class GeneralSetting {

    public GeneralSetting(Activity activity) {
    }

    public void show() {
    }
}
