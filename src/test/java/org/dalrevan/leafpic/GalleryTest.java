/*
 * Drives MainActivity and the media viewer against real files written to Robolectric's external
 * storage. It covers the album grid, media grid, selection, pick mode, drawer entries, timeline,
 * changelog, about and rate dialogs. Each test writes pictures with picture(), sets preferences,
 * and starts MainActivity through start(). grid() waits for the asynchronous load and returns
 * whichever RecyclerView sits first in the content frame, and cell() lays that grid out so view
 * holders exist. next() idles the main looper before reading the started intent, and drawer
 * entries are reached by their numeric view ids.
 */
package org.dalrevan.leafpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import gallery.quickpic.lite.art.gallery.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.dalrevan.leafpic.activities.AffixActivity;
import org.dalrevan.leafpic.activities.MainActivity;
import org.dalrevan.leafpic.activities.PaletteActivity;
import org.dalrevan.leafpic.activities.SettingsActivity;
import org.dalrevan.leafpic.activities.SingleMediaActivity;
import org.dalrevan.leafpic.data.Media;
import org.dalrevan.leafpic.util.preferences.Prefs;
import org.dalrevan.leafpic.util.preferences.SharedPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Writes a real 4x4 JPEG so the app finds a decodable picture; the date becomes the file's
     * modification time, which the newest-first assertions depend on, e.g. 2000 comes before 1000.
     */
    private static File picture(String path, long date) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates the album folder, since FileOutputStream cannot create missing parent
        // directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(date);
        return file;
    }

    /**
     * Runs everything queued on the main looper, where loaded data and click handlers are posted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The pick_mode extra selects browsing or picking; idling afterwards lets posted start-up work
     * run before the test polls.
     */
    private static MainActivity start(boolean pickMode) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pick_mode", pickMode)).setup().get();
        idle();
        return main;
    }

    /** The grid in front once it holds count items. */
    private static RecyclerView grid(MainActivity main, int count) {
        idle();
        ViewGroup content = main.findViewById(R.id.content);
        // The content frame swaps between the album and media grids, so the wait needs both a
        // RecyclerView in front and the expected count; checking the count alone could match the
        // grid that was shown before.
        TestSupport.waitFor(() -> content.getChildAt(0) instanceof RecyclerView
                && ((RecyclerView) content.getChildAt(0)).getAdapter().getItemCount() == count);
        return (RecyclerView) content.getChildAt(0);
    }

    private static View cell(RecyclerView grid, int position) {
        // RecyclerView binds no view holders until it is measured and laid out, so without this
        // pass findViewHolderForAdapterPosition returns null; 900 by 4000 pixels leaves room for
        // the few cells these tests reach.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next start;
        // idling first lets a posted click handler start its activity.
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void albumsGridInCardStyleAndColumnsFromPrefs() throws Exception {
        picture("Camera/a.jpg", 1000);
        picture("Camera/b.png", 2000);
        // Trips/Rome holds c.jpg and d.mp4, so it forms one album of 2 media, counting the video.
        picture("Trips/Rome/c.jpg", 3000);
        picture("Trips/Rome/d.mp4", 4000);
        // Trips itself holds only a .txt file, which is not listed, so it gets no album and the
        // grid holds 2 albums.
        picture("Trips/notes.txt", 4000);
        // With the FLAT style set, each album cell is expected to be a LinearLayout.
        Prefs.setCardStyle(CardViewStyle.FLAT);
        Prefs.setFolderColumns(4);
        MainActivity main = start(false);
        RecyclerView grid = grid(main, 2);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(cell(grid, 0) instanceof LinearLayout);
        assertEquals("Camera", text(cell(grid, 0), R.id.album_name));
        assertEquals("Rome", text(cell(grid, 1), R.id.album_name));
        assertEquals("2 media", text(cell(grid, 1), R.id.album_media_count));
        // The empty placeholder stays hidden once albums are found.
        assertEquals(View.GONE, main.findViewById(R.id.nothing_to_show_placeholder).getVisibility());
    }

    @Test
    public void albumToMediaGridSelectionAndViewer() throws Exception {
        picture("Camera/a.jpg", 1000);
        // b.jpg is the newer file, so it is first in the media grid, and the viewer opened from
        // cell 0 shows it.
        File newest = picture("Camera/b.jpg", 2000);
        Prefs.setMediaColumns(3);
        MainActivity main = start(false);
        // Clicking the only album swaps the content frame to that album's media grid of 2.
        cell(grid(main, 1), 0).performClick();
        RecyclerView grid = grid(main, 2);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Camera", title(main));

        // A long click starts selection, and the toolbar then shows selected over total, here 1/2;
        // plain clicks then add to the selection instead of opening the viewer.
        cell(grid, 0).performLongClick();
        assertEquals("1/2", title(main));
        cell(grid, 1).performClick();
        assertEquals("2/2", title(main));
        // The first back only leaves selection mode, restoring the album title, and keeps the
        // activity open.
        main.onBackPressed();
        assertEquals("Camera", title(main));
        assertFalse(main.isFinishing());

        cell(grid, 0).performClick();
        // Outside selection mode, a click starts SingleMediaActivity with the lazy album action.
        Intent view = next(main);
        assertEquals("org.dalrevan.leafpic.intent.VIEW_ALBUM_LAZY", view.getAction());
        SingleMediaActivity single = Robolectric.buildActivity(SingleMediaActivity.class, view).setup().get();
        assertEquals("b.jpg", title(single));
        ((Toolbar) single.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        Intent palette = next(single);
        assertEquals(PaletteActivity.class.getName(), palette.getComponent().getClassName());
        assertEquals(Uri.fromFile(newest), palette.getData());

        // The non-lazy action carries the media list and position itself; position 1 selects
        // c.jpg, the second entry.
        ArrayList<Media> list = new ArrayList<>();
        list.add(new Media(newest));
        list.add(new Media(picture("Camera/c.jpg", 500)));
        view = new Intent("org.dalrevan.leafpic.intent.VIEW_ALBUM").putExtra("args_media", list).putExtra("args_position", 1);
        assertEquals("c.jpg", title(Robolectric.buildActivity(SingleMediaActivity.class, view).setup().get()));

        // Back from the media grid returns to the album grid of 1, titled with the app name.
        main.onBackPressed();
        grid(main, 1);
        assertEquals(main.getString(R.string.app_name), title(main));
    }

    @Test
    public void pickModeReturnsContentUriWithReadGrant() throws Exception {
        picture("Camera/a.jpg", 1000);
        MainActivity main = start(true);
        // The first click opens the album and the second, on the media grid now in front, picks
        // the picture.
        cell(grid(main, 1), 0).performClick();
        cell(grid(main, 1), 0).performClick();
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        Intent result = shadowOf(main).getResultIntent();
        // The result is a content URI from the app's file provider, not a file URI, and it carries
        // the read grant so the caller can open it.
        assertEquals("content://gallery.quickpic.lite.art.gallery.provider/external_files/Camera/a.jpg", result.getData().toString());
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void drawerItemsCameraSettingsAndAds() throws Exception {
        picture("Camera/a.jpg", 1000);
        picture("Trips/b.jpg", 2000);
        picture("Secret/s.jpg", 3000);
        // The .nomedia file hides Secret from the default album list, so only Camera and Trips
        // show, a grid of 2.
        new File(Environment.getExternalStorageDirectory(), "Secret/.nomedia").createNewFile();
        Prefs.putBoolean("enable_timeline", false);
        MainActivity main = start(false);
        grid(main, 2);
        // With enable_timeline off, the drawer entry with id 1010 is hidden.
        assertEquals(View.GONE, main.findViewById(1010).getVisibility());
        // the ads consent stand-in answers with an error, so nothing is stored
        assertNull(SharedPreference.getValue(main, "AD_PREFERENCES", "fAdType"));
        SharedPreference.openFile(main, "AD_PREFERENCES");
        SharedPreference.putValue("fAdType", "PERSONALIZED");

        main.findViewById(R.id.fab_camera).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, next(main).getAction());
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.settings, 0);
        assertEquals(SettingsActivity.class.getName(), next(main).getComponent().getClassName());

        // The entry with id 1003 lists only the album hidden by .nomedia and becomes the selected
        // drawer entry.
        main.findViewById(1003).performClick();
        assertEquals("Secret", text(cell(grid(main, 1), 0), R.id.album_name));
        assertTrue(main.findViewById(1003).isSelected());
        // The entry with id 1001 switches back to the two visible albums, with Camera first.
        main.findViewById(1001).performClick();
        assertEquals("Camera", text(cell(grid(main, 2), 0), R.id.album_name));
        assertTrue(main.findViewById(1001).isSelected());
        main.findViewById(1004).performClick();
        assertEquals("Coming Soon!", ShadowToast.getTextOfLatestToast());
        main.findViewById(1006).performClick();
        assertEquals(SettingsActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(1007).performClick();
        assertEquals(AffixActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(1011).performClick();
        assertEquals("0", next(main).getStringExtra("isForLanguage"));
        main.findViewById(1012).performClick();
        assertTrue(next(main).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=gallery.quickpic.lite.art.gallery"));
        // The entry with id 1002 shows every visible picture in one grid: 3 pictures minus the
        // hidden one leaves 2.
        main.findViewById(1002).performClick();
        grid(main, 2);
        assertEquals(main.getString(R.string.all_media), title(main));
    }

    @Test
    public void timelineGroupsMediaByDayNewestFirst() throws Exception {
        // The second day is 86400000 ms (one day) after the first; c.jpg is a further 3600000 ms
        // (one hour) later.
        long day1 = 1704103200000L, day2 = day1 + 86400000L;
        picture("Camera/a.jpg", day1);
        picture("Camera/b.jpg", day2);
        picture("Trips/c.jpg", day2 + 3600000L);
        MainActivity main = start(false);
        grid(main, 2);
        main.findViewById(1010).performClick();
        // The timeline adds a date header per day: 2 headers and 3 pictures make 5 cells, ordered
        // as day2 header, c.jpg, b.jpg, day1 header, a.jpg.
        RecyclerView grid = grid(main, 5);
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);
        // Headers are plain TextViews holding the day in the long date format of the default
        // locale.
        assertEquals(format.format(new Date(day2)), ((TextView) cell(grid, 0)).getText().toString());
        assertEquals(format.format(new Date(day1)), ((TextView) cell(grid, 3)).getText().toString());
        assertEquals(main.getString(R.string.timeline_toolbar_title), title(main));
        cell(grid, 1).performClick();
        assertEquals("c.jpg", next(main).<Media>getParcelableExtra("args_media").getName());
        // Back from the timeline returns to the album grid of 2.
        main.onBackPressed();
        grid(main, 2);
    }

    @Test
    public void emptyStorageChangelogAndAboutDialog() {
        // A last shown version of 0 makes start-up offer the changelog in a snackbar, after which
        // the stored value becomes 4.
        Prefs.setLastVersionShown(0);
        MainActivity main = start(false);
        // With no files written, the empty placeholder becomes visible.
        TestSupport.waitFor(() -> main.findViewById(R.id.nothing_to_show_placeholder).getVisibility() == View.VISIBLE);
        TestSupport.waitFor(() -> main.findViewById(android.support.design.R.id.snackbar_action) != null);
        assertEquals(4, Prefs.getLastVersionShown());
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Dialog changelog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.changelog_text), text(changelog.getWindow().getDecorView(), android.R.id.message));

        // The drawer entry with id 1009 opens the about dialog, which shows the version name.
        main.findViewById(1009).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("v1.3", text(about.getWindow().getDecorView(), R.id.tvVersionName));
        // The contact button closes the dialog and starts an email intent.
        about.findViewById(R.id.ivContactUs).performClick();
        assertFalse(about.isShowing());
        assertEquals("feedback@gallery.example", next(main).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void rateDialogOnBackAndFromDrawer() {
        MainActivity main = start(false);
        // On the album grid with nothing selected, back opens the rate dialog instead of
        // finishing.
        main.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        TextView suggestion = rate.findViewById(R.id.tvSuggestion);
        // Pressing rate with no stars keeps the dialog open and turns the suggestion text red.
        rate.findViewById(R.id.ivRateNow).performClick();
        assertEquals(main.getResources().getColor(R.color.red_color_picker), suggestion.getCurrentTextColor());
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        assertEquals(main.getString(R.string.its_okay), suggestion.getText().toString());
        rate.findViewById(R.id.ivRateNow).performClick();
        assertEquals(main.getString(R.string.thanks_for_rating), ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isShowing());
        assertEquals("1", SharedPreference.getValue(main, "AD_PREFERENCES", "IS_RATED"));

        // From the drawer entry with id 1013, a 5-star rating opens the store page for the app's
        // package instead.
        main.findViewById(1013).performClick();
        rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        rate.findViewById(R.id.ivRateNow).performClick();
        assertEquals("market://details?id=gallery.quickpic.lite.art.gallery", next(main).getDataString());
        main.findViewById(1013).performClick();
        // Later stores IS_RATED as "0" and, as asserted, finishes MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivLater).performClick();
        assertEquals("0", SharedPreference.getValue(main, "AD_PREFERENCES", "IS_RATED"));
        assertTrue(main.isFinishing());
    }
}
