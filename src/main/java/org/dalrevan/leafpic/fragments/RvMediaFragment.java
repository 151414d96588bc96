/*
 * One album's media grid. The album travels in the arguments bundle that withAlbum builds and is
 * read back in onCreate. load asks the album for its media on the background thread and keeps the
 * list in media. Each cell is an ImageView that Glide fills from the file, and a tap reports the
 * album, that list and the tapped index to the listener.
 */
package org.dalrevan.leafpic.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import gallery.quickpic.lite.art.gallery.R;

import java.util.ArrayList;
import java.util.List;

import org.dalrevan.leafpic.data.Album;
import org.dalrevan.leafpic.data.Media;
import org.dalrevan.leafpic.interfaces.MediaClickListener;
import org.dalrevan.leafpic.util.preferences.Prefs;

/**
 * The media grid of one album, newest first, in the stored media columns. A tap goes to the
 * MediaClickListener with the album's media and the tapped position.
 */
public class RvMediaFragment extends GridFragment {

    private MediaClickListener listener;
    /**
     * Read from the arguments in onCreate, before onCreateView starts the first load.
     */
    protected Album album;
    /**
     * Replaced by each load, so onItemClick always indexes into the latest list.
     */
    protected ArrayList<Media> media = new ArrayList<>();

    public static RvMediaFragment newInstance(Album album) {
        return withAlbum(new RvMediaFragment(), album);
    }

    /**
     * Generic so that subclasses such as TimelineFragment get their own type back and share the
     * same "album" argument key.
     */
    protected static <F extends RvMediaFragment> F withAlbum(F fragment, Album album) {
        Bundle args = new Bundle();
        args.putParcelable("album", album);
        fragment.setArguments(args);
        return fragment;
    }

    public void setMediaClickListener(MediaClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment has to be created through newInstance or withAlbum, because the album is
        // only taken from the arguments.
        album = getArguments().getParcelable("album");
    }

    @Override
    protected List<?> load() {
        // Runs on the loader thread; media is kept apart from items, which may also hold header
        // strings.
        media = album.getMedia();
        return media;
    }

    @Override
    protected int columns() {
        return Prefs.getMediaColumns();
    }

    @Override
    protected View newItemView(ViewGroup parent) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cell height is the parent width divided by the columns: 1080 px and 2 columns give 540
        // px high cells.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / columns()));
        return view;
    }

    @Override
    protected void bind(View view, Object item) {
        Glide.with(this).load(((Media) item).getFile()).into((ImageView) view);
    }

    @Override
    protected void onItemClick(Object item) {
        // Indexing into media rather than items keeps subclass header strings from shifting the
        // position.
        listener.onMediaClick(album, media, media.indexOf(item));
    }

    @Override
    protected String title() {
        // The all-media album gets a fixed title instead of its name.
        return album.isAllMedia() ? getString(R.string.all_media) : album.getName();
    }
}
