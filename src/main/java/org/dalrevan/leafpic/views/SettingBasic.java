package org.dalrevan.leafpic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SettingBasic extends LinearLayout {

    public SettingBasic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
