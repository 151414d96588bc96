/*
 * onCreate walks the external storage once to fill pictures. A grid adapter over that same list
 * shows them as square thumbnails, so the grid's checked positions are indexes into pictures. The
 * button calls affix, which decodes the checked files and stacks them top to bottom on one bitmap.
 * It writes the bitmap as PNG under the storage's Affix folder and tells the media scanner. All of
 * this work, decoding and writing included, runs on the main thread.
 */
package org.dalrevan.leafpic.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import gallery.quickpic.lite.art.gallery.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.dalrevan.leafpic.util.StringUtils;
import org.dalrevan.liz.ThemedActivity;

/**
 * Lists the pictures of the external storage; the chosen ones are joined one under the other into
 * one PNG (as wide as the widest, as high as all together) saved in the storage's Affix folder.
 */
public class AffixActivity extends ThemedActivity {

    private Toolbar toolbar;
    private GridView grid;
    /**
     * Filled before the adapter is set. The adapter reads this list, so its positions are indexes
     * here.
     */
    private final ArrayList<File> pictures = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affix);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findPictures(Environment.getExternalStorageDirectory());
        // Three cells fit across the screen: on a 1080-pixel-wide screen each cell is 360 pixels
        // square.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        grid = (GridView) findViewById(R.id.affix_grid);
        grid.setAdapter(new ArrayAdapter<File>(this, 0, pictures) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ImageView image = (ImageView) view;
                // A recycled cell keeps its size, padding and frame, so only a new cell is built
                // here; Glide reloads the picture for the position every time.
                if (image == null) {
                    image = new ImageView(AffixActivity.this);
                    image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The 8-pixel padding leaves room for the frame's colour to show around the
                    // picture when the cell is activated.
                    image.setPadding(8, 8, 8, 8);
                    // The grid marks chosen cells as activated: they get an accent frame.
                    StateListDrawable frame = new StateListDrawable();
                    frame.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(getAccentColor()));
                    image.setBackground(frame);
                }
                Glide.with(AffixActivity.this).load(getItem(position)).into(image);
                return image;
            }
        });
        findViewById(R.id.affix_button).setOnClickListener(v -> affix());
    }

    @Override
    public void applyThemeColors() {
        super.applyThemeColors();
        toolbar.setBackgroundColor(getPrimaryColor());
        toolbar.setNavigationIcon(getToolbarIcon(GoogleMaterial.Icon.gmd_arrow_back));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        setStatusBarColor();
        setNavBarColor();
        setRecentApp(getString(R.string.affix_title));
        getSupportActionBar().setTitle(R.string.affix_title);
        findViewById(R.id.affix_background).setBackgroundColor(getBackgroundColor());
    }

    private void findPictures(File dir) {
        // listFiles returns null for an unreadable path or one that is not a directory, and such a
        // path is skipped silently.
        File[] files = dir.listFiles();
        if (files == null)
            return;
        // Sorting each folder keeps the list in path order, depth first: a folder's contents come
        // where the folder sorts among its siblings.
        Arrays.sort(files);
        // Names starting with a dot are skipped, which includes hidden folders and everything in
        // them. The extension test lower-cases the name first, so IMG.JPG matches.
        for (File file : files)
            if (file.getName().startsWith("."))
                continue;
            else if (file.isDirectory())
                findPictures(file);
            else if (file.getName().toLowerCase().matches(".+\\.(jpe?g|png|gif|bmp|webp)"))
                pictures.add(file);
    }

    private void affix() {
        SparseBooleanArray checked = grid.getCheckedItemPositions();
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        int width = 0, height = 0;
        for (int i = 0; i < pictures.size(); i++) {
            // Unchecked positions, and files BitmapFactory cannot decode, give null and are left
            // out.
            Bitmap bitmap = checked.get(i) ? BitmapFactory.decodeFile(pictures.get(i).getPath()) : null;
            if (bitmap != null) {
                bitmaps.add(bitmap);
                // Example: pictures of 1080x720 and 800x1200 give a 1080x1920 canvas.
                width = Math.max(width, bitmap.getWidth());
                height += bitmap.getHeight();
            }
        }
        // With fewer than two decoded pictures there is nothing to join, so the user is told and
        // nothing is written.
        if (bitmaps.size() < 2) {
            StringUtils.showToast(this, getString(R.string.affix_too_few));
            return;
        }
        Bitmap joined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(joined);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            // Each picture is drawn at the left edge below the previous one. In the example the
            // second starts at top 720, and the 280 pixels to its right stay transparent.
            canvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight();
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "Affix");
        // The millisecond time keeps the names of separate saves apart.
        File file = new File(dir, "affix_" + System.currentTimeMillis() + ".png");
        // The folder must exist before the stream opens; try-with-resources closes the stream on
        // success and on failure.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            joined.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            StringUtils.showToast(this, getString(R.string.affix_failed));
            return;
        }
        // Tells the media store, so the Affix folder shows up as an album.
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        StringUtils.showToast(this, getString(R.string.affix_saved, file.getPath()));
    }
}
