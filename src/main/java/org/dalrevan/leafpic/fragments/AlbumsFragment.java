/*
 * Albums grid on top of GridFragment. load reads the albums for the current hidden flag on the
 * background thread, and newItemView inflates the layout of the stored card style. bind fills in
 * the name, the count text and the cover picture, and a tap is handed to the host activity.
 * displayHiddenAlbums only stores the flag until the view exists; the reload that onCreateView
 * starts then reads it.
 */
package org.dalrevan.leafpic.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import gallery.quickpic.lite.art.gallery.R;

import java.util.List;

import org.dalrevan.leafpic.data.Album;
import org.dalrevan.leafpic.util.preferences.Prefs;

/**
 * The albums grid: cards in the layout of the stored card style, in the stored folder columns.
 * A tap goes to the activity's AlbumClickListener. Adds the Settings item to the toolbar.
 */
public class AlbumsFragment extends GridFragment {

    /**
     * The host activity must implement this, since onItemClick casts getActivity() to it and a
     * cast to anything else throws ClassCastException.
     */
    public interface AlbumClickListener {
        void onAlbumClick(Album album);
    }

    /**
     * False by default, so the grid lists the albums that are not hidden until
     * displayHiddenAlbums(true) is called.
     */
    private boolean hidden;

    /** Shows the hidden albums instead of the others. */
    public void displayHiddenAlbums(boolean hidden) {
        this.hidden = hidden;
        // Before onCreateView there is no RecyclerView for reload to use, so only the flag changes
        // here.
        if (getView() != null)
            reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never called and the menu_albums item would
        // not show.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_albums, menu);
    }

    @Override
    protected List<?> load() {
        return Album.getAlbums(hidden);
    }

    @Override
    protected int columns() {
        return Prefs.getFolderColumns();
    }

    @Override
    protected View newItemView(ViewGroup parent) {
        // The layout is chosen on each new view, so cards created after a style change use the new
        // style.
        return LayoutInflater.from(parent.getContext()).inflate(Prefs.getCardStyle().getLayout(), parent, false);
    }

    @Override
    protected void bind(View view, Object item) {
        Album album = (Album) item;
        ((TextView) view.findViewById(R.id.album_name)).setText(album.getName());
        ((TextView) view.findViewById(R.id.album_media_count)).setText(getString(R.string.album_media_count, album.getCount()));
        // Glide loads the cover's file straight into the preview, with this fragment as the
        // lifecycle owner of the request.
        Glide.with(this).load(album.getCover().getFile()).into((ImageView) view.findViewById(R.id.album_preview));
    }

    @Override
    protected void onItemClick(Object item) {
        ((AlbumClickListener) getActivity()).onAlbumClick((Album) item);
    }

    @Override
    protected String title() {
        // The toolbar shows this title whenever selection mode is off.
        return getString(R.string.app_name);
    }
}
