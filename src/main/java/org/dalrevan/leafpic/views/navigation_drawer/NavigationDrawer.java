/*
 * A vertical list built in code inside a ScrollView: two header rows without ids, then one
 * TextView row per ITEMS entry, using the item id as its view id. Clicks pass that id to the
 * listener. selectNavItem and applyColors share the selected id and the two colours, so a colour
 * change repaints the highlight. setRateGIF and refresh find their rows by fixed ids.
 */
package org.dalrevan.leafpic.views.navigation_drawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import gallery.quickpic.lite.art.gallery.R;

import org.dalrevan.leafpic.util.preferences.Prefs;

/**
 * The drawer: a header with the app name and version, then one row per item; each row's view id
 * is the item id handed to the ItemListener.
 */
public class NavigationDrawer extends ScrollView {

    public interface ItemListener {
        void onItemSelected(int itemId);
    }

    /**
     * Each pair is {view id, string resource}, in row order. The ids must be unique positive view
     * ids, because findViewById looks rows up by them.
     */
    private static final int[][] ITEMS = {{1001, R.string.albums}, {1002, R.string.all_media},
            {1010, R.string.timeline_toolbar_title}, {1003, R.string.hidden_albums}, {1004, R.string.coming_soon},
            {1007, R.string.affix}, {1006, R.string.settings}, {1011, R.string.language},
            {1012, R.string.share_gallery}, {1013, R.string.rate_gallery}, {1009, R.string.about}};

    private final LinearLayout list;
    private final TextView header, version;
    private ItemListener listener;
    /**
     * Colours used until applyColors runs; the first item starts out selected.
     */
    private int selectedId = 1001, primaryColor = Color.BLUE, textColor = Color.BLACK;

    public NavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
        // NO_ID keeps the header rows out of the id lookups, and they get no click handler.
        header = addRow(NO_ID, R.string.app_name);
        header.setTextSize(22);
        version = addRow(NO_ID, R.string.version);
        for (int[] item : ITEMS)
            addRow(item[0], item[1]).setOnClickListener(v -> listener.onItemSelected(v.getId()));
        selectNavItem(selectedId);
    }

    private TextView addRow(int id, int text) {
        TextView row = new TextView(getContext());
        row.setId(id);
        row.setText(text);
        row.setPadding(48, 32, 48, 32);
        list.addView(row);
        return row;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setAppVersion(String appVersion) {
        // Rebuilds the whole label from the version string plus the given text, so calling this
        // again does not repeat the prefix.
        version.setText(getContext().getString(R.string.version) + " " + appVersion);
    }

    /** Loads the rate item's picture. */
    public void setRateGIF(Activity activity) {
        TextView rate = findViewById(1013);
        // A 64 by 64 pixel target; once the picture is ready it is drawn at the right end of the
        // rate row.
        Glide.with(activity).load(R.drawable.rate_liking).into(new CustomTarget<Drawable>(64, 64) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                rate.setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // When Glide clears the request, the loaded drawable is swapped for the
                // placeholder, which may be null.
                rate.setCompoundDrawablesWithIntrinsicBounds(null, null, placeholder, null);
            }
        });
    }

    /** Highlights the item in the primary colour. */
    public void selectNavItem(int itemId) {
        selectedId = itemId;
        for (int[] item : ITEMS) {
            TextView row = findViewById(item[0]);
            // An id missing from ITEMS leaves every row unselected.
            row.setSelected(item[0] == itemId);
            row.setTextColor(row.isSelected() ? primaryColor : textColor);
        }
    }

    public void applyColors(int primaryColor, int backgroundColor, int textColor, int iconColor) {
        this.primaryColor = primaryColor;
        this.textColor = textColor;
        setBackgroundColor(backgroundColor);
        // The header rows always get a primary-coloured background with white text, whatever text
        // colour is passed in.
        for (TextView view : new TextView[]{header, version}) {
            view.setBackgroundColor(primaryColor);
            view.setTextColor(Color.WHITE);
        }
        // Repaints the rows so the current selection shows in the new colours.
        selectNavItem(selectedId);
    }

    /** Shows the timeline item only while the timeline is enabled. */
    public void refresh() {
        // Shown when the preference was never written, because the default is true.
        findViewById(1010).setVisibility(Prefs.getBoolean("enable_timeline", true) ? VISIBLE : GONE);
    }
}
