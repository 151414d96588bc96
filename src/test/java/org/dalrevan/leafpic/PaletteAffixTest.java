/*
 * Checks PaletteActivity and AffixActivity with real PNG files made of two flat colours. NATIVE
 * graphics mode makes Bitmap encoding, decoding and pixel reads real, which the palette extraction
 * and the check of the joined image need. The palette test expects exactly the two colours as hex
 * text, and a tap on an item to copy its hex to the clipboard. The affix test expects a toast
 * until two pictures are chosen, then one saved file in an Affix folder.
 */
package org.dalrevan.leafpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import gallery.quickpic.lite.art.gallery.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.dalrevan.leafpic.activities.AffixActivity;
import org.dalrevan.leafpic.activities.PaletteActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteAffixTest {

    /** Writes a PNG of the given size, top half one colour, bottom half the other. */
    private static File picture(String name, int width, int height, int top, int bottom) throws Exception {
        // Pixels are in row-major order, so the first half of the array is the top half of the
        // rows; for 64x64, entries 0 to 2047 are rows 0 to 31.
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0, pixels.length / 2, top);
        Arrays.fill(pixels, pixels.length / 2, pixels.length, bottom);
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the two colours decode back exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void paletteListsBothColoursAndTapCopiesHex() throws Exception {
        File file = picture("DCIM/two.png", 64, 64, Color.rgb(0xF8, 0, 0), Color.rgb(0, 0, 0xF8));
        PaletteActivity activity = Robolectric.buildActivity(PaletteActivity.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(R.id.paletteRecycler);
        // Collected into a set because the order of palette items is not asserted.
        Set<String> hexes = new HashSet<>();
        for (int i = 0; i < recycler.getChildCount(); i++)
            hexes.add(((TextView) recycler.getChildAt(i).findViewById(R.id.palette_item_text)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("#F80000", "#0000F8")), hexes);
        assertEquals("two.png", ((TextView) activity.findViewById(R.id.palette_image_title)).getText().toString());
        recycler.getChildAt(0).performClick();
        // Read after the click so the expected clipboard text is the hex of the tapped item.
        String hex = ((TextView) recycler.getChildAt(0).findViewById(R.id.palette_item_text)).getText().toString();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(hex, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Color: " + hex + " copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void affixNeedsTwoPicturesThenSavesThemJoined() throws Exception {
        // a.png is 40x30 and b.png is 60x50; both are expected in the picker grid.
        picture("DCIM/a.png", 40, 30, Color.RED, Color.GREEN);
        picture("Pictures/b.png", 60, 50, Color.BLUE, Color.WHITE);
        AffixActivity activity = Robolectric.buildActivity(AffixActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.affix_grid);
        assertEquals(2, grid.getCount());
        File album = new File(Environment.getExternalStorageDirectory(), "Affix");

        // One chosen picture is not enough: the button only shows a toast and the Affix folder is
        // never created.
        grid.performItemClick(null, 0, 0);
        activity.findViewById(R.id.affix_button).performClick();
        assertEquals("Choose at least two pictures", ShadowToast.getTextOfLatestToast());
        assertFalse(album.exists());

        grid.performItemClick(null, 1, 1);
        activity.findViewById(R.id.affix_button).performClick();
        File[] saved = album.listFiles();
        assertEquals(1, saved.length);
        assertEquals("Saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        Bitmap joined = BitmapFactory.decodeFile(saved[0].getPath());
        // The pictures are stacked vertically, so the width is the wider 60 and the height is 30 +
        // 50 = 80.
        assertEquals(60, joined.getWidth());
        assertEquals(80, joined.getHeight());
        // Row 30 is the first row of b.png, whose top half is blue, so a.png fills rows 0 to 29
        // above it.
        assertEquals(Color.BLUE, joined.getPixel(0, 30));
    }
}
