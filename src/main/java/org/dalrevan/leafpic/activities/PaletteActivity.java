/*
 * Shows the image given as intent data, pulls its color swatches with the Palette library and
 * lists each one as a hex code drawn on its own color. onCreate loads the image, then builds the
 * palette and the list from the drawable that results, then applies any stored language setting.
 * Tapping a row copies its hex text to the clipboard and confirms with a toast. applyThemeColors
 * styles the toolbar, bars, cards and texts from the theme and uses the toolbar field set in
 * onCreate.
 */
package org.dalrevan.leafpic.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import gallery.quickpic.lite.art.gallery.R;

import java.util.List;
import java.util.Locale;

import org.dalrevan.leafpic.util.StringUtils;
import org.dalrevan.leafpic.util.preferences.SharedPreference;
import org.dalrevan.liz.ThemedActivity;

public class PaletteActivity extends ThemedActivity {

    private Toolbar toolbar;
    private ImageView paletteImage;
    private Uri imageUri;
    private Palette palette;
    private RecyclerView recyclerView;
    private PaletteAdapter adapter;

    /**
     * Every row shares this one listener; it reads the row's own text view, which holds the hex
     * code that bindSwatch wrote.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String color = ((TextView) view.findViewById(R.id.palette_item_text)).getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Palette Color", color);
            clipboard.setPrimaryClip(clip);
            StringUtils.showToast(getApplicationContext(), getString(R.string.color) + ": " + color + " " + getString(R.string.copy_clipboard));
        }
    };

    /**
     * Maps the stored language name to a Locale. For example, "ESPAÑOL" becomes new Locale("es").
     * A null preference skips everything, and an unknown name returns before updateConfiguration,
     * so the current locale stays.
     */
    private void applyLanguage() {
        if (SharedPreference.getValue(this, "AD_PREFERENCES", "LANGUAGE") != null) {
            Configuration config = getResources().getConfiguration();
            switch (SharedPreference.getValue(this, "AD_PREFERENCES", "LANGUAGE")) {
                case "UK":
                    config.locale = Locale.UK;
                    break;
                case "US":
                    config.locale = Locale.US;
                    break;
                case "ITALIA":
                    config.locale = Locale.ITALY;
                    break;
                case "FRANÇAIS":
                    config.locale = Locale.FRENCH;
                    break;
                case "CANADA FRANÇAIS":
                    config.locale = Locale.CANADA_FRENCH;
                    break;
                case "ENGLISH":
                    config.locale = Locale.ENGLISH;
                    break;
                case "DEFAULT":
                    config.locale = Locale.getDefault();
                    break;
                case "PORTUGUÊS":
                    Locale ptLocale = new Locale("pt");
                    config.setLocale(ptLocale);
                    break;
                case "ITALIANO":
                    Locale itLocale = new Locale("it");
                    config.setLocale(itLocale);
                    break;
                case "ESPAÑOL":
                    Locale esLocale = new Locale("es");
                    config.setLocale(esLocale);
                    break;
                case "中文":
                    config.locale = Locale.CHINESE;
                    break;
                case "DANSK":
                    Locale daLocale = new Locale("da");
                    config.setLocale(daLocale);
                    break;
                case "NEDERLANDS":
                    Locale nlLocale = new Locale("nl");
                    config.setLocale(nlLocale);
                    break;
                case "DEUTSCHE":
                    config.locale = Locale.GERMAN;
                    break;
                case "日本語":
                    config.locale = Locale.JAPANESE;
                    break;
                case "简体中文":
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case "繁體中文":
                    config.locale = Locale.TRADITIONAL_CHINESE;
                    break;
                case "台灣":
                    config.locale = Locale.TAIWAN;
                    break;
                default:
                    return;
            }
            // The change goes into this activity's Resources, so resource lookups made after this
            // call use the chosen locale.
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    @Override
    public void applyThemeColors() {

        super.applyThemeColors();

        // This needs the toolbar field assigned in onCreate, so it has to run after findViewById
        // there.
        toolbar.setBackgroundColor(getPrimaryColor());
        toolbar.setNavigationIcon(getToolbarIcon(GoogleMaterial.Icon.gmd_arrow_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setStatusBarColor();
        setNavBarColor();

        setRecentApp(getString(R.string.palette));

        findViewById(R.id.palette_background).setBackgroundColor(getBackgroundColor());
        ((CardView) findViewById(R.id.palette_colors_card)).setCardBackgroundColor(getCardBackgroundColor());
        ((CardView) findViewById(R.id.palette_image_card)).setCardBackgroundColor(getCardBackgroundColor());
        ((TextView) findViewById(R.id.palette_image_title)).setTextColor(getTextColor());
        ((TextView) findViewById(R.id.palette_image_caption)).setTextColor(getSubTextColor());

    }

    /**
     * If the drawable is null, palette stays null. The second block then stops at palette.getSwatches() and
     * leaves the list without an adapter. A null imageUri stops it even earlier, before the title
     * is set.
     */
    public void loadPalette() {
        try {
            palette = Palette.from(((BitmapDrawable) paletteImage.getDrawable()).getBitmap()).generate();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            ((TextView) findViewById(R.id.palette_image_title)).setText(imageUri.getPath().substring(imageUri.getPath().lastIndexOf("/") + 1));
            ((TextView) findViewById(R.id.palette_image_caption)).setText(imageUri.getPath());
            recyclerView = (RecyclerView) findViewById(R.id.paletteRecycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);
            // The adapter holds the palette's swatch list itself, and each row index maps to the
            // same index in that list.
            adapter = new PaletteAdapter(palette.getSwatches());
            recyclerView.setAdapter(adapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palette);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        paletteImage = (ImageView) findViewById(R.id.palette_image);

        setSupportActionBar(toolbar);

        imageUri = getIntent().getData();
        // Clearing first makes setImageURI load again even if the view already held this URI,
        // because ImageView skips a call with the same URI.
        paletteImage.setImageURI(null);
        paletteImage.setImageURI(imageUri);

        // setImageURI decodes the image at once, so the drawable that loadPalette reads is already
        // in place here.
        loadPalette();
        applyLanguage();
    }

    private class PaletteAdapter extends RecyclerView.Adapter {

        private List<Palette.Swatch> swatches;

        private PaletteAdapter(List<Palette.Swatch> swatches) {
            this.swatches = swatches;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the list shows empty instead of failing.
            return swatches != null ? swatches.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSwatchHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSwatch((ViewHolder) holder, position);
        }

        public void bindSwatch(ViewHolder holder, int position) {
            Palette.Swatch swatch = swatches.get(position);
            // The swatch's title text color is meant to stay readable on its own background.
            holder.hexText.setTextColor(swatch.getTitleTextColor());
            // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six uppercase hex
            // digits. For example, 0xFF336699 gives "#336699", and 0xFF00ABCD gives "#00ABCD".
            holder.hexText.setText(String.format("#%06X", (0xFFFFFF & swatch.getRgb())));
            holder.colorView.setBackgroundColor(swatch.getRgb());
        }


        public ViewHolder createSwatchHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.palette_item, parent, false);
            // Each new row gets the shared listener, so rows that are recycled keep it without
            // being set again.
            v.setOnClickListener(itemClickListener);
            return new ViewHolder(v);
        }

        /**
         * Looks up the text and color views once per row, so binding does not search the view tree
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView hexText;
            LinearLayout colorView;

            ViewHolder(View itemView) {
                super(itemView);
                hexText = (TextView) itemView.findViewById(R.id.palette_item_text);
                colorView = (LinearLayout) itemView.findViewById(R.id.ll_palette_item);
            }
        }
    }

}
