package org.dalrevan.leafpic.fragments;

import android.support.v4.app.Fragment;

import org.dalrevan.leafpic.data.Album;

public class AlbumsFragment extends Fragment {

    public interface AlbumClickListener {
        void onAlbumClick(Album album);
    }

    private boolean hidden;

    public void displayHiddenAlbums(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean onBackPressed() {
        return false;
    }
}
