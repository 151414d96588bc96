/*
 * onPostCreate calls applyThemeColors after the subclass's onCreate; the empty base version is
 * there to be overridden so a subclass can paint its views from the getters. The colour and flag
 * getters read Hawk on every call, so values saved later take effect at the next call. The status
 * bar, navigation bar, recents and scroll edge helpers apply the primary colour only on the API
 * levels that support those calls.
 */
package org.dalrevan.liz;

import android.app.ActivityManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.orhanobut.hawk.Hawk;

/**
 * Base of the themed screens. Primary and accent colours come from Hawk, where SplashScreen writes
 * them; the other colours follow from a light base theme. applyThemeColors() is called once the
 * subclass's onCreate has set the content view.
 */
public abstract class ThemedActivity extends AppCompatActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyThemeColors();
    }

    public void applyThemeColors() {
    }

    public int getPrimaryColor() {
        // Primary and accent colours fall back to the same resource colour when Hawk holds
        // nothing.
        return Hawk.get(getString(R.string.preference_primary_color), getResources().getColor(R.color.accent_indago));
    }

    public int getAccentColor() {
        return Hawk.get(getString(R.string.preference_accent_color), getResources().getColor(R.color.accent_indago));
    }

    public int getBackgroundColor() {
        return Color.parseColor("#FAFAFA");
    }

    public int getCardBackgroundColor() {
        return Color.WHITE;
    }

    public int getTextColor() {
        return Color.parseColor("#212121");
    }

    public int getSubTextColor() {
        return Color.parseColor("#757575");
    }

    public int getIconColor() {
        return Color.parseColor("#757575");
    }

    public int getPopupToolbarStyle() {
        return android.support.v7.appcompat.R.style.ThemeOverlay_AppCompat_Light;
    }

    public Drawable getToolbarIcon(IIcon icon) {
        // Toolbar icons are always white at 18dp, whatever the primary colour.
        return new IconicsDrawable(this).icon(icon).color(Color.WHITE).sizeDp(18);
    }

    public boolean isTranslucentStatusBar() {
        // On by default; when on, setStatusBarColor uses the darkened primary colour.
        return Hawk.get("translucent_status_bar", true);
    }

    public boolean isNavigationBarColored() {
        return Hawk.get("nav_bar", false);
    }

    protected void setStatusBarColor() {
        // With the flag on, the HSV value is multiplied by 0.8: a primary colour with value 1.0
        // gives a status bar with value 0.8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(isTranslucentStatusBar() ? ColorPalette.getObscuredColor(getPrimaryColor()) : getPrimaryColor());
    }

    protected void setNavBarColor() {
        // Black unless the coloured navigation bar flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(isNavigationBarColored() ? getPrimaryColor() : Color.BLACK);
    }

    public void setRecentApp(String title) {
        // The recents entry shows the given title with the primary colour and no icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setTaskDescription(new ActivityManager.TaskDescription(title, null, getPrimaryColor()));
    }

    public void setScrollViewColor(ScrollView scrollView) {
        // setEdgeEffectColor exists only from API 29, so older versions keep the default
        // overscroll colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            scrollView.setEdgeEffectColor(getPrimaryColor());
    }
}
