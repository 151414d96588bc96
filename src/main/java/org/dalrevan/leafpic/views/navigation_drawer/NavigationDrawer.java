package org.dalrevan.leafpic.views.navigation_drawer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NavigationDrawer extends ScrollView {

    public interface ItemListener {
        void onItemSelected(int itemId);
    }

    private ItemListener listener;

    public NavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setAppVersion(String version) {
    }

    public void setRateGIF(Activity activity) {
    }

    public void selectNavItem(int itemId) {
    }

    public void applyColors(int primaryColor, int backgroundColor, int textColor, int iconColor) {
    }

    public void refresh() {
    }
}
