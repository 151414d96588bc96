/*
 * Settings row built in the constructor from the styled attributes of its XML tag: a 16sp title
 * TextView over a 13sp caption TextView.
 */
package org.dalrevan.leafpic.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallery.quickpic.lite.art.gallery.R;

/**
 * A settings row: a title over a caption, both given by the settingTitle and settingCaption
 * attributes.
 */
public class SettingBasic extends LinearLayout {

    public SettingBasic(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16dp is converted to pixels for this screen: at density 2 that gives 32 px at the sides
        // and 16 px at the top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingBasic);
        addText(a.getString(R.styleable.SettingBasic_settingTitle), 16);
        addText(a.getString(R.styleable.SettingBasic_settingCaption), 13);
        // The TypedArray must be recycled once both strings have been read; a missing attribute
        // simply leaves that TextView empty.
        a.recycle();
    }

    private void addText(String text, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        addView(view);
    }
}
