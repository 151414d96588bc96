/*
 * Reads the medium from the intent. It then builds the toolbar's title, back arrow and Palette
 * item in code, and loads the file into the image view with Glide.
 */
package org.dalrevan.leafpic.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import gallery.quickpic.lite.art.gallery.R;

import java.util.ArrayList;

import org.dalrevan.leafpic.data.Media;
import org.dalrevan.liz.ThemedActivity;

/**
 * Shows one picture with its name in the toolbar: the medium of a VIEW_ALBUM_LAZY intent, or the
 * one at args_position of the list a VIEW_ALBUM intent carries. The Palette action opens
 * PaletteActivity with the picture's file URI.
 */
public class SingleMediaActivity extends ThemedActivity {

    private Toolbar toolbar;
    private Media media;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_media);
        Intent intent = getIntent();
        // VIEW_ALBUM carries a serializable list and an index, which is 0 when absent. Any other
        // action expects one parcelable Media under the same key, args_media.
        if ("org.dalrevan.leafpic.intent.VIEW_ALBUM".equals(intent.getAction()))
            media = ((ArrayList<Media>) intent.getSerializableExtra("args_media")).get(intent.getIntExtra("args_position", 0));
        else
            media = intent.getParcelableExtra("args_media");

        // The toolbar is not set as the support action bar, so its item goes into the toolbar's
        // own menu, not through onCreateOptionsMenu.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(media.getName());
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        MenuItem palette = toolbar.getMenu().add(R.string.palette);
        palette.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        palette.setOnMenuItemClickListener(item -> {
            // PaletteActivity receives the picture as a file URI in the intent's data.
            startActivity(new Intent(this, PaletteActivity.class).setData(Uri.fromFile(media.getFile())));
            return true;
        });
        Glide.with(this).load(media.getFile()).into((ImageView) findViewById(R.id.media_view));
    }

    @Override
    public void applyThemeColors() {
        // Colours only the toolbar and the status bar.
        toolbar.setBackgroundColor(getPrimaryColor());
        setStatusBarColor();
    }
}
